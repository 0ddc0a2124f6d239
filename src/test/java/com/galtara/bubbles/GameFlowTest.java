package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.games.ArcadeGame;
import com.galtara.bubbles.games.CampaignGame;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.pause.MenuManager;
import com.galtara.bubbles.pause.PauseMenu;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.bubbles.screens.InterludeScreen;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the started game through its own screens: taps reach it as view touches and back as a key
 * event. Levels come from the test's own pack, and their colours from a scripted random.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	private GamePlayer player;

	/**
	 * Level 1: a roof row of A over B B A A A A A A B B, and an A to shoot: one shot straight up pops
	 * the As and drops two separate pairs of Bs. The shooter's colour is picked by its index among
	 * the colours on the board, in the order first met from the roof.
	 */
	static final int[] WINNING = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0};

	/**
	 * Level 2: one row of B B B A A A B B B B, and two As to shoot (the second colour met): the first
	 * joins three As, four in all, and parks; the second joins those four and pops the five.
	 */
	static final int[] FOUR_THEN_FIVE = {1, 1, 1, 0, 0, 0, 1, 1, 1, 1, 1, 1};

	static final String PACK = "2 2 5\n2 1 2\n3 2 8\n2 15 30\n";

	@Before
	public void startGame() throws Exception {
		GamePlayer.writePack(PACK);
		player = new GamePlayer();
		// An ad was just shown, so the level ends here skip theirs (AdFlowTest plays them).
		Prefs.prefs().a("adsLastShowed", System.currentTimeMillis()).a();
	}

	@Test
	public void mainMenuShows() {
		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);
		assertNotNull(player.named("playBtn"));
		assertNotNull(player.named("arcadeBtn"));
	}

	@Test
	public void playStartsTheCampaignAfterTheBestLevel() {
		player.tap(player.named("playBtn"));

		GameSession game = player.session();
		assertTrue(game instanceof CampaignGame);
		assertEquals(1, game.getLevel());
		assertTrue(player.named("undoBtn").g_3);
		assertFalse(player.named("nextBtn").g_3);
		assertEquals(1, player.count("Campaign Start"));
	}

	@Test
	public void pauseMenuResumesRestartsAndExits() {
		GameConfig.practiceMode = true;
		try {
			player.tap(player.named("playBtn"));

			player.back();
			assertEquals(1, MenuManager.get().menus.b);
			player.tap(player.image("pause/resume-btn"));
			assertEquals(0, MenuManager.get().menus.b);
			GamePlayer.idle(500);
			assertNull(player.find(a -> a instanceof PauseMenu));

			player.back();
			player.tap(player.image("pause/restart-btn"));
			assertEquals(0, MenuManager.get().menus.b);
			assertEquals(1, player.count("Campaign Restart"));
			assertEquals(2, player.count("Campaign Start"));

			player.back();
			player.tap(player.image("pause/exit-btn"));
			assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);
			assertEquals(0, MenuManager.get().menus.b);
		} finally {
			GameConfig.practiceMode = false;
		}
	}

	@Test
	public void pauseMenuSoundButtonSwitchesSoundOffAndOn() {
		GameConfig.practiceMode = true;
		GameConfig.promoVisible = true;
		try {
			player.tap(player.named("playBtn"));
			player.back();

			player.tap(player.image("main/audio-on-btn"));
			assertNotNull(player.image("main/audio-off-btn"));
			assertFalse(Prefs.isSoundOn());
			assertFalse(SoundManager.isOn());

			player.tap(player.image("main/audio-off-btn"));
			assertNotNull(player.image("main/audio-on-btn"));
			assertTrue(Prefs.isSoundOn());
			assertTrue(SoundManager.isOn());
			// Closes the pause menu, which the menu manager keeps for later tests otherwise.
			player.back();
		} finally {
			GameConfig.practiceMode = false;
			GameConfig.promoVisible = false;
		}
	}

	@Test
	public void aLevelIsWonByAShotThatPopsAndDropsAndTheNextLostWhenTheShotsRunOut() {
		GamePlayer.colors(WINNING);
		player.tap(player.named("playBtn"));
		GameSession game = player.session();
		List<Object> events = new ArrayList<Object>();
		((GameScreen) BubblesApp.instance.screen).bus.register((EventHandler) e -> events.add(((Event) e).getType()));

		player.shoot();

		// The park, then the pop and the two falls as three batches, then the win.
		assertEquals(BubblesEventType.SHOT_PARK, events.get(0));
		assertEquals(3, events.stream().filter(BubblesEventType.BATCH_DEATH_START::equals).count());
		assertEquals(21, events.stream().filter(BubblesEventType.INDIVIDUAL_DIE::equals).count());
		assertEquals(BubblesEventType.BATCH_DEATH_END, events.get(events.indexOf(GameEventType.WIN_GAME) - 1));
		assertTrue(game.getState().finished);
		assertTrue(player.named("nextBtn").g_3);
		assertTrue(player.named("undoBtn").g_3);
		assertEquals(1, new LevelProgress().get(CampaignGame.PROGRESS_NAME).best);
		assertEquals(1, player.count("Campaign Won"));
		assertEquals(1, player.count("logEventParams [level_win, {pack=classic, mode=Campaign, level=1, shots=1, roof_moves=0, pops=17.0, falls=4.0}]"));
		// Each dead bubble scores, and the three batches of one shot grant the combo bonus.
		assertEquals(21 * BubbleBoard.POINTS_PER_BUBBLE + GameConfig.COMBO_STEP * GameConfig.COMBO_MULTIPLIER, game.getState().score);
		assertEquals(1, player.count("Combo"));

		GamePlayer.colors(FOUR_THEN_FIVE);
		player.tap(player.named("nextBtn"));
		assertEquals(2, game.getLevel());
		assertFalse(game.getState().finished);
		events.clear();
		player.shoot();
		assertEquals(0, events.stream().filter(BubblesEventType.INDIVIDUAL_DIE::equals).count());
		player.shoot();
		assertEquals(5, events.stream().filter(BubblesEventType.INDIVIDUAL_DIE::equals).count());
		assertTrue(game.getState().finished);
		assertFalse(player.named("nextBtn").g_3);
		assertEquals(1, player.count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=2, shots=2, roof_moves=0, pops=5.0, falls=0.0}]"));

		// After the end, touches fire nothing until the level starts again.
		player.shoot();
		assertEquals(1, player.count("Campaign Lost"));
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
		GamePlayer.colors(layout);
		playLevel(3);

		for (int shot = 0; shot < 8; shot++) {
			player.shoot();
		}

		assertEquals(1, player.count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=3, shots=8, roof_moves=1, pops=0.0, falls=0.0}]"));
	}

	@Test
	public void aBubbleAtTheLowerBoundaryLosesBeforeTheShotsRunOut() {
		// Level 4: fifteen rows of Bs but for one A, the shooter's colour, which parks below them.
		int[] layout = new int[151];
		Arrays.fill(layout, 1);
		layout[0] = 0;
		layout[150] = 0;
		GamePlayer.colors(layout);
		playLevel(4);

		player.shoot();

		assertEquals(1, player.count("logEventParams [level_lose, {pack=classic, mode=Campaign, level=4, shots=1, roof_moves=0, pops=0.0, falls=0.0}]"));
	}

	@Test
	public void onlyABetterLevelIsSaved() {
		LevelProgress.Record record = new LevelProgress.Record();
		record.best = 2;
		LevelProgress.save("Arcade", record);
		GamePlayer.colors(WINNING);
		player.tap(player.named("arcadeBtn"));

		player.shoot();

		assertEquals(1, player.count("Arcade Won"));
		assertEquals(2, new LevelProgress().get("Arcade").best);
	}

	@Test
	public void adRequestSettlesIntoTheMainMenuOrTheInterlude() {
		player.tap(player.named("playBtn"));
		player.back();
		GamePlayer.idle(100);
		assertTrue(BubblesApp.instance.screen instanceof MainMenuScreen);

		GamePlayer.colors(WINNING);
		player.tap(player.named("arcadeBtn"));
		GameSession arcade = player.session();
		assertTrue(arcade instanceof ArcadeGame);
		player.shoot();
		player.tap(player.named("nextBtn"));
		player.back();
		GamePlayer.idle(100);
		// Level 2 is a multiple of the ad interval, so the interlude comes before play goes on.
		assertTrue(BubblesApp.instance.screen instanceof InterludeScreen);
		GamePlayer.idle(2100);
		assertSame(arcade.getScreen(), BubblesApp.instance.screen);
	}

	private void playLevel(int level) {
		LevelProgress.Record record = new LevelProgress.Record();
		record.best = level - 1;
		LevelProgress.save(CampaignGame.PROGRESS_NAME, record);
		player.tap(player.named("playBtn"));
	}
}
