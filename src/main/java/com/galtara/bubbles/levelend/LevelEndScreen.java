/*
 * Builds and updates the panel shown when a level ends, driven by the events delivered to onEvent.
 * The constructor creates the replay and next buttons, the optional titles and trophy, and the
 * score and message labels, then lays them out with positionButtons and resetLayout. START_GAME
 * resets the layout and hands rootGroup to b, while LOSE_GAME and WIN_GAME pass the matching
 * titles and score label to rootGroup.b. Ad events are handled only while GameConfig.musicEnabled
 * is set: PROCESSING puts up a loading overlay, and SHOWED or FAILED attach fresh button handlers
 * and call b on that overlay.
 */
package com.galtara.bubbles.levelend;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.games.ArcadeGame;
import com.galtara.bubbles.games.CampaignGame;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.layout.ScreenSize;
import com.galtara.services.AppInfoHolder;
import com.galtara.services.Analytics;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.KeyboardEvent;

public final class LevelEndScreen extends com.badlogic.gdx.scenes.scene2d.e implements EventListener {

    /**
     * Session that supplies the level numbers and game type and receives the restart and nextLevel
     * calls; set once in the constructor.
     */
    GameSession game;

    com.badlogic.gdx.scenes.scene2d.e rootGroup;
    com.badlogic.gdx.scenes.scene2d.ui.c replayBtn;
    com.badlogic.gdx.scenes.scene2d.ui.c nextBtn;
    /**
     * Created only when GameConfig.aimGuide is false, so it stays null otherwise; each use is
     * guarded by the same flag.
     */
    com.badlogic.gdx.scenes.scene2d.ui.c levelCompletedTitle;
    /**
     * Same rule as levelCompletedTitle: built and used only when GameConfig.aimGuide is false.
     */
    com.badlogic.gdx.scenes.scene2d.ui.c trophyImage;
    /**
     * Built only when GameConfig.autoAim is false, and read only under that same check.
     */
    com.badlogic.gdx.scenes.scene2d.ui.c levelFailedTitle;

    com.badlogic.gdx.scenes.scene2d.ui.d scoreLabel;
    com.badlogic.gdx.scenes.scene2d.ui.d messageLabel;
    /**
     * Overlay from the last PROCESSING ad event, kept so SHOWED, FAILED or resetLayout can call b
     * on it; null until the first PROCESSING event.
     */
    com.badlogic.gdx.scenes.scene2d.e currentOverlay;

