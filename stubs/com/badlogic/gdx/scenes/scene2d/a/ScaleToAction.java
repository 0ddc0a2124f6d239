// Stand-in for libGDX's ScaleToAction: scales an actor from its current scale to a target scale.
package com.badlogic.gdx.scenes.scene2d.a;

public class ScaleToAction extends p {
	private float startX, startY, endX, endY;

	public void setScale(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void c() {
		startX = b.scaleX;
		startY = b.scaleY;
	}

	@Override
	protected void b(float percent) {
		b.d(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
