// Stand-in for libGDX's Stage: a root group in a 480x800 world; touches in view pixels are mapped to the world and
// a touch down and up on the same actor clicks it and its ancestors' click listeners.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage {
	private final float worldWidth = 480, worldHeight = 800;
	private int screenWidth = 480, screenHeight = 800;
	private final e root = new e();
	private final com.badlogic.gdx.graphics.g2d.a batch = new com.badlogic.gdx.graphics.g2d.a();
	private final Map<Integer, Actor> pressed = new HashMap<>();

	public void addActor(Actor actor) {
		root.b(actor);
	}

	public e getRoot() {
		return root;
	}

	public void act(float delta) {
		root.a(delta);
	}

	public void draw() {
		if (root.g_3) root.a(batch, 1);
	}

	public Actor hit(float worldX, float worldY) {
		return root.hit(worldX, worldY);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	private float worldX(int screenX) {
		return screenX * worldWidth / screenWidth;
	}

	private float worldY(int screenY) {
		return (screenHeight - screenY) * worldHeight / screenHeight;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Actor target = hit(worldX(screenX), worldY(screenY));
		// True whenever an actor is hit, where libGDX's Stage returns whether a listener handled
		// the event.
		if (target == null) return false;
		pressed.put(pointer, target);
		return true;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Actor target = pressed.remove(pointer);
		if (target == null) return false;
		float x = worldX(screenX), y = worldY(screenY);
		Actor over = hit(x, y);
		List<Actor> clicked = new ArrayList<>();
		for (Actor a = target; a != null; a = a.parent)
			if (!a.getListeners().isEmpty() && over != null && over.isDescendantOf(a)) clicked.add(a);
		InputEvent event = new InputEvent();
		event.setTarget(target);
		event.setStageX(x);
		event.setStageY(y);
		for (Actor a : clicked)
			a.fire(event);
		return true;
	}
}
