// Stand-in for libGDX's Interpolation: the pow2 out (f), swing in (n) and swing out (o) curves the game uses.
package com.badlogic.gdx.math;

public abstract class d {
	/** Pow2 out. */
	public static final d f = new d() {
		@Override
		public float a(float t) {
			return 1 - (t - 1) * (t - 1);
		}
	};

	/** Maps 0..1 to the curve's value. */
	public abstract float a(float t);

	/** Swing in. */
	public static class n extends d {
		private final float scale;

		public n(float scale) {
			this.scale = scale;
		}

		@Override
		public float a(float t) {
			return t * t * ((scale + 1) * t - scale);
		}
	}

	/** Swing out. */
	public static class o extends d {
		private final float scale;

		public o(float scale) {
			this.scale = scale;
		}

		@Override
		public float a(float t) {
			t--;
			return t * t * ((scale + 1) * t + scale) + 1;
		}
	}
}
