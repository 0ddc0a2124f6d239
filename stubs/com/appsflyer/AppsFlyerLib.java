// Stand-in for the AppsFlyer SDK entry point: the app holds no AppsFlyer account, so no uid is
// issued and a registered conversion listener is only kept.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	private AppsFlyerConversionListener conversionListener;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public String getAppsFlyerUID(Context context) {
		return null;
	}

	public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		conversionListener = listener;
	}
}
