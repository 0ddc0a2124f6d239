package com.galtara.services;

/**
 * Registered as an engine lifecycle listener; it has nothing to do on pause, resume or dispose.
 */
public final class DefaultLifecycleService extends LifecycleService implements com.badlogic.gdx.a_2 {

	@Override
	public final void a() {
	}

	@Override
	public final void a(int width, int height) {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}
}
