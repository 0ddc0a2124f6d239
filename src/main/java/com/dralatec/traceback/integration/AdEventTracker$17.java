package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$17 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$17(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker.storeAdEntry(eventDetails);
        this.tracker.sendEvent(AdEventTracker.decodeChars('\ua497', 11, 667).intern(), eventDetails);
    }
}
