// Stand-in for libGDX's TextureRegionDrawable.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Holds the region only and draws nothing.
 */
public class h {
	private final TextureRegion region;

	public h(TextureRegion region) {
		this.region = region;
	}

	public TextureRegion getRegion() {
		return region;
	}
}
