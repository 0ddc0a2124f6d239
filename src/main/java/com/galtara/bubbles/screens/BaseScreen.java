package com.galtara.bubbles.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen of the game: a stage of actors, acted and drawn every frame while the screen is shown.
 */
public class BaseScreen {

	public final Stage stage = new Stage();

	/**
	 * Called each time the screen becomes the shown one.
	 */
	public void show() {
	}

	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}
}
