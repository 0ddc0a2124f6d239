/*
 * Runs a game mode level by level on one GameScreen, built once in the constructor. The board,
 * stone effect, level-end layout and ads group go onto that screen's stage. They, the session
 * itself, and the analytics, progress, death-count and ad listeners are registered on the screen's
 * bus. start() resets the shared State, shows the screen and posts a StartGameEvent for the
 * current level; restart() and nextLevel() both go through it. Subclasses supply the names, the
 * analytics start property and the listener that decides what follows a pause ad.
 */
package com.galtara.bubbles.games;

import com.galtara.bubbles.BubbleBoard;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.FirstSessionTracker;
import com.galtara.bubbles.GameName;
import com.galtara.bubbles.LevelParamManager;
import com.galtara.bubbles.LevelProgress;
import com.galtara.bubbles.levelend.LevelEndScreen;
import com.galtara.bubbles.listeners.AdsDisplayHandler;
import com.galtara.bubbles.listeners.AdsListenerFactory;
import com.galtara.bubbles.listeners.AnalyticsListener;
import com.galtara.bubbles.listeners.BatchDeathCounter;
import com.galtara.bubbles.listeners.EventDispatcher;
import com.galtara.bubbles.listeners.HighScoreListener;
import com.galtara.bubbles.listeners.StoneEffectActor;
import com.galtara.bubbles.pause.BaseMenu;
import com.galtara.bubbles.pause.ControlInputAdapter;
import com.galtara.bubbles.pause.MenuManager;
import com.galtara.bubbles.screens.BaseScreen;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.services.Analytics.UserProperty;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.ExitEvent;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.StartGameEvent;

/**
 * A game played level by level on its own screen. The session builds the screen and registers on
 * its bus every listener of the game; a level ends when a win or loss is posted there.
 */
public abstract class GameSession implements GameMode, EventHandler {

	public enum GameType {
		PUZZLE, ARCADE, DELUXE
	}

	public static final class State {
		public boolean finished;
		public int score;
	}

	/**
	 * One State for the whole session; the board gets this same instance, so start() resets the
	 * score and finished flag the board works with.
	 */
	private final State state = new State();
	private final GameScreen screen;
	private final AdsDisplayHandler ads;
	private int level;

	protected GameSession(int level) {
		this.level = level;
		screen = new GameScreen(this);
		// The screen owns the bus, and everything below is registered on it.
		EventBus<Event> bus = screen.bus;

		BubbleBoard board = new BubbleBoard(bus, state);
		StoneEffectActor stoneEffect = new StoneEffectActor();
		LevelEndScreen levelEnd = new LevelEndScreen(this);
		ads = new AdsDisplayHandler.AdsDisplayBuilder(bus).withGameName(getGameName()).build();
		screen.stage.addActor(board);
		screen.stage.addActor(stoneEffect);
		screen.stage.addActor(levelEnd);
		// Menus open inside the ads group, above the level-end layout.
		screen.stage.addActor(ads);

		// Listeners run in the order they are added, so the ads listener sees each event before
		// the game's own createAdListener one.
		EventDispatcher dispatcher = new EventDispatcher();
		dispatcher.add(AdsListenerFactory.create(this, bus, ads));
		dispatcher.add(createAdListener());

		bus.register(this);
		bus.register(board);
		bus.register(new AnalyticsListener(getName()));
		bus.register(new HighScoreListener(new LevelProgress(), getProgressName()));
		bus.register(new BatchDeathCounter());
		bus.register(stoneEffect);
		bus.register(levelEnd);
		bus.register(ads);
		bus.register(dispatcher);
	}

	public abstract GameType getGameType();

	protected abstract GameName getGameName();

	/**
	 * Prefixes this game's analytics events.
	 */
	protected abstract String getName();

	/**
	 * Names this game's saved progress.
	 */
	protected abstract String getProgressName();

	protected abstract UserProperty getStartProperty();

	/**
	 * Decides where the game goes once the ad asked for by a pause has settled.
	 */
	protected abstract EventDispatcher.Listener createAdListener();

	/**
	 * Shows this game's screen and starts the current level.
	 */
	public void start() {
		// Reset on every level, and nextLevel and restart both come through here, so each level
		// begins at score 0.
		state.finished = false;
		state.score = 0;
		BubblesApp.instance.show(screen);
		StartGameEvent event = Event.obtain(StartGameEvent.class);
		event.levelNumber = level;
		screen.bus.post(event);
		FirstSessionTracker.recordStart(getStartProperty());
	}

	@Override
	public void restart() {
		// A null menu closes every open menu without opening another.
		showMenu(null);
		ControlInputAdapter.resumeGame();
		start();
	}

	public void nextLevel() {
		// Keeps the same screen and listeners; only the number changes before start posts it.
		level++;
		start();
	}

	@Override
	public void showMenu(BaseMenu menu) {
		MenuManager manager = MenuManager.get();
		// Each hide() removes its menu from manager.menus, and that is what ends this loop.
		while (manager.menus.b > 0) {
			manager.menus.a().hide();
		}
		if (menu != null) {
			ads.b(menu);
			MenuManager.show(menu);
		}
	}

	@Override
	public void handle(Object o) {
		Event event = (Event) o;
		// Either result marks the level finished; other events leave the flag as it is.
		if (event.getType() == GameEventType.WIN_GAME || event.getType() == GameEventType.LOSE_GAME) {
			state.finished = true;
		}
		// Closes every menu and calls resumeGame, then shows a new main menu in place of this
		// game's screen.
		if (event instanceof ExitEvent) {
			showMenu(null);
			ControlInputAdapter.resumeGame();
			BubblesApp.instance.show(new MainMenuScreen());
		}
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Read from the loaded pack on each call; for example, a pack of 40 lines makes level 40 the
	 * last.
	 */
	public int getLastLevel() {
		return LevelParamManager.count();
	}

	public State getState() {
		return state;
	}

	public BaseScreen getScreen() {
		return screen;
	}
}
