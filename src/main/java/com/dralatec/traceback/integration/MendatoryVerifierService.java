/*
 * Turns a statistics name and its dimensions into an event queued on the app context holder.
 */
package com.dralatec.traceback.integration;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends statistics events through the app context holder.
 */
final class MendatoryVerifierService {

    private static final MendatoryVerifierService instance = new MendatoryVerifierService();

    static MendatoryVerifierService getInstance() {
        return instance;
    }

    void sendStats(String name, Map<String, Object> dimensions, Runnable onSent) {
        // Needs AppContextHolder.init to have run first, since getInstance returns null until
        // then. onSent runs as soon as the event is queued, not after it has been sent.
        AppContextHolder.getInstance().dispatchEvent(name, new JSONObject(dimensions), new JSONObject(), false);
        if (onSent != null) {
            onSent.run();
        }
    }
}
