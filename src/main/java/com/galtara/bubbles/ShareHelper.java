package com.galtara.bubbles;

/**
 * Sharing is done by the platform, which installs the callback.
 */
public final class ShareHelper {

	public interface ShareCallback {
		void share();
	}

	public static ShareCallback callback;

	public static void share() {
		if (callback != null) {
			callback.share();
		}
	}
}
