package com.galtara.services.ads.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.galtara.services.adnetworks.admob.AdmobNetwork;

/**
 * An AdMob network for video interstitials, under the given name.
 */
public final class AdMobVideoUnit extends AdmobNetwork {

	public AdMobVideoUnit(String name, Activity activity, RelativeLayout layout) {
		super(name, activity, layout);
	}
}
