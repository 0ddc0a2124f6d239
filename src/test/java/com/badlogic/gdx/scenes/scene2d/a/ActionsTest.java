package com.badlogic.gdx.scenes.scene2d.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.e;

import org.junit.Test;

/** The project's own alpha (c), move-to (g) and rotate-by (m) actions, built by the Actions factory a. */
public class ActionsTest {

	@Test
	public void alphaFadesFromTheActorsAlphaThenTheSequenceRemovesIt() {
		// PauseMenu.hide: the dimmer fades to 0 in 0.2 s, then removes itself.
		e parent = new e();
		Actor dimmer = new Actor();
		parent.b(dimmer);
		dimmer.a(a.a(a.b(0, 0.2f), a.b()));

		dimmer.a(0.1f);
		assertEquals(0.5f, dimmer.r_2.L, 1e-5f);
		dimmer.a(0.1f);
		assertEquals(0f, dimmer.r_2.L, 1e-5f);
		assertTrue(parent.getChildren().contains(dimmer));
		dimmer.a(0.1f);
		assertNull(dimmer.parent);
	}

	@Test
	public void moveToEndsWithTheBottomLeftCornerOnTheTarget() {
		// PauseMenu.show in hardMode: the group slides from x -1000 to 0 in 0.4 s with swing out.
		Actor group = new Actor();
		group.b(300, 200);
		group.a(-1000, 0);
		group.a(a.a(a.a(0, 0, 0.4f, new com.badlogic.gdx.math.d.o(0.6f))));

		group.a(0.2f);
		// Swing out at half time gives 0.95 of the way.
		assertEquals(-50f, group.i_3, 1e-3f);
		group.a(0.2f);
		// Default alignment bits 8|4: the left and bottom edges, not the centre (which would end at -150).
		assertEquals(0f, group.i_3, 0f);
		assertEquals(0f, group.j, 0f);
	}

	@Test
	public void rotateByTurnsOnlyByEachFramesShareAndKeepsTurningForever() {
		// LevelEndScreen's loading spinner: a full turn per second, forever.
		Actor spinner = new Actor();
		spinner.q = 10;
		spinner.a(a.b(a.a()));

		spinner.a(0.25f);
		assertEquals(100f, spinner.q, 1e-3f);
		spinner.a(0.75f);
		assertEquals(370f, spinner.q, 1e-3f);
		spinner.a(0.5f);
		assertEquals(550f, spinner.q, 1e-3f);
	}
}
