package com.dralatec.traceback.integration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * An event waiting to be sent: its name and details.
 */
final class PendingEntry {

    final String name;
    final JSONObject details;

    PendingEntry(String name, JSONObject details) {
        this.name = name;
        this.details = details;
    }

    /**
     * The path of the event under the server's base address.
     */
    String relativePath() {
        try {
            return "/" + URLEncoder.encode(name, "UTF-8") + "?data=" + URLEncoder.encode(details.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
