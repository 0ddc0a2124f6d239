package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$2 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$2(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        adtrack.sendEvent(AdEventTracker.decodeChars('\0', 13, 654).intern(), eventDetails);
    }
}
