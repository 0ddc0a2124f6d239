/*
 * Builds a listener that waits for an ad request to be settled and then returns to the game,
 * inserting an interlude every period levels. An AdRequestEvent marks a request pending and
 * records its level, and a PROCESSING ad event holds it. Any finishing ad event releases it. Once
 * released, levels divisible by period show an InterludeScreen wrapping the session's screen, and
 * other levels go straight back to the session's screen.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.games.GameSession;
import com.galtara.bubbles.screens.InterludeScreen;
import com.galtara.util.events.AdEvent;
import com.galtara.util.events.AdRequestEvent;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.GameEvent;

public final class PeriodicAdListenerFactory {

    public static EventDispatcher.Listener create(final GameSession session, final int period) {
        return new EventDispatcher.Listener() {

            private boolean awaitingAd = false;
            private boolean adProcessing = false;
            private boolean adBlocked = true;
            // Level of the latest request, read when the request is released.
            private int levelNumber;

            @Override
            public final void onEvent(GameEvent gameEvent) {

                if (gameEvent instanceof AdRequestEvent) {
                    awaitingAd = true;
                    // An ad already in progress leaves the request unblocked, so it can be
                    // released by this same event.
                    adBlocked = !AdsDisplayHandler.isAdInProgress();
                    levelNumber = ((AdRequestEvent) gameEvent).levelNumber;
                }

                if (gameEvent instanceof AdEvent) {
                    switch ((AdsEventType) gameEvent.getType()) {
                        case PROCESSING:
                            adProcessing = true;
                            break;
                        case SHOWED:
                        case SKIPPED:
                        case FAILED:
                        case NO_FILL:
                            adProcessing = false;
                            adBlocked = false;
                            break;
                    }
                }

                // Navigation happens once per request: clearing awaitingAd stops later ad events
                // from switching screens again.
                if (awaitingAd && !adProcessing && !adBlocked) {
                    awaitingAd = false;
                    // With period 5, level 10 gives 0 and shows the interlude, level 7 gives 2 and
                    // returns to the game, and -1 gives -1 and returns to the game. A period of 0
                    // throws ArithmeticException here.
                    if (levelNumber % period == 0) {
                        com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                BubblesApp.instance.show(new InterludeScreen(session.getScreen()));

                            }
                        });
                    } else {
                        com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                BubblesApp.instance.show(session.getScreen());
                            }
                        });
                    }

                }
            }
        };
    }

}
