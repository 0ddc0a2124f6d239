package com.galtara.services.adnetworks.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

/**
 * An AdMob network as the ads manager knows it: its name and its banner and interstitial ad unit
 * ids (with the mediation extras sent along with an interstitial request). The banner goes into
 * the activity's layout; the interstitial is loaded under the id and extras set at the time, and
 * the next one is loaded once it closes.
 */
public class AdmobNetwork {

	private final String name;
	private final Activity activity;
	private final RelativeLayout layout;
	private String adUnitId;
	private String interstitialAdUnitId;
	private Map<Class<?>, Bundle> interstitialExtras;
	private AdView banner;
	private InterstitialAd interstitial;
	private AdListener showListener;

	public AdmobNetwork(String name, Activity activity, RelativeLayout layout) {
		this.name = name;
		this.activity = activity;
		this.layout = layout;
	}

	public final String getName() {
		return name;
	}

	public final String getAdUnitId() {
		return adUnitId;
	}

	public final void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public final String getInterstitialAdUnitId() {
		return interstitialAdUnitId;
	}

	public final void setInterstitialAdUnitId(String interstitialAdUnitId) {
		setInterstitialAdUnitIdWithExtras(interstitialAdUnitId, null);
	}

	public final void setInterstitialAdUnitIdWithExtras(String interstitialAdUnitId, Map<Class<?>, Bundle> extras) {
		this.interstitialAdUnitId = interstitialAdUnitId;
		this.interstitialExtras = extras;
	}

	public final void initInterstitial(String unitId) {
		setInterstitialAdUnitId(unitId);
		loadInterstitial();
	}

	public final void initInterstitialWithExtras(String unitId, Map<Class<?>, Bundle> extras) {
		setInterstitialAdUnitIdWithExtras(unitId, extras);
		loadInterstitial();
	}

	/**
	 * Puts a banner under the current ad unit id at the bottom of the layout, in place of the one
	 * there before, and loads it.
	 */
	protected final void loadBanner() {
		if (banner != null)
			layout.removeView(banner);
		banner = new AdView(activity);
		banner.setAdUnitId(adUnitId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(banner, params);
		banner.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Takes the banner, when there is one, out of the layout, or puts it back loaded under the
	 * current ad unit id.
	 */
	public final void setBannerEnabled(boolean enabled) {
		if (banner == null)
			return;
		layout.removeView(banner);
		if (enabled)
			loadBanner();
	}

	private void loadInterstitial() {
		AdRequest.Builder request = new AdRequest.Builder();
		if (interstitialExtras != null)
			for (Map.Entry<Class<?>, Bundle> extras : interstitialExtras.entrySet())
				request.addNetworkExtrasBundle(extras.getKey(), extras.getValue());
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(interstitialAdUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				showListener.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				showListener.onAdClosed();
				loadInterstitial();
			}
		});
		interstitial.loadAd(request.build());
	}

	public final boolean isInterstitialLoaded() {
		return interstitial != null && interstitial.isLoaded();
	}

	/**
	 * Shows the loaded interstitial; the listener hears it open and close.
	 */
	public final void showInterstitial(AdListener listener) {
		showListener = listener;
		interstitial.show();
	}
}
