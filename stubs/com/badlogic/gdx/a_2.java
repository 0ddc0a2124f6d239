// Stand-in for libGDX's ApplicationListener (also used as its LifecycleListener).
package com.badlogic.gdx;

public interface a_2 {
	/** Create. */
	void a();

	/** Resize. */
	void a(int width, int height);

	/** Render. */
	void b();

	/** Pause. */
	void c();

	/** Resume. */
	void d();

	/** Dispose. */
	void e();
}
