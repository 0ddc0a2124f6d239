/*
 * Builds the pause popup each time show is called and animates it away in hide. show assembles a
 * fresh group with resume, restart and exit buttons, plus an optional frame, share button and
 * audio toggle chosen by GameConfig flags. It then hands a full-area dimmer and that group to b.
 * The buttons act on the gameMode passed to BaseMenu, and exit posts an ExitEvent on the EventBus
 * given to the constructor. hide queues leave sequences on the dimmer and group and clears both
 * fields before calling super.hide.
 */
package com.galtara.bubbles.pause;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.h;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.ShareHelper;
import com.galtara.bubbles.SoundManager;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.widgets.ButtonFactory;
import com.galtara.services.Analytics;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.ExitEvent;
import com.galtara.util.events.GameEvent;

public final class PauseMenu extends BaseMenu {

	protected EventBus<Event> eventBus;
	/**
	 * Group built by the latest show; it is null before the first show and after exit or hide, and
	 * hide checks for that.
	 */
	protected com.badlogic.gdx.scenes.scene2d.e menuGroup = null;

	protected com.badlogic.gdx.scenes.scene2d.ui.c dimmer;
	/**
	 * Created only when GameConfig.promoVisible is set; setAudioEnabled dereferences it, so calls
	 * need that flag on and a prior show.
	 */
	protected com.badlogic.gdx.scenes.scene2d.ui.c audioBtn;

	public PauseMenu(GameMode gameMode, EventBus<Event> eventBus) {
		super(gameMode);
		this.eventBus = eventBus;
	}

