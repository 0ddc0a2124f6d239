package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;

/**
 * Reports errors of the SDK's own code and of its integrations.
 */
public final class ErrorReporter {

    public static void reportError(String source, String reason, String location, Throwable error) {
        LogUtils.LogError(source, reason + " " + location, error);
    }
}
