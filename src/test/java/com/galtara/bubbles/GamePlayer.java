package com.galtara.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtara.bubbles.games.CampaignGame;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.services.Analytics;
import com.selvanor.main.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Starts the game and plays it as a user would: taps reach it as view touches and back as a key
 * event. What goes to Analytics is kept in logged.
 */
final class GamePlayer {

	final List<String> logged = new ArrayList<String>();
	final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

	GamePlayer() {
		Analytics.tracker = (Analytics.AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Analytics.AnalyticsTracker.class}, (proxy, method, args) -> {
					logged.add(method.getName() + " " + Arrays.toString(args));
					return null;
				});
		idle(100);
		// Preferences outlive a test here: progress starts from none.
		LevelProgress.save(CampaignGame.PROGRESS_NAME, new LevelProgress.Record());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	GameSession session() {
		return ((GameScreen) BubblesApp.instance.screen).session;
	}

	/**
	 * Puts the pack where a downloaded one is read from, before the game starts.
	 */
	static void writePack(String pack) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Assets.levelWadPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pack.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Has the board take these numbers, in order, wherever it picks a colour; 0 once they run out.
	 */
	static void colors(final int... sequence) {
		BubbleBoard.random = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				return next < sequence.length ? sequence[next++] : 0;
			}
		};
	}

	/**
	 * Taps the play area straight above the shooter.
	 */
	void shoot() {
		touch(GameConfig.WORLD_W / 2, GameConfig.WORLD_H / 2);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	/**
	 * Touches the game view at the middle of the actor, then lets frames run.
	 */
	void tap(Actor actor) {
		float x = actor.f() / 2, y = actor.g() / 2;
		for (Actor a = actor; a != null; a = a.parent) {
			x += a.i_3;
			y += a.j;
		}
		touch(x, y);
	}

	void touch(float x, float y) {
		View view = activity.a_4.b;
		float viewX = x * view.getWidth() / GameConfig.WORLD_W;
		float viewY = view.getHeight() - y * view.getHeight() / GameConfig.WORLD_H;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
		idle(100);
	}

	int count(String text) {
		int n = 0;
		for (String line : logged) {
			if (line.contains(text)) {
				n++;
			}
		}
		return n;
	}

	Actor named(String name) {
		return find(a -> name.equals(a.e_3));
	}

	Actor image(String region) {
		return find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.c
				&& region.equals(((com.badlogic.gdx.scenes.scene2d.ui.c) a).getDrawable().getRegion().getName()));
	}

	Actor find(Predicate<Actor> match) {
		return find(BubblesApp.instance.screen.stage.getRoot(), match);
	}

	static Actor find(Actor actor, Predicate<Actor> match) {
		if (match.test(actor)) {
			return actor;
		}
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.e) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
				Actor found = find(child, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
