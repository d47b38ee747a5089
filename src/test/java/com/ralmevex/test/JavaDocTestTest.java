/*
 * Checks that JavaDocTest merges coverage in first-seen order without repeats, and orders tests by
 * id rather than by name.
 */
package com.ralmevex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaDocTestTest
{
	@Test
	public void mergesCoverageInFirstSeenOrderWithoutRepeats()
	{
		JavaDocTest test = new JavaDocTest("T1", "name", "desc", "Unit", "ok", "R2 R1 R2");
		// "R2 R1 R2" followed by "R3 R1" drops the repeats, giving R2 R1 R3, joined by a space
		// unless a separator is given.
		test.addCoverage("R3 R1");
		assertEquals("R2 R1 R3", test.getCoverageToString());
		assertEquals("R2; R1; R3", test.getCoverageToString("; "));
	}

	@Test
	public void comparesById()
	{
		JavaDocTest first = new JavaDocTest("T1", "b", "", "", "", null);
		JavaDocTest second = new JavaDocTest("T2", "a", "", "", "", null);
		assertTrue(first.compareTo(second) < 0);
		assertTrue(second.compareTo(first) > 0);
	}
}
