package com.galtara;

import com.galtara.bubbles.GameConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A local stats server on 127.0.0.1 that keeps the request lines it gets. The analytics senders
 * read GameConfig.serverUrl once, when they load, so start() must run before they do.
 */
public final class StatsServer {

	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		GameConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The next request line holding the text, waiting up to 5 seconds; null when none comes.
	 */
	public static String next(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		String line;
		while ((line = requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null)
			if (line.contains(text))
				return line;
		return null;
	}
}
