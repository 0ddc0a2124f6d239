package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.graphics.Color;

/**
 * Changes one component of an actor's color from its current value to a target value.
 */
public class c extends p {
	/**
	 * Target value for the component; the start value is read when the action begins.
	 */
	public float d;
	private float start;
	private Color color;

	@Override protected final void c () {
		// A color set before start is kept; otherwise the actor's color is used.
		if (color == null) color = super.b.r_2;
		start = color.L;
	}

	@Override protected final void b (float percent) {
		// Linear blend, e.g. start 0.2, target 1, percent 0.5 gives 0.6.
		color.L = start + (d - start) * percent;
	}
	
	@Override public final void E_()
	{
		super.E_();
		// Cleared so a reused action picks up its next actor's color.
		color = null;
	}
}
