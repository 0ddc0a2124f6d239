package com.galtara.bubbles.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.Assets;

/**
 * Menu buttons: images that give a short shrink-and-back pulse about their centre when clicked.
 */
public final class ButtonFactory {

	public static void applyStyle(final com.badlogic.gdx.scenes.scene2d.ui.c button) {
		button.c(button.f() / 2, button.g() / 2);
		button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				button.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
						com.badlogic.gdx.scenes.scene2d.a.a.b(0.9f, 0.9f, 0.05f, com.badlogic.gdx.math.d.f),
						com.badlogic.gdx.scenes.scene2d.a.a.b(1, 1, 0.05f, com.badlogic.gdx.math.d.f)));
			}
		});
	}

	/**
	 * A styled button showing the menus atlas region of that name, placed at x, y.
	 */
	public static com.badlogic.gdx.scenes.scene2d.ui.c create(String regionName, float x, float y) {
		com.badlogic.gdx.scenes.scene2d.ui.c button = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.menus.atlas.a(regionName));
		button.a(x, y);
		applyStyle(button);
		return button;
	}
}
