package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$14 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$14(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adTracker = this.tracker;
        AdEventTracker.storeAdEntry(eventDetails);
        try {
            Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
            if (adTypeEnum != Advertising.AdType.BANNER
                    && adTypeEnum != Advertising.AdType.NATIVE
                    && adTypeEnum != Advertising.AdType.NATIVE_HTML
                    && !eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                        eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                System.currentTimeMillis()) - adTracker.displayStartTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 50, 130).intern());
        }
        adTracker.sendEvent(AdEventTracker.decodeChars('\0', 11, 180).intern(), eventDetails);
    }
}
