package com.galtara.bubbles;

/**
 * The game modes, as named in ads analytics.
 */
public enum GameName {
	CLASSIC, PUZZLE, ARCADE
}
