// Stand-in for libGDX's StreamUtils: closes a stream quietly.
package com.badlogic.gdx.utils;

import java.io.Closeable;

public final class aa {
	public static void a(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable ignored) {
			}
		}
	}
}
