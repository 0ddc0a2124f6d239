// Stand-in for libGDX's TextureAtlas: a directory of PNG assets; a region is sized from its PNG header.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.c.a;

import java.util.HashMap;
import java.util.Map;

public class TextureAtlas {
	private final String assetDir;
	private final Map<String, TextureRegion> regions = new HashMap<>();

	public TextureAtlas(String assetDir) {
		this.assetDir = assetDir;
	}

	/** The region of that name, or null when the atlas has no such image. */
	public TextureRegion a(String name) {
		if (regions.containsKey(name)) return regions.get(name);
		a file = com.badlogic.gdx.e.e.b(assetDir + "/" + name + ".png");
		TextureRegion region = null;
		if (file.exists()) {
			byte[] png = file.readBytes();
			// The IHDR chunk holds the big-endian width and height at bytes 16 and 20.
			region = new TextureRegion(name, readInt(png, 16), readInt(png, 20));
		}
		regions.put(name, region);
		return region;
	}

	private static int readInt(byte[] bytes, int at) {
		return (bytes[at] & 0xff) << 24 | (bytes[at + 1] & 0xff) << 16 | (bytes[at + 2] & 0xff) << 8 | bytes[at + 3] & 0xff;
	}
}
