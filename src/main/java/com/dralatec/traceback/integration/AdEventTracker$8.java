package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$8 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$8(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {

        AdEventTracker adtrack = this.tracker;
        JSONObject clonedEvent = Checksums.copy(eventDetails);
        String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
        boolean isRedirect = eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_IS_REDIRECT);

        if (!isRedirect) {
            int step = AdEventTracker.tempIndex + 125;
            AdEventTracker.tempBase = step % 128;
            adtrack.clickCounts.put(adHash, (adtrack.clickCounts.get(adHash) != null ? (Integer) adtrack.clickCounts.get(adHash) : 0) + 1);
        }

        AdEventTracker.resolveAdvertiser(eventDetails);
        AdEventTracker.storeAdEntry(eventDetails);

        boolean shouldSetTimeDisplayed = false;
        try {
            Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
            shouldSetTimeDisplayed = (adTypeEnum != Advertising.AdType.BANNER
                    && adTypeEnum != Advertising.AdType.NATIVE
                    && adTypeEnum != Advertising.AdType.NATIVE_HTML) ? true : false;

            if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)
                    && shouldSetTimeDisplayed) {
                eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                        eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                System.currentTimeMillis()) - adtrack.displayStartTime);
            }

            if (!isRedirect) {
                int step = AdEventTracker.tempBase + 49;
                AdEventTracker.tempIndex = step % 128;

                if ((Integer) adtrack.clickCounts.get(adHash) > 1) {

                    eventDetails.put(AdEventTracker.decodeChars('\0', 8, 191).intern(),
                            adtrack.clickCounts.get(adHash));

                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 49, 199).intern());
        }

        switch (eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE) ? 4 : 0) {
            default:
                break;

            case 4:
                if (shouldSetTimeDisplayed) {
                    int step = AdEventTracker.tempIndex + 111;
                    AdEventTracker.tempBase = step % 128;
                    if (!adtrack.shownHashes.contains(adHash)) {
                        adtrack.onAdDisplayed(clonedEvent);
                    }
                }
                break;
        }

        String eventToSend;
        switch (isRedirect ? 1 : 0) {
            default:
                eventToSend = AdEventTracker.decodeChars('\0', 10, 248).intern();
                break;

            case 1:
                eventToSend = AdEventTracker.decodeChars('\0', 11, 180).intern();
                break;
        }

        adtrack.sendEvent(eventToSend, eventDetails);
    }
}
