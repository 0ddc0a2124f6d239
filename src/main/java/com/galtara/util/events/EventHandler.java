/*
 * One of the two shapes EventBus.post delivers to; it is checked first.
 */
package com.galtara.util.events;

public interface EventHandler {

	void handle(Object event);
}
