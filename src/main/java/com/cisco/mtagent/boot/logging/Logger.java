/*
 * A single shared logger that writes messages to System.err and turns throwables into text.
 */
package com.cisco.mtagent.boot.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Every message goes to System.err, whatever the flag.
	 */
	public void log(boolean flag, String message) {
		System.err.println(message);
	}

	/**
	 * Renders the whole trace, including its tab-indented frames, into a String.
	 */
	public String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
