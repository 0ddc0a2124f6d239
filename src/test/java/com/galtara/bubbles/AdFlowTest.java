package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtara.bubbles.events.WinGameEvent;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.services.Analytics;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.google.android.gms.ads.AdView;
import com.selvanor.main.AppConfig;
import com.selvanor.main.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad flow at a level end in the started game, over the AdMob stand-in: taps reach the game as
 * view touches, and the level end is posted on the session's bus.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

	private final List<String> logged = new ArrayList<String>();
	private final List<Object> adEvents = new ArrayList<Object>();
	private GameActivity activity;

	@Test
	public void levelEndShowsTheLoadedAdThenSkipsTheNextWithinTheInterval() {
		play();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AppConfig.bannerAdUnitId, ((AdView) layout.getChildAt(1)).getAdUnitId());

		endLevel();
		assertEquals(List.of(AdsEventType.PROCESSING), adEvents);
		idle(2100);
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.SHOWED), adEvents);
		assertEquals(1, count("Ads Type"));
		assertTrue(Prefs.prefs().b("adsLastShowed", 0L) > 0);

		tap(named("nextBtn"));
		endLevel();
		assertEquals(List.of(AdsEventType.PROCESSING, AdsEventType.SHOWED, AdsEventType.SKIPPED), adEvents);
	}

	@Test
	public void levelEndWithAnEmptyInterstitialUnitIdAnswersNoFill() {
		String interstitial = AppConfig.interstitialAdUnitId, video = AppConfig.interstitialVideoAdUnitId;
		AppConfig.interstitialAdUnitId = "";
		AppConfig.interstitialVideoAdUnitId = "";
		try {
			play();
			endLevel();
			assertEquals(List.of(AdsEventType.NO_FILL), adEvents);
		} finally {
			AppConfig.interstitialAdUnitId = interstitial;
			AppConfig.interstitialVideoAdUnitId = video;
		}
	}

	private void play() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		Analytics.tracker = (Analytics.AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Analytics.AnalyticsTracker.class}, (proxy, method, args) -> {
					logged.add(method.getName() + " " + Arrays.toString(args));
					return null;
				});
		// Preferences outlive a test here: the last ad shown in another one is forgotten.
		Prefs.prefs().a("adsLastShowed", 0L).a();
		idle(100);
		tap(named("playBtn"));
		((GameScreen) BubblesApp.instance.screen).bus.register((EventHandler) event -> {
			if (((Event) event).getType() instanceof AdsEventType) {
				adEvents.add(((Event) event).getType());
			}
		});
	}

	private void endLevel() {
		WinGameEvent win = Event.obtain(WinGameEvent.class);
		win.level = ((GameScreen) BubblesApp.instance.screen).session.getLevel();
		((GameScreen) BubblesApp.instance.screen).bus.post(win);
		idle(100);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Touches the game view at the middle of the actor, then lets frames run.
	 */
	private void tap(Actor actor) {
		float x = actor.f() / 2, y = actor.g() / 2;
		for (Actor a = actor; a != null; a = a.parent) {
			x += a.i_3;
			y += a.j;
		}
		View view = activity.a_4.b;
		float viewX = x * view.getWidth() / GameConfig.WORLD_W;
		float viewY = view.getHeight() - y * view.getHeight() / GameConfig.WORLD_H;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
		idle(100);
	}

	private int count(String text) {
		int n = 0;
		for (String line : logged) {
			if (line.contains(text)) {
				n++;
			}
		}
		return n;
	}

	private Actor named(String name) {
		return find(BubblesApp.instance.screen.stage.getRoot(), name);
	}

	private static Actor find(Actor actor, String name) {
		if (name.equals(actor.e_3)) {
			return actor;
		}
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.e) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
				Actor found = find(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
