/*
 * Handles a broadcast that carries a "referrer" extra. It sets up analytics and splits the
 * referrer query string into decoded key/value pairs. It logs the utm source and medium as a
 * referral, and for cross-promotion installs it also sends the campaign split into campaign and
 * creative parts. Any exception along the way is logged and reported to FirebaseCrash instead of
 * leaving onReceive.
 */
package com.galtara.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.galtara.bubbles.CrossPromotionAnalytics;
import com.galtara.services.AnalyticsConfig;
import com.galtara.services.AppInfoHolder;
import com.galtara.services.DefaultAppInfo;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReferalIntentReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		FirebaseCrash.log("parsing referrer");

		String referrer = intent.getStringExtra("referrer");

		if(referrer!=null) {


			try {

				FirebaseCrash.log("Analytics initializing");

				// Installs the default app info when there is none, since this receiver can run
				// before the game has set one up.
				if (AppInfoHolder.getAppInfo() == null) {

					AppInfoHolder.appInfo = new DefaultAppInfo();

				}

				Tracker tracker = GoogleAnalytics.getInstance(context).newTracker("%tracker_id%");
				tracker.set("&aid", context.getPackageName());
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

				AnalyticsConfig.Builder builder = new AnalyticsConfig.Builder();
				builder.firebaseAnalytics = firebaseAnalytics;
				builder.tracker = tracker;
				AnalyticsConfig analyticsConfig = builder.build();
				FirebaseCrash.log("Analytics initialized, moving to referrer parsing");



				// LinkedHashMap keeps the pairs in arrival order, and a repeated key keeps its
				// last value. Each pair is split at its first '=', so "a=b=c" gives key a and
				// value b=c. A pair with no '=' makes substring throw, which ends parsing in the
				// catch below.
				Map<String, String> map = new LinkedHashMap<>();
				for (String pair : referrer.split("&")) {
					int equalsIndex = pair.indexOf("=");
					map.put(URLDecoder.decode(pair.substring(0, equalsIndex), "UTF-8"), URLDecoder.decode(pair.substring(equalsIndex + 1), "UTF-8"));
				}



				// A missing key turns into the text null through concatenation, for example
				// "source-null".
				analyticsConfig.logReferral("source-"+map.get("utm_source"), "medium-"+map.get("utm_medium"));

				// Either value may be absent.
				if("crossPromotion".equals(map.get("utm_source")) || "crossPromotion".equals(map.get("utm_medium"))) {

					String campaignId = map.get("utm_campaign");

					String splitter = "_creative_";

					// split takes a regex, so "summer_creative_banner" gives [summer, banner]. A
					// missing utm_campaign throws here and is caught below. With three or more
					// tokens nothing is sent.
					String[] tokens = campaignId.split(splitter);


					if(tokens.length == 1) {

						CrossPromotionAnalytics.sendData("install_promo", new CrossPromotionAnalytics.CrossPromotionData(campaignId, "old_format", map.get("utm_source")));

					}
					else if(tokens.length == 2){

						CrossPromotionAnalytics.sendData("install_promo", new CrossPromotionAnalytics.CrossPromotionData(tokens[0], tokens[1], map.get("utm_source")));

					}




				}



			}
			catch(Exception e) {

				FirebaseCrash.log("failed parsing referrer");
				FirebaseCrash.report(e);

			}

		}


	}

}
