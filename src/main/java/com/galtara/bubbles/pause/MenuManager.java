/*
 * Keeps one shared list of open menus; show passes the menu to the list's a, then calls the menu's
 * show with null, and get returns that same instance.
 */
package com.galtara.bubbles.pause;

import com.badlogic.gdx.utils.Array;

/**
 * The open menus, the top one last.
 */
public final class MenuManager {

	private static final MenuManager instance = new MenuManager();

	public final Array<BaseMenu> menus = new Array<BaseMenu>();

	public static MenuManager get() {
		return instance;
	}

	public static void show(BaseMenu menu) {
		instance.menus.a(menu);
		menu.show(null);
	}
}
