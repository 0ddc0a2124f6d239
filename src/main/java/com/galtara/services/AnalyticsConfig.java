/*
 * Each log method builds a Google Analytics hit map, through eventHit or as a screenview, and
 * passes it to send, then puts the same data in a Bundle for firebaseEvent under a Firebase event
 * name. send and firebaseEvent each skip their side when that client is null, so a builder may set
 * just one of them.
 */
package com.galtara.services;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends every analytics call both to the Google Analytics tracker, as a hit, and to Firebase
 * Analytics, as an event; either one may be left out (null).
 */
public final class AnalyticsConfig implements Analytics.AnalyticsTracker {

	private final Tracker tracker;
	private final FirebaseAnalytics firebaseAnalytics;

	private AnalyticsConfig(Builder builder) {
		this.tracker = builder.tracker;
		this.firebaseAnalytics = builder.firebaseAnalytics;
	}

	public static final class Builder {
		public Tracker tracker;
		public FirebaseAnalytics firebaseAnalytics;

		public AnalyticsConfig build() {
			return new AnalyticsConfig(this);
		}
	}

	@Override
	public final void logEvent(String category, String action, String label, Long value) {
		send(eventHit(category, action, label, value));
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		// A null value is left out of the bundle, just as eventHit leaves out the &ev field.
		if (value != null)
			params.putLong("value", value);
		firebaseEvent(category, params);
	}

	@Override
	public final void logEventParams(String event, Map<String, String> map) {
		// The map's entries are put after the event fields, so a key such as &ec in the map
		// replaces the event name.
		Map<String, String> hit = eventHit(event, null, null, null);
		hit.putAll(map);
		send(hit);
		Bundle params = new Bundle();
		for (Map.Entry<String, String> entry : map.entrySet())
			params.putString(entry.getKey(), entry.getValue());
		firebaseEvent(event, params);
	}

	@Override
	public final void setUserProperty(Analytics.UserProperty name, String value) {
		// A hit field the tracker sends with every later hit.
		if (tracker != null)
			tracker.set(name.value, value);
		if (firebaseAnalytics != null)
			firebaseAnalytics.setUserProperty(name.value, value);
	}

	@Override
	public final void logSelectContent(String category, String label) {
		// Sent as an event of the category with action select_content and value 1; Firebase gets
		// its standard select_content parameters.
		send(eventHit(category, "select_content", label, 1L));
		Bundle params = new Bundle();
		params.putString("content_type", category);
		params.putString("item_id", label);
		firebaseEvent("select_content", params);
	}

	@Override
	public final void logLevelUp(String character, int level) {
		// The character goes in as the action and the level as the value: level 5 gives &ev "5".
		send(eventHit("level_up", character, null, (long) level));
		Bundle params = new Bundle();
		params.putString("character", character);
		params.putLong("level", level);
		firebaseEvent("level_up", params);
	}

	@Override
	public final void logRetention() {
		send(eventHit("retention", "session", null, null));
		firebaseEvent("retention", new Bundle());
	}

	@Override
	public final void logWatching(String screenName) {
		Map<String, String> hit = new HashMap<String, String>();
		// A screenview hit rather than an event, with the screen name under &cd.
		hit.put("&t", "screenview");
		hit.put("&cd", screenName);
		send(hit);
		Bundle params = new Bundle();
		params.putString("screen_name", screenName);
		firebaseEvent("screen_view", params);
	}

	/**
	 * Logs where the install came from, as campaign source and medium.
	 */
	public final void logReferral(String source, String medium) {
		Map<String, String> hit = eventHit("referral", source, medium, null);
		// Campaign source and medium fields are added to an event hit that already carries them as
		// action and label.
		hit.put("&cs", source);
		hit.put("&cm", medium);
		send(hit);
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("medium", medium);
		firebaseEvent("campaign_details", params);
	}

	/**
	 * A null action, label or value adds no field; value 7 becomes the string "7" under &ev.
	 */
	private static Map<String, String> eventHit(String category, String action, String label, Long value) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "event");
		hit.put("&ec", category);
		if (action != null)
			hit.put("&ea", action);
		if (label != null)
			hit.put("&el", label);
		if (value != null)
			hit.put("&ev", Long.toString(value));
		return hit;
	}

	private void send(Map<String, String> hit) {
		if (tracker != null)
			tracker.send(hit);
	}

	// Firebase event names hold only letters, digits and underscores.
	private void firebaseEvent(String name, Bundle params) {
		// Every other character becomes an underscore: "menu click" is logged as "menu_click".
		if (firebaseAnalytics != null)
			firebaseAnalytics.logEvent(name.replaceAll("[^A-Za-z0-9_]", "_"), params);
	}
}
