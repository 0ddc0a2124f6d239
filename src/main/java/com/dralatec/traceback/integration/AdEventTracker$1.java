package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$1 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$1(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;

        adtrack.displayStartTime = System.currentTimeMillis();
    }
}
