package com.galtara.bubbles;

import com.galtara.bubbles.screens.GameScreen;
import com.galtara.services.Analytics;

/**
 * Points for a chain of batch deaths: (extra + COMBO_STEP) times COMBO_MULTIPLIER, the factor
 * capped at COMBO_LIMIT, added to the score of the game on screen.
 */
public final class ComboBonus {

	public static void award(int extra) {
		int points = Math.min(extra + GameConfig.COMBO_STEP, GameConfig.COMBO_LIMIT) * GameConfig.COMBO_MULTIPLIER;
		if (BubblesApp.instance.screen instanceof GameScreen) {
			((GameScreen) BubblesApp.instance.screen).session.getState().score += points;
		}
		Analytics.logEvent(GameConfig.gamePrefix + " Combo", Integer.toString(extra), "", Long.valueOf(points));
	}
}
