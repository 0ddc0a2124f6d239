// Stand-in for libGDX's Image: an actor showing a drawable, sized from its region.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.h;

public class c extends Actor {
	private h drawable;

	public c(TextureRegion region) {
		this(new h(region));
	}

	public c(h drawable) {
		this.drawable = drawable;
		TextureRegion region = drawable.getRegion();
		if (region != null) b(region.getRegionWidth(), region.getRegionHeight());
	}

	/** Sets the drawable. */
	public void a(h drawable) {
		this.drawable = drawable;
	}

	public h getDrawable() {
		return drawable;
	}
}
