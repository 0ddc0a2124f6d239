// Stand-in for libGDX's InputEvent: the click passed to click listeners, with where it was in the stage.
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent {
	private Actor target;
	private float stageX, stageY;

	public Actor getTarget() {
		return target;
	}

	public void setTarget(Actor target) {
		this.target = target;
	}

	public float getStageX() {
		return stageX;
	}

	public void setStageX(float stageX) {
		this.stageX = stageX;
	}

	public float getStageY() {
		return stageY;
	}

	public void setStageY(float stageY) {
		this.stageY = stageY;
	}
}
