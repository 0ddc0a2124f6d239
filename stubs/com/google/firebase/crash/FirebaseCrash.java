// Stand-in for Firebase Crash Reporting: keeps every log line and report it gets, and prints them.
package com.google.firebase.crash;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {

	public static final List<String> logs = new ArrayList<>();
	public static final List<Throwable> reports = new ArrayList<>();

	public static synchronized void log(String message) {
		logs.add(message);
		System.out.println("FirebaseCrash log: " + message);
	}

	public static synchronized void report(Throwable throwable) {
		reports.add(throwable);
		System.out.println("FirebaseCrash report: " + throwable);
	}
}
