// Stand-in for the Google Mobile Ads SDK's AdListener: told when an ad loads, fails to load, opens and closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
