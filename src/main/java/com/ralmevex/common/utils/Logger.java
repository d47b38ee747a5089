package com.ralmevex.common.utils;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class implements the log functionality
 * 
 */

public class Logger
{
  /**
   * The three streams start out pointing at the process's own stdout and stderr, so logging works
   * before any setter is called.
   */
  protected static PrintStream out = System.out;
  protected static PrintStream error = System.err;
  protected static PrintStream debug = System.err;

  public Logger()
  {
  }

  /**
   * Sets the stream used for the standard logs and redirects System.out to it.
   * 
   * @param stream
   *          logger's stream, default is System.out
   */
  public static void setOut(PrintStream stream)
  {
    out = stream;
    // Replacing System.out makes plain System.out.println calls elsewhere in the process land in
    // the same stream as log(String).
    System.setOut(out);
  }

  /**
   * Sets the stream used for the exceptions and redirects System.out to it.
   * 
   * @param stream
   *          logger's stream, default is System.err
   */
  public static void setError(PrintStream stream)
  {
    error = stream;
    // This redirects System.out, not System.err, so after this call ordinary console output goes
    // to the error stream as well.
    System.setOut(error);
  }

  /**
   * Sets the stream where the debug trace will be printed and redirects
   * System.out to it.
   * 
   * @param stream
   *          logger's stream, default is System.err
   */
  public static void setDebug(PrintStream stream)
  {
    debug = stream;
    // System.out is redirected here too, so whichever of the three setters ran last decides where
    // System.out writes.
    System.setOut(debug);
  }

  /**
   * Prints the given string on the standard output stream.
   * 
   * @param msg
   *          The String to print in the log
   */
  public static void log(String msg)
  {
    // A new formatter is built on every call, so the timestamp follows the default locale in
    // effect at the moment of logging.
    String curDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()));
    out.println("<" + curDate + "> " + msg);
  }

  /**
   * Logs the given exception's stack trace in the error stream.
   * 
   * @param ex
   *          The Exception to print
   */
  public static void log(Exception ex)
  {
    String curDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()));
    // print rather than println keeps the date prefix on the same line as the first line of the
    // stack trace.
    error.print("<" + curDate + "> ");
    ex.printStackTrace(error);
  }

  /**
   * Logs the given message and exceptions's stack trace in the error stream.
   * 
   * @param msg
   *          The string to be printed in the log
   * @param ex
   *          The Exception to print
   */
  public static void log(String msg, Exception ex)
  {
    String curDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()));
    // The " .:. " separator keeps the message and the exception's first line together on a single
    // line.
    error.print("<" + curDate + "> " + msg + " .:. ");
    ex.printStackTrace(error);
  }

   /**
   * Logs the given class name and the given message in the debug stream.
   * 
   * @param ref
   *          The calling class
   * @param msg
   *          The string to be printed in the log
   */
  public static void logDebug(Class ref, String msg)
  {
    String curDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()));

    // ref must not be null, because getName is called on it without a check.
    debug.println("<" + curDate + "> " + "<" + ref.getName() + "> " + msg);
  }

  /**
   * Logs the given class name, the given message and exceptions's stack trace in the debug stream.
   * 
   * @param ref
   *          The calling class
   * @param msg
   *          The string to be printed in the log
   * @param ex
   *          The Exception to print
   */
  public static void logDebug(Class ref, String msg, Exception ex)
  {
    String curDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()));

    debug.print("<" + curDate + "> " + "<" + ref.getName() + "> " + msg
        + " .:. ");
    ex.printStackTrace(debug);
  }
}
