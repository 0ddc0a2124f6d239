package com.galtara.services;

/**
 * Sends an error to the crash reporter; dropped while none is installed.
 */
public final class ErrorReporter {

	public static void report(Throwable throwable) {
		if (CrashReporter.listener != null)
			CrashReporter.listener.report(throwable);
	}
}
