/*
 * Activity hooks that only hold the activity given at construction.
 */
package com.galtara.services;

import android.app.Activity;

public final class GameActivityHooks extends ActivityHooks {

	public final Activity activity;

	public GameActivityHooks(Activity activity) {
		this.activity = activity;
	}
}