	@Override
	public void show(GameEvent cause) {
		super.show(cause);

		// A new group is built on every show, so buttons and their listeners are not reused
		// between pauses.
		com.badlogic.gdx.scenes.scene2d.e result = new com.badlogic.gdx.scenes.scene2d.e();

		if (GameConfig.hardMode) {
			com.badlogic.gdx.scenes.scene2d.ui.c popupFrame = new com.badlogic.gdx.scenes.scene2d.ui.c(
					Assets.menus.atlas.a("pause/bg"));
			popupFrame.a(GameConfig.popupX - popupFrame.f() / 2,
					GameConfig.popupY);
			result.b(popupFrame);
		}
		result.c(GameConfig.WORLD_W / 2f, GameConfig.WORLD_H / 2f);

		com.badlogic.gdx.scenes.scene2d.ui.c resumeBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(
				Assets.menus.atlas.a("pause/resume-btn"));
		resumeBtn.a(GameConfig.popupHeight - resumeBtn.f() / 2,
				GameConfig.popupWidth);
		ButtonFactory.applyStyle(resumeBtn);
		resumeBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				// Resume passes null to showMenu, then resumes input through ControlInputAdapter
				// and music through SoundManager.
				gameMode.showMenu(null);
				ControlInputAdapter.resumeGame();
				SoundManager.resumeMusic();

			}
		});
		result.b(resumeBtn);

		com.badlogic.gdx.scenes.scene2d.ui.c restartBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(
				Assets.menus.atlas.a("pause/restart-btn"));
		restartBtn.a(
				GameConfig.promoHeight - restartBtn.f()
				/ 2, GameConfig.promoWidth);
		ButtonFactory.applyStyle(restartBtn);
		restartBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {

				// Any GameSession is logged with the Campaign label; other game modes restart
				// without logging.
				if (gameMode instanceof GameSession) {
					Analytics.logEvent(GameConfig.gamePrefix + " Campaign Restart",
							((GameSession) gameMode).getLevel() + "", "", 0L);
				}

				gameMode.restart();
			}
		});
		result.b(restartBtn);

		com.badlogic.gdx.scenes.scene2d.ui.c exitBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(
				Assets.menus.atlas.a("pause/exit-btn"));
		exitBtn.a(GameConfig.promoY - exitBtn.f()
				/ 2, GameConfig.promoX);
		ButtonFactory.applyStyle(exitBtn);
		exitBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {

				// menuGroup is cleared here so a later hide skips its leave sequence for this
				// group.
				menuGroup.b();
				menuGroup = null;
				ExitEvent exitEvent = Event.obtain(ExitEvent.class);
				// The level stays -1 when gameMode is not a GameSession.
				exitEvent.level = -1;
				if (gameMode instanceof GameSession) {
					exitEvent.level = ((GameSession) gameMode).getLevel();
				}
				eventBus.post(exitEvent);

			}
		});
		result.b(exitBtn);

		if (GameConfig.bannerVisible) {
			com.badlogic.gdx.scenes.scene2d.ui.c shareBtn = ButtonFactory.create("social/share-btn",
					GameConfig.logoX, GameConfig.logoY);
			shareBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
				@Override
				public void a(InputEvent event) {
					Analytics.logWatching("Share");

					ShareHelper.share();
					Analytics.logEvent("Share", "Main menu",
							"0", 0L);
				}
			});
			result.b(shareBtn);
		}

		if (GameConfig.promoVisible) {

			h icon = new h(
					Assets.menus.atlas.a("main/audio-off-btn"));
			audioBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(icon);
			audioBtn.a(GameConfig.bannerX, GameConfig.bannerY);
			audioBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
				@Override
				public void a(InputEvent event) {
					// A click switches sound: the icon and saved preference take the opposite of
					// SoundManager's state, then SoundManager reads the saved preference.
					setAudioEnabled(!SoundManager.isOn());
					SoundManager.update();
				}
			});
			// The icon and saved preference are set from Prefs before the button is added, and
			// SoundManager.update then reads that preference.
			setAudioEnabled(Prefs.isSoundOn());
			SoundManager.update();
			
			result.b(audioBtn);
		}

		menuGroup = result;

		// hardMode picks the slide variant both here and in hide, so show and hide use matching
		// animations.
		if (GameConfig.hardMode) {
			// Slide in from the left
			menuGroup.a(-1000, 0);
			menuGroup
					.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
							com.badlogic.gdx.scenes.scene2d.a.a.a(0, 0, 0.4f,
									new com.badlogic.gdx.math.d.o(0.6f))
							));
		} else {
			// Grow from the center
			menuGroup.a(0, 0);
			menuGroup.d(0, 0);
			menuGroup.c(GameConfig.WORLD_W / 2f, GameConfig.WORLD_H / 2f);
			menuGroup.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
					com.badlogic.gdx.scenes.scene2d.a.a.b(1, 1, 0.3f, com.badlogic.gdx.math.d.f)
					));
		}

		// A fresh dimmer is created on each show, spans -WORLD_W to 2 × WORLD_W on each axis with
		// Touchable.enabled, and is handed to b before menuGroup.
		dimmer = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.whitePixel);
		dimmer.a(-GameConfig.WORLD_W, -GameConfig.WORLD_H);
		dimmer.b(GameConfig.WORLD_W * 3, GameConfig.WORLD_H * 3);
		dimmer.f_3 = Touchable.enabled;
		dimmer.b(1, 1, 1, 0);
		dimmer.a(com.badlogic.gdx.scenes.scene2d.a.a.a(com.badlogic.gdx.scenes.scene2d.a.a.b(1, 0.1f)));
		b(dimmer);

		b(menuGroup);

	}

	@Override
	public void hide() {
		// Both fields are nulled after their sequences are queued, so a second hide only reaches
		// super.hide.
		if (dimmer != null) {
			dimmer.a(com.badlogic.gdx.scenes.scene2d.a.a.a(com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0.2f),
					com.badlogic.gdx.scenes.scene2d.a.a.b()));
			dimmer = null;
		}
		if (menuGroup != null) {
			if (GameConfig.hardMode) {
				menuGroup
						.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
								com.badlogic.gdx.scenes.scene2d.a.a.a(
										com.badlogic.gdx.scenes.scene2d.a.a.a(2000, 0, 0.4f,
												new com.badlogic.gdx.math.d.n(0.5f))),
								com.badlogic.gdx.scenes.scene2d.a.a.b()));
			} else {
				menuGroup
						.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
								com.badlogic.gdx.scenes.scene2d.a.a.a(
										com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0f, 0.2f, com.badlogic.gdx.math.d.f)),
								com.badlogic.gdx.scenes.scene2d.a.a.b()));
			}
			menuGroup = null;
		}
		super.hide();
	}

	/**
	 * value is a boxed Boolean that the if unboxes, so null throws a NullPointerException; each
	 * branch swaps the icon and saves the same value through Prefs.
	 */
	public void setAudioEnabled(Boolean value) {

		if (value) {
			h icon = new h(
					Assets.menus.atlas.a("main/audio-on-btn"));
			audioBtn.a(icon);
			Prefs.setSoundEnabled(true);
		} else {
			h icon = new h(
					Assets.menus.atlas.a("main/audio-off-btn"));
			audioBtn.a(icon);
			Prefs.setSoundEnabled(false);
		}
	}
}
