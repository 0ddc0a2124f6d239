// Stand-in for libGDX's InputEvent: the click passed to click listeners.
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent {
	private Actor target;

	public Actor getTarget() {
		return target;
	}

	public void setTarget(Actor target) {
		this.target = target;
	}
}
