package com.galtara.bubbles.games;

import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.GameName;
import com.galtara.bubbles.listeners.EventDispatcher;
import com.galtara.bubbles.listeners.PeriodicAdListenerFactory;
import com.galtara.services.Analytics.UserProperty;

/**
 * The level pack played from the first level; after the pause ad play goes on, through an
 * interlude every GameConfig.adInterval levels.
 */
public final class ArcadeGame extends GameSession {

	public ArcadeGame() {
		super(1);
	}

	@Override
	public GameType getGameType() {
		return GameType.ARCADE;
	}

	@Override
	protected GameName getGameName() {
		return GameName.ARCADE;
	}

	@Override
	protected String getName() {
		return "Arcade";
	}

	@Override
	protected String getProgressName() {
		return "Arcade";
	}

	@Override
	protected UserProperty getStartProperty() {
		return UserProperty.START_ARCADE;
	}

	@Override
	protected EventDispatcher.Listener createAdListener() {
		return PeriodicAdListenerFactory.create(this, GameConfig.adInterval);
	}
}
