/*
 * EventBus's other delivery shape; an object that is also an EventHandler gets only handle.
 */
package com.galtara.util.events;

public interface EventListener {

	void onEvent(Object event);
}
