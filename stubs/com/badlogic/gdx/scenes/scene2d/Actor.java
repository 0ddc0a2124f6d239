// Stand-in for libGDX's scene2d Actor: position, size, origin, scale, rotation, color, touchable, visible, name,
// actions run on act and click listeners fired on a click; drawing is not rebuilt.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Actor {
	/** X. */
	public float i_3;
	/** Y. */
	public float j;
	/** Width. */
	public float k_2;
	/** Height. */
	public float l;
	/** Rotation in degrees. */
	public float q;
	public float scaleX = 1, scaleY = 1;
	public float originX, originY;
	/** Color. */
	public Color r_2 = new Color(1, 1, 1, 1);
	/** Touchable. */
	public Touchable f_3 = Touchable.enabled;
	/** Visible. */
	public boolean g_3 = true;
	/** Name. */
	public String e_3;
	public e parent;
	private final List<Action> actions = new ArrayList<>();
	private final List<com.badlogic.gdx.scenes.scene2d.utils.b> listeners = new ArrayList<>();

	/** Position. */
	public void a(float x, float y) {
		i_3 = x;
		j = y;
	}

	/** Size. */
	public void b(float width, float height) {
		k_2 = width;
		l = height;
	}

	/** Origin. */
	public void c(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/** Scale. */
	public void d(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/** Color. */
	public void b(float r, float g, float b, float a) {
		r_2.I = r;
		r_2.J = g;
		r_2.K = b;
		r_2.L = a;
	}

	/** Adds an action. */
	public void a(Action action) {
		action.setActor(this);
		actions.add(action);
	}

	/** Adds a click listener. */
	public void a(com.badlogic.gdx.scenes.scene2d.utils.b listener) {
		listeners.add(listener);
	}

	/** Clears the listeners. */
	public void d() {
		listeners.clear();
	}

	public List<com.badlogic.gdx.scenes.scene2d.utils.b> getListeners() {
		return listeners;
	}

	/** Removes this actor from its parent. */
	public boolean b() {
		return parent != null && parent.removeActor(this);
	}

	/** Width. */
	public float f() {
		return k_2;
	}

	/** Height. */
	public float g() {
		return l;
	}

	/** Acts: runs the actions, dropping those that are done. */
	public void a(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			if (action.a(delta) && i < actions.size()) {
				int index = actions.get(i) == action ? i : actions.indexOf(action);
				if (index != -1) {
					actions.remove(index);
					action.setActor(null);
					i--;
				}
			}
		}
	}

	/** Draws; nothing is drawn in this stand-in. */
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
	}

	/** The touchable, visible actor at this point in local coordinates, or null. */
	public Actor hit(float x, float y) {
		if (f_3 != Touchable.enabled || !g_3) return null;
		return x >= 0 && x < k_2 && y >= 0 && y < l ? this : null;
	}

	/** Fires the event at this actor's click listeners; true if there were any. */
	public boolean fire(InputEvent event) {
		if (event.getTarget() == null) event.setTarget(this);
		for (com.badlogic.gdx.scenes.scene2d.utils.b listener : new ArrayList<>(listeners))
			listener.a(event);
		return !listeners.isEmpty();
	}

	/** True if this actor is the given one or inside it. */
	public boolean isDescendantOf(Actor actor) {
		for (Actor a = this; a != null; a = a.parent)
			if (a == actor) return true;
		return false;
	}
}
