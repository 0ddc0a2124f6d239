// Stand-in for libGDX's AndroidGraphics: holds the game view, which reports its size changes to the created game as resize.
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
				if (app.created) app.getApplicationListener().a(w, h);
			}
		};
		b.setFocusable(true);
		b.setFocusableInTouchMode(true);
	}
}
