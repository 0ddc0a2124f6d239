package com.dralatec.traceback;

import android.util.Log;

/**
 * Log helpers of the SDK.
 */
public final class LogUtils {

    public static void LogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LogError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    // Logged without a tag of its own
    public static void ExtLogError(String message) {
        Log.e(LogUtils.class.getPackage().getName(), message);
    }
}
