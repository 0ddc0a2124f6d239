// Stand-in for libGDX's SequenceAction: runs its actions one after another.
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public class SequenceAction extends Action {
	private final List<Action> actions = new ArrayList<>();
	private int index;

	public void addAction(Action action) {
		actions.add(action);
		if (b != null) action.setActor(b);
	}

	@Override
	public void setActor(Actor actor) {
		for (Action action : actions)
			action.setActor(actor);
		super.setActor(actor);
	}

	@Override
	public boolean a(float delta) {
		if (index >= actions.size()) return true;
		// libGDX clears this action's pool while a child acts, and this stub does not.
		if (actions.get(index).a(delta)) {
			if (b == null) return true;
			index++;
			return index >= actions.size();
		}
		return false;
	}

	@Override
	public void restart() {
		index = 0;
		for (Action action : actions)
			action.restart();
	}

	@Override
	public void E_() {
		super.E_();
		actions.clear();
	}
}
