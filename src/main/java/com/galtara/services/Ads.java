/*
 * Static front for ad display. Every call goes through getProvider, which installs a
 * NoOpAdProvider on first use if no provider has been assigned to the public field. Assigning
 * provider later sends all following calls to the new one.
 */
package com.galtara.services;

import com.galtara.bubbles.GameConfig;

public final class Ads {

	public static AdProvider provider;

	public static AdProvider getProvider() {
		if(provider == null)
			provider = new NoOpAdProvider();
		return provider;
	}

	public static boolean canShow(AdCallback adCallback, String... networkPrefixes) {
		return getProvider().canShow(adCallback, networkPrefixes);
	}

	public static boolean canShowAny(AdCallback adCallback, String... networkPrefixes) {
		return getProvider().canShowAny(adCallback, networkPrefixes);
	}

	public static boolean setAdsEnabled(boolean enabled) {
		return getProvider().setEnabled(GameConfig.adNetwork, enabled);
	}
	
	/**
	 * Used when no provider is assigned: it reports every request as having no ad, calling onNoAd
	 * synchronously before returning true.
	 */
	public static final class NoOpAdProvider implements AdProvider {

		@Override
		public final boolean setEnabled(String networkPrefix, boolean enabled) {
			return true;
		}

		@Override
		public final boolean canShow(AdCallback adCallback, String... networkPrefixes) {
			adCallback.onNoAd("ALL");
			return true; 
		}

		@Override
		public final boolean canShowAny(AdCallback adCallback, String... networkPrefixes) {

			// Reports the first requested prefix, for example ("admob", "other") gives "admob", or
			// "NONE" when called with no prefixes.
			adCallback.onNoAd((networkPrefixes.length > 0) ? networkPrefixes[0] : "NONE");

			return true;
		}

	}

	public interface AdProvider {

		/**
		Enables or disables the ad network specified by the networkPrefix string.
		*/
		boolean setEnabled(String networkPrefix, boolean enabled);

		boolean canShow(AdCallback adCallback, String... networkPrefixes);

		boolean canShowAny(AdCallback adCallback, String... networkPrefixes);
	}

	public enum AdsType {
		BANNER,
		INTERSTITIAL,
		REWARDED,
		NATIVE
	}

	/**
	 * Every hook is empty by default, so subclasses override only the events they need.
	 */
	public static abstract class AdCallback {

		public void onAdReady(String networkSpecifierString) {
			// Do nothing by default
		}

		public void onAdOpened(String networkSpecifierString) {
			// Do nothing by default
		}

		public void onAdDismissed() {
			// Do nothing by default
		}

		public void onNoAd(String networkSpecifierString) {
			// Do nothing by default
		}

	}
}
