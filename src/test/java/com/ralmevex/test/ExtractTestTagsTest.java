/*
 * Drives the doclet end to end. Each test starts the running JDK's javadoc with DocletHost over
 * the fixture package sample, captures everything it prints, and checks either the CSV it writes
 * or its error output. One test checks the matrix rows and the default file name used when -d
 * names a folder. The other checks that a missing -d, or two -d options, fail without writing any
 * file.
 */
package com.ralmevex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralmevex.stubs.DocletHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the JDK's own javadoc with the doclet over src/test/resources/fixture, each run in its own
 * process since ExtractTestTags keeps its matrix in a static field.
 */
public class ExtractTestTagsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String output;

	private int javadoc(String... options) throws Exception
	{
		// The docletpath is the location DocletHost was loaded from, taken from its code source,
		// so javadoc loads the doclet from the same place this test found it.
		List<String> command = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/javadoc").getPath(),
				"-docletpath", new File(DocletHost.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				"-doclet", DocletHost.class.getName(),
				"-sourcepath", "src/test/resources/fixture", "sample"));
		command.addAll(Arrays.asList(options));
		// Errors are merged into standard output, so output holds everything javadoc printed and
		// serves as the assertion message.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read to the end before waitFor, so the child process cannot stall on a
		// full pipe while this thread waits.
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	@Test
	public void writesOneRowPerTaggedMemberSortedById() throws Exception
	{
		File matrix = new File(folder.getRoot(), "matrix.csv");
		assertEquals(output, 0, javadoc("-d", matrix.getPath()));
		// Both T1 rows come from the constructor and run, so one test id can tag several members;
		// the nested class is named sample.Tagged.Nested and its missing values stay empty.
		assertEquals(Arrays.asList(
				"# ID | METHOD | CLASS | NAME | TYPE | DESCRIPTION | EXPECTED RESULT | REQUIREMENTS",
				"T1|Tagged|sample.Tagged|Constructor test|Integration|Builds one|Built|R1 R2 R4",
				"T1|run|sample.Tagged|Constructor test|Integration|Builds one|Built|R1 R2 R4",
				"T2|field|sample.Tagged|Field test|Unit|Short description|Set|R3",
				"T3|inner|sample.Tagged.Nested|Nested test||||"),
				Files.readAllLines(matrix.toPath()));

		// A -d folder gets the default file name inside it
		assertEquals(output, 0, javadoc("-d", folder.getRoot().getPath()));
		assertEquals(Files.readAllLines(matrix.toPath()),
				Files.readAllLines(new File(folder.getRoot(), "Test_Coverage_Matrix.csv").toPath()));
	}

	@Test
	public void refusesMissingOrRepeatedDestination() throws Exception
	{
		assertNotEquals(0, javadoc());
		assertTrue(output, output.contains("Usage: javadoc -d"));

		File first = new File(folder.getRoot(), "a.csv");
		File second = new File(folder.getRoot(), "b.csv");
		assertNotEquals(0, javadoc("-d", first.getPath(), "-d", second.getPath()));
		assertTrue(output, output.contains("Only one -d option allowed."));
		assertFalse(first.exists() || second.exists());
	}
}
