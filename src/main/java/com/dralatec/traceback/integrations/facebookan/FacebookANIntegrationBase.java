package com.dralatec.traceback.integrations.facebookan;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEventConsts;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared part of the Facebook Audience Network integrations: the details kept per ad and the
 * metadata every event of theirs carries.
 */
abstract class FacebookANIntegrationBase {

    /**
     * Details kept per ad hash, added to the ad's later events.
     */
    final HashMap<String, JSONObject> extras = new HashMap<>();

    static JSONObject addAdMetadata(JSONObject event, Advertising.AdType adType, String placementId) {
        try {
            event.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType.ordinal());
            event.put(LocalEventConsts.EVENT_KEY_INTEGRATION, "FacebookAN");
            event.put(LocalEventConsts.EVENT_KEY_PLACEMENT_ID, placementId);
            event.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return event;
    }
}
