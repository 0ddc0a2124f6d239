// Stand-in for the Facebook SDK's AppEventsLogger (plain stand-in), under the shrunk name the app calls: a(Context)
// activates the app.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static void a(Context context) {
	}
}
