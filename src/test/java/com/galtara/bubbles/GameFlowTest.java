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
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;
import com.selvanor.main.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Plays the started game through its own screens: taps reach it as view touches and back as a key
 * event. Levels come from the test's own pack, and their colours from a scripted random.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	private final List<String> logged = new ArrayList<String>();
	private GameActivity activity;

	/**
	 * Level 1: a roof row of A over B B A A A A A A B B, and an A to shoot: one shot straight up pops
	 * the As and drops two separate pairs of Bs. The shooter's colour is picked by its index among
	 * the colours on the board, in the order first met from the roof.
	 */
	static final int[] WINNING = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0};

	/**
	 * Level 2: one row of A B A B..., and an A to shoot, which meets one A only.
	 */
	static final int[] NO_MATCH = {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0};

	@Before
	public void startGame() throws Exception {
		writePack("2 2 5\n2 1 1\n3 2 8\n2 15 30\n");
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
	public void aLevelIsWonByAShotThatPopsAndDropsAndTheNextLostWhenTheShotsRunOut() {
		colors(WINNING);
		tap(named("playBtn"));
		GameSession game = session();
		List<Object> events = new ArrayList<Object>();
		((GameScreen) BubblesApp.instance.screen).bus.register((EventHandler) e -> events.add(((Event) e).getType()));

		shoot();

		// The park, then the pop and the two falls as three batches, the win last.
		assertEquals(BubblesEventType.SHOT_PARK, events.get(0));
		assertEquals(3, events.stream().filter(BubblesEventType.BATCH_DEATH_START::equals).count());
		assertEquals(21, events.stream().filter(BubblesEventType.INDIVIDUAL_DIE::equals).count());
		assertEquals(GameEventType.WIN_GAME, events.get(events.size() - 1));
		assertTrue(game.getState().finished);
		assertTrue(named("nextBtn").g_3);
		assertTrue(named("undoBtn").g_3);
		assertEquals(1, new LevelProgress().get(CampaignGame.PROGRESS_NAME).best);
		assertEquals(1, count("Campaign Won"));
		assertEquals(1, count("logEventParams [level_win, {pack=classic, mode=Campaign, level=1, shots=1, roof_moves=0, pops=17.0, falls=4.0}]"));
		// Each dead bubble scores, and the three batches of one shot grant the combo bonus.
		assertEquals(21 * BubbleBoard.POINTS_PER_BUBBLE + GameConfig.COMBO_STEP * GameConfig.COMBO_MULTIPLIER, game.getState().score);
		assertEquals(1, count("Combo"));

		colors(NO_MATCH);
		tap(named("nextBtn"));
		assertEquals(2, game.getLevel());
		assertFalse(game.getState().finished);
		shoot();
		assertTrue(game.getState().finished);
		assertFalse(named("nextBtn").g_3);
		assertEquals(1, count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=2, shots=1, roof_moves=0, pops=0.0, falls=0.0}]"));

		// After the end, touches fire nothing until the level starts again.
		shoot();
		assertEquals(1, count("Campaign Lost"));
		assertEquals(1, new LevelProgress().get(CampaignGame.PROGRESS_NAME).best);
	}

	@Test
	public void theRoofMovesDownEveryFewShots() {
		// Level 3: a roof row of A C B B..., a row of Bs, and shots of A and C in turn, which stack
		// straight down without ever forming a group.
		int[] layout = new int[29];
		Arrays.fill(layout, 1);
		layout[0] = 0;
		layout[1] = 2;
		for (int i = 20; i < layout.length; i++) {
			layout[i] = i % 2;
		}
		colors(layout);
		playLevel(3);

		for (int shot = 0; shot < 8; shot++) {
			shoot();
		}

		assertEquals(1, count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=3, shots=8, roof_moves=1, pops=0.0, falls=0.0}]"));
	}

	@Test
	public void aBubbleAtTheLowerBoundaryLosesBeforeTheShotsRunOut() {
		// Level 4: fifteen rows of Bs but for one A, the shooter's colour, which parks below them.
		int[] layout = new int[151];
		Arrays.fill(layout, 1);
		layout[0] = 0;
		layout[150] = 0;
		colors(layout);
		playLevel(4);

		shoot();

		assertEquals(1, count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=4, shots=1, roof_moves=0, pops=0.0, falls=0.0}]"));
	}

	@Test
	public void onlyABetterLevelIsSaved() {
		LevelProgress.Record record = new LevelProgress.Record();
		record.best = 2;
		LevelProgress.save("Arcade", record);
		colors(WINNING);
		tap(named("arcadeBtn"));

		shoot();

		assertEquals(1, count("Arcade Won"));
		assertEquals(2, new LevelProgress().get("Arcade").best);
	}

	@Test
	public void adRequestSettlesIntoTheMainMenuOrTheInterlude() {
		tap(named("playBtn"));
		back();
		idle(100);
		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);

		colors(WINNING);
		tap(named("arcadeBtn"));
		GameSession arcade = session();
		assertTrue(arcade instanceof ArcadeGame);
		shoot();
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

	static void writePack(String pack) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Assets.levelWadPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pack.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Has the board take these numbers, in order, wherever it picks a colour; 0 once they run out.
	 */
	static void colors(final int... sequence) {
		BubbleBoard.random = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				return next < sequence.length ? sequence[next++] : 0;
			}
		};
	}

	private void playLevel(int level) {
		LevelProgress.Record record = new LevelProgress.Record();
		record.best = level - 1;
		LevelProgress.save(CampaignGame.PROGRESS_NAME, record);
		tap(named("playBtn"));
	}

	/**
	 * Taps the play area straight above the shooter.
	 */
	private void shoot() {
		touch(GameConfig.WORLD_W / 2, GameConfig.WORLD_H / 2);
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
		touch(x, y);
	}

	private void touch(float x, float y) {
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
