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

public class CopyOfResultReport {

	private PrintWriter results;
	private PrintWriter testDossier;

	private boolean isPrintResultByMethodStarted = false;
	private boolean isPrintResultByTestStarted = false;
	private boolean isPrintTestsNotRunStarted = false;

	/**
	 * Creates a new empty report
	 * 
	 * @param directory
	 *            the directory where the report files will be stored
	 * @param fileTestDossier the tests dossier document's file name
	 * @param fileResult the execution result document's file name 

	 * @throws IOException
	 */
	public CopyOfResultReport(String directory, String fileTestDossier,
			String fileResult) throws IOException {
		File dir = new File(directory);

		if (fileTestDossier == null) {
			// Defaults are only applied to names that are null. A name that is given is used
			// exactly as passed, and the directory is not prefixed to it.
			fileTestDossier = new StringBuffer().append(dir).append("/").append(
			"TestDossier.html").toString();
		}
		if (fileResult == null) {
			fileResult = new StringBuffer().append(dir).append("/").append(
			"TestsResults.html").toString();
		}

		// FileWriter truncates any existing file, so each report run overwrites the previous
		// output.
		testDossier = new PrintWriter(new BufferedWriter(new FileWriter(
				fileTestDossier)));
		try {
			results = new PrintWriter(new BufferedWriter(
					new FileWriter(fileResult)));
		} catch (IOException e) {
			testDossier.close();
			throw e;
		}

		System.out.println(new StringBuffer("Writing result report to [").
				append(new File(fileTestDossier).getAbsolutePath()).append("]").
				toString());
		System.out.println(new StringBuffer("Writing result report to [").
				append(new File(fileResult).getAbsolutePath()).append("]").
				toString());

	}

	/**
	 * Fill the report with the specified result of the given method.
	 * 
	 * @param method
	 *            the method name
	 * @param className
	 *            the Class name
	 * @param result
	 *            the method result
	 */
	public void printResultByMethod(String method,
			String className,
			String result) {
		// The header is written once, on the first call. The flag stops later rows from repeating
		// it.
		if (!isPrintResultByMethodStarted) {
			printResultByMethodHeader();
		}

		results.
				println(new StringBuffer("").
						append("<tr>").append("<td>").append(method).append(
								"</td>").append("<td>").append(className).append(
								"</td>").append(
								"<td>").append(result).append("</td>").
						append("</tr>").toString());
		System.out.println(new StringBuffer(".\t").append(method).append(" (").
				append(className).append(
						") - ").append(result).toString());
	}

	private void printResultByMethodHeader() {
		isPrintResultByMethodStarted = true;

		printTitle("Test result (by Method)");
		results.println("<table>");
		results.println(
				"<tr><th>Method</th><th>Class Name</th><th>Result</th></tr>");
	}

	/**
	 * Fill the report with the specified result of the given test
	 * 
	 * @param test
	 *            the Test
	 * @param result
	 *            the test result
	 */
	public void printResultByTest(JavaDocTestDefinition test, String result,
			int countOK, int countKO, int countError) {
		if (!isPrintResultByTestStarted) {
			printResultByTestHeader();
		}

		results.println(new StringBuffer("").
				append("<tr>").append("<td>").append(test.getId()).append(
						"</td>").append(
						"<td>").append(result).append("</td>").append("<td>").
				append(
				countOK).append(
				" OK ").append("</td>").append("<td>").append(countKO).append(
				" KO ").append("</td>").append("<td>").append(countError).
				append(
				" Error ").append("</td>").append("</tr>").toString());
		System.out.println(new StringBuffer(".\t").append(test.getId()).append(
				" - ").append(result).append(
				" (").append(countOK).append(" OK / ").append(countKO).append(
				" KO / ").append(countError).append(" Error)").toString());
	}

	private void printResultByTestHeader() {
		isPrintResultByTestStarted = true;

		// This closes the by-method table opened earlier, so it assumes printResultByMethod ran
		// first. Otherwise a stray closing tag is written.
		results.println("</table>");

		printTitle("Test result (by testId)");
		results.println("<table>");
		results.println(
				"<tr><th>Test ID</th><th>Test - Global Result</th><th>Nb OK</th><th>Nb KO</th><th>Nb Error</th></tr>");
	}

