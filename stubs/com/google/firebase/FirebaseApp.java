// Stand-in for Firebase's FirebaseApp: keeps the list of initialised apps (empty until initializeApp is called).
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

	private static final List<FirebaseApp> apps = new ArrayList<>();

	public final Context context;

	private FirebaseApp(Context context) {
		this.context = context;
	}

	public static synchronized FirebaseApp initializeApp(Context context) {
		FirebaseApp app = new FirebaseApp(context.getApplicationContext());
		apps.add(app);
		return app;
	}

	/** The initialised apps (shrunk name of getApps). */
	public static synchronized List<FirebaseApp> a(Context context) {
		return new ArrayList<>(apps);
	}
}
