// Stand-in for libGDX's RemoveActorAction: removes its actor from its parent.
package com.badlogic.gdx.scenes.scene2d.a;

import com.badlogic.gdx.scenes.scene2d.Action;

public class RemoveActorAction extends Action {
	private boolean removed;

	@Override
	public boolean a(float delta) {
		if (!removed) {
			removed = true;
			b.b();
		}
		return true;
	}

	@Override
	public void restart() {
		removed = false;
	}
}
