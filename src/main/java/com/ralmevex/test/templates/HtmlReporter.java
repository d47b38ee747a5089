package com.ralmevex.test.templates;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * HTML report file: opened with the shared head and style, closed by its footer
 */
abstract class HtmlReporter 
{
	/**
	 * PrintWriter never throws IOException on write, and the output is buffered, so nothing is
	 * sure to reach the file until printFooter closes it.
	 */
	protected PrintWriter writer;

	protected HtmlReporter(File file, String title) throws IOException {
		writer = new PrintWriter( new BufferedWriter( new FileWriter( file) ) );
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>" + title + "</title>");
		writer.println("<style>");
		writer.println("p.result { font-weight: bold; }");
		writer.println("table { border-collapse: collapse; }");
		writer.println("td, th { border: 1px solid #666666; padding: 3px 3px 3px 3px;}");
		writer.println("th { background: #DDDDDD;}");
		writer.println("body, p, th, td { font-family: verdana,helvetica,sans-serif; font-size:11px;}");
		writer.println("</style>");
		writer.println("</head>");
		writer.println("<body>");
	}

	/**
	 * Print end with footer and close the file
	 */
	public void printFooter() {
		writer.println("</body>");
		writer.println("</html>");
		// This must be the last call: once closed, PrintWriter drops any later prints without an
		// error.
		writer.close();
	}
}
