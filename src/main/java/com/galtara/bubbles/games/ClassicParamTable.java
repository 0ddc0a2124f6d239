package com.galtara.bubbles.games;

/**
 * The settings the player picks for the classic game.
 */
public final class ClassicParamTable {

	public enum Size {
		LARGE
	}

	public enum Difficulty {
		EASY
	}
}
