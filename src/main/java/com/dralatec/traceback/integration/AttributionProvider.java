/*
 * Detects which attribution SDKs (AppsFlyer, Adjust, Kochava, Singular) are present and starts the
 * matching integration for each one found. getInstance picks a provider that either returns the
 * SDK classes directly or looks them up by name, and the check methods turn a lookup failure into
 * "absent". initialize also posts a main-thread task that sends any attribution string held in
 * shared preferences as a stats event and then clears it. hasStoredId and saveId work on that same
 * preference key, so the stored value is consumed once per initialize.
 */
package com.dralatec.traceback.integration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.kochava.android.tracker.Feature;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.singular.sdk.Singular;

import org.json.JSONObject;

public abstract class AttributionProvider {

    /**
     * Lazily created singleton; both provider kinds are ReflectiveProvider instances because
     * DefaultProvider extends it.
     */
    private static ReflectiveProvider instance;
    private static long xorKey = -6449751940249046986L;
    private static char[] encodedChars = {};
    private static int statsCharOffset = 141;

    /**
     * Creation is guarded by the class lock, so concurrent first calls still build a single
     * provider.
     */
    public static ReflectiveProvider getInstance() {
        synchronized (AttributionProvider.class) {
            if (instance == null) {
                // When the gate is on, the SDK classes are referenced directly; otherwise each is
                // loaded by name at runtime.
                if (FeatureGate.isEnabled()) {
                    instance = new DefaultProvider();
                } else {
                    instance = new ReflectiveProvider();
                }
            }
        }

        return instance;
    }

    /*
        SETUP
     */