    @Override
    public void onEvent(Object event) {
    	// The cast is unchecked, so every object passed to onEvent must be an Event or a
    	// ClassCastException is thrown.
    	Event et = ((Event) event);
        if (et.getType() instanceof GameEventType) {
            switch ((GameEventType) et.getType()) {
                case START_GAME:
                    // resetLayout runs before rootGroup is handed to b, because it calls e on
                    // rootGroup and restores the buttons' g_3 values for the new game.
                    resetLayout();
                    AppInfoHolder.onGameStarted();
                    b(rootGroup);
                    break;
                case LOSE_GAME:
                    // This is the same flag that guards creation of levelFailedTitle in the
                    // constructor, so the null field is never passed.
                    if(!GameConfig.autoAim) {
                        rootGroup.b(levelFailedTitle);
                    }
                    break;
                case WIN_GAME:
                    if(!GameConfig.aimGuide) {
                        rootGroup.b(levelCompletedTitle);
                        rootGroup.b(trophyImage);
                    }

                    rootGroup.b(scoreLabel);
                    // The next button is only shown when this was not the last level
                    if (game.getLevel() != game.getLastLevel()) {
                        nextBtn.g_3 = true;
                        replayBtn.g_3 = true;
                    }
                    break;
                case KEYBOARD_PRESS:
                    // The raw event is cast here, not et, so a KEYBOARD_PRESS must arrive as a
                    // KeyboardEvent; key code 46 only re-runs positionButtons and rebuilds
                    // nothing.
                    if (((KeyboardEvent)event).keyCode == 46) {
                        positionButtons();
                    }
                    break;
                default:
                    break;

            }
        }
        
        // Ad events are ignored entirely unless GameConfig.musicEnabled is set.
        if(GameConfig.musicEnabled) {
            if (et.getType() instanceof AdsEventType) {
                switch ((AdsEventType) (et.getType())) {

                    case PROCESSING:
                        // Full-screen overlay with a loading spinner while the ad is processed
                        com.badlogic.gdx.scenes.scene2d.e overlay = new com.badlogic.gdx.scenes.scene2d.e();
                        // The overlay starts at -WORLD_W, -WORLD_H and spans three world sizes on
                        // each axis, so it extends one full world size past every edge; for a 480
                        // by 800 world that is -480, -800 with a size of 1440 by 2400.
                        overlay.a(-GameConfig.WORLD_W, -GameConfig.WORLD_H);
                        overlay.b(GameConfig.WORLD_W * 3, GameConfig.WORLD_H * 3);
                        overlay.f_3 = Touchable.childrenOnly;
                        com.badlogic.gdx.scenes.scene2d.ui.c dimmer = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.whitePixel);
                        dimmer.b(1, 1, 1, 0);
                        dimmer.b(GameConfig.WORLD_W * 3, GameConfig.WORLD_H * 3);
                        overlay.b(dimmer);

                        dimmer = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.whitePixel);
                        dimmer.b(GameConfig.WORLD_W * 3, GameConfig.WORLD_H * 3);
                        dimmer.a(com.badlogic.gdx.scenes.scene2d.a.a.a(com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0),
                                com.badlogic.gdx.scenes.scene2d.a.a.a(0.1f),
                                com.badlogic.gdx.scenes.scene2d.a.a.b(1, 0.3f)));
                        overlay.b(dimmer);

                        com.badlogic.gdx.scenes.scene2d.ui.c progress = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/loading"));
                        progress.c(progress.f() / 2, progress.g() / 2);

                        progress.a(com.badlogic.gdx.scenes.scene2d.a.a.a(com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0),
                                com.badlogic.gdx.scenes.scene2d.a.a.a(0.1f),
                                com.badlogic.gdx.scenes.scene2d.a.a.b(1, 0.3f)));
                        progress.a(com.badlogic.gdx.scenes.scene2d.a.a.b(com.badlogic.gdx.scenes.scene2d.a.a.a()));
                        // 1.5 × WORLD_W is the middle of the overlay's 3 × WORLD_W span, and
                        // subtracting half of progress.f() centres the spinner on it; with WORLD_W
                        // 480 and f() 64, x is 720 - 32 = 688.
                        progress.a(GameConfig.WORLD_W * 1.5f - progress.f() / 2,
                                GameConfig.WORLD_H * 1.5f - progress.g() / 2);
                         
                        overlay.b(progress);

                        // Stored so the SHOWED or FAILED branch can later call b on this exact
                        // overlay.
                        currentOverlay = overlay;
                        b(currentOverlay);

                        replayBtn.d();
                        nextBtn.d();
                        break;

