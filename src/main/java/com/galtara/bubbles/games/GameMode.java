package com.galtara.bubbles.games;

import com.galtara.bubbles.pause.BaseMenu;

/**
 * A mode the player is in, which menus act upon.
 */
public interface GameMode {

	/**
	 * Closes the open menus and then opens the given one, if not null.
	 */
	void showMenu(BaseMenu menu);

	void restart();
}
