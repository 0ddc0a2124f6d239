// Stand-in for libGDX's scene2d Action: acts on its actor (field b) over time; a pooled action goes back to its
// pool, reset by E_(), when it is taken off its actor.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.Pool;

public abstract class Action {
	/** The actor acted on. */
	public Actor b;
	private Pool pool;

	/** Acts for delta seconds; true when the action is done. */
	public abstract boolean a(float delta);

	/** Sets the actor; null takes the action off its actor and frees it to its pool. */
	@SuppressWarnings("unchecked")
	public void setActor(Actor actor) {
		b = actor;
		if (actor == null && pool != null) {
			Pool p = pool;
			E_();
			p.free(this);
		}
	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	/** Lets the action run again from its start. */
	public void restart() {
	}

	/** Clears the action for reuse. */
	public void E_() {
		b = null;
		pool = null;
		restart();
	}
}
