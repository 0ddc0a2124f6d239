/*
 * Draws stone debris where individual bubbles die. Each INDIVIDUAL_DIE event makes the
 * DebrisEmitter emit with the bubble's color and position. The two overridden methods forward the
 * frame delta to the emitter's update and the batch to its draw, so debris advances and renders
 * with this actor.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.Assets;
import com.galtara.bubbles.DebrisEmitter;
import com.galtara.bubbles.events.BubbleDieEvent;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;

public final class StoneEffectActor extends com.badlogic.gdx.scenes.scene2d.Actor implements EventHandler {

	private DebrisEmitter stoneEffect = new DebrisEmitter(Assets.atlas.a("stone"), 400);

	@Override
	public void handle(Object obj) {

		Event event = (Event) obj;

		if (event.getType() instanceof BubblesEventType) {
			switch ((BubblesEventType) event.getType()) {
			case INDIVIDUAL_DIE:
				// INDIVIDUAL_DIE events must be BubbleDieEvents, or the cast throws
				// ClassCastException.
				BubbleDieEvent die = (BubbleDieEvent) event;
				stoneEffect.emit(Assets.bubbleColor(die.color), die.x, die.y, 1);
				break;
			}
		}
	}

	@Override
	public void a(float delta) {
		stoneEffect.update(delta);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		stoneEffect.draw(batch);
	}
}
