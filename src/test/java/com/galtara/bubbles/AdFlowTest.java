/*
 * Plays to the end of a level and records each AdsEventType posted on the game screen's event bus.
 * play() starts a fresh GamePlayer, clears the stored time of the last shown ad and taps play, so
 * every test begins with no recent ad. One shot with the WINNING colours ends level 1. The tests
 * then follow the events through a show, a skip within the ad interval, a no-fill when the unit
 * ids are empty and a show that never opens.
 */
package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galtara.bubbles.screens.GameScreen;
import com.galtara.services.Ads;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.google.android.gms.ads.AdView;
import com.selvanor.main.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad flow at the end of a level played in the started game, over the AdMob stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

	/**
	 * Filled in posting order by the handler that play() registers, so the assertions compare
	 * whole sequences.
	 */
	private final List<Object> adEvents = new ArrayList<Object>();
	private GamePlayer player;

	@Before
	public void writePack() throws Exception {
		// The pack has to be on disk before the GamePlayer starts the game, so levels come from
		// GameFlowTest's pack.
		GamePlayer.writePack(GameFlowTest.PACK);
	}

	@Test
	public void levelEndShowsTheLoadedAdThenSkipsTheNextWithinTheInterval() {
		play();
		// The activity's layout keeps the game at child 0 and the banner AdView at child 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) player.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AppConfig.bannerAdUnitId, ((AdView) layout.getChildAt(1)).getAdUnitId());

		// The shot wins level 1: PROCESSING is posted at once, and SHOWED follows only after about
		// two seconds of idling.
		player.shoot();
		assertEquals(List.of(AdsEventType.PROCESSING), adEvents);
		GamePlayer.idle(2100);
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.SHOWED), adEvents);
		assertEquals(1, player.count("Ads Type"));
		// A show stores its time under adsLastShowed, which is what lets the next level end be
		// skipped.
		assertTrue(Prefs.prefs().b("adsLastShowed", 0L) > 0);

		// Level 2 ends after its two shots, still inside the interval since the last show, so the
		// ad is SKIPPED.
		GamePlayer.colors(GameFlowTest.FOUR_THEN_FIVE);
		player.tap(player.named("nextBtn"));
		player.shoot();
		player.shoot();
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.SHOWED, AdsEventType.SKIPPED), adEvents);
	}

	@Test
	public void levelEndWithAnEmptyInterstitialUnitIdAnswersNoFill() {
		String interstitial = AppConfig.interstitialAdUnitId, video = AppConfig.interstitialVideoAdUnitId;
		// Both interstitial unit ids are static and shared by every test, so the finally block
		// puts them back.
		AppConfig.interstitialAdUnitId = "";
		AppConfig.interstitialVideoAdUnitId = "";
		try {
			play();
			player.shoot();
			assertEquals(List.of(AdsEventType.NO_FILL), adEvents);
		} finally {
			AppConfig.interstitialAdUnitId = interstitial;
			AppConfig.interstitialVideoAdUnitId = video;
		}
	}

	@Test
	public void anAdThatTimesOutStillLetsTheNextLevelEndShowOne() {
		play();
		// The first ad taken never opens; the next one does.
		final int[] shows = {0};
		// canShowAny reports the first network ready at once. canShow opens an ad only from its
		// second call on, so the first show stays unopened.
		Ads.provider = new Ads.AdProvider() {
			@Override
			public boolean setEnabled(String networkPrefix, boolean enabled) {
				return true;
			}

			@Override
			public boolean canShowAny(Ads.AdCallback callback, String... networkPrefixes) {
				callback.onAdReady(networkPrefixes[0]);
				return true;
			}

			@Override
			public boolean canShow(Ads.AdCallback callback, String... networkPrefixes) {
				if (shows[0]++ > 0) callback.onAdOpened(networkPrefixes[0]);
				return true;
			}
		};

		player.shoot();
		// An ad that never opens ends as FAILED within the 5100 ms idled.
		GamePlayer.idle(5100);
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.FAILED), adEvents);

		GamePlayer.colors(GameFlowTest.FOUR_THEN_FIVE);
		player.tap(player.named("nextBtn"));
		player.shoot();
		player.shoot();
		// The failed show does not count as shown, and play() cleared adsLastShowed, so this level
		// end shows an ad again.
		GamePlayer.idle(2100);
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.FAILED, AdsEventType.PROCESSING, AdsEventType.SHOWED), adEvents);
	}

	/**
	 * Starts the game and taps play on level 1 of GameFlowTest's pack, which one shot wins.
	 */
	private void play() {
		// A fresh player and activity for each test, because play() is called inside each one.
		player = new GamePlayer();
		// Preferences outlive a test here: the last ad shown in another one is forgotten.
		Prefs.prefs().a("adsLastShowed", 0L).a();
		GamePlayer.colors(GameFlowTest.WINNING);
		player.tap(player.named("playBtn"));
		((GameScreen) BubblesApp.instance.screen).bus.register((EventHandler) event -> {
			if (((Event) event).getType() instanceof AdsEventType) {
				adEvents.add(((Event) event).getType());
			}
		});
	}
}
