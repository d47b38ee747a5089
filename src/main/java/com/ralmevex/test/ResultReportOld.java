/*
 * Writes two HTML pages through PrintWriters: a results page built from sections in a fixed order
 * (by method, by test id, tests not run, global results) and a test dossier page. The results page
 * relies on call order: the first call in each section writes its title and table header, and each
 * later section first closes the previous table. printResults writes the totals and then
 * printFooter, which closes both writers, so printTestDossier must run before it. The constructor
 * writes both page headers at once.
 */
package com.ralmevex.test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Writes the test results report and the test dossier as HTML files
 */
public class ResultReportOld 
{
	// Results
	private PrintWriter results;
	private PrintWriter testDossier;

	// Internal state
	private boolean isPrintResultByMethodStarted = false;
	/**
	 * Each flag is set by the first row of its section, so that section's header is written once.
	 */
	private boolean isPrintResultByTestStarted = false;
	private boolean isPrintTestsNotRunStarted = false;

	private static final String defaultTestsResultsName = "TestsResults.html";
	private static final String defaultTestDossierName = "TestDossier.html";

	public ResultReportOld(String directory, String testDossierFilePath, String testResultFilePath) throws IOException {
		
		File dir = new File(directory);
		
		// Set default file name if files are not defined
		if (testDossierFilePath == null) {
			// Default names are placed inside the given directory, joined with "/".
			testDossierFilePath = dir + "/" + defaultTestDossierName;
		}
		if (testResultFilePath == null) {
			testResultFilePath = dir + "/" + defaultTestsResultsName;
		}
		testDossier = new PrintWriter( new BufferedWriter( new FileWriter( testDossierFilePath) ) );
		try {
			// If the results file cannot be opened, the dossier writer, already open, is closed
			// before the exception is rethrown.
			results = new PrintWriter( new BufferedWriter( new FileWriter( testResultFilePath) ) );
		} catch (IOException e) {
			testDossier.close();
			throw e;
		}
				
		System.out.println("Writing result report to [" + (new File(testDossierFilePath)).getAbsolutePath() + "]");
		System.out.println("Writing result report to [" + (new File(testResultFilePath)).getAbsolutePath() + "]");

		// Both headers are written at once, so each page starts with its head and style before any
		// section.
		printHeader();
	}

	public void printResultByMethod(String method, String className, String result) {
		if (!isPrintResultByMethodStarted) {
			printResultByMethodHeader();
		}
		results.println("<tr><td>" + method + "</td><td>" + className + "</td><td>" + result + "</td></tr>");
		System.out.println(".\t" + method + " (" + className + ") - " + result);
	}

	private void printResultByMethodHeader() {
		isPrintResultByMethodStarted = true;
		printTitle("Test result (by Method)");
		results.println("<table>");
		results.println("<tr><th>Method</th><th>Class Name</th><th>Result</th></tr>");
	}

	public void printResultByTest(JavaDocTestDefinition test, String result, int ok, int ko, int error) {
		if (!isPrintResultByTestStarted) {
			printResultByTestHeader();
		}

		results.println("<tr><td>" + test.getId() + "</td><td>" + result + "</td><td>" + ok + " OK </td><td>"
				+ ko + " KO </td><td>" + error + " Error </td></tr>");
		System.out.println(".\t" + test.getId() + " - " + result + " (" + ok + " OK / " + ko + " KO / " + error + " Error)");
	}

	private void printResultByTestHeader() {
		isPrintResultByTestStarted = true;
		// Closes the table left open by the by-method section before the by-test table opens.
		results.println("</table>");
		printTitle("Test result (by testId)");
		results.println("<table>");
		results.println("<tr><th>Test ID</th><th>Test - Global Result</th><th>Nb OK</th><th>Nb KO</th><th>Nb Error</th></tr>");
	}

	public void printTestNotRun(JavaDocTestDefinition test) {
		if (!isPrintTestsNotRunStarted) {
			isPrintTestsNotRunStarted = true;
			// Closes the table of the preceding section before opening the not-run table.
			results.println("</table>");
			printTitle("Tests not run");
			results.println("<table>");
			results.println("<tr><th>Test ID</th></tr>");
		}
		results.println("<tr><td>" + test.getId() + "</td></tr>");
	}

	public void printResults(int nbTotalTests, int nbOK, int nbNotRun) {
		results.println("</table>");
		printTitle("Global Results");
		if (nbTotalTests > 0) {
			// Integer division truncates: 7 OK of 9 gives 700 / 9 = 77%. A total of zero skips the
			// percentage, which avoids dividing by zero.
			printText("Total Tests: " + nbTotalTests + " (" + (100 * nbOK / nbTotalTests) + "%)");
		} else {
			printText("Total Tests: " + nbTotalTests);
		}
		printText("Tests OK: " + nbOK);
		// KO is derived as total minus OK, for example 9 - 7 = 2.
		printText("Tests KO: " + (nbTotalTests - nbOK));
		printText("Tests Not Run: " + nbNotRun);
		// Closes both writers, so nothing can be printed to either page after this call.
		printFooter();
	}
	
