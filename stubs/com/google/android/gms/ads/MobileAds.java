// Stand-in for the Google Mobile Ads SDK's MobileAds (plain stand-in): initialize starts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
