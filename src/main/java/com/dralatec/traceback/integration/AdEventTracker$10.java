package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$10 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$10(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        try {
            Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
            if (adTypeEnum != Advertising.AdType.BANNER
                    && adTypeEnum != Advertising.AdType.NATIVE
                    && adTypeEnum != Advertising.AdType.NATIVE_HTML
                    && !eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                int step = AdEventTracker.tempBase + 99;
                AdEventTracker.tempIndex = step % 128;
                eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                        eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                System.currentTimeMillis()) - adtrack.displayStartTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 51, 258).intern());
        }
        adtrack.sendEvent(AdEventTracker.decodeChars('\0', 12, 309).intern(), eventDetails);
    }
}
