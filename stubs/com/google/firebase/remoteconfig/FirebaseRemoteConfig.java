// Stand-in for Firebase Remote Config. The Remote Config server can't be had: fetch reads a JSON object
// {key: value} from the URL in the system property "firebase.remoteconfig.url" (a local server) on a
// background thread and completes its Task on the main looper; with no URL set, or on any error, the Task
// completes unsuccessfully with the exception. Fetched values are seen by getString/getLong only after
// activateFetched, and then over the defaults of any namespace.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

	public static final String URL_PROPERTY = "firebase.remoteconfig.url";

	private static FirebaseRemoteConfig instance;

	private final Map<String, Map<String, Object>> defaults = new HashMap<>();
	private Map<String, String> fetched;
	private Map<String, String> activated = new HashMap<>();
	private long lastFetchMillis = -1;

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) instance = new FirebaseRemoteConfig();
		return instance;
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
	}

	public synchronized void setDefaults(Map<String, Object> values, String namespace) {
		defaults.put(namespace, new HashMap<>(values));
	}

	public synchronized String getString(String key, String namespace) {
		if (activated.containsKey(key)) return activated.get(key);
		Map<String, Object> values = defaults.get(namespace);
		Object value = values == null ? null : values.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public synchronized long getLong(String key, String namespace) {
		try {
			return Long.parseLong(getString(key, namespace));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/** Makes the last fetched values visible; false when nothing new was fetched. */
	public synchronized boolean activateFetched() {
		if (fetched == null) return false;
		activated = fetched;
		fetched = null;
		return true;
	}

	/** A fetch within cacheSeconds of the last successful one completes at once, keeping what it got. */
	public Task<Void> fetch(long cacheSeconds) {
		final Task<Void> task = new Task<>();
		final Handler main = new Handler(Looper.getMainLooper());
		final String url = System.getProperty(URL_PROPERTY);
		synchronized (this) {
			if (lastFetchMillis >= 0 && System.currentTimeMillis() - lastFetchMillis < cacheSeconds * 1000) {
				main.post(new Runnable() {
					@Override
					public void run() {
						task.succeed();
					}
				});
				return task;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				try {
					if (url == null) throw new IllegalStateException("no Remote Config source: system property " + URL_PROPERTY + " is not set");
					Map<String, String> values = read(url);
					synchronized (FirebaseRemoteConfig.this) {
						fetched = values;
						lastFetchMillis = System.currentTimeMillis();
					}
				} catch (Exception e) {
					error = e;
				}
				final Exception failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) task.succeed();
						else task.fail(failure);
					}
				});
			}
		}, "remote-config-fetch").start();
		return task;
	}

	private static Map<String, String> read(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			Map<String, String> values = new HashMap<>();
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				values.put(key, json.get(key).toString());
			}
			return values;
		} finally {
			connection.disconnect();
		}
	}
}
