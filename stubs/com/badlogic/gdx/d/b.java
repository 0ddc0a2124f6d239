// Stand-in for libGDX's HttpRequestBuilder: builds a j.a request from method, URL and headers.
package com.badlogic.gdx.d;

import com.badlogic.gdx.j.a;

public final class b {
	private a request;

	/** Starts a new request. */
	public b a() {
		request = new a();
		return this;
	}

	/** Method. */
	public b a(String method) {
		request.setMethod(method);
		return this;
	}

	/** URL. */
	public b b(String url) {
		request.setUrl(url);
		return this;
	}

	/** Header. */
	public b a(String header, String value) {
		request.setHeader(header, value);
		return this;
	}

	/** Builds the request. */
	public a b() {
		a built = request;
		request = null;
		return built;
	}
}
