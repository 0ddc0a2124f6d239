/*
 * Decides after each level end whether to try an interstitial ad, and reports the outcome as
 * events on an event bus. handleEvent lets only the end-of-game types through to onGameEvent.
 * AdsDisplayBuilder supplies either the ad-showing handler created in withGameName or, when that
 * was never called, one that ignores events. The ad-showing handler asks Ads for a ready network
 * and arms a timeout, then after a delay asks Ads to show an ad, posting processing, showed,
 * failed, no-fill or skipped events. The static adInProgress flag is shared with the ad listeners
 * through isAdInProgress.
 */
package com.galtara.bubbles.listeners;

import com.badlogic.gdx.utils.Timer;
import com.galtara.bubbles.Clock;
import com.galtara.bubbles.GameConfig;
import com.galtara.bubbles.GameName;
import com.galtara.bubbles.Prefs;
import com.galtara.services.Ads;
import com.galtara.services.Analytics;
import com.galtara.services.ErrorReporter;
import com.galtara.services.PurchaseService;
import com.galtara.services.RemoteConfig;
import com.galtara.util.events.AdFailedEvent;
import com.galtara.util.events.AdNoFillEvent;
import com.galtara.util.events.AdProcessingEvent;
import com.galtara.util.events.AdShowedEvent;
import com.galtara.util.events.AdSkippedEvent;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LevelEndEvent;

import java.util.Date;

public abstract class AdsDisplayHandler extends com.badlogic.gdx.scenes.scene2d.e implements EventHandler {

    /**
     * Shared by every handler instance and read by the ad listeners. onGameEvent clears it on
     * entry and only the timeout task sets it. Once it is set, the callbacks of that request post
     * nothing more, and a show scheduled afterwards runs with no delay.
     */
    static boolean adInProgress = false;
    protected boolean shouldShowAd = true;
    /**
     * Assigned by withGameName after the handler is created; the default handler from build()
     * never posts, so it can keep null here.
     */
    protected EventBus<Event> eventBus = null;

    @Override
    public void handle(Object o) {
        // Anything that is not an Event fails the cast with ClassCastException.
        handleEvent((Event) o);
    }

    public static boolean isAdInProgress() {
        return adInProgress;
    }

    /**
     * START_GAME, non-game types and every other GameEventType are dropped here, so subclasses see
     * only exit, win, lose and restart.
     */
    public final void handleEvent(Event event) {
        if (event.getType() instanceof GameEventType) {
            switch ((GameEventType) event.getType()) {
                case EXIT_GAME:
                case WIN_GAME:
                case LOSE_GAME:
                case RESTART:
                    onGameEvent(event);
                    break;
            }
        }
    }

    /**
     * Receives only EXIT_GAME, WIN_GAME, LOSE_GAME or RESTART events when reached through
     * handleEvent.
     */
    public abstract void onGameEvent(Event event);

    /**
     * Call withGameName before build() to get the ad-showing handler; calling withGameName again
     * replaces the handler and gives it the same bus.
     */
    public static final class AdsDisplayBuilder {

        protected GameName gameName;
        protected AdsDisplayHandler adHandler = null;

        private EventBus<Event> eventBus = null;

        public AdsDisplayBuilder(EventBus<Event> eventBus) {
            this.eventBus = eventBus;
        }