	/**
	 * Fill the report with the given test as "Not Run"
	 * 
	 * @param test
	 *            the Test
	 */
	public void printTestNotRun(JavaDocTestDefinition test) {
		if (!isPrintTestsNotRunStarted) {
			printTestNotRunHeader();
		}

		results.println(new StringBuffer("").
				append("<tr>").append("<td>").append(test.getId()).append(
				"</td>").append("</tr>").toString());
	}

	private void printTestNotRunHeader() {
		isPrintTestsNotRunStarted = true;

		// This closes whichever table was opened last, so this section is expected to follow the
		// by-test section.
		results.println("</table>");

		printTitle("Tests not run");
		results.println("<table>");
		results.println("<tr><th>Test ID</th></tr>");
	}

	/**
	 * Fill the report the total number of tests.
	 * Number are expressed as follow: <br>
	 * <ul>
	 * <li> Total number of Test
	 * <li> Total number of Test which returned an OK
	 * <li> Total number of Test which returned a KO
	 * <li> Total number of Test not run
	 * </ul>
	 * 
	 * @param nbTotalTests
	 *            total number of Test
	 * @param nbOK
	 *            total number of Test which returned an OK
	 * @param nbNotRun
	 *            total number of Test not run
	 */
	public void printResults(int nbTotalTests, int nbOK, int nbNotRun) {
		// This closes the last open table before the summary. printGlobalResults does the same, so
		// calling both emits two closing tags.
		results.println("</table>");

		printTitle("Global Results");
		if (nbTotalTests > 0) {
			printText(new StringBuffer("Total Tests: ").append(nbTotalTests).
					append(
					" (").append(100 * nbOK / nbTotalTests).append("%)").
					toString());
		} else {
			printText(new StringBuffer("Total Tests: ").append(nbTotalTests).
					toString());
		}
		printText(new StringBuffer("Tests OK: ").append(nbOK).toString());
		// KO is derived as total minus OK. Tests that were not run are not subtracted here.
		printText(new StringBuffer("Tests KO: ").append(nbTotalTests - nbOK).
				toString());
		printText(new StringBuffer("Tests Not Run: ").append(nbNotRun).
				toString());
	}

	public void printGlobalResults() {
		results.println("</table>");
	}

	public void printTestDossier(HashMap tests) {

		testDossier.println("<h1>Test Dossier</h1>");

		testDossier.println("<h2>Tests</h2>");
		// A TreeSet sorts the tests, so JavaDocTestDefinition must be Comparable. Tests that
		// compare as equal are collapsed to one entry.
		Iterator it = new TreeSet(tests.values()).iterator();

		StringBuffer buffContent = new StringBuffer();
		StringBuffer buffTestCoverage = new StringBuffer();
		StringBuffer buffRequCoverage = new StringBuffer();

		// requirement id -> ids of the tests covering it
		HashMap rq = new HashMap();

		while (it.hasNext()) {
			JavaDocTestDefinition test = (JavaDocTestDefinition) it.next();

			buffContent.append(getTestDossierContent(test));
			buffTestCoverage.append(getTestDossierCoverageMatrix(test));

			List rqList = test.getCoverage();

			for (int i = 0; i < rqList.size(); i++) {
				// Requirement keys are collected in a map, so each requirement gets one row
				// listing every test that covers it, in the order the tests were sorted.
				List testList = (List) rq.get(rqList.get(i));
				if (testList == null) {
					testList = new LinkedList();
				}

				testList.add(test.getId());

				rq.put(rqList.get(i), testList);
			}

		}

		// Requirement ids are sorted, and they are cast to String when read back, so every
		// coverage entry must be a String.
		it = new TreeSet(rq.keySet()).iterator();

		while (it.hasNext()) {
			String rqId = (String) it.next();

			buffRequCoverage.
					append(getTestDossierRequirementCoverageMatrix(rqId,
									(List) rq.get(rqId)));

		}

		// The sections are buffered during the single loop so that all test contents are written
		// before both matrices.
		testDossier.println(buffContent);

		testDossier.println("<h2>Test Coverage Matrix</h2>");
		testDossier.println("<table>");
		testDossier.println(
				"<tr><th>Test Case ID</th><th>Requirements ID</th></tr>");
		testDossier.println(buffTestCoverage);
		testDossier.println("</table>");

		testDossier.println("<h2>Requirement Coverage Matrix</h2>");
		testDossier.println("<table>");
		testDossier.println(
				"<tr><th>Requirement ID</th><th>Tests Cases ID</th></tr>");
		testDossier.println(buffRequCoverage);
		testDossier.println("</table>");

	}

