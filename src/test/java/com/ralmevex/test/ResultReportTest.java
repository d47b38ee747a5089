/*
 * Writes both HTML reports through ResultReport into a temporary folder and checks exact fragments
 * of each. It then checks that an unwritable path fails at construction. Last, ResultReportOld and
 * CopyOfResultReport, each driven through its own call order, must both finish both files with the
 * html start, a T1 row and the closing tag. The fragments pin the section order of the results
 * page, the global counts and the row order of both coverage matrices.
 */
package com.ralmevex.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultReportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * T1 lists R2 before R1, so the test coverage matrix keeps that order while the requirement
	 * matrix sorts R1 first.
	 */
	private final JavaDocTestDefinition first = new JavaDocTestDefinition("T1|run|sample.Tagged|First|Unit|Runs|Done|R2 R1");
	private final JavaDocTestDefinition second = new JavaDocTestDefinition("T2|stop|sample.Tagged|Second|Unit|Stops|Stopped|R1");

	private HashMap tests()
	{
		HashMap tests = new HashMap();
		tests.put(first.getId(), first);
		tests.put(second.getId(), second);
		return tests;
	}

	private String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
	}

	@Test
	public void writesResultsAndDossier() throws IOException
	{
		ResultReport report = new ResultReport(new File(folder.getRoot(), "TestDossier.html").getPath(),
				new File(folder.getRoot(), "TestsResults.html").getPath());
		report.printResultByMethod("run", "sample.Tagged", "OK");
		report.printResultByTest(first, "OK", 1, 0, 0);
		report.printTestNotRun(second);
		report.printResults(2, 1, 1);
		report.printTestDossier(tests());

		String results = read("TestsResults.html");
		assertTrue(results, results.contains("<h1>Test result (by Method)</h1>\n<table>\n<tr><th>Method</th>"));
		// The by-method table is closed right before the by-test heading, because each new section
		// first ends the table left open.
		assertTrue(results, results.contains("<tr><td>run</td><td>sample.Tagged</td><td>OK</td></tr>\n</table>\n<h1>Test result (by testId)</h1>"));
		assertTrue(results, results.contains("<tr><td>T1</td><td>OK</td><td>1 OK </td><td>0 KO </td><td>0 Error </td></tr>"));
		assertTrue(results, results.contains("<h1>Tests not run</h1>\n<table>\n<tr><th>Test ID</th></tr>\n<tr><td>T2</td></tr>\n</table>"));
		// 50% comes from 100 * 1 / 2 in integer arithmetic, and the KO count is the total minus
		// OK, 2 - 1.
		assertTrue(results, results.contains("<p class='result'>Total Tests: 2 (50%)</p>\n<p class='result'>Tests OK: 1</p>\n"
				+ "<p class='result'>Tests KO: 1</p>\n<p class='result'>Tests Not Run: 1</p>"));
		assertTrue(results, results.endsWith("</html>\n"));

		String dossier = read("TestDossier.html");
		assertTrue(dossier, dossier.contains("<h3>Test: T1</h3>\n<table>\n<tr><th>Test Case ID</th><th>Requirements ID</th></tr>\n<tr><td>T1</td><td>R2; R1</td></tr>"));
		assertTrue(dossier, dossier.contains("<h2>Test Coverage Matrix</h2>\n<table>\n<tr><th>Test Case ID</th><th>Requirements ID</th></tr>\n"
				+ "<tr><td>T1</td><td>R2; R1</td></tr><tr><td>T2</td><td>R1</td></tr></table>"));
		// R1 lists T1 then T2 in the order the tests are visited, and R2 lists only T1.
		assertTrue(dossier, dossier.contains("<h2>Requirement Coverage Matrix</h2>\n<table>\n<tr><th>Requirement ID</th><th>Tests Cases ID</th></tr>\n"
				+ "<tr><td>R1</td><td>T1; T2</td></tr><tr><td>R2</td><td>T1</td></tr></table>"));
		assertTrue(dossier, dossier.endsWith("</html>\n"));
	}

	@Test(expected = IOException.class)
	public void refusesUnwritablePath() throws IOException
	{
		// The missing subfolder makes opening the dossier file fail, so the constructor itself
		// throws the IOException.
		new ResultReport(new File(folder.getRoot(), "missing/TestDossier.html").getPath(), null);
	}

	@Test
	public void earlierWritersCompleteBothFiles() throws IOException
	{
		// Each older writer gets its own folder, because both write files with the same names.
		ResultReportOld old = new ResultReportOld(folder.newFolder("old").getPath(), null, null);
		old.printResultByMethod("run", "sample.Tagged", "OK");
		old.printResultByTest(first, "OK", 1, 0, 0);
		old.printTestDossier(tests());
		old.printResults(2, 1, 0);

		CopyOfResultReport copy = new CopyOfResultReport(folder.newFolder("copy").getPath(), null, null);
		// CopyOfResultReport is driven with explicit printHeader and printFooter calls around its
		// content, while ResultReportOld gets neither.
		copy.printHeader();
		copy.printResultByMethod("run", "sample.Tagged", "OK");
		copy.printResultByTest(first, "OK", 1, 0, 0);
		copy.printTestDossier(tests());
		copy.printResults(2, 1, 0);
		copy.printFooter();

		for (String name : new String[] {"old/TestsResults.html", "old/TestDossier.html", "copy/TestsResults.html", "copy/TestDossier.html"}) {
			String page = read(name);
			assertTrue(name, page.startsWith("<html>") && page.contains("<tr><td>T1</td>") && page.endsWith("</html>\n"));
		}
	}
}
