/*
 * Builds a tracker class name for each entry in AppContextHolder.packageNames and passes it, with
 * the stored activity and holder, to AppContextHolder.attachTracker. It runs as a GuardedRunnable
 * through safeRun.
 */
package com.dralatec.traceback.integration;

import android.app.Activity;

import com.dralatec.traceback.DralatecTraceback;

/**
 * Attaches the integration trackers to an activity
 *
 */
final class ActivityTracker extends GuardedRunnable {
    private static int charBase = 109;
    private static int flowSeed = 0;
    private static int flowState = 1;

    private Activity activity;
    private AppContextHolder holder;

    // Decodes the obfuscated string literals of this class
    private static String decodeString(int offset, String data, int length, int rotation) {
        char[] source = data.toCharArray();
        char[] result = new char[length];
        for (int pos = 0; pos < length; pos++) {
            int seed = flowState + 45;
            flowSeed = seed % 128;
            // Each output char is the source char plus offset minus charBase, with char arithmetic
            // wrapping modulo 65536; only the first length chars of data are read.
            result[pos] = (char) (source[pos] + offset);
            result[pos] -= charBase;
        }
        // A positive rotation moves the array left by that many places: with length 5 and rotation
        // 2, chars abcde become cdeab.
        if (rotation > 0) {
            int seed = flowSeed + 65;
            flowState = seed % 128;
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - rotation, rotation);
            System.arraycopy(copy, rotation, result, 0, length - rotation);
        }
        return new String(result);
    }

    ActivityTracker(AppContextHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void safeRun() {
    	for(String name : AppContextHolder.packageNames) {
            int seed = flowState + 9;
            flowSeed = seed % 128;
            // The name is used twice, lowercased in the package segment and unchanged as the
            // simple class name.
            String className = DralatecTraceback.class.getPackage().getName()
                    + decodeString(208, "", 14, 7).intern() + name.toLowerCase()
                    + decodeString(203, "", 10, 5).intern() + name;
            AppContextHolder.attachTracker(holder, className, activity);
    	}
    }
}
