package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;

import org.json.JSONObject;

final class AdEventTracker$11 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$11(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
        if (eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE)) {
            if (!this.tracker.shownHashes.contains(adHash)) {
                if (eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                        System.currentTimeMillis()) - this.tracker.lastClosedTime > 2000L) {
                    JSONObject openData = Checksums.copy(eventDetails);
                    this.tracker.onAdDisplayed(openData);
                }
            }
        }
        this.tracker.setTimeDisplayed(eventDetails);
        AdEventTracker.resolveAdvertiser(eventDetails);
        if (this.tracker.listener != null) {
            int step = AdEventTracker.tempBase + 79;
            AdEventTracker.tempIndex = step % 128;
            this.tracker.listener.adClosed(eventDetails.optString(LocalEventConsts.EVENT_KEY_INTEGRATION), Advertising.AdType.fromInt(
                    eventDetails.optInt(LocalEventConsts.EVENT_KEY_AD_TYPE)));
        }
        this.tracker.sendEvent(AdEventTracker.decodeChars('\u1543', 9, 604).intern(), eventDetails);
        this.tracker.shownHashes.remove(adHash);
        this.tracker.lastClosedTime = eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
    }
}
