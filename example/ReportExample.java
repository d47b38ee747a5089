package com.ralmevex.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * README example: reads a test coverage matrix written by ExtractTestTags, reports the results
 * given as arguments (T1=OK T2=KO; tests not named are not run) and writes the dossier of every test,
 * as TestsResults.html and TestDossier.html in the working folder.
 * Usage: java ... com.ralmevex.test.ReportExample Test_Coverage_Matrix.csv T1=OK T2=KO
 */
public class ReportExample
{
	public static void main(String[] args) throws IOException
	{
		// One definition per matrix row; the map keeps one per test id
		List rows = new ArrayList();
		HashMap tests = new HashMap();
		// Without a matrix path, args[0] throws ArrayIndexOutOfBoundsException before any file is
		// opened.
		BufferedReader matrix = new BufferedReader(new FileReader(args[0]));
		for (String line = matrix.readLine(); line != null; line = matrix.readLine()) {
			if (!line.startsWith("#")) {
				JavaDocTestDefinition test = new JavaDocTestDefinition(line);
				rows.add(test);
				// Rows keep every member line, but the map keeps only the last row read for an id,
				// so T1 on two members is one entry here.
				tests.put(test.getId(), test);
			}
		}
		matrix.close();

		HashMap results = new HashMap();
		for (int i = 1; i < args.length; ++i) {
			// The limit of 2 keeps later '=' in the result ("T1=a=b" gives "a=b"). An argument
			// with no '=' makes result[1] throw, and a repeated id keeps its last value.
			String[] result = args[i].split("=", 2);
			results.put(result[0], result[1]);
		}

		ResultReport report = new ResultReport(null, null);
		// One by-method line per matrix row with a result, so an id on two members prints twice.
		// These lines come before the by-test ones, following the section order of the results
		// file.
		for (int i = 0; i < rows.size(); ++i) {
			JavaDocTestDefinition row = (JavaDocTestDefinition)rows.get(i);
			if (results.containsKey(row.getId())) {
				report.printResultByMethod(row.getMethodName(), row.getClassName(), (String)results.get(row.getId()));
			}
		}
		int nbRun = 0;
		int nbOK = 0;
		List notRun = new ArrayList();
		Iterator it = new TreeSet(tests.values()).iterator();
		while (it.hasNext()) {
			JavaDocTestDefinition test = (JavaDocTestDefinition)it.next();
			String result = (String)results.get(test.getId());
			if (result == null) {
				notRun.add(test);
			} else {
				// Only the exact text "OK" counts as passed; "ok" or anything else counts as KO.
				boolean ok = result.equals("OK");
				report.printResultByTest(test, result, ok ? 1 : 0, ok ? 0 : 1, 0);
				nbRun++;
				nbOK += ok ? 1 : 0;
			}
		}
		for (int i = 0; i < notRun.size(); ++i) {
			report.printTestNotRun((JavaDocTestDefinition)notRun.get(i));
		}
		report.printResults(nbRun, nbOK, notRun.size());
		report.printTestDossier(tests);
	}
}
