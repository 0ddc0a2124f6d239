package com.galtara.util.events;

/**
 * Asks for the interstitial shown on leaving a level; it ends the level like an exit, so the ads
 * handler answers it as one.
 */
public final class AdRequestEvent extends LevelEndEvent {

	public int levelNumber;

	@Override
	public int getLevel() {
		return levelNumber;
	}

	@Override
	public Enum<?> getType() {
		return GameEventType.EXIT_GAME;
	}
}
