package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;

import org.json.JSONObject;

final class AdEventTracker$19 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$19(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

        if ((adtrack.displayCounts.get(adHash) != null ? (Integer) adtrack.displayCounts.get(adHash) : 0) > 1) {
            adtrack.putDisplayCount(eventDetails);
        }
        adtrack.setTimeDisplayed(eventDetails);
        adtrack.sendEvent(AdEventTracker.decodeChars('\0', 13, 626).intern(), eventDetails);
    }
}
