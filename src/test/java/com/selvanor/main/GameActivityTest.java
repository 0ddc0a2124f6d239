/*
 * Launches the game activity under Robolectric and checks what its startup wires up: ad units
 * taken from remote-config defaults, the first-session analytics event, the advertising id fetch,
 * notification launch tracking, purchase result routing, key input and sharing. A local stats
 * server is started before each test so that requests the game sends can be looked up afterwards.
 * Analytics hits are read from the most recently added tracker. Singletons such as Ads.provider,
 * Prefs and BubblesApp.instance carry over between tests in the same JVM, which is why one test
 * clears Prefs first.
 */
package com.selvanor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.InputProcessor;
import com.galtara.StatsServer;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.ShareHelper;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.services.Ads;
import com.galtara.services.AdsManager;
import com.galtara.services.AdvertisingIdProvider;
import com.galtara.services.AndroidPurchaseService;
import com.galtara.services.PurchaseService;
import com.galtara.services.adnetworks.admob.AdmobNetwork;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void startServer() throws Exception {
		// Runs before every test so requests sent while an activity is set up have a server to
		// reach.
		StatsServer.start();
	}

	private static GameActivity launch(Intent intent) {
		// setup() runs create, start, postCreate, resume and visible; the game itself is only
		// created on the first frame of the loop posted on resume.
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	@Test
	public void runsThroughItsLifecycleWithAdUnitsFromRemoteConfig() {
		// The whole lifecycle down to destroy must run without error, and the ads provider it set
		// up stays reachable through Ads.provider afterwards.
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();

		// Unit ids are read under the keys AppConfig's defaults are set under.
		AdsManager ads = (AdsManager) Ads.provider;
		// Networks are looked up by the same names the ads manager registers its units under.
		AdmobNetwork admob = (AdmobNetwork) ads.getNetwork("admob");
		assertEquals(AppConfig.bannerAdUnitId, admob.getAdUnitId());
		assertEquals(AppConfig.interstitialAdUnitId, admob.getInterstitialAdUnitId());
		assertEquals(AppConfig.interstitialVideoAdUnitId, ((AdmobNetwork) ads.getNetwork("admob_int_video")).getInterstitialAdUnitId());
	}

	@Test
	public void freshStartLogsTheFirstSessionOnceTheMainMenuShows() throws Exception {
		// A fresh install: Prefs keeps the preferences an earlier start in this JVM opened, so they are dropped.
		Field prefs = Prefs.class.getDeclaredField("prefs");
		// The field is private and static, so it is cleared through reflection with a null target.
		prefs.setAccessible(true);
		prefs.set(null, null);
		launch(null);

		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);
		List<Tracker> trackers = GoogleAnalytics.getInstance(null).trackers;
		List<Map<String, String>> hits = trackers.get(trackers.size() - 1).hits;
		assertEquals("FirstSession", hits.get(0).get("&ec"));
		// Only once: the main menu shown again logs nothing more.
		int logged = hits.size();
		// Showing the main menu is what triggers the first-session event, so a second show must
		// add no hit.
		BubblesApp.instance.show(new MainMenuScreen());
		assertEquals(logged, hits.size());
		// The crosshair takes its configured default, and sessions count on from this first one.
		assertEquals(GameConfig.crosshairDefault, Prefs.isClassicCrosshairOn());
		Prefs.incrementSessionCount();
		// The first session counted as 1, so one increment gives 2.
		assertEquals(2, Prefs.getSessionCount());
	}

	@Test
	public void advertisingIdFetchThatFailsStillReachesListenersAsNull() throws Exception {
		int reports = FirebaseCrash.reports.size();
		GameActivity activity = launch(null);
		AdvertisingIdProvider provider = AdvertisingIdProvider.instance;
		assertSame(activity, provider.activity);
		// Polls up to 200 times, 10 ms apart (about two seconds), idling the main looper each
		// round so results posted back from the background fetch are delivered.
		for (int i = 0; i < 200 && !provider.ready; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(provider.ready);
		// The fetch fails under the test host, yet ready is still set, with a null id.
		assertNull(provider.advertisingId);
		// The failure is reported through the crash hook.
		assertEquals(reports + 1, FirebaseCrash.reports.size());
	}

	@Test
	public void launchFromNotificationLogsEnterAndSendsItToStatsServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("notification.title", "Daily bonus")
				.putExtra("notification.body", "Come back");
		launch(intent);

		List<Tracker> trackers = GoogleAnalytics.getInstance(null).trackers;
		Map<String, String> hit = trackers.get(trackers.size() - 1).hits.get(0);
		assertEquals("Notifications Firebase", hit.get("&ec"));
		// The action carries the notification title, and the label marks the launch as enter.
		assertEquals("Daily bonus", hit.get("&ea"));
		assertEquals("enter", hit.get("&el"));

		String request = StatsServer.next("data_type=enter_notification");
		assertNotNull(request);
		// The request goes to the notifications analytics path with the game's package, and spaces
		// become underscores, so Come back turns into Come_back.
		assertTrue(request, request.contains("/notifications-analytics-data?game_package=kitchen.bubble.shooter"));
		assertTrue(request, request.contains("&title=Daily_bonus&content=Come_back"));
	}

	@Test
	public void purchaseResultGoesToPurchaseHelperAndLeavesAdsUnpaid() {
		GameActivity activity = launch(null);
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE"), AndroidPurchaseService.Helper.REQUEST_CODE);
		ShadowActivity shadow = shadowOf(activity);
		// Delivers an OK result for the purchase request code back to the activity, which hands it
		// on to the purchase helper.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());

		AndroidPurchaseService.Helper helper = ((AndroidPurchaseService) PurchaseService.instance).helper;
		// The helper accepts only its own request code and refuses code 1; no purchase was made,
		// so the free-ads flag stays false.
		assertTrue(helper.handleActivityResult(AndroidPurchaseService.Helper.REQUEST_CODE, Activity.RESULT_OK, null));
		assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, null));
		assertFalse(Prefs.prefs().b(PurchaseService.PurchaseItems.FREE_ADS.key, false));
	}

	@Test
	public void keyEventReachesGameInput() {
		GameActivity activity = launch(null);
		final List<Integer> keys = new ArrayList<>();
		// e.d is the input object that AndroidApplication hooks to the game view's key and touch
		// listeners; replacing its processor lets the test collect key codes.
		com.badlogic.gdx.e.d.setInputProcessor(new InputProcessor() {
			@Override public boolean keyDown(int keycode) { keys.add(keycode); return true; }
			@Override public boolean touchDown(int x, int y, int pointer, int button) { return false; }
			@Override public boolean touchUp(int x, int y, int pointer, int button) { return false; }
		});

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The frame loop calls input.processEvents() every 16 ms, so idling 100 ms lets several
		// frames run before the key is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(List.of(KeyEvent.KEYCODE_BACK), keys);
	}

	@Test
	public void shareStartsChooserForPlainText() {
		GameActivity activity = launch(null);
		// share() should start a chooser wrapping a plain-text ACTION_SEND intent, which is read
		// back from the activity's shadow.
		ShareHelper.callback.share();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		// The two-argument getParcelableExtra needs API 33 or later.
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}
}
