// Stand-in for Google Analytics' Tracker: holds the fields set on it and keeps every hit sent (the fields
// plus the hit's own parameters) so a run can show them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new LinkedHashMap<>();
	public final List<Map<String, String>> hits = new ArrayList<>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<>(fields);
		hit.putAll(params);
		hits.add(hit);
		System.out.println("Analytics hit: " + hit);
	}
}
