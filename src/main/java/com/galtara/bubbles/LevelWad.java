package com.galtara.bubbles;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A level pack: a text file with one level per line, given as whole numbers separated by spaces
 * (colour count, starting rows, shot limit). Blank lines and lines starting with '#' are skipped.
 */
public final class LevelWad {

	public final List<int[]> levels = new ArrayList<int[]>();

	public LevelWad(com.badlogic.gdx.c.a file) {
		for (String line : new String(file.readBytes(), StandardCharsets.UTF_8).split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\s+");
			int[] params = new int[fields.length];
			for (int i = 0; i < fields.length; i++) {
				params[i] = Integer.parseInt(fields[i]);
			}
			levels.add(params);
		}
	}
}
