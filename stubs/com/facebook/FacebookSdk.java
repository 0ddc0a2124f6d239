// Stand-in for the Facebook SDK's FacebookSdk, under the shrunk names the app calls: a(String) sets the
// application id, a(Context) initialises the SDK; both are recorded.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	public static String applicationId;
	public static boolean initialized;

	public static synchronized void a(String id) {
		applicationId = id;
	}

	public static synchronized void a(Context context) {
		initialized = true;
	}
}
