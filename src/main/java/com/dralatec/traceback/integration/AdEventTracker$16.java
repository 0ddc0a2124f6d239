package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$16 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$16(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        adtrack.sendEvent(AdEventTracker.decodeChars('\0', 10, 678).intern(), eventDetails);
    }
}
