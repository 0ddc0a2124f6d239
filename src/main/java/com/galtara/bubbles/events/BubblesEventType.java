/*
 * Types of board steps, returned by BubblesEvent and BubbleDieEvent.
 */
package com.galtara.bubbles.events;

public enum BubblesEventType {
	SHOT_PARK, BATCH_DEATH_START, BATCH_DEATH_END, INDIVIDUAL_DIE
}
