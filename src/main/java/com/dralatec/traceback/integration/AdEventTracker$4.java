package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$4 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$4(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        tracker.onAdDisplayed(eventDetails);
    }
}