        public final AdsDisplayBuilder withGameName(final GameName selectedGame) {
            gameName = selectedGame;
            // Field initialisers run once when this handler is created, so the remote intervals
            // and the stored timestamps are read once per handler, not once per event.
            adHandler = new AdsDisplayHandler() {

                // Minimum milliseconds between opened ads, compared against new Date().getTime()
                // minus lastAdShown. With 60000 and lastAdShown at 1000000, an event at 1050000
                // gives 50000, which is not greater, so a skipped event is posted.
                private long adIntervalMs = RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG");
                // Picks the ad path: once more than this has elapsed since lastLongIntShown, the
                // interstitial network list is tried; before that, the general list is tried.
                private long videoIntervalMs = RemoteConfig.getLong("ADS_VIDEO_INTERVAL_KEY_LONG");
                // Passed to Timer.schedule as a delay in seconds and quoted in the timeout report.
                private long processingTimeoutSecs = 5;

                // True from onAdReady until the ad opens or reports no ad; the timeout uses it to
                // choose between failed (an ad was ready but never opened) and no fill (no network
                // was ready).
                private boolean adShown;
                // Compared in milliseconds with the current time. onAdOpened hands the current
                // time to Prefs under "adsLastShowed" and then reloads this field from that key.
                private long lastAdShown = Prefs.prefs().b("adsLastShowed", 0L);
                // Moves only when the network that opens an ad on the interstitial path appears in
                // GameConfig.interstitialAdNetworks; the general path leaves it alone.
                private long lastLongIntShown = Prefs.prefs().b("lastShowedLongInt", 0L);

                @Override
                public final void onGameEvent(final Event event) {
                    // A timeout holds only the request it was set for.
                    adInProgress = false;

                    // When the Prefs lookup for the FREE_ADS purchase key returns true, no ad is
                    // tried at all, and only a skipped event is posted.
                    if (Prefs.prefs().b(PurchaseService.PurchaseItems.FREE_ADS.key, false)) {
                        if (!adInProgress) {
                            com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    final AdSkippedEvent skippedEvent = Event.obtain(AdSkippedEvent.class);
                                    // Level is -1 because this path reads nothing from the
                                    // triggering event.
                                    skippedEvent.levelNumber = -1;
                                    skippedEvent.label = "NONE";
                                    skippedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                    eventBus.post(skippedEvent);
                                }
                            });
                        }

                    } else {

                        // Only a LevelEndEvent can lead to an ad; any other event ends here and
                        // posts nothing.
                        if (event instanceof LevelEndEvent) {
                            final int levelNumber = ((LevelEndEvent) event).getLevel();

                            if (event.getType() instanceof GameEventType) {
                            switch ((GameEventType) event.getType()) {
                                // EXIT_GAME has no break. When its level equals
                                // GameConfig.idleTimeout or GameConfig.adsDisabled is false, a
                                // skipped event is posted and the method returns; otherwise
                                // execution falls through into the WIN_GAME and LOSE_GAME path
                                // below.
                                case EXIT_GAME:


                                    if (((LevelEndEvent) event).getLevel() == GameConfig.idleTimeout || !GameConfig.adsDisabled) {

                                        if (!adInProgress) {
                                            com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final AdSkippedEvent skippedEvent = Event.obtain(AdSkippedEvent.class);
                                                    skippedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                    skippedEvent.label = "NONE";
                                                    skippedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                    eventBus.post(skippedEvent);
                                                }
                                            });
                                        }
                                        // Without this return, an exit that posted a skipped event
                                        // would also fall into the ad attempt below and post a
                                        // second outcome.
                                        return;
                                    }

                                // Reached by wins, losses and exits that were not skipped above.
                                case WIN_GAME:
                                case LOSE_GAME:


                                    // Final so the nested callbacks can capture it and cancel it
                                    // when the ad opens or reports no ad. Cancelling stops the
                                    // timeout from posting a second outcome for the same request.
                                    final Timer.Task timeoutTask;

                                    // An ad is tried only when the interval has passed and the
                                    // level is at least MIN_AD_LEVEL, the game is being exited, or
                                    // the game is CLASSIC; otherwise a skipped event is posted.
                                    if (new Date().getTime() - lastAdShown > adIntervalMs && (((LevelEndEvent) event).getLevel() >= GameConfig.MIN_AD_LEVEL || event.getType() == GameEventType.EXIT_GAME || selectedGame == GameName.CLASSIC)) {

                                        // Gives up on the ad when it has not finished in time
                                        timeoutTask = Timer.schedule(new Timer.Task() {

                                            @Override
                                            public void run() {

                                                // The timeout posts exactly one outcome: failed if a
                                                // network was ready but the ad never opened or
                                                // reported back, no fill if no network became ready.
                                                if (adShown) {
                                                    adShown = false;
                                                    final AdFailedEvent failedEvent = Event.obtain(AdFailedEvent.class);
                                                    failedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                    failedEvent.label = "ALL";
                                                    failedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                    eventBus.post(failedEvent);
                                                } else {
                                                    final AdNoFillEvent noFillEvent = Event.obtain(AdNoFillEvent.class);
                                                    noFillEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                    noFillEvent.label = "ALL";
                                                    noFillEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                    eventBus.post(noFillEvent);
                                                }

                                                // From here on, later callbacks of this request skip
                                                // their posts. A show that has not been scheduled
                                                // yet runs without the adShowDelay, and the flag
                                                // stays set until the next onGameEvent clears it.
                                                adInProgress = true;
                                                // The message is built from processingTimeoutSecs,
                                                // so it follows any change to that field.
                                                ErrorReporter.report(new Exception("Ad Processing Timeout " + processingTimeoutSecs + " secs"));
                                            }
                                        }, processingTimeoutSecs);

                                        // The interstitial path, taken once the video interval has
                                        // passed since the last long interstitial; both readiness
                                        // and showing use GameConfig.interstitialAdNetworks.
                                        if (Clock.elapsedSince(lastLongIntShown) > videoIntervalMs) {
                                            Ads.canShowAny(new Ads.AdCallback() {
                                                @Override
                                                public void onAdReady(String network) {
                                                    super.onAdReady(network);

                                                    // Marks the request as ready, so a timeout firing
                                                    // before the ad opens reports failed rather than no
                                                    // fill.
                                                    adShown = true;

                                                    if (!adInProgress) {
                                                        // The processing event tells listeners such as
                                                        // AdTimingListener to hold navigation until a
                                                        // finishing event arrives.
                                                        final AdProcessingEvent processingEvent = Event.obtain(AdProcessingEvent.class);
                                                        processingEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                        processingEvent.label = "ALL";
                                                        processingEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                        eventBus.post(processingEvent);
                                                    }

                                                    // The actual show is delayed by GameConfig.adShowDelay
                                                    // seconds unless an ad is already in progress, when
                                                    // it runs at once.
                                                    Timer.schedule(new Timer.Task() {
                                                        @Override
                                                        public void run() {
                                                            // Asks Ads to show an ad from the same network list;
                                                            // onAdOpened or onNoAd settles the request, and
                                                            // onAdDismissed only logs analytics.
                                                            Ads.canShow(new Ads.AdCallback() {
                                                                            @Override
                                                                            public void onAdOpened(String networkName) {
                                                                                super.onAdOpened(networkName);
                                                                                // The current time is handed to Prefs under
                                                                                // "adsLastShowed", and the field is reloaded right
                                                                                // after, so the next interval check starts from this
                                                                                // opening.
                                                                                Prefs.prefs().a("adsLastShowed", new Date().getTime()).a();
                                                                                lastAdShown = Prefs.prefs().b("adsLastShowed", 0L);

                                                                                // Matches the opening network by name against the
                                                                                // interstitial list; break stops at the first match,
                                                                                // so the long-interstitial timestamp is handed over
                                                                                // once at most.
                                                                                for (String network : GameConfig.interstitialAdNetworks) {
                                                                                    if (networkName.equals(network)) {
                                                                                        Prefs.prefs().a("lastShowedLongInt", new Date().getTime()).a();
                                                                                        lastLongIntShown = Prefs.prefs().b("lastShowedLongInt", 0L);
                                                                                        break;
                                                                                    }
                                                                                }

                                                                                // Clearing adShown and cancelling the timeout keeps
                                                                                // the timeout from also posting failed or no fill
                                                                                // for an ad that did open.
                                                                                shouldShowAd = false;
                                                                                adShown = false;
                                                                                if (timeoutTask != null)
                                                                                    timeoutTask.cancel();
                                                                                if (!adInProgress) {
                                                                                    final AdShowedEvent showedEvent = Event.obtain(AdShowedEvent.class);
                                                                                    showedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                                                    showedEvent.label = networkName;
                                                                                    showedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                                                    eventBus.post(showedEvent);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onNoAd(String networkName) {
                                                                                // No ad at show time is reported as failed, unlike
                                                                                // the no fill posted when no network was ready.
                                                                                adShown = false;
                                                                                if (timeoutTask != null)
                                                                                    timeoutTask.cancel();

                                                                                if (!adInProgress) {
                                                                                    final AdFailedEvent failedEvent = Event.obtain(AdFailedEvent.class);
                                                                                    failedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                                                    failedEvent.label = networkName;
                                                                                    failedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                                                    eventBus.post(failedEvent);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onAdDismissed() {
                                                                                // The action joins the event type and the game, for
                                                                                // example "WIN_GAME" and CLASSIC give
                                                                                // "WIN_GAME_CLASSIC", and the level goes in as the
                                                                                // label.
                                                                                Analytics.logEvent("Ads Type", ((GameEventType) event.getType()).name() + "_" + selectedGame.name(), "" + levelNumber, 1L);
                                                                                // Session time is divided by 1000 and then by 60;
                                                                                // for an integral value of 754000, that gives 754
                                                                                // and then 12.
                                                                                Analytics.logEvent("Ads Time", "" + Clock.sessionTime() / 1000 / 60, ((GameEventType) event.getType()).name() + "_" + selectedGame.name(), Long.valueOf(levelNumber));
                                                                            }
                                                                        }, GameConfig.interstitialAdNetworks
                                                            );
                                                        }
                                                    }, adInProgress ? 0  : GameConfig.adShowDelay);
                                                }

                                                @Override
                                                public void onNoAd(String networkName) {

                                                    // Cancelled so the timeout cannot post a second
                                                    // no-fill after this one.
                                                    if (timeoutTask != null)
                                                        timeoutTask.cancel();

                                                    if (!adInProgress) {
                                                        final AdNoFillEvent noFillEvent = Event.obtain(AdNoFillEvent.class);
                                                        noFillEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                        noFillEvent.label = networkName;
                                                        noFillEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                        eventBus.post(noFillEvent);
                                                    }
                                                }
                                            }, GameConfig.interstitialAdNetworks
                                    );
                                } else {

                                    // The general path, taken before the video interval has
                                    // passed. It uses GameConfig.adNetworks for both steps and
                                    // never touches lastShowedLongInt, so the long-interstitial
                                    // interval keeps running.
                                    Ads.canShowAny(new Ads.AdCallback() {
                                                       @Override
                                                       public void onAdReady(String network) {
                                                           super.onAdReady(network);
                                                           adShown = true;

                                                           if (!adInProgress) {
                                                               final AdProcessingEvent processingEvent = Event.obtain(AdProcessingEvent.class);
                                                               processingEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                               processingEvent.label = "ALL";
                                                               processingEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                               eventBus.post(processingEvent);
                                                           }
                                                           // The delay is computed when onAdReady runs, so a
                                                           // timeout that fired earlier makes the show run at
                                                           // once.
                                                           Timer.schedule(new Timer.Task() {
                                                               @Override
                                                               public void run() {
                                                                   Ads.canShow(new Ads.AdCallback() {
                                                                                   @Override
                                                                                   public void onAdOpened(String networkName) {
                                                                                       super.onAdOpened(networkName);
                                                                                       Prefs.prefs().a("adsLastShowed", new Date().getTime()).a();
                                                                                       lastAdShown = Prefs.prefs().b("adsLastShowed", 0L);
                                                                                       // Unlike the interstitial path, only "adsLastShowed"
                                                                                       // is updated here, whichever network opened.
                                                                                       shouldShowAd = false;
                                                                                       adShown = false;
                                                                                       if (timeoutTask != null)
                                                                                           timeoutTask.cancel();
                                                                                       if (!adInProgress) {
                                                                                           final AdShowedEvent showedEvent = Event.obtain(AdShowedEvent.class);
                                                                                           showedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                                                           showedEvent.label = networkName;
                                                                                           showedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                                                           eventBus.post(showedEvent);
                                                                                       }
                                                                                   }

                                                                                   @Override
                                                                                   public void onNoAd(String networkName) {
                                                                                       adShown = false;
                                                                                       if (timeoutTask != null)
                                                                                           timeoutTask.cancel();

                                                                                       if (!adInProgress) {
                                                                                           final AdFailedEvent failedEvent = Event.obtain(AdFailedEvent.class);
                                                                                           failedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                                                           failedEvent.label = networkName;
                                                                                           failedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                                                           eventBus.post(failedEvent);
                                                                                       }
                                                                                   }

                                                                                   @Override
                                                                                   public void onAdDismissed() {
                                                                                       Analytics.logEvent("Ads Type", ((GameEventType) event.getType()).name() + "_" + selectedGame.name(), "" + levelNumber, 1L);
                                                                                       Analytics.logEvent("Ads Time", "" + Clock.sessionTime() / 1000 / 60, ((GameEventType) event.getType()).name() + "_" + selectedGame.name(), Long.valueOf(levelNumber));
                                                                                   }
                                                                               }, GameConfig.adNetworks
                                                                   );
                                                               }
                                                           }, adInProgress ? 0 : GameConfig.adShowDelay);
                                                       }

                                                       @Override
                                                       public void onNoAd(String networkName) {
                                                           if (timeoutTask != null)
                                                               timeoutTask.cancel();

                                                           // Only this path logs a separate analytics event for
                                                           // no fill before posting the no-fill event.
                                                           Analytics.logEvent("Ads", "Ad event", "no fill", 1L);

                                                           if (!adInProgress) {
                                                               final AdNoFillEvent noFillEvent = Event.obtain(AdNoFillEvent.class);
                                                               noFillEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                                               noFillEvent.label = networkName;
                                                               noFillEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                                               eventBus.post(noFillEvent);
                                                           }
                                                       }
                                                   }, GameConfig.adNetworks
                                    );
                                }
                            } else {

                                // Reached when the ad interval has not passed or the level
                                // conditions fail; the skipped event lets waiting listeners move
                                // on without an ad.
                                if (!adInProgress) {
                                    com.badlogic.gdx.e.a.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            final AdSkippedEvent skippedEvent = Event.obtain(AdSkippedEvent.class);
                                            skippedEvent.levelNumber = ((LevelEndEvent) event).getLevel();
                                            skippedEvent.label = "NONE";
                                            skippedEvent.label = Ads.AdsType.INTERSTITIAL.name();

                                            eventBus.post(skippedEvent);
                                        }
                                    });
                                }
                            }
                                    break;
                                // RESTART, the other type handleEvent passes, ends here with no ad
                                // and no event.
                                default:
                                    return;
                            }
                            }
                        }
                    }
                }
            };

            // The callbacks read eventBus only when they run, so assigning it after construction
            // is enough as long as it happens before the first event.
            adHandler.eventBus = eventBus;

            return this;
        }

        /**
         * Returns the handler from withGameName if one was made; otherwise it makes a handler
         * whose onGameEvent does nothing, so end-of-game events are dropped and no ad events are
         * ever posted. Repeated calls return the same instance.
         */
        public final AdsDisplayHandler build() {
            if (adHandler == null) {
                adHandler = new AdsDisplayHandler() {
                    @Override
                    public void onGameEvent(Event event) {

                    }
                };
            }
            return adHandler;
        }

    }
}
