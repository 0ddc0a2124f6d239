/*
 * Keeps the session start time, reset by start() when the game is created, and gives milliseconds
 * elapsed since it or since any given time.
 */
package com.galtara.bubbles;

/**
 * Wall-clock times in milliseconds.
 */
public final class Clock {

	private static long sessionStart = System.currentTimeMillis();

	static void start() {
		sessionStart = System.currentTimeMillis();
	}

	public static long elapsedSince(long ms) {
		return System.currentTimeMillis() - ms;
	}

	public static long sessionTime() {
		return elapsedSince(sessionStart);
	}
}
