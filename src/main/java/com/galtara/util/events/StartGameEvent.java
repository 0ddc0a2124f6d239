/*
 * A start-game event that carries levelNumber and always reports START_GAME.
 */
package com.galtara.util.events;

public final class StartGameEvent extends GameEvent {

	public int levelNumber;

	@Override
	public Enum<?> getType() {
		return GameEventType.START_GAME;
	}
}
