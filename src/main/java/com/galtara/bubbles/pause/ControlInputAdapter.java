package com.galtara.bubbles.pause;

import com.badlogic.gdx.InputProcessor;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.util.events.Event;
import com.galtara.util.events.KeyboardEvent;
import com.galtara.util.events.PauseEvent;

/**
 * The game's input: touches go to the shown screen's stage; in a game the back key posts a pause
 * and other keys, unless a menu has paused the game, a keyboard event.
 */
public final class ControlInputAdapter implements InputProcessor {

	private static final int BACK = 4;

	static boolean paused;

	public static void resumeGame() {
		paused = false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (!(BubblesApp.instance.screen instanceof GameScreen)) {
			return false;
		}
		GameScreen screen = (GameScreen) BubblesApp.instance.screen;
		if (keycode == BACK) {
			screen.bus.post(Event.obtain(PauseEvent.class));
		} else if (!paused) {
			KeyboardEvent event = Event.obtain(KeyboardEvent.class);
			event.keyCode = keycode;
			screen.bus.post(event);
		}
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return BubblesApp.instance.screen.stage.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return BubblesApp.instance.screen.stage.touchUp(screenX, screenY, pointer, button);
	}
}