    public final void initialize(final Context context) {
        try {
            // Each integration starts only if its SDK class resolves, so apps without a given SDK
            // skip it instead of failing.
            if (checkAppsFlyer()) {
                AppsFlyerIntegration.scheduleSetup(context);
            }
            if (checkAdjust()) {
                AdjustAttributionReporter.scheduleReport();
            }
            if (checkKochava()) {
                KochavaTracker.start();
            }
            if (checkSingular()) {
                SingularAttribution.scheduleAttribution();
            }

            // The stored attribution is read and sent on the main thread, after the integration
            // setups above have been scheduled.
            android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
            mainHandler.post(new GuardedRunnable() {
                @Override
                public void safeRun() {
                    String attribution = Checksums.getPreferences(context).getString(decodeString('\0', 126, 8).intern(), null);
                    // With nothing stored there is no event to send and nothing to clear.
                    if (attribution == null) {
                        return;
                    }
                    // The dimensions hold the raw stored string under one key plus every key/value
                    // pair parsed from it; a parsed key equal to that key overwrites the raw
                    // entry.
                    Map<String, Object> customDimensions = new HashMap<>();
                    customDimensions.put(decodeStatsString(true, "", 6, 8).intern(), attribution);
                    customDimensions.putAll(parseParams(attribution));

                    MendatoryVerifierService.getInstance().sendStats(decodeStatsString(false, "", 2, 2).intern(), customDimensions, null);
                    // Passing null to putString removes the preference, so the same attribution is
                    // not reported again.
                    saveId(context, null);
                }
            });
        } catch (Throwable error) {
            // Any failure during setup is reported rather than thrown, so initialize never
            // propagates an exception to the host app.
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 0, 25).intern(),
                    decodeString('\0', 25, 30).intern(),
                    decodeString('\0', 55, 11).intern(), error);
        }
    }

    public static void trackAttribution(Context context, JSONObject eventValue) {
        try {
            // Only AppsFlyer contributes to event tracking: its UID is added to the event JSON
            // when the SDK is present.
            if (((AttributionProvider) getInstance()).checkAppsFlyer()) {
                AppsFlyerIntegration.putAppsFlyerUid(context, eventValue);
            }
        } catch (Throwable error) {
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 0, 25).intern(),
                    decodeString('\0', 66, 26).intern(),
                    decodeString('\u2e19', 92, 9).intern(), error);
        }
    }

    /*
        UTILITY
     */

    // XORs each stored character with its index times a fixed key and the given key character
    static String decodeString(char key, int offset, int length) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The long XOR is cast to char, keeping only its low 16 bits; at index 0 the index
            // term is zero, so only the key character changes the stored character.
            result[i] = (char) (int) (encodedChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(result);
    }

    // Shifts every character, then rotates the result by the given amount and optionally reverses it
    private static String decodeStatsString(boolean reverse, String encoded, int rotation, int length) {
        char[] source = encoded.toCharArray();
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The net shift per character is 248 minus statsCharOffset.
            result[i] = (char) (source[i] + 248);
            result[i] -= statsCharOffset;
        }
        // Left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab"; reversing that
        // afterwards gives "baedc".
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

    private static HashMap parseParams(String attribution) {
        HashMap<String, Object> params = new HashMap<>();
        // Splits the stored string into pairs on one separator, then each pair into key and value
        // on another.
        String[] paramsPairs = attribution.split(decodeString('\0', 101, 1).intern());
        for (String pair : paramsPairs) {
            try {
                String[] keyValue = pair.split(decodeString('\u98cc', 102, 1).intern());
                // A pair with no second separator throws on index 1; only the first two parts are
                // kept, and a repeated key keeps its last value.
                params.put(keyValue[0], keyValue[1]);
            } catch (Exception e) {
                // A malformed pair is logged and skipped, so the remaining pairs are still parsed.
                LogUtils.LogError(decodeString('\0', 0, 25).intern(),
                        decodeString('\u8642', 103, 23).intern() + pair, e);
            }
        }

        return params;
    }

    public static boolean hasStoredId(Context context) {
        SharedPreferences preferences = Checksums.getPreferences(context);
        // True only when initialize has not yet consumed a saved value or saveId stored a new one.
        return preferences.getString(decodeString('\0', 126, 8).intern(), null) != null;
    }

    public static void saveId(Context context, String value) {
        SharedPreferences preferences = Checksums.getPreferences(context);
        // commit writes synchronously on the calling thread, so a following hasStoredId sees the
        // new value.
        preferences.edit().putString(decodeString('\0', 126, 8).intern(), value).commit();
    }

    /*
        REFLECTIVE CALLS
     */

    private boolean checkAppsFlyer() {
        // Any Throwable from the lookup, including ClassNotFoundException or a linkage error,
        // counts as the SDK being absent.
        boolean found = false;
        try {
            getAppsFlyerClass();
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\u6c75', 134, 23).intern());
            found = true;
        } catch (Throwable error) {
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\ud43c', 157, 28).intern());
        }
        return found;
    }

    private boolean checkAdjust() {
        boolean found = false;
        try {
            getAdjustClass();
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\u7eb3', 185, 20).intern());
            found = true;
        } catch (Throwable error) {
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\u0384', 205, 25).intern());
        }
        return found;
    }

    private boolean checkKochava() {
        boolean found = false;
        try {
            getKochavaClass();
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\uff70', 230, 21).intern());
            found = true;
        } catch (Throwable error) {
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\0', 251, 26).intern());
        }
        return found;
    }

    private boolean checkSingular() {
        boolean found = false;
        try {
            getSingularClass();
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\ucc9d', 277, 22).intern());
            found = true;
        } catch (Throwable error) {
            LogUtils.LogDebug(decodeString('\0', 0, 25).intern(), decodeString('\u773a', 299, 27).intern());
        }
        return found;
    }

    /*
        INTERNALS
     */

    protected abstract Class getAppsFlyerClass() throws ClassNotFoundException;
    protected abstract Class getAdjustClass() throws ClassNotFoundException;
    protected abstract Class getKochavaClass() throws ClassNotFoundException;
    protected abstract Class getSingularClass() throws ClassNotFoundException;

    /**
     * Returns compile-time class references, so these lookups never throw and need all four SDKs
     * on the classpath.
     */
    static final class DefaultProvider extends ReflectiveProvider {
        @Override
        protected final Class getAppsFlyerClass() {
            return AppsFlyerLib.class;
        }
        @Override
        protected final Class getAdjustClass() {
            return Adjust.class;
        }
        @Override
        protected final Class getKochavaClass() {
            return Feature.class;
        }
        @Override
        protected final Class getSingularClass() {
            return Singular.class;
        }
    }

    /**
     * Loads each SDK class by name with Class.forName, which throws ClassNotFoundException when
     * that SDK is not bundled.
     */
    static class ReflectiveProvider extends AttributionProvider {
        @Override
        protected Class getAppsFlyerClass() throws ClassNotFoundException {
            return Class.forName(decryptClassName("").intern());
        }
        @Override
        protected Class getAdjustClass() throws ClassNotFoundException {
            return Class.forName(decryptClassName("").intern());
        }
        @Override
        protected Class getKochavaClass() throws ClassNotFoundException {
            return Class.forName(decryptClassName("").intern());
        }
        @Override
        protected Class getSingularClass() throws ClassNotFoundException {
            return Class.forName(decryptClassName("").intern());
        }

        private static char key0 = '\u2e1f';
        private static char key2 = '\u80b8';
        private static char key3 = '\u7b3c';
        private static char key1 = '\uc5a6';

        // Decrypts character pairs; the first decrypted character holds the length of the result
        private static String decryptClassName(String s) {
            char[] r = s.toCharArray();
            char[] r2 = new char[r.length];
            char[] v = new char[2];
            // Works on two characters at a time, so the input must have an even length or r[j+1]
            // goes out of bounds.
            for (int j = 0; j < r.length; j+=2) {
                v[0] = r[j];
                v[1] = r[j+1];
                TeaDecipher.decrypt(v, ReflectiveProvider.key0, ReflectiveProvider.key1, ReflectiveProvider.key2, ReflectiveProvider.key3);
                r2[j] = v[0];
                r2[j+1] = v[1];
            }
            // Returns the r2[0] characters that follow the length character; the remaining padding
            // is dropped.
            return new String(r2, 1, r2[0]);
        }
    }
}
