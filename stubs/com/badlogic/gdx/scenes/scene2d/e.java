// Stand-in for libGDX's scene2d Group: an actor holding child actors, which it acts, draws and hit-tests.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

public class e extends Actor {
	private final List<Actor> children = new ArrayList<>();

	/** Adds a child, taking it from its old parent. */
	public void b(Actor actor) {
		actor.b();
		children.add(actor);
		actor.parent = this;
	}

	public boolean removeActor(Actor actor) {
		if (!children.remove(actor)) return false;
		actor.parent = null;
		return true;
	}

	/** Clears the children. */
	public void e() {
		for (Actor child : children)
			child.parent = null;
		children.clear();
	}

	public List<Actor> getChildren() {
		return children;
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		for (Actor child : new ArrayList<>(children))
			child.a(delta);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		for (Actor child : new ArrayList<>(children))
			if (child.g_3) child.a(batch, parentAlpha * r_2.L);
	}

	@Override
	public Actor hit(float x, float y) {
		if (f_3 == Touchable.disabled || !g_3) return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			// Parent to child coordinates, undoing the child's position, rotation and scale about its origin.
			float dx = x - child.i_3 - child.originX, dy = y - child.j - child.originY;
			double rad = Math.toRadians(child.q);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			float lx = (dx * cos + dy * sin) / child.scaleX + child.originX;
			float ly = (-dx * sin + dy * cos) / child.scaleY + child.originY;
			Actor hit = child.hit(lx, ly);
			if (hit != null) return hit;
		}
		if (f_3 == Touchable.childrenOnly) return null;
		return super.hit(x, y);
	}
}
