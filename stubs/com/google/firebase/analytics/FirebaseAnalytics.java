// Stand-in for Firebase Analytics: prints the events logged; user properties are not kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		System.out.println("FirebaseAnalytics event: " + name + " " + params);
	}

	public void setUserProperty(String name, String value) {
	}
}
