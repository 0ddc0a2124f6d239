/*
 * Builds a backdrop sized to the world that takes taps and a label set about the world centre; one
 * proceed task shows the next screen, scheduled from show and run early by a tap.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Timer;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.GameConfig;

/**
 * A pause between screens: goes on to the next screen after two seconds, or at once on a tap.
 */
public final class InterludeScreen extends BaseScreen {

	private static final float DELAY = 2f;

	private final BaseScreen next;
	private final Timer.Task proceed = new Timer.Task() {
		@Override
		public void run() {
			BubblesApp.instance.show(next);
		}
	};

	public InterludeScreen(BaseScreen next) {
		this.next = next;

		com.badlogic.gdx.scenes.scene2d.ui.c backdrop = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.whitePixel);
		backdrop.e_3 = "interlude";
		backdrop.b(GameConfig.WORLD_W, GameConfig.WORLD_H);
		backdrop.b(0, 0, 0, 1);
		backdrop.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				// Cancelling first keeps the scheduled run from firing later as well and showing
				// the next screen a second time.
				proceed.cancel();
				proceed.run();
			}
		});
		stage.addActor(backdrop);

		com.badlogic.gdx.scenes.scene2d.ui.d label = new com.badlogic.gdx.scenes.scene2d.ui.d("Get ready!",
				new com.badlogic.gdx.scenes.scene2d.ui.d.a(Assets.messageFont, Color.c));
		label.l();
		label.a(GameConfig.WORLD_W / 2 - label.f() / 2, GameConfig.WORLD_H / 2 - label.g() / 2);
		stage.addActor(label);
	}

	@Override
	public void show() {
		// Scheduled here rather than in the constructor, so the two seconds count from when the
		// screen is shown.
		Timer.schedule(proceed, DELAY);
	}
}
