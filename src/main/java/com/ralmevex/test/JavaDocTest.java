/*
 * Holds the tag values of one test (id, name, description, type, expected result), a list of
 * requirement ids kept without duplicates, and the Doc elements that carry the test. Identity
 * rests on the id alone: hashCode, equals and compareTo read only id, so a sorted set orders tests
 * by id. The setters ignore null, so a tag that is absent leaves the field at its earlier value,
 * which starts as an empty string.
 */
package com.ralmevex.test;

import com.ralmevex.common.utils.WordTokenizer;
import com.sun.javadoc.Doc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class contains all tags. Stored flags are used to build the 
 * test matrix 
 */
public class JavaDocTest implements Comparable
{
	// Test id
	protected String id;
	// Test name
	protected String name = "";
	// Test description
	protected String description = "";
	// Test type
	protected String type = "";
	// Test expected result
	protected String expectedResult = "";
	// Test coverage
	protected List coverage = new ArrayList();
	// List of associated JavaDoc methods
	protected LinkedList docList = new LinkedList();
	
	// Constructor
	public JavaDocTest(){}
	
	/**
	 * Unlike the setters, these assignments store null as given; coverage goes through
	 * setCoverage(String), which skips null and otherwise merges into the initially empty list.
	 */
	public JavaDocTest(String id, String name, String description, String type, String expectedResult, String coverage )
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		setCoverage( coverage );
		this.expectedResult = expectedResult;
	}
	
	// Getters
	public List getCoverage() { return this.coverage; }
	public String getCoverageToString() { return this.getCoverageToString(" "); }
	public String getCoverageToString(String separator) 
	{ 
		// The separator goes after every item but the last, so ["R1","R2"] with "; " gives "R1;
		// R2" and an empty list gives "".
		String res = "";
		for(int i = 0; i < coverage.size();++i){
			res += coverage.get(i) + (i < coverage.size()-1 ? separator : "");
		}
		return res;
	}
	public String getDescription() { return this.description; }	
	public String getExpectedResult() { return this.expectedResult; }
	public String getId() { return this.id; }	
	public String getName() { return this.name; }
	public String getType() { return this.type; }
	
	// Setters	
	public void setCoverage(ArrayList coverage) 
	{
		// Replaces the list as a whole rather than merging; null keeps the current list.
		if(coverage == null)return;
		this.coverage = coverage;
	}
	public void setCoverage(String coverage)
	{
		if(coverage == null)return;
		this.addCoverage(coverage);
	}
	public void addCoverage(String coverage)
	{
		// Each token that WordTokenizer.split returns for a space separator is treated as one
		// requirement id.
		addCoverage(WordTokenizer.split(coverage, " "));
	}
	public void addCoverage(List coverage) 
	{
		if(this.coverage != null)
		{
			// The contains check keeps ids unique in first-seen order: with [R1] stored, adding
			// [R2, R1] gives [R1, R2].
			for(int i = 0; i < coverage.size(); ++i){
				String rq = (String)coverage.get(i);
				if( !this.coverage.contains(rq) ){
					this.coverage.add(rq);
				}
			}
		}else{
			// With no current list, the caller's list object itself is adopted.
			this.coverage = coverage;
		}
	}
	public void setDescription(String description) 
	{ 
		if(description == null)return;
		this.description = description;
	}
	public void setExpectedResult(String expectedResult)
	{
		if(expectedResult == null)return;
		this.expectedResult = expectedResult;
	}
	public void setId(String id) 
	{ 
		if(id == null)return;
		this.id = id;
	}
	public void setName(String name) 
	{ 
		if(name == null)return;
		this.name = name;
	}
	public void setType(String type) 
	{
		if(type == null)return;
		this.type = type;
	}
	public void addDoc(Doc doc){
		// Entries are not de-duplicated; ExtractTestTags.printResult writes one CSV row per Doc in
		// this list.
		this.docList.add(doc);
	}
	public LinkedList getDocs(){ return this.docList; }
	
	// Redéfinition de la méthode HashCode afin de différencier les objets
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// The hash depends only on id, which matches equals, so objects with the same id land in
		// the same bucket.
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
 		
	// Comparison between two objects
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		final JavaDocTest other = (JavaDocTest) obj;
		// Two distinct objects are equal only when both have the same non-null id.
		if ((id != null) && (id.equals(other.id)))
			return true;
		return false;
	}

	// Access to compareTo method for Array sorting
	public int compareTo(Object object) {
		// A null or non-JavaDocTest argument gives -1, placing this object before it.
		if (object == null)
			return -1;
		
		if (object instanceof JavaDocTest)
			return this.id.compareTo(((JavaDocTest) object).id);
		
		return -1;
	}
}
