// Stand-in for AppsFlyer's properties: the install referrer it stored, none here.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {

	private static final AppsFlyerProperties instance = new AppsFlyerProperties();

	public static AppsFlyerProperties getInstance() {
		return instance;
	}

	public String getReferrer(Context context) {
		return null;
	}
}
