package com.galtara.util.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each posted event at once to every registered EventHandler or EventListener, in order
 * of registration. An event posted while another is delivered is delivered before the post
 * returns; handlers registered meanwhile get only later events.
 */
public final class EventBus<T> {

	private final List<Object> handlers = new ArrayList<Object>();

	public void register(Object handler) {
		handlers.add(handler);
	}

	public void post(T event) {
		for (Object handler : handlers.toArray()) {
			if (handler instanceof EventHandler) {
				((EventHandler) handler).handle(event);
			} else if (handler instanceof EventListener) {
				((EventListener) handler).onEvent(event);
			}
		}
	}
}
