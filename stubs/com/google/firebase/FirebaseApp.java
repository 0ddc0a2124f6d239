// Stand-in for Firebase's FirebaseApp: the list of initialised apps, which holds the default app from the start, as the
// real SDK initializes it when the app's process starts, before any activity runs.
package com.google.firebase;

import android.content.Context;

import java.util.List;

public class FirebaseApp {

	/** The default app, there before anything can look it up. */
	private static final List<FirebaseApp> apps = List.of(new FirebaseApp());

	/** The initialised apps (shrunk name of getApps). */
	public static List<FirebaseApp> a(Context context) {
		return apps;
	}
}
