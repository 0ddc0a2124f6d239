package com.galtara.bubbles;

/**
 * Sound state following the sound setting in Prefs; there is no audio engine, so only the state
 * is kept.
 */
public final class SoundManager {

	private static boolean on = true;
	private static boolean musicPlaying = false;

	public static boolean isOn() {
		return on;
	}

	/**
	 * Reads the setting again; turning sound off stops the music.
	 */
	public static void update() {
		on = Prefs.isSoundOn();
		if (!on) {
			musicPlaying = false;
		}
	}

	public static void resumeMusic() {
		musicPlaying = on && GameConfig.musicEnabled;
	}
}
