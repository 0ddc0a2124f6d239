package com.galtara.services;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Array;
import com.galtara.services.adnetworks.admob.AdmobNetwork;
import com.google.android.gms.ads.AdListener;

import java.util.HashSet;
import java.util.Set;

/**
 * The ad provider over the ad units added to it, each picked by its network name prefix, in the
 * order the prefixes are given: a request is answered with the first enabled unit that has an
 * interstitial loaded, else "no fill" through the callback's onNoAd, as Ads.NoOpAdProvider
 * answers. A unit is switched on and off under its own name.
 */
public final class AdsManager implements Ads.AdProvider, AdNetworkProvider, com.badlogic.gdx.a_2 {

	private final Array<AdmobNetwork> units = new Array<AdmobNetwork>();
	private final Set<String> disabled = new HashSet<String>();

	public static final class Builder {

		public final AdsManager ads = new AdsManager();

		public Builder(Activity activity, RelativeLayout layout) {
		}

		public Builder addUnit(Array<Ads.AdsType> types, AdmobNetwork unit) {
			ads.units.a(unit);
			return this;
		}
	}

	@Override
	public final boolean setEnabled(String name, boolean enabled) {
		AdmobNetwork unit = (AdmobNetwork) getNetwork(name);
		if (unit != null && (enabled ? disabled.remove(name) : disabled.add(name)))
			unit.setBannerEnabled(enabled);
		return unit != null;
	}

	@Override
	public final boolean canShow(final Ads.AdCallback adCallback, String... networkPrefixes) {
		final AdmobNetwork unit = firstLoaded(networkPrefixes);
		if (unit == null) {
			adCallback.onNoAd("ALL");
			return false;
		}
		// AdsDisplayHandler takes onAdOpened from canShow as the ad shown: it stores the show time
		// and posts AdShowedEvent.
		unit.showInterstitial(new AdListener() {
			@Override
			public void onAdOpened() {
				adCallback.onAdOpened(unit.getName());
			}

			@Override
			public void onAdClosed() {
				adCallback.onAdDismissed();
			}
		});
		return true;
	}

	@Override
	public final boolean canShowAny(Ads.AdCallback adCallback, String... networkPrefixes) {
		AdmobNetwork unit = firstLoaded(networkPrefixes);
		if (unit != null)
			adCallback.onAdReady(unit.getName());
		else
			adCallback.onNoAd((networkPrefixes.length > 0) ? networkPrefixes[0] : "NONE");
		return unit != null;
	}

	private AdmobNetwork firstLoaded(String... networkPrefixes) {
		for (String prefix : networkPrefixes)
			for (AdmobNetwork unit : units)
				if (unit.getName().startsWith(prefix) && !disabled.contains(unit.getName()) && unit.isInterstitialLoaded())
					return unit;
		return null;
	}

	@Override
	public final Object getNetwork(String name) {
		for (AdmobNetwork unit : units)
			if (unit.getName().equals(name))
				return unit;
		return null;
	}

	@Override
	public final boolean isNetworkEnabled(String name) {
		return getNetwork(name) != null && !disabled.contains(name);
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(int width, int height) {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}
}
