package com.galtara.util.events;

/**
 * The player leaves the game; level is -1 when the mode has none.
 */
public final class ExitEvent extends LevelEndEvent {

	public int level;

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public Enum<?> getType() {
		return GameEventType.EXIT_GAME;
	}
}
