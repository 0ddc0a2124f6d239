package com.galtara.util.events;

/**
 * A level ended by its outcome, won or lost.
 */
public abstract class LevelResultEvent extends LevelEndEvent {

	public int level;

	@Override
	public int getLevel() {
		return level;
	}
}
