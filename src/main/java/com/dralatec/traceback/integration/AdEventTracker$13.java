package com.dralatec.traceback.integration;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventTracker$13 extends LocalEvent {
    private AdEventTracker tracker;

    AdEventTracker$13(AdEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(JSONObject eventDetails, Object... objects) {
        AdEventTracker adtrack = this.tracker;
        int adTypeInt;
        try {
            Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
            adTypeInt = (adTypeEnum != Advertising.AdType.BANNER
                    && adTypeEnum != Advertising.AdType.NATIVE
                    && adTypeEnum != Advertising.AdType.NATIVE_HTML ? 1 : 0);

            if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                switch (adTypeInt == 0 ? 68 : 8) {
                    default:
                        break;

                    case 8:
                        eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                                eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                        System.currentTimeMillis()) - adtrack.displayStartTime);
                        break;
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\u574b', 48, 382).intern());
        }

        adtrack.sendEvent(AdEventTracker.decodeChars('\u2719', 9, 430).intern(), eventDetails);
    }
}
