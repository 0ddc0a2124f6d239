// Stand-in for libGDX's HttpStatus: the status code of a response.
package com.badlogic.gdx.j;

public final class HttpStatus {
	/** Status code. */
	public int a;

	public HttpStatus(int code) {
		a = code;
	}
}
