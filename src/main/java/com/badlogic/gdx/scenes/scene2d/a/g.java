/*
 * Moves the actor's aligned point in a straight line from where it sits at the start toward d and
 * e. c records the start point, b places the actor for each percent, and E_ restores the default
 * alignment so a pooled instance starts clean.
 */
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Moves an actor from its current position to a specific position. */
public class g extends p {
	private float startX, startY;
	private int alignment = 12;
	float d, e;

	/** Records the start position as the actor's aligned point. */
	@Override protected final void c () {
		Actor actor = super.b;
		int align = alignment;
		float x = actor.i_3;
		// Bit 16 adds all of k_2, bit 8 adds nothing, and otherwise half is added. The default 12
		// has bits 8 and 4 set, so the start point is just i_3 and j.
		if ((align & 16) != 0) x += actor.k_2;
		else if ((align & 8) == 0) x += actor.k_2 / 2;
		startX = x;
		float y = actor.j;
		if ((align & 2) != 0)
			y += actor.l;
		else if ((align & 4) == 0)
			y += actor.l / 2;
		startY = y;
	}

	@Override protected final void b (float percent) {
		Actor actor = super.b;
		float x = startX + (d - startX) * percent, y = startY + (e - startY) * percent;
		int align = alignment;
		// Subtracts the same offset that c added, turning the interpolated aligned point back into
		// i_3 and j.
		if ((align & 16) != 0)
			x -= actor.k_2;
		else if ((align & 8) == 0) x -= actor.k_2 / 2;
		if ((align & 2) != 0)
			y -= actor.l;
		else if ((align & 4) == 0) y -= actor.l / 2;
		if (actor.i_3 != x || actor.j != y) {
			actor.i_3 = x;
			actor.j = y;
		}
	}
	
	@Override public final void E_() {
		super.E_();
		alignment = 12;
	}
}
