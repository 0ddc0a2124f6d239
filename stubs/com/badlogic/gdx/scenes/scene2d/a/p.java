// Stand-in for libGDX's TemporalAction: runs over a duration, calling c() on its first act and b(percent) each act
// with the elapsed share of the duration, shaped by its interpolation.
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class p extends Action {
	private float duration, time;
	private com.badlogic.gdx.math.d interpolation;
	private boolean began, complete;

	@Override
	public boolean a(float delta) {
		if (complete) return true;
		if (!began) {
			c();
			began = true;
		}
		time += delta;
		complete = time >= duration;
		float percent = complete ? 1 : time / duration;
		if (interpolation != null) percent = interpolation.a(percent);
		b(percent);
		return complete;
	}

	/** Begin. */
	protected abstract void c();

	/** Update with the share done, 0 to 1. */
	protected abstract void b(float percent);

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setInterpolation(com.badlogic.gdx.math.d interpolation) {
		this.interpolation = interpolation;
	}

	@Override
	public void restart() {
		time = 0;
		began = false;
		complete = false;
	}

	@Override
	public void E_() {
		super.E_();
		interpolation = null;
	}
}
