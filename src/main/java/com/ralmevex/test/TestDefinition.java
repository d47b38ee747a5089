package com.ralmevex.test;

/**
 * This class contains executed test information and runtime state 
 */
class TestDefinition
{
	// Test id
	protected String testId = "";
	// Linked method
	protected String methodName = "";
	// Parent class
	protected String className = "";
	
	// Constructor
	protected TestDefinition(String testId, String methodName, String className)
	{
		// Stores the test id with the method and class it belongs to; the fields start as empty
		// strings before assignment.
		this.testId = testId;
		this.methodName = methodName;
		this.className = className;
	}
}
