package com.dralatec.traceback.integration;

import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class AdjustAttributionReporter {
    private static char[] cipherTable = {};
    private static char cipherWidth = '\u0005';
    private static int flowSeed = 0;
    private static int flowState = 1;
    private static boolean enabled = true;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static GuardedRunnable retryRunnable = new GuardedRunnable() {
        @Override
        public void safeRun() {
            reportAttribution();
        }
    };

    static void reportAttribution() {
        try {
            AdjustAttribution attribution = findAttribution();
            if (attribution != null) {
                String adId = fetchAdid();

                AppContextHolder.getInstance().trackAttribution(decodeString(2, "", (byte) 7).intern(),
                        attributionToMap(attribution), adId);

                // Attribution was reported, so no further retries are scheduled
                handler = null;
                retryRunnable = null;
            } else {
                synchronized (AdjustAttributionReporter.class) {
                    if (enabled) {
                        // Try again in five seconds
                        handler.postDelayed(retryRunnable, 5000L);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static String fetchAdid() {
        try {
            return Adjust.getAdid();
        } catch (Throwable throwable) {
            LogUtils.LogError(decodeString(24, "", (byte) 126).intern(),
                    decodeString(24, "", (byte) 84).intern(), throwable);
        }

        return null;
    }

    public static void scheduleReport() {
        // Post a report attempt to the main thread
        new Handler(Looper.getMainLooper()).post(new GuardedRunnable() {
            @Override
            public void safeRun() {
                reportAttribution();
            }
        });
    }

    private static HashMap attributionToMap(AdjustAttribution attribution) {
        HashMap map = new HashMap();

        for (Field f : attribution.getClass().getDeclaredFields()) {
            try {
                if (f.get(attribution) != null) {
                    map.put(f.getName(), (String) f.get(attribution));
                }
            } catch (Exception ignored) {
                // Skip fields that cannot be read as strings
            }
        }

        return map;
    }

    private static AdjustAttribution findAttribution() {
        try {
            Field activityHandlerField = IntegrationUtils.getFirstFieldOfType(
                    Adjust.getDefaultInstance(), ActivityHandler.class);
            activityHandlerField.setAccessible(true);

            ActivityHandler activityHandler =
                    (ActivityHandler)activityHandlerField.get(Adjust.getDefaultInstance());

            if (activityHandler != null) {
                Field attributionField = IntegrationUtils.getFirstFieldOfType(
                        activityHandler, AdjustAttribution.class);
                attributionField.setAccessible(true);

                return  (AdjustAttribution)attributionField.get(activityHandler);
            }
        } catch (Throwable ignored) {
            synchronized (AdjustAttributionReporter.class) {
                // Disable further retries
                enabled = false;
            }
        }
        return null;
    }

    // Decodes the obfuscated string literals of this class
    private static String decodeString(int length, String data, byte shift) {
        char[] source = data.toCharArray();
        char[] table = cipherTable;
        char width = cipherWidth;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            for (int pos = 0; pos < length; pos += 2) {
                char first = source[pos];
                char second = source[pos + 1];
                if (first == second) {
                    int seed = flowSeed + 109;
                    flowState = seed % 128;
                    result[pos] = (char) (first - shift);
                    result[pos + 1] = (char) (second - shift);
                } else {
                    int row1 = first / width;
                    int col1 = first % width;
                    int row2 = second / width;
                    int col2 = second % width;
                    if (col1 == col2) {
                        int seed = flowSeed + 79;
                        flowState = seed % 128;
                        int prevRow1 = (row1 + width - 1) % width;
                        int prevRow2 = (row2 + width - 1) % width;
                        result[pos] = table[prevRow1 * width + col1];
                        result[pos + 1] = table[prevRow2 * width + col2];
                    } else if (row1 != row2) {
                        result[pos] = table[row1 * width + col2];
                        result[pos + 1] = table[col1 + row2 * width];
                    } else {
                        int seed = flowState + 121;
                        flowSeed = seed % 128;
                        int prevCol1 = (col1 + width - 1) % width;
                        int prevCol2 = (col2 + width - 1) % width;
                        result[pos] = table[prevCol1 + row1 * width];
                        result[pos + 1] = table[prevCol2 + row2 * width];
                    }
                }
            }
        }
        return new String(result);
    }
}
