/*
 * Checks that resuming the game downloads a level pack whose address has changed in remote config.
 * A local HTTP server answers the remote-config request with a wad_url and then serves the pack at
 * that address. After the first setup fetches the config, a pause and resume starts the download.
 * The test checks the stored last address, the bytes written to the pack path and the number of
 * levels read from them.
 */
package com.galtara.bubbles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtara.services.RemoteConfig;
import com.selvanor.main.GameActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LevelUpdaterTest {

	@Test
	public void downloadsAChangedPackOnResumeAndWritesIt() throws Exception {
		final byte[] pack = "# two levels\n4 5 30\n\n5 6 25\n".getBytes(StandardCharsets.UTF_8);
		// Port 0 asks the system for any free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A new address each run, so it differs from the last one stored.
		final String wadUrl = base + "/pack-" + System.nanoTime() + ".txt";
		server.createContext("/config", exchange -> reply(exchange, ("{\"wad_url\":\"" + wadUrl + "\"}").getBytes(StandardCharsets.UTF_8)));
		// A context matches by path prefix, so "/pack-" serves the pack at each run's unique
		// address.
		server.createContext("/pack-", exchange -> reply(exchange, pack));
		server.start();
		// Points the remote-config fetch at the local server; the finally block clears it again
		// for later tests.
		System.setProperty("firebase.remoteconfig.url", base + "/config");
		try {
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
			waitFor(() -> wadUrl.equals(RemoteConfig.getString(GameConfig.wadUrl)));

			// Only the resume after the config is fetched sees the new wad_url and starts the
			// download.
			controller.pause().resume();
			waitFor(() -> wadUrl.equals(Prefs.prefs().b("LAST_WAD_URL", "")));

			File written = new File(controller.get().getFilesDir(), Assets.levelWadPath);
			assertArrayEquals(pack, Files.readAllBytes(written.toPath()));
			// The pack has a comment line and a blank line, yet only its two level lines are
			// counted.
			assertEquals(2, LevelParamManager.count());
		} finally {
			System.clearProperty("firebase.remoteconfig.url");
			server.stop(0);
		}
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		// The body length is sent in the headers before the bytes are written; close ends the
		// exchange.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Runs game frames while background requests complete.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 5 seconds. Each loop runs 16 ms of main-looper time and sleeps 5 ms of
		// real time so background requests can finish.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(5);
		}
		// Fails here if the condition is still false when time runs out.
		assertTrue(condition.getAsBoolean());
	}
}
