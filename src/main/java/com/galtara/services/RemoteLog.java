package com.galtara.services;

/**
 * Log lines and caught exceptions for the crash reporter; dropped while none is installed.
 */
public final class RemoteLog {

	public static void log(String message) {
		if (CrashReporter.listener != null)
			CrashReporter.listener.log(message);
	}

	public static void logException(Throwable throwable) {
		ErrorReporter.report(throwable);
	}
}
