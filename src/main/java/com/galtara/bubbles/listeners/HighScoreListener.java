/*
 * On WIN_GAME, raises the stored best level for levelName to the won level when it is higher, and
 * saves the record with LevelProgress.save. A Result is filled with won and, for a ScoreEvent, the
 * score. Only the level comparison decides what is saved.
 */
package com.galtara.bubbles.listeners;

import com.galtara.bubbles.LevelProgress;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LevelResultEvent;
import com.galtara.util.events.ScoreEvent;

public final class HighScoreListener implements EventHandler {

    private LevelProgress levelData;
    private String levelName;

    @Override
    public final void handle(Object obj) {
        Event event = (Event) obj;

        if (event.getType() instanceof GameEventType) {
            switch ((GameEventType) event.getType()) {
                case WIN_GAME: {
                    // WIN_GAME events must be LevelResultEvents, or the cast throws
                    // ClassCastException.
                    LevelResultEvent winEvent = (LevelResultEvent) event;

                    LevelProgress.Result result = new LevelProgress.Result();
                    result.won = true;

                    if (winEvent instanceof ScoreEvent) {
                        result.score = Math.max(result.score, ((ScoreEvent) winEvent).getScore());
                    }

                    // With a stored best of 4, winning level 6 saves 6; a later win of level 3
                    // leaves the record unchanged.
                    if (result.won && levelData.get(levelName).best < winEvent.level) {
                        LevelProgress.Record record = this.levelData.get(levelName);
                        record.best = winEvent.level;

                        LevelProgress.save(levelName, record);
                    }
                }
                break;
                case START_GAME:
                    new LevelProgress.Result();
                    break;
            }
        }
    }

    public HighScoreListener(LevelProgress levelData, String levelName) {
        super();
        this.levelName = levelName;
        this.levelData = levelData;
    }
}
