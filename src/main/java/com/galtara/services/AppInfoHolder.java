package com.galtara.services;

import android.os.Build;

/**
 * Holds the app info that the platform code installs; the static getters read from it.
 */
public final class AppInfoHolder {

	public static AppInfo appInfo;

	public static AppInfo getAppInfo() {
		return appInfo;
	}

	public static String getGamePackage() {
		return appInfo.getPackageName();
	}

	public static String getAppVersion() {
		return appInfo.getVersionName();
	}

	/**
	 * The Android API level of the device.
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Read from the app's config value "facebookAppId"; null when the config has none.
	 */
	public static String getFacebookAppId() {
		return (String) appInfo.getConfigValue("facebookAppId");
	}

	public static boolean isDebug() {
		return appInfo.isDebug();
	}

	public static void onGameStarted() {
		if (CoreService.instance != null)
			CoreService.instance.onGameStarted();
	}

	public interface AppInfo {
		String getVersionName();
		String getPackageName();
		int getVersionCode();
		boolean isDebug();
		int getPlatformId();
		Object getConfigValue(String key);
	}
}
