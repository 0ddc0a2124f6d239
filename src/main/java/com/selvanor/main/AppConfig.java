/*
 * Holds app-wide settings as mutable statics. buildSettingsMap copies their values at call time
 * into a new map, under literal keys or ConfigKeys constants, so any assignment made before the
 * call is what the map gets.
 */
package com.selvanor.main;

import com.galtara.bubbles.ConfigKeys;

import java.util.HashMap;
import java.util.Map;

public final class AppConfig
{
	public static int versionCode = 1;

	// 2 minutes between ads
	public static Long adsIntervalMs = 1000 * 60 * 2L;

	// 10 minutes between video ads
	public static Long adsVideoIntervalMs = 1000 * 60 * 10L;

	/**
	 * 1000 * 10000L is 10,000,000 ms, about 2.8 hours. The L suffix makes this and the intervals
	 * above long arithmetic, avoiding int overflow.
	 */
	public static Long crossPromotionGameStartIntervalMs = 1000 * 10000L;

	public static String crossPromotionGameStartTag = "default";
	public static String crossPromotionAppStartTag = "none";
	public static String crossPromotionAppExitTag = "default";

	public static String crossPromotionAppResumeTag = "none";

	public static String oneTimeEventLoggerKey = "";


	public static String bannerAdUnitId = "ca-app-pub-0000000000000000/1111111111";
	public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/2222222222";
	public static String interstitialVideoAdUnitId = "ca-app-pub-0000000000000000/2222222222";

	public static String vunglePlacementId = "";

	public static String trackerId = "%tracker_id%";

	/**
	 * Returns a fresh HashMap on each call, so changing the result does not touch these fields,
	 * and later field changes do not reach an earlier map.
	 */
	public static Map<String, Object> buildSettingsMap()
	{
		Map<String, Object> res = new HashMap<String, Object>();
		// Each literal key ends in LONG or STRING, matching the type of the field stored under it.
		res.put("ADS_INTERVAL_KEY_LONG", adsIntervalMs);
		res.put("ADS_VIDEO_INTERVAL_KEY_LONG", adsVideoIntervalMs);
		res.put("CROSSPROMOTION_GAME_START_TAG_KEY_STRING", crossPromotionGameStartTag);
		res.put("CROSSPROMOTION_APP_START_TAG_KEY_STRING", crossPromotionAppStartTag);
		res.put("CROSSPROMOTION_APP_EXIT_TAG_KEY_STRING", crossPromotionAppExitTag);
		res.put("CROSSPROMOTION_GAME_START_INTERVAL_KEY_LONG", crossPromotionGameStartIntervalMs);

		res.put(ConfigKeys.BANNER_AD_UNIT, bannerAdUnitId);
		res.put("ONE_TIME_EVENT_LOGGER_KEY_STRING", oneTimeEventLoggerKey);
		res.put("CROSSPROMOTION_APP_RESUME_TAG_KEY_STRING", crossPromotionAppResumeTag);
		res.put(ConfigKeys.INTERSTITIAL_AD_UNIT, interstitialAdUnitId);
		res.put(ConfigKeys.INTERSTITIAL_VIDEO_AD_UNIT, interstitialVideoAdUnitId);

		res.put(ConfigKeys.VUNGLE_PLACEMENT, vunglePlacementId);

		res.put(ConfigKeys.TRACKER_ID, trackerId);

		return res;
	}
}
