package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;

/**
 * Starts following the Kochava SDK, which reports no attribution of its own to read.
 */
final class KochavaTracker {

    static boolean started = false;

    static void start() {
        started = true;
        LogUtils.LogDebug(KochavaTracker.class.getSimpleName(), "started");
    }
}
