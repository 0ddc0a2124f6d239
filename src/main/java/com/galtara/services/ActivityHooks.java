package com.galtara.services;

/**
 * Hooks into the game's activity; the platform code installs them once the activity is set up.
 */
public abstract class ActivityHooks {

	public static ActivityHooks hooks;

	public static void install(ActivityHooks activityHooks) {
		hooks = activityHooks;
	}
}
