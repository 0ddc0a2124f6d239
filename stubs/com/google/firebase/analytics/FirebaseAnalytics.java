// Stand-in for Firebase Analytics: keeps the events logged and the user properties set.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	public final List<Event> events = new ArrayList<>();
	public final Map<String, String> userProperties = new LinkedHashMap<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public synchronized void logEvent(String name, Bundle params) {
		events.add(new Event(name, params == null ? null : new Bundle(params)));
		System.out.println("FirebaseAnalytics event: " + name + " " + params);
	}

	public synchronized void setUserProperty(String name, String value) {
		userProperties.put(name, value);
	}

	public static final class Event {
		public final String name;
		public final Bundle params;

		Event(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}
	}
}
