// Stand-in for libGDX's AndroidGraphics: holds the game view, which reports its size changes to the game as resize.
package com.badlogic.gdx.backends.android;

import android.view.View;

public class AndroidGraphics {
	/** The game view. */
	public View b;

	AndroidGraphics(final AndroidApplication app) {
		b = new View(app) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				app.getApplicationListener().a(w, h);
			}
		};
		b.setFocusable(true);
		b.setFocusableInTouchMode(true);
	}
}
