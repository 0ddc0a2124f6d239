package com.galtara.bubbles;

/**
 * Remote-config key names. Keys that name the same setting share one value, so a value set under
 * one name (AppConfig.buildSettingsMap) is read under the same key.
 */
public final class ConfigKeys {

	public static final String BANNER_AD_UNIT = "BANNER_AD_UNIT_KEY_STRING";
	public static final String INTERSTITIAL_AD_UNIT = "INTERSTITIAL_AD_UNIT_KEY_STRING";
	public static final String INTERSTITIAL_VIDEO_AD_UNIT = "INTERSTITIAL_VIDEO_AD_UNIT_KEY_STRING";
	public static final String VUNGLE_PLACEMENT = "VUNGLE_PLACEMENT_KEY_STRING";
	public static final String TRACKER_ID = "TRACKER_ID_KEY_STRING";

	// The banner unit id of the "admob" network.
	public static final String ADMOB_AD_UNIT_KEY = BANNER_AD_UNIT;
	// The interstitial unit ids of the "admob" and "admob_int_video" networks.
	public static final String VUNGLE_PLACEMENT_KEY = INTERSTITIAL_AD_UNIT;
	public static final String VUNGLE_INT_PLACEMENT_KEY = INTERSTITIAL_VIDEO_AD_UNIT;
	// The Vungle placement sent in the interstitial extras.
	public static final String VUNGLE_APP_ID_KEY = VUNGLE_PLACEMENT;
}
