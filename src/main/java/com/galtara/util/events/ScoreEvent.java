package com.galtara.util.events;

/**
 * An event that carries the score reached.
 */
public interface ScoreEvent {

	int getScore();
}