	private String getTestDossierContent(JavaDocTestDefinition test) {
		String line = "";

		line += "<h3>Test: " + test.getId() + "</h3>";

		line += "<table>";
		line += "<tr><th>Test Case ID</th><th>Requirements ID</th></tr>";
		// The same "; " separator is used here and in the coverage matrix, so both tables show
		// requirement lists in the same format.
		line += "<tr><td>" +
				test.getId() + "</td><td>" +
				test.getCoverageToString("; ") + "</td></tr>";
		line += "<tr><th>Test Case Name</th><th>Test Case Type</th></tr>";
		line += "<tr><td>" + test.getName() + "</td><td>" + test.getType() +
				"</td></tr>";
		line += "<tr><th colspan='2'>Description</th></tr>";
		line += "<tr><td colspan='2'>" + test.getDescription() + "</td></tr>";
		if (test.getExpectedResult() != null) {
			line += "<tr><th colspan='2'>Expected Result</th></tr>";
			line += "<tr><td colspan='2'>" + test.getExpectedResult() +
					"</td></tr>";
		}
		line += "</table>";

		return line;
	}

	private String getTestDossierCoverageMatrix(JavaDocTestDefinition test) {
		return new StringBuffer("<tr><td>").append(test.getId()).
				append("</td><td>").append(test.getCoverageToString("; ")).
				append("</td></tr>").toString();

	}

	private String getTestDossierRequirementCoverageMatrix(
			String requirementId,
			List testIds) {
		return new StringBuffer("<tr><td>").append(requirementId).append(
				"</td><td>").append(toString(testIds, "; ")).append("</td></tr>").
				toString();

	}

	/**
	 * The separator is placed between items and never after the last one. An empty list gives an
	 * empty string.
	 */
	public String toString(List list, String separator) {
		String res = "";

		for (int i = 0; i < list.size(); i++) {
			res +=
					new StringBuffer().
					append(list.get(i)).
					append(i < list.size() - 1 ? separator : "").
					toString();
		}

		return res;
	}

	/**
	 * Fill the report with the given title (and print it).
	 * 
	 * @param title
	 *            the title
	 */
	public void printTitle(String title) {
		results.println(
				new StringBuffer().
				append("<h1>").append(title).append("</h1>").
				toString());
		System.out.println(title);
	}

	/**
	 * Fill the report with the given text (and print it).
	 * 
	 * @param text
	 *            the text
	 */
	public void printText(String text) {
		results.println(
				new StringBuffer().
				append("<p class='result'>").append(text).append(
						"</p>").
				toString());
		System.out.println(
				new StringBuffer().
				append(".\t").append(text).
				toString());
	}

	/**
	 * Fill the report with the header of the document.
	 */
	public void printHeader() {
		// This must run before any other print method, because the report writers add body content
		// after the html head.
		printHeader(results, "Tests results");
		printHeader(testDossier, "Test Dossier");
	}

	private static void printHeader(PrintWriter writer, String title) {
		writer.println("<html>");
		writer.println("<head>");
		writer.println(new StringBuffer().append("<title>").append(title).append(
				"</title>").
				toString());
		writer.println("<style>");
		writer.println("p.result { font-weight: bold; }");
		writer.println("table { border-collapse: collapse; }");
		writer.println("td, th { border: 1px solid #666666; padding: 3px 3px 3px 3px;}");
		writer.println("th { background: #DDDDDD;}");
		writer.println(
				"body, p, th, td { font-family: verdana,helvetica,sans-serif; font-size:11px;}");
		writer.println("</style>");
		writer.println("</head>");
		writer.println("<body>");
	}

	/**
	 * Fill the report with the footer of the document and close it.
	 */
	public void printFooter() {
		printFooter(results);
		printFooter(testDossier);
	}

	private static void printFooter(PrintWriter writer) {
		writer.println("</body>");
		writer.println("</html>");
		// Closing flushes the buffered writers. Without printFooter the buffered output may never
		// reach the files, and after it any further write is silently lost.
		writer.close();
	}
}
