package com.galtara.bubbles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.selvanor.main.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundButtonTest {

	private GameActivity activity;

	@Test
	public void pauseMenuAudioButtonSwitchesSoundOffAndOn() {
		GameConfig.practiceMode = true;
		GameConfig.promoVisible = true;
		try {
			activity = Robolectric.buildActivity(GameActivity.class).setup().get();
			tap("main/play-btn");
			back();

			tap("main/audio-on-btn");
			assertNotNull(image(BubblesApp.instance.screen.stage.getRoot(), "main/audio-off-btn"));
			assertFalse(Prefs.isSoundOn());
			assertFalse(SoundManager.isOn());

			tap("main/audio-off-btn");
			assertNotNull(image(BubblesApp.instance.screen.stage.getRoot(), "main/audio-on-btn"));
			assertTrue(Prefs.isSoundOn());
			assertTrue(SoundManager.isOn());
			// Closes the pause menu, which the menu manager keeps for later tests otherwise.
			back();
		} finally {
			GameConfig.practiceMode = false;
			GameConfig.promoVisible = false;
		}
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Touches the game view at the middle of the image showing the region, then lets frames run.
	 */
	private void tap(String region) {
		Actor actor = image(BubblesApp.instance.screen.stage.getRoot(), region);
		float x = actor.f() / 2, y = actor.g() / 2;
		for (Actor a = actor; a != null; a = a.parent) {
			x += a.i_3;
			y += a.j;
		}
		View view = activity.a_4.b;
		float viewX = x * view.getWidth() / GameConfig.WORLD_W;
		float viewY = view.getHeight() - y * view.getHeight() / GameConfig.WORLD_H;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static Actor image(Actor actor, String region) {
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.c
				&& region.equals(((com.badlogic.gdx.scenes.scene2d.ui.c) actor).getDrawable().getRegion().getName())) {
			return actor;
		}
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.e) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
				Actor found = image(child, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
