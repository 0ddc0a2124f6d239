package com.galtara.bubbles;

import com.badlogic.gdx.e;
import com.galtara.util.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET on a background thread. The callback runs on the game loop with the
 * body and true, or with null and false when the request fails or answers other than 200.
 */
public final class Downloader {

	public static void download(final String url, final ResultCallback<byte[]> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] body = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						if (connection.getResponseCode() == 200) {
							InputStream in = connection.getInputStream();
							try {
								body = in.readAllBytes();
							} finally {
								in.close();
							}
						}
					} finally {
						connection.disconnect();
					}
				} catch (IOException ex) {
					e.a.a("downloader", "Download failed: " + url, ex);
				}
				final byte[] result = body;
				e.a.postRunnable(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result, result != null);
					}
				});
			}
		}).start();
	}
}
