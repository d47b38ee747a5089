/*
 * Pins WordTokenizer.split: empty tokens are kept, a multi-character delimiter is matched whole,
 * and null gives an empty list; countOccurence counts pieces, not delimiters.
 */
package com.ralmevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class WordTokenizerTest
{
	@Test
	public void splitKeepsEmptyTokens()
	{
		assertEquals(Arrays.asList("", "a", "", "b", ""), WordTokenizer.split(",a,,b,", ","));
	}

	@Test
	public void splitHonoursMultiCharacterDelimiter()
	{
		assertEquals(Arrays.asList("a|b", "c"), WordTokenizer.split("a|b||c", "||"));
	}

	@Test
	public void nullLineGivesNoToken()
	{
		assertTrue(WordTokenizer.split(null, ",").isEmpty());
	}

	@Test
	public void countOccurenceCountsPieces()
	{
		// Two "::" delimiters cut the line into three pieces, so the count is 3.
		assertEquals(3, WordTokenizer.countOccurence("a::b::c", "::"));
	}
}
