/*
 * Checks that the ads manager, given two interstitial units named in priority order, answers
 * availability and show requests through one callback, keeps per-unit enable flags and reports
 * when no unit can fill. Each callback event is appended as text to answers, and the test ends by
 * comparing the whole sequence, so the order of calls and of main-looper idling decides the
 * expected list.
 */
package com.galtara.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

	private final List<String> answers = new ArrayList<>();
	private final Ads.AdCallback callback = new Ads.AdCallback() {
		@Override
		public void onAdReady(String network) {
			answers.add("fill " + network);
		}

		@Override
		public void onAdOpened(String network) {
			answers.add("shown " + network);
		}

		@Override
		public void onAdDismissed() {
			answers.add("closed");
		}

		@Override
		public void onNoAd(String network) {
			answers.add("no fill " + network);
		}
	};

	@Test
	public void answersWithTheFirstEnabledUnitThatHasAnAdLoaded() {
		AdMobUnit admob = new AdMobUnit(null, null);
		AdMobVideoUnit video = new AdMobVideoUnit("admob_int_video", null, null);
		AdsManager.Builder builder = new AdsManager.Builder(null, null);
		builder.addUnit(new Array<Ads.AdsType>(), admob);
		builder.addUnit(new Array<Ads.AdsType>(), video);
		AdsManager ads = builder.ads;
		String[] interstitials = {"admob_int_video", "admob"};

		// Neither unit is initialised yet, so this probe gives the single answer no fill
		// admob_int_video, for the first name in the list.
		ads.canShowAny(callback, interstitials);
		admob.initInterstitial("ca-app-pub-0000000000000000/2222222222");
		video.initInterstitial("ca-app-pub-0000000000000000/2222222222");
		// Idling the main looper lets both units finish loading, so the second probe answers fill
		// admob_int_video.
		shadowOf(Looper.getMainLooper()).idle();
		ads.canShowAny(callback, interstitials);
		// A name means the one unit under it, also where it is the prefix of another.
		assertTrue(ads.setEnabled("admob_int_video", false));
		assertFalse(ads.isNetworkEnabled("admob_int_video"));
		assertTrue(ads.isNetworkEnabled("admob"));
		// A name that no unit was added under is refused with false.
		assertFalse(ads.setEnabled("vungle", true));

		assertTrue(ads.canShow(callback, interstitials));
		shadowOf(Looper.getMainLooper()).idle();
		// The next ad loaded after the close is shown, and the one after it is loaded under the
		// id swapped in meanwhile.
		admob.setInterstitialAdUnitId("");
		ads.canShow(callback, interstitials);
		shadowOf(Looper.getMainLooper()).idle();
		// No enabled unit has an ad at this point, so canShow returns false and the callback gets
		// ALL as its network rather than a unit name.
		assertFalse(ads.canShow(callback, interstitials));

		assertEquals(List.of("no fill admob_int_video", "fill admob_int_video", "shown admob", "closed", "shown admob", "closed",
				"no fill ALL"), answers);
	}
}
