/*
 * An activity service that only holds the activity it was built with.
 */
package com.galtara.services;

import android.app.Activity;

public final class DefaultActivityService extends ActivityService {

	public final Activity activity;

	public DefaultActivityService(Activity activity) {
		this.activity = activity;
	}
}
