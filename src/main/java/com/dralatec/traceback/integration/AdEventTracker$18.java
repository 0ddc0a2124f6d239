package com.dralatec.traceback.integration;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;

import org.json.JSONObject;

final class AdEventTracker$18 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$18(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

        boolean alreadyMarked = false;
        if (adtrack.mark.get(adHash) != null) {
            int step = AdEventTracker.tempBase + 7;
            AdEventTracker.tempIndex = step % 128;
            alreadyMarked = (Boolean) adtrack.mark.get(adHash);
        }
        if (!alreadyMarked) {
            adtrack.displayCounts.put(adHash, (adtrack.displayCounts.get(adHash) != null ? (Integer) adtrack.displayCounts.get(adHash) : 0) + 1);
        }

        if ((adtrack.displayCounts.get(adHash) != null ? (Integer) adtrack.displayCounts.get(adHash) : 0) > 1) {
            adtrack.putDisplayCount(eventDetails);
        }
        adtrack.setTimeDisplayed(eventDetails);
        AdEventTracker.resolveAdvertiser(eventDetails);
        adtrack.sendEvent(AdEventTracker.decodeChars('\u8b11', 15, 639).intern(), eventDetails);
    }
}
