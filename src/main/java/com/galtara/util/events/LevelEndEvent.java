package com.galtara.util.events;

/**
 * An event that ends play of a level.
 */
public abstract class LevelEndEvent extends GameEvent {

	public abstract int getLevel();
}
