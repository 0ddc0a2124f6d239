package com.galtara.services;

import android.app.Activity;

import com.badlogic.gdx.utils.Array;
import com.dralatec.traceback.integration.AdInfoClient;

import java.lang.reflect.Field;

/**
 * Fetches the advertising id off the main thread, then on the main thread marks itself ready and
 * hands the id to its listeners. A failed fetch gives a null id.
 */
public final class AdvertisingIdProvider {

	public static AdvertisingIdProvider instance;

	public final Activity activity;
	public volatile boolean ready;
	public String advertisingId;
	public final Array<Listener> listeners = new Array<Listener>();

	public interface Listener {
		void onResult(String result);
	}

	public AdvertisingIdProvider(final Activity activity, Listener listener) {
		this.activity = activity;
		listeners.a(listener);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = null;
				try {
					AdInfoClient.AdInfo info = AdInfoClient.getAdInfo(activity);
					// AdInfo keeps the id in a package-private field.
					Field field = AdInfoClient.AdInfo.class.getDeclaredField("advertisingId");
					field.setAccessible(true);
					id = (String) field.get(info);
				} catch (Exception e) {
					RemoteLog.logException(e);
				}
				final String result = id;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						advertisingId = result;
						ready = true;
						for (Listener l : listeners)
							l.onResult(result);
					}
				});
			}
		}, "AdvertisingIdProvider").start();
	}
}
