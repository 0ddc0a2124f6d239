// Stand-in for the Google Mobile Ads SDK's MobileAds (plain stand-in): records the app id it was initialised with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static String appId;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}
}
