package com.galtara.services;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Array;
import com.galtara.services.ads.admob.AdMobUnit;
import com.galtara.services.ads.admob.AdMobVideoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

	private final List<String> noFills = new ArrayList<>();
	private final Ads.AdCallback callback = new Ads.AdCallback() {
		@Override
		public void onAdClicked(String network) {
			noFills.add(network);
		}
	};

	@Test
	public void answersNoFillFromFirstEnabledUnitMatchingPrefixes() {
		AdsManager.Builder builder = new AdsManager.Builder(null, null);
		builder.addUnit(new Array<Ads.AdsType>(), new AdMobUnit(null, null));
		builder.addUnit(new Array<Ads.AdsType>(), new AdMobVideoUnit("admob_int_video", null, null));
		AdsManager ads = builder.ads;
		String[] interstitials = {"admob_int_video", "admob"};

		assertFalse(ads.canShowAny(callback, interstitials));
		assertTrue(ads.setEnabled("admob_int_video", false));
		assertFalse(ads.isNetworkEnabled("admob_int_video"));
		ads.canShow(callback, interstitials);
		// "admob" as a prefix covers both units.
		ads.setEnabled("admob", false);
		ads.canShow(callback, interstitials);
		ads.canShowAny(callback, interstitials);
		assertFalse(ads.setEnabled("vungle", true));

		assertEquals(List.of("admob_int_video", "admob", "ALL", "admob_int_video"), noFills);
	}
}
