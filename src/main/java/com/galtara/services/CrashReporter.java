package com.galtara.services;

/**
 * Where crash log lines and reports go; the platform code installs the listener.
 */
public final class CrashReporter {

	public static Listener listener;

	public interface Listener {
		void log(String message);
		void report(Throwable throwable);
	}
}
