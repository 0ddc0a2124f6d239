/*
 * Sends an install-referrer intent to ReferalIntentReciever. It checks the campaign hit on the
 * newest GoogleAnalytics tracker and the install request that reaches the local StatsServer.
 */
package com.galtara.receivers;

import static org.junit.Assert.*;

import android.content.Intent;

import com.galtara.StatsServer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReferalIntentRecieverTest {

	@Before
	public void startServer() throws Exception {
		// Runs before each test; start() returns at once if the server is already up.
		StatsServer.start();
	}

	private static void receive(String referrer) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
		new ReferalIntentReciever().onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	@Test
	public void crossPromotionReferrerLogsReferralAndSendsInstall() throws Exception {
		receive("utm_source=crossPromotion&utm_medium=banner&utm_campaign=summer_creative_big");

		List<Tracker> trackers = GoogleAnalytics.getInstance(null).trackers;
		// The newest tracker is the one this receive created, and its first hit carries the source
		// and medium.
		Map<String, String> hit = trackers.get(trackers.size() - 1).hits.get(0);
		assertEquals("source-crossPromotion", hit.get("&cs"));
		assertEquals("medium-banner", hit.get("&cm"));

		String request = StatsServer.next("data_type=install_promo");
		assertNotNull(request);
		// The campaign value "summer_creative_big" is split into campaign=summer and creative=big,
		// and the source becomes the ad_origin at the end.
		assertTrue(request, request.contains("&campaign=summer&creative=big"));
		assertTrue(request, request.endsWith("&ad_origin=crossPromotion"));
	}

	@Test
	public void crossPromotionMediumWithoutSourceStillSendsTheInstall() throws Exception {
		receive("utm_medium=crossPromotion&utm_campaign=spring");

		List<Tracker> trackers = GoogleAnalytics.getInstance(null).trackers;
		// With no utm_source the hit's source reads "source-null".
		assertEquals("source-null", trackers.get(trackers.size() - 1).hits.get(0).get("&cs"));
		// A campaign with no creative part is sent with creative=old_format, and without a source
		// there is no ad_origin.
		String request = StatsServer.next("&campaign=spring&creative=old_format");
		assertNotNull(request);
		assertFalse(request, request.contains("ad_origin"));
	}
}
