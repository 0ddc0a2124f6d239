package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Rotates an actor by a relative amount. */
public class m extends i {
	float d;

	/**
	 * Applies only this frame's share of the total rotation, so the result adds to any other
	 * rotation.
	 */
	@Override protected final void c (float percent) {
		Actor actor = super.b;
		float diff = d * percent;
		if (diff != 0) actor.q += diff;
	}
}
