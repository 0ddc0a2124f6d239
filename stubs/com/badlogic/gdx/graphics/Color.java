// Stand-in for libGDX's Color: r, g, b, a channels (I, J, K, L) and the white and black constants.
package com.badlogic.gdx.graphics;

public class Color {
	/** White. */
	public static final Color c = new Color(1, 1, 1, 1);
	/** Black. */
	public static final Color b = new Color(0, 0, 0, 1);

	public float I, J, K, L;

	public Color(float r, float g, float b, float a) {
		I = r;
		J = g;
		K = b;
		L = a;
	}
}
