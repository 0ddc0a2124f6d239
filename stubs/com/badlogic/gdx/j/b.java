// Stand-in for libGDX's Net.HttpResponse: the status of a response.
package com.badlogic.gdx.j;

public final class b {
	private final HttpStatus status;

	public b(HttpStatus status) {
		this.status = status;
	}

	/** Status. */
	public HttpStatus c() {
		return status;
	}
}
