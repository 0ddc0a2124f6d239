// Stand-in for libGDX's Label: an actor showing text in a style's font.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class d extends Actor {
	private final a style;
	private CharSequence text;

	public d(CharSequence text, a style) {
		this.text = text;
		this.style = style;
	}

	/** Sets the text. */
	public void a(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	/** Packs: sizes the label to its text. */
	public void l() {
		b(style.font.getWidth(text), style.font.getLineHeight());
	}

	/** Label style. */
	public static class a {
		public BitmapFont font;

		public a(BitmapFont font, Color fontColor) {
			this.font = font;
		}
	}
}
