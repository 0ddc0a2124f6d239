// Stand-in for libGDX's RelativeTemporalAction: hands each act only the change of percent since the last act.
package com.badlogic.gdx.scenes.scene2d.a;

public abstract class i extends p {
	private float lastPercent;

	@Override
	protected void c() {
		lastPercent = 0;
	}

	@Override
	protected void b(float percent) {
		c(percent - lastPercent);
		lastPercent = percent;
	}

	/** Update with this act's share. */
	protected abstract void c(float percentDelta);
}