                    case SHOWED:
                    case FAILED:
                        // Both buttons receive new handlers that repeat the constructor's restart
                        // and next-level behaviour, following the d calls made on them during
                        // PROCESSING.
                        replayBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                            @Override
                            public void a(InputEvent event) {

                                if(game instanceof CampaignGame) {
                                    Analytics.logEvent(GameConfig.gamePrefix + " Campaign Restart", game.getLevel() + "", "", 0L);
                                }
                                if(game instanceof ArcadeGame) {
                                    Analytics.logEvent(GameConfig.gamePrefix + " ArcadeGame Restart", game.getLevel() + "", "", 0L);
                                }

                                game.restart();

                            }
                        });
                        nextBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                            @Override
                            public void a(InputEvent event) {

                                game.getState().finished = false;

                                game.nextLevel();

                            }
                        });

                        // Guarded because SHOWED or FAILED can arrive without a preceding
                        // PROCESSING event, which leaves currentOverlay null.
                        if(currentOverlay != null) {
                            currentOverlay.b();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }


    public LevelEndScreen(final GameSession game) {
        b(ScreenSize.width, ScreenSize.height);
        f_3 = Touchable.childrenOnly;

        // game is assigned before positionButtons and resetLayout run at the end of the
        // constructor, since both read its game type or level.
        this.game = game;

        rootGroup = new com.badlogic.gdx.scenes.scene2d.e();
        replayBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/replay-level-btn"));
        replayBtn.e_3 = "undoBtn";
        replayBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {


                // The analytics label depends on the concrete session type; a session that is
                // neither CampaignGame nor ArcadeGame restarts without logging.
                if(game instanceof CampaignGame) {
                    Analytics.logEvent(GameConfig.gamePrefix + " Campaign Restart", game.getLevel() + "", "", 0L);
                }
                if(game instanceof ArcadeGame) {
                    Analytics.logEvent(GameConfig.gamePrefix + " ArcadeGame Restart", game.getLevel() + "", "", 0L);
                }
                game.restart();

            }
        });

        nextBtn = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/next-level-btn"));
        nextBtn.e_3 = "nextBtn";
        nextBtn.f_3 = Touchable.enabled;
        // Starts with g_3 false; WIN_GAME sets it to true only when the current level is not the
        // last one.
        nextBtn.g_3 = false;
        nextBtn.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {

                game.getState().finished = false;

                game.nextLevel();

            }
        });

        // The titles and trophy are built only under the same flags that positionButtons and
        // onEvent check before touching them.
        if(!GameConfig.aimGuide) {
            levelCompletedTitle = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/level-completed-title"));
            trophyImage = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/trophy"));
        }

        if(!GameConfig.autoAim) {
            levelFailedTitle = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.atlas.a("misc/level-failed-title"));
        }

        com.badlogic.gdx.scenes.scene2d.ui.d.a labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.d.a(Assets.scoreFont,
                com.badlogic.gdx.graphics.Color.c);
        scoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.d("", labelStyle);
        scoreLabel.l();

        messageLabel = new com.badlogic.gdx.scenes.scene2d.ui.d("",
                new com.badlogic.gdx.scenes.scene2d.ui.d.a(Assets.messageFont, com.badlogic.gdx.graphics.Color.b));


        // positionButtons runs first because it reads scoreLabel.f() and the optional titles, all
        // created above; resetLayout then sets the label text and hands the buttons to b.
        positionButtons();

        resetLayout();

    }

    /**
     * Called from the constructor and on every START_GAME; it calls e on both this and rootGroup
     * before handing the buttons back to b.
     */
    private void resetLayout() {
        e();

        rootGroup.e();

        // The next button is reset to false here, so it only returns to true through WIN_GAME on a
        // level before the last.
        nextBtn.g_3 = false;
        replayBtn.g_3 = true;
        b(nextBtn);
        b(replayBtn);

        if(currentOverlay != null) {
            currentOverlay.b();
        }

        // The text joins GameConfig.lastPlayOrder, the current level and
        // GameConfig.pendingPlayOrder with +. It is set here rather than in positionButtons, so a
        // keyboard re-layout keeps it.
        scoreLabel.a(GameConfig.lastPlayOrder + game.getLevel() + GameConfig.pendingPlayOrder);

    }

    /**
     * Recomputes positions only, reading ScreenSize and GameConfig each time, which is why
     * KEYBOARD_PRESS can call it again. Centring uses ScreenSize.width / 2 minus half the widget's
     * f(), so a 200-wide title on a 480-wide screen gets x = 240 - 100 = 140.
     */
    private void positionButtons() {
        scoreLabel.b(GameConfig.ALPHA_FADE, GameConfig.ALPHA_HALF);
        if(!GameConfig.aimGuide) {
            levelCompletedTitle.a(ScreenSize.width / 2f - levelCompletedTitle.f() / 2, 200);
            trophyImage.a(ScreenSize.width / 2f - trophyImage.f() / 2, 300 - trophyImage.g() / 2);
        }

        if(!GameConfig.autoAim) {
            levelFailedTitle.a(ScreenSize.width / 2f - levelFailedTitle.f() / 2, 300);
        }

        scoreLabel.a(ScreenSize.width / 2f - scoreLabel.f() / 2, GameConfig.ALPHA_MAX);

        // Button coordinates depend on the game type: DELUXE uses fixed numbers, every other case
        // reads GameConfig values, and default matches PUZZLE.
        switch (game.getGameType()) {
            case PUZZLE:
                replayBtn.a(GameConfig.particleSize, GameConfig.particleRange);
                nextBtn.a(GameConfig.particleX, GameConfig.particleY);
                break;
            case ARCADE:
                replayBtn.a(GameConfig.rankSize, GameConfig.rankRange);
                nextBtn.a(GameConfig.rankParticleX, GameConfig.rankParticleY);
                break;
            case DELUXE:
                replayBtn.a(10, 665f);
                nextBtn.a(380f, 665f);
                break;
            default:
                replayBtn.a(GameConfig.particleSize, GameConfig.particleRange);
                nextBtn.a(GameConfig.particleX, GameConfig.particleY);
                break;
        }
    }
}
