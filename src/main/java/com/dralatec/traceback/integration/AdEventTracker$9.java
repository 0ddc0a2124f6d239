package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$9 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$9(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        boolean shouldSetTimeDisplayed;
        try {
            Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
            shouldSetTimeDisplayed =
                    (adTypeEnum == Advertising.AdType.BANNER
                            || adTypeEnum == Advertising.AdType.NATIVE
                            || adTypeEnum == Advertising.AdType.NATIVE_HTML) ? false : true;

            if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                int step = AdEventTracker.tempBase + 109;
                AdEventTracker.tempIndex = step % 128;
                if (shouldSetTimeDisplayed) {
                    int putStep = AdEventTracker.tempBase + 41;
                    AdEventTracker.tempIndex = putStep % 128;
                    eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                            eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                    System.currentTimeMillis()) - this.tracker.displayStartTime);
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\u5841', 50, 321).intern());
        }
        this.tracker.sendEvent(AdEventTracker.decodeChars('\u717d', 11, 371).intern(), eventDetails);
    }
}
