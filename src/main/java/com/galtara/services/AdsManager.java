package com.galtara.services;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Array;
import com.galtara.services.adnetworks.admob.AdmobNetwork;

import java.util.HashSet;
import java.util.Set;

/**
 * The ad provider over the ad units added to it, each picked by its network name prefix. No ad
 * network stands behind the units, so none has an ad loaded: a request is answered "no fill"
 * through the callback's onAdClicked, as Ads.NoOpAdProvider answers, with the name of the first
 * enabled unit that matches.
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
	public final boolean setEnabled(String networkPrefix, boolean enabled) {
		boolean found = false;
		for (AdmobNetwork unit : units) {
			if (unit.getName().startsWith(networkPrefix)) {
				found = true;
				if (enabled)
					disabled.remove(unit.getName());
				else
					disabled.add(unit.getName());
			}
		}
		return found;
	}

	@Override
	public final boolean canShow(Ads.AdCallback adCallback, String... networkPrefixes) {
		AdmobNetwork unit = firstEnabled(networkPrefixes);
		adCallback.onAdClicked(unit != null ? unit.getName() : "ALL");
		return false;
	}

	@Override
	public final boolean canShowAny(Ads.AdCallback adCallback, String... networkPrefixes) {
		AdmobNetwork unit = firstEnabled(networkPrefixes);
		adCallback.onAdClicked(unit != null ? unit.getName() : (networkPrefixes.length > 0) ? networkPrefixes[0] : "NONE");
		return false;
	}

	private AdmobNetwork firstEnabled(String... networkPrefixes) {
		for (String prefix : networkPrefixes)
			for (AdmobNetwork unit : units)
				if (unit.getName().startsWith(prefix) && !disabled.contains(unit.getName()))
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
