/*
 * Two buttons on the stage each start a new game when tapped; show calls the named first-session
 * callback, if one is registered, each time the menu is shown.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.LevelParamManager;
import com.galtara.bubbles.LevelProgress;
import com.galtara.bubbles.games.ArcadeGame;
import com.galtara.bubbles.games.CampaignGame;
import com.galtara.bubbles.widgets.ButtonFactory;
import com.galtara.services.Callbacks;

/**
 * The main menu: play continues the campaign after the best level won, arcade starts an arcade
 * game.
 */
public final class MainMenuScreen extends BaseScreen {

	public MainMenuScreen() {
		com.badlogic.gdx.scenes.scene2d.ui.c playBtn = ButtonFactory.create("main/play-btn", 140, 420);
		playBtn.e_3 = "playBtn";
		playBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				int best = new LevelProgress().get(CampaignGame.PROGRESS_NAME).best;
				// Picks the level after the best one won, capped at the level count: best 3 of 10
				// gives level 4, best 10 of 10 replays level 10.
				new CampaignGame(Math.min(best + 1, LevelParamManager.count())).start();
			}
		});
		stage.addActor(playBtn);

		com.badlogic.gdx.scenes.scene2d.ui.c arcadeBtn = ButtonFactory.create("main/arcade-btn", 140, 300);
		arcadeBtn.e_3 = "arcadeBtn";
		arcadeBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				new ArcadeGame().start();
			}
		});
		stage.addActor(arcadeBtn);
	}

	@Override
	public void show() {
		// The registry field is public and can be set to null; call itself returns null when no
		// callback has that name.
		if (Callbacks.registry != null) {
			Callbacks.registry.call("FirstSessionMainMenuLogger");
		}
	}
}
