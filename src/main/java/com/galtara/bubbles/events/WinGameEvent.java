/*
 * A won level, typed WIN_GAME, with the same counts as a loss plus the score, which getScore hands
 * to ScoreEvent readers.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LevelResultEvent;
import com.galtara.util.events.ScoreEvent;

public final class WinGameEvent extends LevelResultEvent implements ScoreEvent {

	public int shots;
	public int roofMoves;
	public int pops;
	public int falls;
	public int score;

	@Override
	public int getScore() {
		return score;
	}

	@Override
	public Enum<?> getType() {
		return GameEventType.WIN_GAME;
	}
}
