// Stand-in for the Adjust SDK entry point: a default instance holding an activity handler that has
// no attribution yet, and no adid.
package com.adjust.sdk;

public class Adjust {

	private static final Adjust defaultInstance = new Adjust();

	private ActivityHandler activityHandler = new ActivityHandler();

	public static Adjust getDefaultInstance() {
		return defaultInstance;
	}

	public static String getAdid() {
		return null;
	}
}
