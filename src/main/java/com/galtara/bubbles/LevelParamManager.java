package com.galtara.bubbles;

import java.util.Collections;
import java.util.List;

/**
 * The level parameters the games play by, taken from the loaded level pack.
 */
public final class LevelParamManager {

	private static List<int[]> levels = Collections.emptyList();

	public static void update() {
		levels = Assets.levelWad.levels;
	}

	/**
	 * Levels are numbered from 1, so this is also the last level's number.
	 */
	public static int count() {
		return levels.size();
	}

	/**
	 * The line of the level with this number: colour count, starting rows, shot limit.
	 */
	public static int[] get(int level) {
		return levels.get(level - 1);
	}
}
