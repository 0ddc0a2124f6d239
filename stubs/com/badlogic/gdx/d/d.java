// Stand-in for libGDX's Net.sendHttpRequest: sends the request over HttpURLConnection on a background thread and
// reports the status and body, or the failure, to the listener on that thread.
package com.badlogic.gdx.d;

import com.badlogic.gdx.j.HttpStatus;
import com.badlogic.gdx.j.a;
import com.badlogic.gdx.j.b;
import com.badlogic.gdx.j.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
					if (output) {
						OutputStream out = connection.getOutputStream();
						try {
							if (request.getContent() != null) out.write(request.getContent().getBytes(StandardCharsets.UTF_8));
						} finally {
							out.close();
						}
					}
					int status = connection.getResponseCode();
					InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						try {
							byte[] buffer = new byte[4096];
							int n;
							while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
						} finally {
							in.close();
						}
					}
					b response = new b(new HttpStatus(status), body.toByteArray());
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
