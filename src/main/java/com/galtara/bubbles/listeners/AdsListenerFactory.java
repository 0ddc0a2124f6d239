/*
 * Builds a listener that turns pause events into one of three actions: closing a menu, opening a
 * practice pause menu, or posting an ad request. Ad events keep a processing flag, and pauses are
 * ignored while it is set. Otherwise the top menu is dismissed if it allows it. If no menu was
 * dismissed, practice mode shows a new PauseMenu through MenuManager, and other modes post an
 * AdRequestEvent carrying the current level to the event bus.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.pause.BaseMenu;
import com.galtara.bubbles.pause.MenuManager;
import com.galtara.bubbles.pause.PauseMenu;
import com.galtara.util.events.AdRequestEvent;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.GameEvent;
import com.galtara.util.events.PauseEvent;

public final class AdsListenerFactory {

    public static EventDispatcher.Listener create(final GameMode gameSession, final EventBus<Event> eventBus, final com.badlogic.gdx.scenes.scene2d.e ads) {
        return new EventDispatcher.Listener() {

            // True from a PROCESSING ads event until any other ads event type arrives; a pause
            // during that span does nothing.
            private boolean adProcessing = false;

            @Override
            public final void onEvent(GameEvent gameEvent) {
                if (gameEvent.getType() instanceof AdsEventType) {
                    switch ((AdsEventType) gameEvent.getType()) {
                        case PROCESSING:
                            adProcessing = true;
                            break;
                        default:
                            adProcessing = false;
                            break;
                    }
                }

                if (gameEvent instanceof PauseEvent && !adProcessing) {
                    // The top menu is closed first when it allows it
                    MenuManager menuManager = MenuManager.get();
                    BaseMenu topMenu;
                    boolean closedMenu;
                    if (menuManager.menus.b > 0 && (topMenu = menuManager.menus.a()).isDismissible()) {
                        topMenu.dismiss();
                        closedMenu = true;
                    } else {
                        closedMenu = false;
                    }

                    // A pause that dismissed a menu does nothing more; the next pause, with no
                    // dismissible menu on top, goes on to the pause menu or the ad request.
                    if (!closedMenu) {

                        if (GameConfig.practiceMode) {
                            PauseMenu pauseMenu = new PauseMenu(gameSession, eventBus);
                            ads.b(pauseMenu);
                            MenuManager.show(pauseMenu);
                        } else {
                            AdRequestEvent adRequestEvent = Event.obtain(AdRequestEvent.class);
                            // Stays -1 when the mode is not a GameSession, so receivers get -1 as
                            // the level.
                            adRequestEvent.levelNumber = -1;

                            if (gameSession instanceof GameSession) {
                                adRequestEvent.levelNumber = ((GameSession) gameSession).getLevel();
                            }

                            eventBus.post(adRequestEvent);
                        }
                    }
                }
            }

        };
    }
}
