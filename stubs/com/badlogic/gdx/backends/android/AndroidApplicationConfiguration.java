// Stand-in for libGDX's AndroidApplicationConfiguration: the settings GameActivity sets before creating the game view.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public int o;
	public boolean h;
	public boolean j;
}
