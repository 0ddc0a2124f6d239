package com.galtara.bubbles.pause;

import com.galtara.bubbles.SoundManager;
import com.galtara.bubbles.games.GameMode;
import com.galtara.util.events.GameEvent;

/**
 * A menu over a game; the game is paused while it is open.
 */
public abstract class BaseMenu extends com.badlogic.gdx.scenes.scene2d.e {

	protected GameMode gameMode;

	public BaseMenu(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	/**
	 * Opens the menu; cause is the event that opened it, or null.
	 */
	public void show(GameEvent cause) {
		ControlInputAdapter.paused = true;
	}

	/**
	 * Closes the menu and takes it off the stage once its children's exit animations (up to 0.3 s)
	 * are over.
	 */
	public void hide() {
		MenuManager.get().menus.removeValue(this);
		a(com.badlogic.gdx.scenes.scene2d.a.a.a(com.badlogic.gdx.scenes.scene2d.a.a.a(0.3f),
				com.badlogic.gdx.scenes.scene2d.a.a.b()));
	}

	public boolean isDismissible() {
		return true;
	}

	/**
	 * Closes the menu the way its resume button would.
	 */
	public void dismiss() {
		gameMode.showMenu(null);
		ControlInputAdapter.resumeGame();
		SoundManager.resumeMusic();
	}
}
