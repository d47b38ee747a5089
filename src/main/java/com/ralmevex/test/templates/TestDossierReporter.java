/*
 * Writes one HTML file describing every test in a map keyed by id: a table for each test, then a
 * matrix from test to requirements and the reverse matrix from requirement to tests. The one
 * public call walks the tests once in the TreeSet's natural order of the definitions. It prints
 * each test at once and buffers both matrix bodies, because the matrices must come after all the
 * tests. The superclass constructor opens the file with its head, and setTests ends by calling
 * printFooter, which closes the writer, so the reporter is finished after one setTests call.
 */
package com.ralmevex.test.templates;

import com.ralmevex.test.JavaDocTestDefinition;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Writes the test dossier: each test, the test coverage matrix and the requirement coverage matrix
 */
public class TestDossierReporter extends HtmlReporter 
{
	public TestDossierReporter(File file) throws IOException {
		super(file, "Test Dossier");
	}

	/**
	 * Writes the dossier of the given tests, keyed by id, and closes the file
	 */
	public void setTests(HashMap tests) {
		writer.println("<h1>Test Dossier</h1>");
		writer.println("<h2>Tests</h2>");

		StringBuffer buffTestCoverage = new StringBuffer();
		// requirement id -> ids of the tests covering it, sorted by requirement
		TreeMap rq = new TreeMap();
		// The TreeSet needs the definitions to be Comparable and sorts them by their natural
		// order; two definitions that compare as equal would keep only one.
		Iterator it = new TreeSet(tests.values()).iterator();
		while (it.hasNext()) {
			JavaDocTestDefinition test = (JavaDocTestDefinition)it.next();
			printTest(test);
			// The same id and coverage row is printed inside printTest and buffered here for the
			// test coverage matrix, so both show the requirements joined with "; ".
			buffTestCoverage.append(row(test.getId(), test.getCoverageToString("; ")));
			List rqList = test.getCoverage();
			for (int i = 0; i < rqList.size(); ++i) {
				// Inverts the coverage: T1 covering R2 R1 and T2 covering R1 give R1 -> [T1, T2]
				// and R2 -> [T1], and each list holds test ids in the order the tests are visited.
				List testList = (List)rq.get(rqList.get(i));
				if (testList == null) {
					testList = new LinkedList();
					rq.put(rqList.get(i), testList);
				}
				testList.add(test.getId());
			}
		}

		StringBuffer buffRequCoverage = new StringBuffer();
		it = rq.keySet().iterator();
		while (it.hasNext()) {
			String rqId = (String)it.next();
			// The TreeMap returns requirement ids in sorted order, so R1 comes before R2 whatever
			// order the tests listed them in.
			buffRequCoverage.append(row(rqId, String.join("; ", (List)rq.get(rqId))));
		}

		printMatrix("Test Coverage Matrix", "<tr><th>Test Case ID</th><th>Requirements ID</th></tr>", buffTestCoverage);
		printMatrix("Requirement Coverage Matrix", "<tr><th>Requirement ID</th><th>Tests Cases ID</th></tr>", buffRequCoverage);
		printFooter();
	}

	private void printTest(JavaDocTestDefinition test) {
		writer.println("<h3>Test: " + test.getId() + "</h3>");
		writer.println("<table>");
		writer.println("<tr><th>Test Case ID</th><th>Requirements ID</th></tr>");
		writer.println(row(test.getId(), test.getCoverageToString("; ")));
		writer.println("<tr><th>Test Case Name</th><th>Test Case Type</th></tr>");
		writer.println(row(test.getName(), test.getType()));
		writer.println("<tr><th colspan='2'>Description</th></tr>");
		writer.println("<tr><td colspan='2'>" + test.getDescription() + "</td></tr>");
		// The expected-result rows are left out when the definition has none, while the
		// description row is always written.
		if (test.getExpectedResult() != null) {
			writer.println("<tr><th colspan='2'>Expected Result</th></tr>");
			writer.println("<tr><td colspan='2'>" + test.getExpectedResult() + "</td></tr>");
		}
		writer.println("</table>");
	}

	private void printMatrix(String title, String headerRow, StringBuffer rows) {
		writer.println("<h2>" + title + "</h2>");
		writer.println("<table>");
		writer.println(headerRow);
		// print, not println: the buffered rows carry no line breaks, so they end up on one line
		// just before the closing table tag.
		writer.print(rows);
		writer.println("</table>");
	}

	private static String row(String first, String second) {
		return "<tr><td>" + first + "</td><td>" + second + "</td></tr>";
	}
}