	public void printTestDossier(HashMap tests) {
		testDossier.println("<h1>Test Dossier</h1>");
		testDossier.println("<h2>Tests</h2>");
		
		// The TreeSet orders tests through JavaDocTest.compareTo, so they appear by ascending id;
		// every value must be a JavaDocTestDefinition for the cast below.
		Iterator it = new TreeSet(tests.values()).iterator();
		StringBuffer buffContent = new StringBuffer();
		StringBuffer buffTestCoverage = new StringBuffer();
		StringBuffer buffRequCoverage = new StringBuffer();
		HashMap rq = new HashMap();

		while (it.hasNext()) {
			JavaDocTestDefinition test = (JavaDocTestDefinition)it.next();
			
			buffContent.append(getTestDossierContent(test));
			buffTestCoverage.append(getTestDossierCoverageMatrix(test));
			// Stock all requirements
			List rqList = test.getCoverage();
			for(int i = 0; i < rqList.size(); ++i){
				List testList = (List)rq.get( rqList.get(i) );
				if(testList==null){
					testList = new LinkedList();
				}
				testList.add( test.getId() );
				// The put is needed for a newly created list; for an existing list it stores the
				// same object again.
				rq.put(rqList.get(i), testList );
			}
		}
		
		// Requirement ids are listed in String order.
		it = new TreeSet(rq.keySet()).iterator();
		while (it.hasNext()) {
			String rqId = (String)it.next();
			
			buffRequCoverage.append(getTestDossierRequirementCoverageMatrix(rqId, (List)rq.get(rqId) ));
		}
		
		// All three sections are built in one pass over the tests, then written in the order
		// details, test coverage matrix, requirement coverage matrix.
		testDossier.println(buffContent);
		testDossier.println("<h2>Test Coverage Matrix</h2>");
		testDossier.println("<table>");
		testDossier.println("<tr><th>Test Case ID</th><th>Requirements ID</th></tr>");
		testDossier.println(buffTestCoverage);
		testDossier.println("</table>");
		
		testDossier.println("<h2>Requirement Coverage Matrix</h2>");
		testDossier.println("<table>");
		testDossier.println("<tr><th>Requirement ID</th><th>Tests Cases ID</th></tr>");
		testDossier.println(buffRequCoverage);
		testDossier.println("</table>");
	}
	
	private String getTestDossierContent(JavaDocTestDefinition test){
		String line = "";
		
		line += "<h3>Test: " + test.getId() + "</h3>";
		line += "<table>";
		line += "<tr><th>Test Case ID</th><th>Requirements ID</th></tr>";
		line += "<tr><td>" + test.getId() + "</td><td>" + test.getCoverageToString("; ") + "</td></tr>";
		line += "<tr><th>Test Case Name</th><th>Test Case Type</th></tr>";
		line += "<tr><td>" + test.getName() + "</td><td>" + test.getType() + "</td></tr>";
		line += "<tr><th colspan='2'>Description</th></tr>";
		line += "<tr><td colspan='2'>" + test.getDescription() + "</td></tr>";
		
		if(test.getExpectedResult() != null){
			line += "<tr><th colspan='2'>Expected Result</th></tr>";
			line += "<tr><td colspan='2'>" + test.getExpectedResult() + "</td></tr>";	
		}
		line += "</table>";
	
		return line;
	}
	private String getTestDossierCoverageMatrix(JavaDocTestDefinition test){
		return "<tr><td>" + test.getId() + "</td><td>" + test.getCoverageToString("; ") + "</td></tr>";
	}
	private String getTestDossierRequirementCoverageMatrix(String requirementId, List testIds){
		return "<tr><td>" + requirementId + "</td><td>" + toString(testIds, "; ") + "</td></tr>";
	}

	/**
	 * Get String from a List
	 * @param list Input list
	 * @param separator Char used to separate list's items
	 * @return Formated String
	 */
	@SuppressWarnings("unchecked")
	private static String toString(List list, String separator)
    {
		// Joins the items the same way as JavaDocTest.getCoverageToString: separator between items
		// only, and "" for an empty list.
		String res = "";
		for(int i = 0; i < list.size();++i){
			res += list.get(i) + (i < list.size()-1 ? separator : "");
		}
		return res;
	}
	
	// Tools
	/**
	 * Print text with title format
	 * @param title The title to print
	 */
	private void printTitle(String title) {
		results.println("<h1>" + title + "</h1>");
		// Titles are also echoed to the console as progress.
		System.out.println(title);
	}

	/**
	 * Print text with strong format
	 * @param text The text to print
	 */
	private void printText(String text) {
		results.println("<p class='result'>" + text + "</p>");
		System.out.println(".\t" + text);
	}
	
	private void printHeader() {
		printHeader(results, "Tests results");
		printHeader(testDossier, "Test Dossier");
	}
	
	private static void printHeader(PrintWriter writer, String title) {
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>" + title + "</title>");
		writer.println("<style>");
		writer.println("p.result { font-weight: bold; }");
		writer.println("table { border-collapse: collapse; }");
		writer.println("td, th { border: 1px solid #666666; padding: 3px 3px 3px 3px;}");
		writer.println("th { background: #DDDDDD;}");
		writer.println("body, p, th, td { font-family: verdana,helvetica,sans-serif; font-size:11px;}");
		writer.println("</style>");
		writer.println("</head>");
		writer.println("<body>");
	}

	/**
	 * Print end with footer
	 */
	private void printFooter() {
		printFooter(results);
		printFooter(testDossier);
	}

	private  static void printFooter(PrintWriter writer){
		writer.println("</body>");
		writer.println("</html>");
		// Closing flushes the buffered output to the file; the writer cannot be used afterwards.
		writer.close();
	}

}
