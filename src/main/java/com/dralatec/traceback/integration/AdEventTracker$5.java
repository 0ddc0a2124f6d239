package com.dralatec.traceback.integration;

import android.os.Handler;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$5 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$5(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        adtrack.setTimeDisplayed(eventDetails);
        AdEventTracker.resolveAdvertiser(eventDetails);

        try {
            if (eventDetails.has(LocalEventConsts.EVENT_KEY_TIMESTAMP)) {
                int step = AdEventTracker.tempBase + 65;
                AdEventTracker.tempIndex = step % 128;
                eventDetails.put(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                        eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP) + 5L);
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 23, 85).intern(), e);
        }

        Handler h = new Handler();
        h.postDelayed(new AdEventTracker$3(adtrack, eventDetails), 5L);
    }
}
