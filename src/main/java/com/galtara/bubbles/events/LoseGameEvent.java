/*
 * A lost level, typed LOSE_GAME, with counts of shots, roof moves, pops and falls.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LevelResultEvent;

public final class LoseGameEvent extends LevelResultEvent {

	public int shots;
	public int roofMoves;
	public int pops;
	public int falls;

	@Override
	public Enum<?> getType() {
		return GameEventType.LOSE_GAME;
	}
}
