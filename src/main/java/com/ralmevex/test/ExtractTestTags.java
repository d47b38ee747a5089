package com.ralmevex.test;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Process to use : 
 * <ol>
 * <li>Insert in JavaDoc all @testX flags need for a method
 * <li>Call javadoc as following:
 * javadoc -d myFolder -docletpath ExtractTestTags.jar -doclet com.ralmevex.test.ExtractTestTags com.ralmevex.test 
 * </ol>
 * You can define the output file path using the -d command.
 * THe default output is a Test_Coverage_Matrix.csv
 */
public class ExtractTestTags
{
 	// List of JavaDoc flags
	private static final List TEST_TAG = Arrays.asList(new String[] {"@testId", "@testName", 
 																"@testDescription", "@testDesc" ,
 																"@testType", "@testExpectedResult",
 																"@testCoverage"});
	/**
	 * Default output file name, used when no -d option value reaches start() or when -d names a
	 * folder.
	 */
	private static final String COVERAGE_FILE = "Test_Coverage_Matrix.csv";
	
	// Hashtable of tags stored inside javadoc file
 	private static Hashtable testMatrix = new Hashtable();
  	
	/**
	 * Doclet entry point: collects tagged members of every class, then writes one CSV row per
	 * (test id, documented member) pair.
	 */
	public static boolean start(RootDoc root) 
	{  
		// readOption keeps the last -d value if several are given, but validOptions already
		// rejects a second -d.
		String destination = readOption(root.options(), "-d");
		if (destination == null)
		{
			destination = COVERAGE_FILE;
		}
		else if (new File(destination).isDirectory())
		{
			destination = new File(destination, COVERAGE_FILE).getPath();
		}
		// Get class information
		ClassDoc[] classes = root.classes();
		
		// Process each one
		for (int i = 0; i < classes.length; ++i) 
		{
			// Extract all information needed to build the matrix
			getDocletsFromClass(classes[i]);
		}
		
		// Print result in a csv
		if (!printResult(destination))
		{
			return false;
		}
		// The absolute path is resolved against the working directory when destination is
		// relative.
		System.out.println("Matrix has been generated to " + (new File(destination).getAbsolutePath()));
		
		// Returning true tells javadoc the doclet finished; an IO error in printResult returned
		// false above.
		return true;
	}

	  /*This must be always add to howto write a valid Doclet.*/
	public static int optionLength(String option) {
		// Two tokens: the -d flag itself plus the path that follows it; any other option gets 0
		// and is not claimed.
		if (option.equals("-d")) {
			return 2;
		}
		return 0;
	}

	  /* This must be always add to howto write a valid Doclet.*/
	public static boolean validOptions(String options[][],
			DocErrorReporter reporter) {
		// Exactly one -d must be present; zero or two both fail validation.
		boolean foundDOption = false;
		for (int i = 0; i < options.length; i++) {
			String[] opt = options[i];
			if (opt[0].equals("-d")) {
				if (foundDOption) {
					reporter.printError("Only one -d option allowed.");
					return false;
				} else {
					foundDOption = true;
				}
			}
		}
		if (!foundDOption) {
			// A missing -d is reported as an error and makes validation fail, so the COVERAGE_FILE
			// default in start() is reached only if javadoc skips this check.
			reporter.printError("Usage: javadoc -d destination/folder -doclet ListTags ...");
		}
		return foundDOption;
	}
  	
	/**
	 * Get doclet flags from a class
	 * @param cdoc the analysed class 
	 */
	private static void getDocletsFromClass(ClassDoc cdoc) 
	{
		// extract doclets from fields
 		FieldDoc[] fields = cdoc.fields();
 		// Fields, constructors and methods feed the same matrix, so one test id may collect
 		// members of several kinds.
 		for (int i = 0; i < fields.length; ++i) 
 		{
 			getTagsFromField(fields[i]);
 		}
 		// extract doclets from constructors
 		ConstructorDoc[] constructors = cdoc.constructors();
 		for (int i = 0; i < constructors.length; ++i) 
 		{
 			getTagsFromConstructor(constructors[i]);
 		}
 		// extract doclets from methods
 		MethodDoc[] methods = cdoc.methods();
 		for (int i = 0; i < methods.length; ++i) 
 		{
 			getTagsFromMethod(methods[i]);
 		}
		// extract doclets from inner class
 		ClassDoc[] inners = cdoc.innerClasses();
 		// Recursion reaches nested classes at any depth; each is visited through its outer class
 		// here.
 		for (int i = 0; i < inners.length; ++i) 
 		{
 			getDocletsFromClass(inners[i]);
 		}
 		
 	}
	  
	/**
	 * Get doclet flags from a given field
	 * @param field The analysed field
	 */
    private static void getTagsFromField(FieldDoc field) 
    {
 		handleTag(field, field.tags());
 	 }
    
    /**
     * Get doclet flags from a given method
     * @param method The analysed method
     */
  	private static void getTagsFromMethod(MethodDoc method) 
  	{
  		handleTag(method, method.tags());
  	 }
  	
