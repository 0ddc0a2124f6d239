/*
 * Plays a short session end to end. An in-process HTTP server answers the remote-config, level and
 * stats requests while the test taps, shoots, presses back, replays a notification launch, a push
 * message, an install-referrer broadcast and a pause-resume, printing after each step through
 * report. The requests list is filled from the server thread, and the counters requestsShown,
 * hitsShown and notificationsShown mark how much of each log has already been printed, so each
 * report shows only what is new. Time moves through run, which sleeps briefly and advances the
 * main looper so frames and posted callbacks happen. The server is stopped in finally even if a
 * step fails.
 */
package com.selvanor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtara.bubbles.BubbleBoard;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.screens.GameScreen;
import com.galtara.services.FirebaseMessagingHandler;
import com.galtara.util.events.AdEvent;
import com.galtara.util.events.EventHandler;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a user would, with Robolectric as its Android host, and prints after each
 * step what the game shows and what went out. Run with the README's start command; a local server
 * on 127.0.0.1 stands for the remote-config and stats servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	/**
	 * Synchronized because the server's handler thread appends while the test thread reads.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Filled by the bus handler registered on the game screen and emptied after each report.
	 */
	private final List<String> adSteps = new ArrayList<>();
	private int requestsShown;
	private int hitsShown;
	private int notificationsShown;

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// /config returns JSON mapping the key GameConfig.wadUrl to the local levels URL,
			// paths under /levels/ return three level lines, and anything else gets an empty body.
			String body = path.equals("/config") ? "{\"" + GameConfig.wadUrl + "\":\"" + base + "/levels/classic.txt\"}"
					: path.startsWith("/levels/") ? "4 5 30\n5 6 28\n6 7 24\n" : "";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// HttpServer takes -1 as no body and 0 as a chunked body, so an empty response must
			// send -1.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// The settings that point the remote config and the stats server at this machine.
		System.setProperty("firebase.remoteconfig.url", base + "/config");
		// Set before the activity is built so its startup requests go to this server.
		GameConfig.serverUrl = base;

		try {
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
			GameActivity activity = controller.get();
			// Two seconds of looper time let the first frame create the game and the startup
			// requests complete.
			run(2000);
			report("Started (create, start, resume)");

			// A fixed seed, so that the boards come out the same each run.
			BubbleBoard.random = new Random(7);
			// The play button is found by name anywhere in the stage's tree.
			Actor play = find(BubblesApp.instance.screen.stage.getRoot(), "playBtn");
			tap(activity, play.i_3 + play.k_2 / 2, play.j + play.l / 2);
			report("Touch on the play button");

			float[] aims = {240, 60, 420, 150, 330};
			GameSession game = ((GameScreen) BubblesApp.instance.screen).session;
			((GameScreen) game.getScreen()).bus.register((EventHandler) event -> {
				if (event instanceof AdEvent) adSteps.add("ad: " + ((AdEvent) event).getType());
			});
			// Each of the first three shots gets its own report.
			for (int shot = 0; shot < 3; shot++) {
				tap(activity, aims[shot], 400);
				report("Shot toward " + (int) aims[shot] + ",400");
			}
			// Later shots cycle through the five x positions (shot 3 aims at 150, shot 5 wraps
			// back to 240) until the session is finished.
			for (int shot = 3; !game.getState().finished; shot++) {
				tap(activity, aims[shot % aims.length], 400);
			}
			report("Shots until the level ends");
			run(2000);
			report("The level-end ad is shown and closed");

			key(activity, KeyEvent.KEYCODE_BACK);
			report("Back key");

			Intent launch = new Intent(activity, GameActivity.class);
			launch.putExtra("notification.title", "Daily bonus");
			launch.putExtra("notification.body", "Come back and play");
			// Delivers the intent to the running activity through onNewIntent instead of creating
			// a new one.
			controller.newIntent(launch);
			run(1000);
			report("Launch intent from a notification");

			java.util.Map<String, String> data = new java.util.HashMap<>();
			data.put("notification", "1");
			data.put("title", "New levels");
			data.put("body", "Ten new levels are out");
			// A fresh service instance receives the data message directly, as the messaging system
			// would call it.
			Robolectric.buildService(FirebaseMessagingHandler.class).create().get().onMessageReceived(new RemoteMessage(data));
			run(1000);
			report("Push data message");

			Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
			referrer.setPackage(activity.getPackageName());
			referrer.putExtra("referrer", "utm_source=crossPromotion&utm_medium=banner&utm_campaign=summer_creative_banner");
			// Sent to the app's own package with the install-referrer action, so the app's
			// receiver for that action gets the utm fields.
			activity.sendBroadcast(referrer);
			run(1000);
			report("Install-referrer broadcast");

			// This resume is handed on to the game and its lifecycle listeners, unlike the first
			// resume during setup.
			controller.pause().resume();
			run(1000);
			report("Pause and resume (the level pack is checked against remote config)");

			// Runs dispose through the lifecycle before the server is stopped.
			controller.pause().stop().destroy();
		} finally {
			server.stop(0);
		}
	}

	/** Lets the game loop and the background requests run for about the given time. */
	private static void run(long millis) throws InterruptedException {
		// Each round sleeps 20 ms of real time for background threads and advances the looper
		// clock by 100 ms, so run(1000) is ten rounds: about 1 s of game time but only 200 ms of
		// wall time.
		for (long done = 0; done < millis; done += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void tap(GameActivity activity, float worldX, float worldY) throws InterruptedException {
		// a_4.b is the view AndroidApplication set the input's key and touch listeners on, so
		// events sent here reach the game.
		View view = activity.a_4.b;
		// World coordinates are scaled to view pixels and y is flipped, so worldY 0 lands on the
		// view's bottom edge, y = height.
		float x = worldX * view.getWidth() / GameConfig.WORLD_W;
		float y = view.getHeight() - worldY * view.getHeight() / GameConfig.WORLD_H;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up share one down time, with the up 50 ms later, making a single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of looper time after each tap lets the shot or button action play out.
		run(1000);
	}

	private static void key(GameActivity activity, int code) throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(1000);
	}

	private static Actor find(Actor actor, String name) {
		// Depth-first search that checks a node before its children and returns null when no
		// actor's e_3 equals the name.
		if (name.equals(actor.e_3)) return actor;
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.e) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
				Actor found = find(child, name);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void report(String step) {
		System.out.println("== " + step);
		System.out.println("screen: " + BubblesApp.instance.screen.getClass().getSimpleName());
		print(BubblesApp.instance.screen.stage.getRoot(), "  ");
		List<java.util.Map<String, String>> hits = new ArrayList<>();
		for (Tracker tracker : GoogleAnalytics.getInstance(null).trackers) hits.addAll(tracker.hits);
		// hitsShown persists between reports, so only hits added since the last report are
		// printed.
		for (; hitsShown < hits.size(); hitsShown++) System.out.println("analytics: " + hits.get(hitsShown));
		NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Only notifications posted since the last report are printed, then the mark moves up to
		// the current count.
		for (int i = notificationsShown; i < posted.size(); i++) {
			System.out.println("notification: " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		notificationsShown = posted.size();
		for (; requestsShown < requests.size(); requestsShown++) System.out.println("request: " + requests.get(requestsShown));
		for (String line : adSteps) System.out.println(line);
		adSteps.clear();
	}

	private static void print(Actor actor, String indent) {
		// The cast requires an e; report passes the stage root, and the recursion below passes
		// only children already checked as e.
		for (Actor child : ((com.badlogic.gdx.scenes.scene2d.e) actor).getChildren()) {
			// Children whose g_3 is false are skipped along with their whole subtree.
			if (!child.g_3) continue;
			// An image prints its region name and a d prints its text; otherwise the class name is
			// used, falling back to the superclass for anonymous classes, whose simple name is
			// empty.
			String what = child instanceof com.badlogic.gdx.scenes.scene2d.ui.c && ((com.badlogic.gdx.scenes.scene2d.ui.c) child).getDrawable() != null
					? "image " + ((com.badlogic.gdx.scenes.scene2d.ui.c) child).getDrawable().getRegion().getName()
					: child instanceof com.badlogic.gdx.scenes.scene2d.ui.d ? "label \"" + ((com.badlogic.gdx.scenes.scene2d.ui.d) child).getText() + "\""
					: child.getClass().getSimpleName().isEmpty() ? child.getClass().getSuperclass().getSimpleName() : child.getClass().getSimpleName();
			System.out.println(indent + what + (child.e_3 != null ? " [" + child.e_3 + "]" : "")
					+ String.format(" at %.0f,%.0f", child.i_3, child.j) + (child.getListeners().isEmpty() ? "" : " (button)"));
			if (child instanceof com.badlogic.gdx.scenes.scene2d.e) print(child, indent + "  ");
			// The board's toString is printed with every line prefixed by the indent and a bar,
			// through the multiline ^ anchor.
			if (child instanceof BubbleBoard) System.out.print(child.toString().replaceAll("(?m)^", indent + "  | "));
		}
	}
}
