package com.dralatec.traceback;

import android.app.Activity;

import com.dralatec.traceback.integration.AppContextHolder;

/**
 * Entry point of the SDK.
 */
public final class DralatecTraceback {

    private static final DralatecTraceback instance = new DralatecTraceback();

    public static DralatecTraceback getInstance() {
        return instance;
    }

    /**
     * Sets the SDK up for the app: its context holder with the ad event handlers, the attribution
     * integrations, the activity trackers and the connectivity receiver.
     */
    public synchronized void initialize(Activity activity, String key, String advertisingId) {
        AppContextHolder.init(activity, key, advertisingId);
    }
}