  	/**
  	 * Get doclet flags from a given constructor
  	 * @param constructor The analysed constructor
  	 */
  	private static void getTagsFromConstructor(ConstructorDoc constructor)
  	{
  		handleTag(constructor, constructor.tags());
  	 }
  	  
  	  /**
  	   * Analyse all flags from other methods and store test ones
  	   * @param doc Analysed Doc
  	   * @param allTags Tags to analyse
  	 */
  	private static void handleTag(Doc doc, Tag[] allTags) 
  	{
  		// extract all doclets from doc
  		HashMap testTags = new HashMap();
  		// Only names in TEST_TAG are kept; a repeated tag on the same member overwrites the
  		// earlier text, so the last one wins.
  		for (int i = 0; i < allTags.length; ++i) 
  		{
  			Tag tag = allTags[i];
  			if(TEST_TAG.contains(tag.name()) ) {
  				testTags.put(tag.name(), tag.text());
  			}
  		}
 		// store doclets' information
 		if( testTags.containsKey("@testId") ){
 			JavaDocTest test = new JavaDocTest();
 			
 			JavaDocTest stored = (JavaDocTest)testMatrix.get(testTags.get("@testId") );
 			// An id seen before reuses the stored test: only coverage is merged and name, type,
 			// description and expected result from this member are dropped.
 			if(stored != null){
 				test = stored;
 				test.addCoverage( (String)testTags.get("@testCoverage"));
 			}else{
 				test.setId( (String)testTags.get("@testId") );
	 			test.setName( (String)testTags.get("@testName") );
	 			// Both description spellings are applied in order; setDescription ignores null, so
	 			// @testDescription wins when both are present.
	 			test.setDescription( (String)testTags.get("@testDesc") );
	 			test.setDescription( (String)testTags.get("@testDescription") );
	 			test.setType( (String)testTags.get("@testType") );
	 			test.setExpectedResult( (String)testTags.get("@testExpectedResult") );
	 			test.setCoverage( (String)testTags.get("@testCoverage") );
 			}
 			// Every member carrying the id is recorded, giving one output row each in printResult.
 			test.addDoc(doc);
 			// Re-putting the same object under its id is harmless for an existing entry and
 			// inserts a new one.
 			testMatrix.put(test.getId(), test);
 		}
  	
 	}
  	
  	/**
  	 * Dump result into a csv file
  	 * @param filePath Path of the output file
  	 * @return false if the file could not be written
  	 */
	@SuppressWarnings("unchecked")
	private static boolean printResult(String filePath)
    {
		try {
	        File file = new File(filePath);
	        PrintWriter fichier = new PrintWriter( new BufferedWriter( new FileWriter( file) ) );
	        
	        fichier.println( "# ID | METHOD | CLASS | NAME | TYPE | DESCRIPTION | EXPECTED RESULT | REQUIREMENTS");
			// Sorting by test id gives a stable file order independent of Hashtable iteration
			// order.
			TreeSet treeSet = new TreeSet(new TagComparator());
			treeSet.addAll(testMatrix.values());
			Iterator iter = treeSet.iterator();
			while(iter.hasNext() ){
				JavaDocTest test = (JavaDocTest)iter.next();
				Iterator iter2 = test.getDocs().iterator();
				
				while(iter2.hasNext() ){
					Doc doc = (Doc)iter2.next();
					
					// containingClass() prints the enclosing class's toString, which for javadoc
					// docs is its qualified name.
					fichier.println( test.getId()+ "|" 
							+ doc.name()+ "|" 
							+ ((ProgramElementDoc) doc).containingClass()+ "|" 
							+ test.getName()+ "|" 
							+ test.getType()+ "|" 
							+ test.getDescription()+ "|" 
							+ test.getExpectedResult()+ "|" 
							+ test.getCoverageToString());
				}
			}
	        
	        // The writer is closed only on the success path; an IOException skips the close.
	        fichier.close();
	    } catch (IOException ioe) {
	    	System.err.println(ioe.getMessage());
	    	return false;
	    }
	    return true;
	}
  	 
  	// Methode to sort Java Doc Clet flags
  	@SuppressWarnings("unchecked")
	public static class TagComparator implements Comparator
  	{
        public TagComparator() {}
        
        // Null items are sorted last
        public int compare(Object o1, Object o2) 
        {
            // A null first argument sorts after everything; a non-null one delegates to its
            // compareTo.
            if( o1 == null ) return 1; 
            return ((Comparable)o1).compareTo(o2);
         }
    }
  	
  	/**
     * Get value associated with the -d javadoc parameter
     * @param options All value of javadoc
     * @param option The wanted value
     * @return The value of the option
     */
   private static String readOption(String[][] options, String option) {
   	String res = null;
   	// No break, so the last matching option wins; opt[1] assumes the option was declared with
   	// length 2.
   	for (int i = 0; i < options.length; ++i) {
   		String[]opt = options[i];
   		if (opt[0].equals(option)) {
   			res = opt[1];
   		}
   	}
   	return res;
   }
}
