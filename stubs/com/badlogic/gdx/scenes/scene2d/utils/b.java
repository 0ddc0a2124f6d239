// Stand-in for libGDX's ClickListener: a(event) is called when its actor is clicked.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class b {
	/** Clicked. */
	public void a(InputEvent event) {
	}
}
