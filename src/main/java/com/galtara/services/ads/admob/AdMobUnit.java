package com.galtara.services.ads.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.galtara.services.adnetworks.admob.AdmobNetwork;

/**
 * The "admob" network, with a banner and an interstitial unit.
 */
public final class AdMobUnit extends AdmobNetwork {

	public AdMobUnit(Activity activity, RelativeLayout layout) {
		super("admob", activity, layout);
	}

	public void initBanner(String unitId) {
		setAdUnitId(unitId);
		loadBanner();
	}
}
