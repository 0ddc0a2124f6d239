// Stand-in for libGDX's Application: preferences, logging, posted runnables and lifecycle listeners.
package com.badlogic.gdx;

public interface Application {
	/** Preferences of the given name. */
	k a(String prefsName);

	/** Logs a message. */
	void a(String tag, String msg);

	/** Logs a message with an exception. */
	void a(String tag, String msg, Throwable t);

	/** Logs an error. */
	void b(String tag, String msg);

	/** Runs the runnable on the next frame of the game loop. */
	void postRunnable(Runnable r);

	/** Adds a lifecycle listener, which gets pause c(), resume d() and dispose e(). */
	void a(a_2 lifecycleListener);
}
