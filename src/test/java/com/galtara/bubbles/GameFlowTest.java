package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.events.WinGameEvent;
import com.galtara.bubbles.games.ArcadeGame;
import com.galtara.bubbles.games.CampaignGame;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.pause.MenuManager;
import com.galtara.bubbles.pause.PauseMenu;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.bubbles.screens.InterludeScreen;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.services.Analytics;
import com.galtara.util.events.Event;
import com.galtara.util.events.GameEvent;
import com.selvanor.main.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays the started game through its own screens: taps reach it as view touches, back as a key
 * event, and wins and bubble deaths are posted on the session's bus (the shooting is not in this
 * code).
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	private final List<String> logged = new ArrayList<String>();
	private GameActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		LevelProgress.save(CampaignGame.PROGRESS_NAME, new LevelProgress.Record());
		Analytics.tracker = (Analytics.AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Analytics.AnalyticsTracker.class}, (proxy, method, args) -> {
					logged.add(method.getName() + " " + Arrays.toString(args));
					return null;
				});
		idle(100);
	}

	@Test
	public void mainMenuShows() {
		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);
		assertNotNull(named("playBtn"));
		assertNotNull(named("arcadeBtn"));
	}

	@Test
	public void playStartsTheCampaignAfterTheBestLevel() {
		tap(named("playBtn"));

		GameSession game = session();
		assertTrue(game instanceof CampaignGame);
		assertEquals(1, game.getLevel());
		assertTrue(named("undoBtn").g_3);
		assertFalse(named("nextBtn").g_3);
		assertEquals(1, count("Campaign Start"));
	}

	@Test
	public void pauseMenuResumesRestartsAndExits() {
		GameConfig.practiceMode = true;
		try {
			tap(named("playBtn"));

			back();
			assertEquals(1, MenuManager.get().menus.b);
			tap(image("pause/resume-btn"));
			assertEquals(0, MenuManager.get().menus.b);
			idle(500);
			assertNull(find(a -> a instanceof PauseMenu));

			back();
			tap(image("pause/restart-btn"));
			assertEquals(0, MenuManager.get().menus.b);
			assertEquals(1, count("Campaign Restart"));
			assertEquals(2, count("Campaign Start"));

			back();
			tap(image("pause/exit-btn"));
			assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);
			assertEquals(0, MenuManager.get().menus.b);
		} finally {
			GameConfig.practiceMode = false;
		}
	}

	@Test
	public void winShowsNextAndReplaySavesTheLevelAndLogsIt() {
		tap(named("playBtn"));
		GameSession game = session();

		win(1);

		assertTrue(game.getState().finished);
		assertTrue(named("nextBtn").g_3);
		assertTrue(named("undoBtn").g_3);
		assertEquals(1, new LevelProgress().get(CampaignGame.PROGRESS_NAME).best);
		assertEquals(1, count("Campaign Won"));
		assertEquals(1, count("logEventParams [level_win, {pack=classic, mode=Campaign, level=1, shots=12, roof_moves=2, pops=9.0, falls=4.0}]"));

		tap(named("nextBtn"));
		assertEquals(2, game.getLevel());
		assertFalse(game.getState().finished);
	}

	@Test
	public void onlyABetterLevelIsSaved() {
		tap(named("playBtn"));

		win(3);
		win(2);

		assertEquals(3, new LevelProgress().get(CampaignGame.PROGRESS_NAME).best);
	}

	@Test
	public void threeBatchDeathsGrantTheComboBonus() {
		tap(named("playBtn"));
		GameSession game = session();

		post(BubblesEventType.BATCH_DEATH_START, BubblesEventType.BATCH_DEATH_START, BubblesEventType.BATCH_DEATH_END,
				BubblesEventType.SHOT_PARK);
		idle(50);
		assertEquals(0, game.getState().score);

		post(BubblesEventType.BATCH_DEATH_START, BubblesEventType.BATCH_DEATH_START, BubblesEventType.BATCH_DEATH_START,
				BubblesEventType.BATCH_DEATH_END);
		idle(50);
		assertEquals(GameConfig.COMBO_STEP * GameConfig.COMBO_MULTIPLIER, game.getState().score);
		assertEquals(1, count("Combo"));
	}

	@Test
	public void adRequestSettlesIntoTheMainMenuOrTheInterlude() {
		tap(named("playBtn"));
		back();
		idle(100);
		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);

		tap(named("arcadeBtn"));
		GameSession arcade = session();
		assertTrue(arcade instanceof ArcadeGame);
		win(1);
		tap(named("nextBtn"));
		back();
		idle(100);
		// Level 2 is a multiple of the ad interval, so the interlude comes before play goes on.
		assertTrue(BubblesApp.instance.screen instanceof InterludeScreen);
		idle(2100);
		assertSame(arcade.getScreen(), BubblesApp.instance.screen);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private GameSession session() {
		return ((GameScreen) BubblesApp.instance.screen).session;
	}

	private void win(int level) {
		WinGameEvent win = Event.obtain(WinGameEvent.class);
		win.level = level;
		win.shots = 12;
		win.roofMoves = 2;
		win.pops = 9;
		win.falls = 4;
		((GameScreen) BubblesApp.instance.screen).bus.post(win);
		idle(100);
	}

	private void post(final BubblesEventType... types) {
		for (final BubblesEventType type : types) {
			((GameScreen) BubblesApp.instance.screen).bus.post(new GameEvent() {
				@Override
				public Enum<?> getType() {
					return type;
				}
			});
		}
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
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
		return find(a -> name.equals(a.e_3));
	}

	private Actor image(String region) {
		return find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.c
				&& region.equals(((com.badlogic.gdx.scenes.scene2d.ui.c) a).getDrawable().getRegion().getName()));
	}

	private Actor find(Predicate<Actor> match) {
		return find(BubblesApp.instance.screen.stage.getRoot(), match);
	}

	private static Actor find(Actor actor, Predicate<Actor> match) {
		if (match.test(actor)) {
			return actor;
		}
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.e) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
				Actor found = find(child, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
