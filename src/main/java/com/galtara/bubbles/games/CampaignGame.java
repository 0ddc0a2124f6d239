package com.galtara.bubbles.games;

import com.galtara.bubbles.GameName;
import com.galtara.bubbles.listeners.AdTimingListener;
import com.galtara.bubbles.listeners.EventDispatcher;
import com.galtara.services.Analytics.UserProperty;

/**
 * The level pack played in order; leaving a level through the pause ad returns to the main menu.
 */
public final class CampaignGame extends GameSession {

	/**
	 * Saved under plain "LastLevel", the key the activity migrates old progress into.
	 */
	public static final String PROGRESS_NAME = "";

	public CampaignGame(int level) {
		super(level);
	}

	@Override
	public GameType getGameType() {
		return GameType.PUZZLE;
	}

	@Override
	protected GameName getGameName() {
		return GameName.PUZZLE;
	}

	@Override
	protected String getName() {
		return "Campaign";
	}

	@Override
	protected String getProgressName() {
		return PROGRESS_NAME;
	}

	@Override
	protected UserProperty getStartProperty() {
		return UserProperty.START_PUZZLE;
	}

	@Override
	protected EventDispatcher.Listener createAdListener() {
		return new AdTimingListener();
	}
}
