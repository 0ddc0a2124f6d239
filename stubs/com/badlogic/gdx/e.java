// Stand-in for libGDX's Gdx: the globals the game reads (application, input, files), set by AndroidApplication.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidInput;

public final class e {
	public static Application a;
	public static AndroidInput d;
	public static Files e;
}
