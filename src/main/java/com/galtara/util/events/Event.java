package com.galtara.util.events;

import com.badlogic.gdx.utils.Pools;

/**
 * Base of everything posted on an EventBus. getType names the event in its family (game, ads,
 * bubbles), or null for an event that belongs to none.
 */
public abstract class Event {

	/**
	 * A reused instance from the class's pool, or a new one when the pool is empty.
	 */
	public static <T extends Event> T obtain(Class<T> type) {
		return Pools.get(type).obtain();
	}

	public Enum<?> getType() {
		return null;
	}
}
