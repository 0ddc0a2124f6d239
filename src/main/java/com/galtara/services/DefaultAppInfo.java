/*
 * Fixed app info used when none is supplied. Version name, package and platform id are constants,
 * while the version code and config values come from AppConfig.
 */
package com.galtara.services;

import com.selvanor.main.AppConfig;

public final class DefaultAppInfo implements AppInfoHolder.AppInfo {

	@Override
	public final String getVersionName() {
		return "1.0.7";
	}

	@Override
	public final String getPackageName() {

		return "kitchen.bubble.shooter";

	}

	@Override
	public final int getVersionCode() {
		return AppConfig.versionCode;
	}


	@Override
	public final boolean isDebug() {
		return false;
	}

    @Override
    public final int getPlatformId() {

	return 1;
    }

	@Override
	public final Object getConfigValue(String key)
	{

		Object value = null;

		try
		{

			// Reads a static field of AppConfig by name, and any failure, such as a missing field,
			// yields null.
			value = AppConfig.class.getDeclaredField(key).get(null);

		}
		catch(Exception e)
		{

		}


		return value;
	}



}
