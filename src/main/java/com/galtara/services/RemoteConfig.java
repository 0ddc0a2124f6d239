package com.galtara.services;

/**
 * Static access to the remote config values through the reader installed by init.
 */
public final class RemoteConfig {

	private static ConfigReader reader;

	/**
	 * Installs the reader and starts its fetch.
	 */
	public static void init(ConfigReader configReader) {
		reader = configReader;
		reader.fetchConfig();
	}

	public static String getString(String key) {
		return reader.getString(key);
	}

	public static long getLong(String key) {
		return reader.getLong(key);
	}

	public interface ConfigReader {
		void fetchConfig();
		String getString(String key);
		long getLong(String key);
	}
}
