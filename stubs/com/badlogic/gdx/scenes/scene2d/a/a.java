// Stand-in for libGDX's Actions factory: pooled actions, including the project's own c (alpha), g (move to) and
// m (rotate by).
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public final class a {
	private static <T extends Action> T obtain(Class<T> type) {
		Pool<T> pool = Pools.get(type);
		T action = pool.obtain();
		action.setPool(pool);
		return action;
	}

	/** Sequence. */
	public static Action a(Action... actions) {
		SequenceAction action = obtain(SequenceAction.class);
		for (Action each : actions)
			action.addAction(each);
		return action;
	}

	/** Delay. */
	public static Action a(float duration) {
		DelayAction action = obtain(DelayAction.class);
		action.setDuration(duration);
		return action;
	}

	/** Move to, aligned at the bottom-left corner. */
	public static Action a(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
		g action = obtain(g.class);
		action.d = x;
		action.e = y;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	/** One full turn, rotate by 360 in 1 s. */
	public static Action a() {
		m action = obtain(m.class);
		action.d = 360;
		action.setDuration(1);
		return action;
	}

	/** Alpha. */
	public static Action b(float alpha, float duration) {
		c action = obtain(c.class);
		action.d = alpha;
		action.setDuration(duration);
		return action;
	}

	/** Scale to. */
	public static Action b(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
		ScaleToAction action = obtain(ScaleToAction.class);
		action.setScale(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	/** Forever. */
	public static Action b(Action repeated) {
		RepeatAction action = obtain(RepeatAction.class);
		action.setAction(repeated);
		return action;
	}

	/** Remove actor. */
	public static Action b() {
		return obtain(RemoveActorAction.class);
	}
}
