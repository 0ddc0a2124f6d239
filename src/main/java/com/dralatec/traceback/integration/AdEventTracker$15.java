package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;

import org.json.JSONObject;

final class AdEventTracker$15 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$15(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
        adtrack.mark.put(adHash, true);
        adtrack.displayCounts.put(adHash, (adtrack.displayCounts.get(adHash) != null ? (Integer) adtrack.displayCounts.get(adHash) : 0) + 1);

        if ((adtrack.displayCounts.get(adHash) != null ? (Integer) adtrack.displayCounts.get(adHash) : 0) > 1) {
            int step = AdEventTracker.tempBase + 117;
            AdEventTracker.tempIndex = step % 128;
            adtrack.putDisplayCount(eventDetails);
        }

        adtrack.setTimeDisplayed(eventDetails);
        adtrack.sendEvent(AdEventTracker.decodeChars('\u797e', 13, 613).intern(), eventDetails);
    }

}
