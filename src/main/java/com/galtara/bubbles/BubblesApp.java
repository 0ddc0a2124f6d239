/*
 * Main application listener for the engine. a() runs at start: it sets the shared instance, loads
 * assets and settings, installs input and opens the main menu. a(int, int) stores the screen size
 * and passes it on. b() renders the current screen each frame with the seconds since the previous
 * frame.
 */
package com.galtara.bubbles;

import android.os.SystemClock;

import com.badlogic.gdx.e;
import com.galtara.bubbles.pause.ControlInputAdapter;
import com.galtara.bubbles.screens.BaseScreen;
import com.galtara.bubbles.screens.MainMenuScreen;

/**
 * The game: the engine's application listener, which loads the assets, shows one screen at a
 * time and acts and draws it every frame.
 */
public final class BubblesApp implements com.badlogic.gdx.a_2 {

	public static BubblesApp instance;

	public BaseScreen screen;
	private int width;
	private int height;
	private long lastFrame;

	@Override
	public void a() {
		// Set first, since code such as ComboBonus reaches the current screen through instance.
		instance = this;
		Clock.start();
		Assets.load();
		// Must follow Assets.load, because it reads the level pack that load fills.
		LevelParamManager.update();
		SoundManager.update();
		e.a.a(new LevelUpdater());
		FirstSessionTracker.noOp();
		e.d.setInputProcessor(new ControlInputAdapter());
		show(new MainMenuScreen());
	}

	public void show(BaseScreen next) {
		screen = next;
		// Uses the size from the last a(int, int), so a newly shown screen fits at once.
		next.stage.setScreenSize(width, height);
		next.show();
	}

	@Override
	public void a(int width, int height) {
		this.width = width;
		this.height = height;
		screen.stage.setScreenSize(width, height);
	}

	@Override
	public void b() {
		long now = SystemClock.uptimeMillis();
		// Delta is 0 on the first frame; frames at 1000 and 1016 ms give 0.016 s.
		float delta = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
		lastFrame = now;
		screen.render(delta);
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
	}

	@Override
	public void e() {
	}
}
