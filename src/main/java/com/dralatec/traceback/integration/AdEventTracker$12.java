package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$12 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$12(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        this.tracker.setTimeDisplayed(eventDetails);
        this.tracker.sendEvent(AdEventTracker.decodeChars('\0', 11, 119).intern(), eventDetails);
    }
}
