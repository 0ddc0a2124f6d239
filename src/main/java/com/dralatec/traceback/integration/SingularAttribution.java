/*
 * Requests Singular attribution data on the main thread once Singular reports itself initialized,
 * checking that state through reflection. scheduleAttribution makes one immediate request and then
 * schedules a retry 5 seconds later, which runs only if the first request found the Singular
 * class. The static flags and counter are shared by every scheduled task and control whether a
 * retry runs again.
 */
package com.dralatec.traceback.integration;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

import net.singular.sdk.AttributionDataHandler;
import net.singular.sdk.Singular;

public final class SingularAttribution {
    private static int charOffset = 48;

    /**
     * When set, any pending retry exits without making a request.
     */
    private static boolean stopped = false;
    /**
     * Set once Singular's boolean field has been read successfully, even if Singular is not yet
     * initialized.
     */
    private static boolean singularFound = false;
    /**
     * Counts retry attempts; rescheduling stops once it reaches 20.
     */
    private static int retryCount = 0;

    public static void scheduleAttribution() {
        new Handler(Looper.getMainLooper()).post(new GuardedRunnable() {
            @Override
            public void safeRun() {
                requestAttributionData();
                scheduleRetry();
            }
        });
    }

    public static void scheduleRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(new GuardedRunnable() {
            @Override
            public void safeRun() {
                // No retry if the first request could not reach Singular's field.
                if (!singularFound || stopped) {
                    return;
                }

                try {
                    ++retryCount;
                    requestAttributionData();
                } catch (Exception error) {
                    if (error instanceof RuntimeException) {
                        if (retryCount < 20) {
                            // new Handler() binds to the current thread's looper, which is the
                            // main looper here because this task runs there; it reposts itself
                            // every 5 seconds while under the limit.
                            new Handler().postDelayed(this, 5000);
                        }
                    }
                }
            }
        }, 5000);
    }

    // Shifts every character, then rotates the result by the given amount and optionally reverses it
    private static String decode(int shift, int length, int rotation, boolean reverse, String encoded) {
        // Same decoding steps as in AttributionProvider, but the shift before subtracting
        // charOffset is passed in.
        char[] source = encoded.toCharArray();
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (source[i] + shift);
            result[i] -= charOffset;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - rotation, rotation);
            System.arraycopy(copy, rotation, result, 0, length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    static void requestAttributionData() {
        Throwable error;
        try {
            // Reads Singular's internal initialized flag via reflection and only requests
            // attribution data once it is set.
            Field initializedField = IntegrationUtils.getFirstFieldOfType(Singular.class, boolean.class);
            initializedField.setAccessible(true);
            // The object passed to get is ignored only for a static field; otherwise get throws
            // and the error is reported below.
            boolean initialized = (Boolean) initializedField.get(initializedField.getName());

            // Marked found before the initialized check, so retries keep running while Singular
            // has not finished initializing.
            singularFound = true;

            if (!initialized) {
                return;
            }

            // The empty handler discards the result; the call only triggers Singular's attribution
            // fetch.
            Singular.getAttributionData(new AttributionDataHandler() {});
            return;
        } catch (Throwable e) {
            error = e;
        }
        // Reached only from the catch, because both successful paths return early.
        IntegrationUtils.sendErrorForIntegration(decode(143, 26, 10, false, "").intern(),
                decode(145, 27, 20, true, "").intern(),
                decode(152, 8, 8, true, "").intern(), error);
    }
}
