package com.galtara.bubbles.events;

import com.galtara.util.events.GameEvent;

/**
 * A step of the board that carries nothing but its type: a parked shot, or the start or end of a
 * batch of deaths.
 */
public final class BubblesEvent extends GameEvent {

	public BubblesEventType type;

	@Override
	public Enum<?> getType() {
		return type;
	}
}
