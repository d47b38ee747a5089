package com.ralmevex.test.templates;

import com.ralmevex.test.JavaDocTestDefinition;

import java.io.File;
import java.io.IOException;

/**
 * Writes the test results report: results by method, by test, tests not run, then global results
 */
public class TestsResultsReporter extends HtmlReporter 
{
	// Internal state: each section heading is written once, on its first row
	private boolean isResultByMethodStarted = false;
	private boolean isResultByTestStarted = false;
	private boolean isTestsNotRunStarted = false;
	/**
	 * True while a section's "</table>" is still owed.
	 */
	private boolean isTableOpen = false;

	public TestsResultsReporter(File file) throws IOException {
		super(file, "Tests results");
	}

	/**
	 * Each section opens only once. A by-method row added after by-test rows would land in the
	 * by-test table, so call the methods in the order of the sections.
	 */
	public void addResultByMethod(String method, String className, String result) {
		if (!isResultByMethodStarted) {
			isResultByMethodStarted = true;
			startTable("Test result (by Method)", "<tr><th>Method</th><th>Class Name</th><th>Result</th></tr>");
		}
		writer.println("<tr><td>" + method + "</td><td>" + className + "</td><td>" + result + "</td></tr>");
	}

	public void addResultByTest(JavaDocTestDefinition test, String result, int ok, int ko, int error) {
		if (!isResultByTestStarted) {
			isResultByTestStarted = true;
			startTable("Test result (by testId)", "<tr><th>Test ID</th><th>Test - Global Result</th><th>Nb OK</th><th>Nb KO</th><th>Nb Error</th></tr>");
		}
		writer.println("<tr><td>" + test.getId() + "</td><td>" + result + "</td><td>" + ok + " OK </td><td>"
				+ ko + " KO </td><td>" + error + " Error </td></tr>");
	}

	public void addTestNotRun(JavaDocTestDefinition test) {
		if (!isTestsNotRunStarted) {
			isTestsNotRunStarted = true;
			startTable("Tests not run", "<tr><th>Test ID</th></tr>");
		}
		writer.println("<tr><td>" + test.getId() + "</td></tr>");
	}

	/**
	 * Last call: writes the global results and closes the file
	 */
	public void addResults(int nbTotalTests, int nbOK, int nbNotRun) {
		// Closes whichever section table is still open. With no rows at all, no table was opened
		// and nothing is written here.
		endTable();
		writer.println("<h1>Global Results</h1>");
		// The guard avoids dividing by zero. The division is integer and truncates: 1 OK of 2
		// gives 50%, and 2 of 3 gives 66%.
		if (nbTotalTests > 0) {
			printText("Total Tests: " + nbTotalTests + " (" + (100 * nbOK / nbTotalTests) + "%)");
		} else {
			printText("Total Tests: " + nbTotalTests);
		}
		printText("Tests OK: " + nbOK);
		// Every test run that is not OK counts as KO.
		printText("Tests KO: " + (nbTotalTests - nbOK));
		printText("Tests Not Run: " + nbNotRun);
		printFooter();
	}

	// Closes the previous section's table, then opens this one with its title and header row
	private void startTable(String title, String headerRow) {
		endTable();
		writer.println("<h1>" + title + "</h1>");
		writer.println("<table>");
		writer.println(headerRow);
		isTableOpen = true;
	}

	private void endTable() {
		if (isTableOpen) {
			writer.println("</table>");
			isTableOpen = false;
		}
	}

	private void printText(String text) {
		writer.println("<p class='result'>" + text + "</p>");
	}
}
