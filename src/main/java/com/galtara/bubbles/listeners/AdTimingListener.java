/*
 * Holds the return to the main menu until an ad request has been settled. An AdRequestEvent marks
 * a request pending, a PROCESSING ad event holds it while the ad runs, and any finishing ad event
 * releases it. The check runs after every event, so navigation happens on whichever event clears
 * the last flag. Once released, the pending flag is cleared and a runnable that shows a new
 * MainMenuScreen is handed to postRunnable.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.util.events.AdEvent;
import com.galtara.util.events.AdRequestEvent;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.GameEvent;

public final class AdTimingListener implements EventDispatcher.Listener {

    private boolean awaitingAd = false;
    private boolean adShowing = false;
    private boolean adBlocked = true;

    @Override
    public final void onEvent(GameEvent gameEvent) {

        if (gameEvent instanceof AdRequestEvent) {
            awaitingAd = true;
            // If AdsDisplayHandler reports an ad in progress, the request is unblocked at once
            // and, with no ad showing, navigates during this same call; otherwise it waits for a
            // finishing ad event.
            adBlocked = !AdsDisplayHandler.isAdInProgress();
        }

        if (gameEvent instanceof AdEvent) {
            switch ((AdsEventType) gameEvent.getType()) {
                case PROCESSING:
                    adShowing = true;
                    break;
                case SHOWED:
                case SKIPPED:
                case FAILED:
                case NO_FILL:
                    adShowing = false;
                    adBlocked = false;
                    break;
            }
        }

        if (awaitingAd && !adShowing && !adBlocked) {
            awaitingAd = false;
            com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                @Override
                public void run() {
                    BubblesApp.instance.show(new MainMenuScreen());

                }
            });
        }
    }
}
