// Stand-in for Facebook Audience Network's native ad (no ad service is rebuilt): its placement,
// its listener, and the static map of the views registered for native ads.
package com.facebook.ads;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class NativeAd implements Ad {

	private static WeakHashMap<View, WeakReference<NativeAd>> registeredViews = new WeakHashMap<>();

	private final String placementId;
	private AdListener adListener;

	public NativeAd(String placementId) {
		this.placementId = placementId;
	}

	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
