/*
 * Rebuilds a test from one pipe-separated line of the coverage matrix and adds the method and
 * class name columns that JavaDocTest lacks.
 */
package com.ralmevex.test;

import com.ralmevex.common.utils.WordTokenizer;

import java.util.List;

/**
 * Test definition read from a line of the test coverage matrix
 */
public class JavaDocTestDefinition extends JavaDocTest
{
	// Linked method
	protected String methodName;
	// Parent class
	protected String className;
	
	// Constructor
	protected JavaDocTestDefinition(String csvLine)
	{
		// Columns are read by position 0 to 7 in the order of the matrix header "ID | METHOD |
		// CLASS | NAME | TYPE | DESCRIPTION | EXPECTED RESULT | REQUIREMENTS".
		List testElements = WordTokenizer.split(csvLine, "|");
		this.id = (String)testElements.get(0);
		this.methodName = (String)testElements.get(1);
		this.className = (String)testElements.get(2);
		this.name = (String)testElements.get(3);
		this.type = (String)testElements.get(4);
		this.description = (String)testElements.get(5);
		this.expectedResult = (String)testElements.get(6);
		// Coverage goes through setCoverage, so the column is split into ids and merged.
		this.setCoverage( (String)testElements.get(7) );
	}
	
	// Getters
	public String getClassName() {return this.className; }
	public String getMethodName() { return this.methodName; }
}
