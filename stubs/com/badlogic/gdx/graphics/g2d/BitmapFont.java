// Stand-in for libGDX's BitmapFont: a font with fixed glyph metrics, used to size labels.
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont {
	private final float lineHeight = 32;
	private final float glyphWidth = 16;

	public BitmapFont(String name) {
	}

	public float getLineHeight() {
		return lineHeight;
	}

	/** Width of the text in this font. */
	public float getWidth(CharSequence text) {
		return text.length() * glyphWidth;
	}
}
