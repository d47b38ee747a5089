/*
 * Checks that Logger writes a plain message to the stream given to setOut, and a message with an
 * exception plus its stack trace to the stream given to setError, each after a stamp in angle
 * brackets.
 */
package com.ralmevex.common.utils;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class LoggerTest
{
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	@After
	public void restoreConsole()
	{
		System.setOut(console);
	}

	@Test
	public void logWritesDatedMessageToOut()
	{
		Logger.setOut(new PrintStream(written, true));
		Logger.log("hello");
		// \R matches any line break, so the check holds whatever line separator the platform uses.
		assertTrue(written.toString(), written.toString().matches("<[^>]+> hello\\R"));
	}

	@Test
	public void logWithExceptionWritesMessageAndTraceToError()
	{
		Logger.setError(new PrintStream(written, true));
		Logger.log("failed", new IllegalStateException("boom"));
		assertTrue(written.toString(), written.toString()
				.matches("(?s)<[^>]+> failed \\.:\\. java\\.lang\\.IllegalStateException: boom\\R\\s+at .*"));
	}
}
