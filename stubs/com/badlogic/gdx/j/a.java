// Stand-in for libGDX's Net.HttpRequest: method, URL and headers of a request.
package com.badlogic.gdx.j;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike libGDX's HttpRequest, this keeps no content, timeout or other settings.
 */
public final class a {
	private String method;
	private String url;
	private final Map<String, String> headers = new LinkedHashMap<>();

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}
}
