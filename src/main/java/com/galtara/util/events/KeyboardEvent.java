/*
 * A key-press event that carries keyCode and always reports KEYBOARD_PRESS.
 */
package com.galtara.util.events;

public final class KeyboardEvent extends GameEvent {

	public int keyCode;

	@Override
	public Enum<?> getType() {
		return GameEventType.KEYBOARD_PRESS;
	}
}
