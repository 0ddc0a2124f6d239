// Stand-in for libGDX's TextureRegion: a named image of a given size.
package com.badlogic.gdx.graphics.g2d;

public class TextureRegion {
	private final String name;
	private final int width, height;

	public TextureRegion(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public String getName() {
		return name;
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}
}
