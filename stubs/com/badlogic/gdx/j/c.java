// Stand-in for libGDX's Net.HttpResponseListener.
package com.badlogic.gdx.j;

public interface c {
	void handleHttpResponse(b httpResponse);

	void failed(Throwable t);
}
