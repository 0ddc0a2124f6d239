package com.galtara.services.adnetworks.admob;

import android.os.Bundle;

import java.util.Map;

/**
 * An AdMob network as the ads manager knows it: its name and its banner and interstitial ad unit
 * ids (with the mediation extras sent along with an interstitial request). No ad SDK sits behind
 * it, so it never has an ad loaded.
 */
public class AdmobNetwork {

	private final String name;
	private String adUnitId;
	private String interstitialAdUnitId;
	private Map<Class<?>, Bundle> interstitialExtras;

	public AdmobNetwork(String name) {
		this.name = name;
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
	}

	public final void initInterstitialWithExtras(String unitId, Map<Class<?>, Bundle> extras) {
		setInterstitialAdUnitIdWithExtras(unitId, extras);
	}
}
