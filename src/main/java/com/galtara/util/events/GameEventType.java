/*
 * Kinds of game event; KeyboardEvent and StartGameEvent report them from getType.
 */
package com.galtara.util.events;

public enum GameEventType {
	START_GAME, WIN_GAME, LOSE_GAME, EXIT_GAME, RESTART, KEYBOARD_PRESS
}
