package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdEventTracker$7 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$7(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;

        adtrack.sendEvent(AdEventTracker.decodeChars('\0', 19, 66).intern(), eventDetails);
    }
}
