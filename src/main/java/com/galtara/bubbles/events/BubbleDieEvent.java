package com.galtara.bubbles.events;

import com.galtara.util.events.GameEvent;

/**
 * A single bubble died at x, y; color is its colour index.
 */
public final class BubbleDieEvent extends GameEvent {

	public int color;
	public float x;
	public float y;

	@Override
	public Enum<?> getType() {
		return BubblesEventType.INDIVIDUAL_DIE;
	}
}
