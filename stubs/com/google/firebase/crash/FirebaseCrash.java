// Stand-in for Firebase Crash Reporting: prints every log line and report it gets, and keeps the reports.
package com.google.firebase.crash;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {

	public static final List<Throwable> reports = new ArrayList<>();

	public static void log(String message) {
		System.out.println("FirebaseCrash log: " + message);
	}

	public static synchronized void report(Throwable throwable) {
		reports.add(throwable);
		System.out.println("FirebaseCrash report: " + throwable);
	}
}
