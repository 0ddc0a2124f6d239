package com.galtara.bubbles.screens;

import com.galtara.bubbles.games.GameSession;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;

/**
 * The screen of a game session, with the bus its events go through.
 */
public final class GameScreen extends BaseScreen {

	public final GameSession session;
	public final EventBus<Event> bus = new EventBus<Event>();

	public GameScreen(GameSession session) {
		this.session = session;
	}
}
