package com.galtara.bubbles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Debris pieces thrown up from a point and falling for one second; at most capacity live at once.
 */
public final class DebrisEmitter {

	private static final float LIFE = 1f;
	private static final float GRAVITY = 600f;

	private static final class Piece {
		Color color;
		float x, y, vx, vy, age;
	}

	private final TextureRegion region;
	private final int capacity;
	private final List<Piece> pieces = new ArrayList<Piece>();
	private final Random random = new Random();

	public DebrisEmitter(TextureRegion region, int capacity) {
		this.region = region;
		this.capacity = capacity;
	}

	public void emit(Color color, float x, float y, int count) {
		for (int i = 0; i < count && pieces.size() < capacity; i++) {
			Piece piece = new Piece();
			piece.color = color;
			piece.x = x;
			piece.y = y;
			piece.vx = (random.nextFloat() - 0.5f) * 200f;
			piece.vy = random.nextFloat() * 300f;
			pieces.add(piece);
		}
	}

	public void update(float delta) {
		for (Iterator<Piece> it = pieces.iterator(); it.hasNext(); ) {
			Piece piece = it.next();
			piece.age += delta;
			if (piece.age >= LIFE) {
				it.remove();
				continue;
			}
			piece.vy -= GRAVITY * delta;
			piece.x += piece.vx * delta;
			piece.y += piece.vy * delta;
		}
	}

	/**
	 * The engine's batch draws nothing here, so the pieces are not handed to it.
	 */
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
	}
}
