// Stand-in for the Facebook SDK's AppEventsLogger, under the shrunk name the app calls: a(Context) activates
// the app, recording the Facebook application id it was activated under.
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

	public static final List<String> activations = new ArrayList<>();

	public static synchronized void a(Context context) {
		activations.add(FacebookSdk.applicationId);
	}
}
