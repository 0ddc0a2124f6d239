package com.galtara.bubbles.layout;

import com.galtara.bubbles.GameConfig;

/**
 * Size of the game world the screens are laid out in.
 */
public final class ScreenSize {

	public static float width = GameConfig.WORLD_W;
	public static float height = GameConfig.WORLD_H;
}
