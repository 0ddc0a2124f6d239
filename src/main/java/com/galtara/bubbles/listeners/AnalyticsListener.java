/*
 * Logs analytics for level starts, wins and losses under the level-set name given at construction.
 * A win or a loss sends an Analytics event titled with that name and "Won" or "Lost", carrying the
 * level, roof moves and shots. It also sends a CustomAnalytics LevelEvent with shots and roof
 * moves as discrete parameters and pops and falls as continuous ones. A win additionally calls
 * logLevelUp, and a start logs only the level number with a zero value.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.Assets;
import com.galtara.bubbles.CustomAnalytics;
import com.galtara.bubbles.CustomAnalytics.LevelEvent;
import com.galtara.bubbles.CustomAnalytics.LevelEvent.ParamType;
import com.galtara.bubbles.events.LoseGameEvent;
import com.galtara.bubbles.events.WinGameEvent;
import com.galtara.services.Analytics;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.StartGameEvent;

public final class AnalyticsListener implements EventHandler {

    /**
     * Prefix for every event title and the level-set name in each LevelEvent.
     */
    String levelName;

    @Override
    public final void handle(Object obj) {
        // Anything that is not an Event fails the cast with ClassCastException.
        Event event = (Event) obj;

        if (event.getType() instanceof GameEventType) {
            switch ((GameEventType) event.getType()) {
                case WIN_GAME: {
                    // Every WIN_GAME event reaching here must be a WinGameEvent, or the cast
                    // throws ClassCastException; LOSE_GAME and START_GAME below rely on their own
                    // classes the same way.
                    WinGameEvent win = (WinGameEvent) event;

                    // With levelName "Classic", level 7, 2 roof moves and 31 shots, this logs
                    // "Classic Won" with "7", "2" and 31.
                    Analytics.logEvent(levelName + " Won", "" + win.level, Integer.toString(win.roofMoves), Long.valueOf(win.shots));
                    Analytics.logLevelUp(levelName, win.level);

                    // Tagged "win" with Assets.current.name, the level-set name and the level.
                    LevelEvent levelEvent = new LevelEvent("win", Assets.current.name, levelName, win.level);

                    levelEvent.addParam("shots", ParamType.DISCRETE, win.shots);
                    levelEvent.addParam("roof_moves", ParamType.DISCRETE, win.roofMoves);
                    levelEvent.addParam("pops", ParamType.CONTINUOUS, win.pops);
                    levelEvent.addParam("falls", ParamType.CONTINUOUS, win.falls);

                    CustomAnalytics.log(levelEvent);

                }
                break;
                case LOSE_GAME: {
                    LoseGameEvent lose = (LoseGameEvent) event;
                    Analytics.logEvent(levelName + " Lost", "" + lose.level, Integer.toString(lose.roofMoves), Long.valueOf(lose.shots));

                    LevelEvent levelEvent = new LevelEvent("lose", Assets.current.name, levelName, lose.level);

                    levelEvent.addParam("shots", ParamType.DISCRETE, lose.shots);
                    levelEvent.addParam("roof_moves", ParamType.DISCRETE, lose.roofMoves);
                    levelEvent.addParam("pops", ParamType.CONTINUOUS, lose.pops);
                    levelEvent.addParam("falls", ParamType.CONTINUOUS, lose.falls);

                    CustomAnalytics.log(levelEvent);
                }
                break;
                // Last case, so the missing break lets nothing fall through.
                case START_GAME: {
                    StartGameEvent start = (StartGameEvent) event;
                    Analytics.logEvent(levelName + " Start", "" + start.levelNumber, "", 0L);
                }
            }
        }
    }

    public AnalyticsListener(String levelName) {
        super();
        this.levelName = levelName;
    }
}
