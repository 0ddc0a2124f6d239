// Stand-in for libGDX's DelayAction: done once its duration has passed.
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;

public class DelayAction extends Action {
	private float duration, time;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public boolean a(float delta) {
		time += delta;
		return time >= duration;
	}

	@Override
	public void restart() {
		time = 0;
	}
}
