/*
 * Static front for analytics. Each static method forwards to getTracker, which installs a
 * LoggingAnalyticsTracker when no tracker has been assigned to the public field. That tracker only
 * prints to standard output. UserProperty maps each property to the string key sent with it, and
 * AnalyticsTracker is the contract every tracker implements.
 */
package com.galtara.services;

import java.util.Map;

public final class Analytics
{


	/**
	 * Assign a real tracker here before logging. Calls made earlier go to the printing tracker
	 * that getTracker installs, and they keep going there until this field is replaced.
	 */
	public static AnalyticsTracker tracker;

	public static AnalyticsTracker getTracker() {
		if(tracker == null)
			tracker = new LoggingAnalyticsTracker();
		return tracker;
	}

	public static void logEvent(String category, String action, String label, Long value) {
		getTracker().logEvent(category, action, label, value);
	}

	public static void logEventParams(String event, Map<String, String> map) {
		getTracker().logEventParams(event, map);
	}

	public static void setUserProperty(UserProperty name, String value) {
		getTracker().setUserProperty(name, value);
	}

	public static void logSelectContent(String category, String label) {
		getTracker().logSelectContent(category, label);
	}

	public static void logLevelUp(String character, int level)
	{
		getTracker().logLevelUp(character, level);

	}

	public static void logWatching(String screenName)
	{
		getTracker().logWatching(screenName);
	}
	
	/**
	 * Each constant carries its key in value. Most keys are the constant name in lower case, but
	 * ARCADE_LEVEL, PUZZLE_LEVEL, BLASTER_LEVEL and POPPER_LEVEL put level first, for example
	 * level_arcade.
	 */
	public enum UserProperty {
		 DIFFICULTY_LEVEL("difficulty_level"),
    	    BUBBLE_SIZE("bubble_size"),
		START_BUBBLE_SIZE("start_bubble_size"),
		START_DIFFICULTY_LEVEL("start_difficulty_level"),
		START_GAME_MODE("start_game_mode"),
    	    SOUND_PREFERENCE("sound_preference"),

		START_CLASSIC("start_classic"),
		WIN_CLASSIC("win_classic"),
		NEW_GAME_CLASSIC("new_game_classic"),
		LOSE_CLASSIC("lose_classic"),

		START_ARCADE("start_arcade"),
		ARCADE_LEVEL("level_arcade"),
		
		START_PUZZLE("start_puzzle"),
		PUZZLE_LEVEL("level_puzzle"),

		START_BLASTER("start_blaster"),
		BLASTER_LEVEL("level_blaster"),

		START_POPPER("start_popper"),
		POPPER_LEVEL("level_popper"),

		FIRST_SESSION_TIME("first_session_time"),
		GROUP("group"),
		SIGN_UP_METHOD("sign_up_method");
		
		
		
		public final String value;
		
		UserProperty(String value) {
			this.value = value;
		}
	}
	
	public interface AnalyticsTracker {

	    void logEvent(String category, String action, String label, Long value);
	    void logEventParams(String event, Map<String, String> map);
	    void setUserProperty(UserProperty name, String value);
        void logSelectContent(String category, String label);

        void logLevelUp(String character, int level);
        /**
         * Analytics has no static forwarder for logRetention, so callers reach it through
         * getTracker().
         */
        void logRetention();
        void logWatching(String screenName);
	}
	
	public static final class LoggingAnalyticsTracker implements AnalyticsTracker {

	    @Override
	    public final void logEvent(String category, String action, String label, Long value) {

		System.out.println("Logging CE: "+category+" "+action+" "+label+" "+value);
	    }

	    @Override
	    public final void logSelectContent(String category, String label) {

		// The trailing 1 is a fixed count printed with every call.
		System.out.println("Logging  Select Content CE: "+category+" "+label+" "+1);

	    }

	    @Override
	    public final void logLevelUp(String character, int level) {

		System.out.println("Logging  level up CE: "+character+" "+level);
	    }

	    @Override
	    public final void logRetention() {

		System.out.println("Logging  Retension");
	    }

		@Override
		public final void setUserProperty(Analytics.UserProperty name, String value) {
	        // name must not be null because its value field is read.
	        System.out.println("Logging user property: "+name.value+" "+value);
	    }

		@Override
	    public final void logEventParams(String event, Map<String, String> map) {
	        // A null map throws NullPointerException here.
	        System.out.println("Logging CE: "+event+" "+map.toString());
	    }

	    @Override
	    public final void logWatching(String screenName) {

		System.out.println("User is currently watching "+screenName);

	    }
	};
}
