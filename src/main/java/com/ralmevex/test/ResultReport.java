/*
 * Passes test results and the test dossier to two template reporters and echoes progress lines to
 * standard output. The constructor creates both reporters, the dossier first. Each print method
 * hands its arguments straight to the matching reporter, so section layout and file output are the
 * reporters' concern.
 */
package com.ralmevex.test;

import com.ralmevex.test.templates.TestDossierReporter;
import com.ralmevex.test.templates.TestsResultsReporter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Writes the test results report and the test dossier
 */
public class ResultReport 
{
	// Results
	private TestsResultsReporter results;
	private TestDossierReporter testDossier;

	/**
	 * A null path falls back to these names, which resolve against the working directory.
	 */
	private static final String defaultTestsResultsName = "TestsResults.html";
	private static final String defaultTestDossierName = "TestDossier.html";

	public ResultReport(String testDossierFilePath, String testResultFilePath) throws IOException {
		
		// Set default file name if files are not defined
		if (testDossierFilePath == null) {
			testDossierFilePath = defaultTestDossierName;
		}
		if (testResultFilePath == null) {
			testResultFilePath = defaultTestsResultsName;
		}
		testDossier = new TestDossierReporter(new File(testDossierFilePath));
		System.out.println("Writing result report to [" + (new File(testDossierFilePath)).getAbsolutePath() + "]");
		try {
			results = new TestsResultsReporter(new File(testResultFilePath));
		} catch (IOException e) {
			// If the results reporter cannot be created, printFooter is called on the dossier
			// reporter, which already exists, before the exception is rethrown.
			testDossier.printFooter();
			throw e;
		}
		System.out.println("Writing result report to [" + (new File(testResultFilePath)).getAbsolutePath() + "]");
	}

	public void printResultByMethod(String method, String className, String result) {

		results.addResultByMethod(method, className, result);
		// The console line reads like ".\tmethod (Class) - result".
		System.out.println(".\t" + method + " (" + className + ") - " + result);
	}

	public void printResultByTest(JavaDocTestDefinition test, String result, int ok, int ko, int error) {
		
		results.addResultByTest(test, result, ok, ko, error);
		System.out.println(".\t" + test.getId() + " - " + result + " (" + ok + " OK / " + ko + " KO / " + error + " Error)");
	}

	public void printTestNotRun(JavaDocTestDefinition test) {
		
		results.addTestNotRun(test);
	}

	public void printResults(int nbTotalTests, int nbOK, int nbNotRun) {
		results.addResults(nbTotalTests, nbOK, nbNotRun);
	}

	
	public void printTestDossier(HashMap tests) {
		
		// Only stores the map in the dossier reporter; nothing is printed to the console here.
		testDossier.setTests(tests);	
	}

}
