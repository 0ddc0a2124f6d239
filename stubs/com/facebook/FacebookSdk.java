// Stand-in for the Facebook SDK's FacebookSdk (plain stand-in), under the shrunk names the app calls: a(String) sets
// the application id, a(Context) initialises the SDK.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	public static void a(String id) {
	}

	public static void a(Context context) {
	}
}
