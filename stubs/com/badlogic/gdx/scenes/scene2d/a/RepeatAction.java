// Stand-in for libGDX's RepeatAction (forever): restarts its action each time it is done.
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RepeatAction extends Action {
	private Action action;

	public void setAction(Action action) {
		this.action = action;
	}

	@Override
	public void setActor(Actor actor) {
		if (action != null) action.setActor(actor);
		super.setActor(actor);
	}

	@Override
	public boolean a(float delta) {
		if (action.a(delta)) action.restart();
		// Never done: this stub has no repeat count or finish() to end it.
		return false;
	}

	@Override
	public void restart() {
		if (action != null) action.restart();
	}

	@Override
	public void E_() {
		super.E_();
		action = null;
	}
}
