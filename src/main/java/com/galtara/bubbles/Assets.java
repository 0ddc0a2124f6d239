package com.galtara.bubbles;

import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's images, fonts and level pack. Images come from two asset directories, "game" and
 * "menus"; the level pack is the shipped one until a downloaded copy exists in local storage.
 */
public final class Assets {

	public static final class Menus {
		public final TextureAtlas atlas;

		Menus(TextureAtlas atlas) {
			this.atlas = atlas;
		}
	}

	public static final class Pack {
		public final String name;

		Pack(String name) {
			this.name = name;
		}
	}

	public static TextureAtlas atlas;
	public static Menus menus;
	public static TextureRegion whitePixel;
	public static BitmapFont scoreFont;
	public static BitmapFont messageFont;
	public static Pack current = new Pack("classic");
	/**
	 * The same path names the shipped pack in the assets and the downloaded one in local storage.
	 */
	public static String levelWadPath = "levels/classic.txt";
	public static LevelWad levelWad;

	public static void load() {
		atlas = new TextureAtlas("game");
		menus = new Menus(new TextureAtlas("menus"));
		whitePixel = atlas.a("white");
		scoreFont = new BitmapFont("score");
		messageFont = new BitmapFont("message");
		com.badlogic.gdx.c.a downloaded = e.e.c(levelWadPath);
		levelWad = new LevelWad(downloaded.exists() ? downloaded : e.e.b(levelWadPath));
	}

	public static Color bubbleColor(int index) {
		Color[] colors = {GameConfig.redColor, GameConfig.greenColor, GameConfig.cyanColor,
				GameConfig.pinkColor, GameConfig.purpleColor, GameConfig.yellowColor};
		return colors[index];
	}
}
