// Stand-in for libGDX's Net.HttpResponse: the status and body of a response.
package com.badlogic.gdx.j;

public final class b {
	private final HttpStatus status;
	private final byte[] result;

	public b(HttpStatus status, byte[] result) {
		this.status = status;
		this.result = result;
	}

	/** Status. */
	public HttpStatus c() {
		return status;
	}

	public byte[] getResult() {
		return result;
	}
}
