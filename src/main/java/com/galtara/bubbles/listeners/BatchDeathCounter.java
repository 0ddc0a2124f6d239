/*
 * Counts batch deaths between parked shots and rewards long chains with a combo bonus. START_GAME
 * and SHOT_PARK reset the count, and each BATCH_DEATH_START adds one. At BATCH_DEATH_END with a
 * count of at least three, a pooled PopRewardTask carrying the count is posted to Timer. It awards
 * ComboBonus for the deaths past three and then returns itself to the pool.
 */
package com.galtara.bubbles.listeners;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.galtara.bubbles.ComboBonus;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;

public final class BatchDeathCounter implements EventHandler {

    int batchDeaths = 0;

    @Override
    public final void handle(Object obj) {
        Event event = (Event) obj;

        if (event.getType() instanceof GameEventType) {
            switch ((GameEventType) event.getType()) {
                case START_GAME:
                    batchDeaths = 0;
                    break;
            }
        }

        if (event.getType() instanceof BubblesEventType) {
            switch ((BubblesEventType) event.getType()) {
                case SHOT_PARK:
                    batchDeaths = 0;
                    break;
                case BATCH_DEATH_START:
                    ++batchDeaths;
                    break;
                case BATCH_DEATH_END:
                    // The count is not reset here, so a later end before the next SHOT_PARK posts
                    // again with the running total; four starts followed by an end post pops 4,
                    // giving award(1).
                    if (batchDeaths >= 3) {
                        final PopRewardTask popRewardTask = Pools.get(PopRewardTask.class).obtain();

                        popRewardTask.pops = batchDeaths;
                        Timer.post(popRewardTask);
                    }
                    break;
            }
        }
    }

    private static class PopRewardTask extends Timer.Task implements Pool.Poolable {
        int pops = 0;

        @Override
        public void run() {
            // Every death past the third one counts towards the bonus
            if (pops >= 3)
                ComboBonus.award(pops - 3);

            // Pools.free calls reset, which sets pops back to 0 before the task is reused.
            Pools.get(PopRewardTask.class).free(this);
        }

        @Override
        public final void reset() {
            pops = 0;
        }
    }
}
