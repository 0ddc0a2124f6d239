/*
 * Sends broadcast intents limited to this app's own package through a single shared instance.
 */
package com.dralatec.traceback.integration;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts that stay inside the app.
 */
final class LocalBroadcaster {

    private static LocalBroadcaster instance;
    private final Context context;

    private LocalBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Keeps the context from the first call; the contexts passed on later calls are ignored.
     */
    static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context);
        }
        return instance;
    }

    void send(Intent intent) {
        // Naming the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
