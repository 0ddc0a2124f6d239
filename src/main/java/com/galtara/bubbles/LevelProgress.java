package com.galtara.bubbles;

/**
 * Saved progress per game, kept in Prefs under "LastLevel" followed by the game's name (the
 * campaign's name is empty).
 */
public final class LevelProgress {

	private static final String KEY_PREFIX = "LastLevel";

	public static final class Result {
		public boolean won;
		public int score;
	}

	public static final class Record {
		/**
		 * Highest level won, 0 when none.
		 */
		public int best;
	}

	public Record get(String name) {
		Record record = new Record();
		record.best = Prefs.prefs().a(KEY_PREFIX + name);
		return record;
	}

	public static void save(String name, Record record) {
		Prefs.prefs().a(KEY_PREFIX + name, record.best).a();
	}
}
