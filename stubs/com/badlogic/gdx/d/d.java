// Stand-in for libGDX's Net.sendHttpRequest: sends the request over HttpURLConnection on a background thread and
// reports the status, or the failure, to the listener on that thread.
package com.badlogic.gdx.d;

import com.badlogic.gdx.j.HttpStatus;
import com.badlogic.gdx.j.a;
import com.badlogic.gdx.j.b;
import com.badlogic.gdx.j.c;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class d {
	public void a(final a request, final c listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					String method = request.getMethod();
					boolean output = method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT");
					connection.setRequestMethod(method);
					connection.setDoOutput(output);
					for (Map.Entry<String, String> header : request.getHeaders().entrySet())
						connection.setRequestProperty(header.getKey(), header.getValue());
					// No request sets content: a POST or PUT goes with an empty body.
					if (output) connection.getOutputStream().close();
					b response = new b(new HttpStatus(connection.getResponseCode()));
					connection.disconnect();
					listener.handleHttpResponse(response);
				} catch (Exception ex) {
					if (connection != null) connection.disconnect();
					listener.failed(ex);
				}
			}
		}, "http").start();
	}
}
