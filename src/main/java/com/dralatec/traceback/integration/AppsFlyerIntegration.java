/*
 * Adds the AppsFlyer UID to outgoing event JSON and sends the install-referrer parameters as an
 * event, once. scheduleSetup posts two main-thread tasks. The first uses reflection to replace the
 * AppsFlyer conversion listener with a ListenerWrapper and sets listenerRegistered. The second
 * runs five seconds later, builds a map with fetchReferrerMap and sends it, rescheduling itself
 * while no referrer is available. The referrer comes either from the AppsFlyer cached referrer
 * string, split by parseReferrer, or from JSON kept in private preferences, read by parseJsonMap.
 */
package com.dralatec.traceback.integration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppsFlyerIntegration {

    /**
     * Set only after the listener swap succeeds; while it stays false the delayed task does
     * nothing.
     */
    private static boolean listenerRegistered = false;
    /**
     * Static, so once one event is sent, later scheduleSetup calls send nothing more.
     */
    private static boolean eventSent = false;
    /**
     * Counts send attempts across all scheduled tasks; retries stop once it reaches 20.
     */
    private static int retryCount = 0;

    /**
     * The value may be null when fetchAppsFlyerUid failed, and it is passed to put unchanged; a
     * JSONException is only logged, so the event is still used without the UID.
     */
    public static void putAppsFlyerUid(Context context, JSONObject eventObj) {
        try {
            eventObj.put(
                    DEFOBBER('\0', 0, 3).intern(),
                    fetchAppsFlyerUid(context)
            );
        } catch (JSONException e) {
            LogUtils.LogError(
                    DEFOBBER('\u5bd7', 3, 27).intern(),
                    DEFOBBER('\0', 30, 27).intern(),
                    e);
        }
    }

    /**
     * Catches Throwable, not just Exception, so an error from the AppsFlyer library is reported
     * and null is returned instead of propagating to the caller.
     */
    private static String fetchAppsFlyerUid(Context context) {
        String result = null;

        try {
            result = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        } catch (Throwable e) {
            IntegrationUtils.sendErrorForIntegration(
                    DEFOBBER('\u5bd7', 3, 27).intern(),
                    DEFOBBER('\0', 57, 27).intern(),
                    DEFOBBER('\0', 84, 9).intern(),
                    e);
        }

        return result;
    }

    /**
     * @return the referrer parameters, or null if the stored JSON is invalid
     * @throws RuntimeException if no referrer is available yet, so the caller retries
     */
    private static HashMap fetchReferrerMap(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                DEFOBBER('\u06fb', 93, 14).intern(),
                Context.MODE_PRIVATE
        );

        // The AppsFlyer cached referrer is tried first, and only if it contains the marker
        // substring; otherwise the JSON copy in preferences is used.
        String cachedReferrer = AppsFlyerProperties.getInstance().getReferrer(context);
        if (cachedReferrer != null && cachedReferrer.length() > 0
                && cachedReferrer.contains(DEFOBBER('\uba26', 107, 9).intern())) {
            return parseReferrer(context, cachedReferrer);
        }

        String storedReferrer = preferences.getString(DEFOBBER('\0', 116, 13).intern(), null);
        if (storedReferrer != null && storedReferrer.length() > 0) {
            return parseJsonMap(storedReferrer);
        }
        // No referrer from either source yet; the RuntimeException is what makes the delayed task
        // in scheduleSetup retry.
        throw new RuntimeException();
    }

    public static void scheduleSetup(final Context context) {
        new Handler(Looper.getMainLooper()).post(new GuardedRunnable() {
            @Override
            public final void safeRun() {
                try {
                    // Takes the first field of the listener type on the AppsFlyerLib instance; it
                    // may hold null if no listener was registered before.
                    Field field = IntegrationUtils.getFirstFieldOfType(
                            AppsFlyerLib.getInstance(),
                            AppsFlyerConversionListener.class);
                    field.setAccessible(true);

                    AppsFlyerConversionListener actualListener =
                            (AppsFlyerConversionListener) field.get(AppsFlyerLib.getInstance());
                    // The instanceof check stops a repeated scheduleSetup call from wrapping a
                    // wrapper; listenerRegistered is still set in that case.
                    if (!(actualListener instanceof ListenerWrapper)) {
                        AppsFlyerLib.getInstance().registerConversionListener(
                                context,
                                new ListenerWrapper(actualListener)
                        );
                    }
                    listenerRegistered = true;
                } catch (Throwable e) {
                    IntegrationUtils.sendErrorForIntegration(
                            DEFOBBER('\u5bd7', 3, 27).intern(),
                            DEFOBBER('\0', 228, 28).intern(),
                            DEFOBBER('\0', 84, 9).intern(),
                            e);
                }
            }
        });

        // Runs on the same main looper as the swap above, so with a 5000 ms delay it runs after
        // the swap task has finished.
        new Handler(Looper.getMainLooper()).postDelayed(new GuardedRunnable() {
            @Override
            public final void safeRun() {
                if (listenerRegistered && !eventSent) {
                    try {
                        // Counted before fetching, so the first attempt makes it 1 and the
                        // twentieth makes it 20, which then stops the loop.
                        retryCount++;
                        Map referrerMap = fetchReferrerMap(context);
                        AppContextHolder
                                .getInstance()
                                .sendEvent(
                                        DEFOBBER('\u0241', 226, 2).intern(),
                                        referrerMap,
                                        fetchAppsFlyerUid(AppContextHolder.getInstance().appContext));
                        eventSent = true;
                    } catch (Exception e) {
                        // RuntimeException here is chiefly the "no referrer yet" signal from
                        // fetchReferrerMap; other exceptions end the retries.
                        boolean legitRetry = e instanceof RuntimeException;
                        if (legitRetry && retryCount < 20) {
                            // A Handler built without a looper binds to the current thread, which
                            // is the main thread here. Example: attempts run at 5 s, 10 s, … up to
                            // 100 s, twenty in all.
                            new Handler().postDelayed(this, 5000L);
                        }
                    }
                }
            }
        }, 5000L);
    }

    /**
     * Splits the referrer into key/value pairs.
     */
    private static LinkedHashMap parseReferrer(Context context, String referrer) {
        LinkedHashMap referrerMap = new LinkedHashMap();
        boolean replaceRequest = false;

        String[] kvps = referrer.split(
                DEFOBBER('\u2f23', 129, 1).intern());
        for (String kvp : kvps) {
            int eqIndex = kvp.indexOf(
                    DEFOBBER('\0', 130, 1).intern());
            // An entry with no separator, or with one at index 0, uses the whole entry as the key.
            String key = eqIndex > 0 ? kvp.substring(0, eqIndex) : kvp;
            // The rename check uses the raw key, so a renamed key that repeats is renamed again
            // and keeps its value slot.
            if (!referrerMap.containsKey(key)) {
                if (key.equals(DEFOBBER('\0', 131, 1).intern())) {
                    key = DEFOBBER('\0', 132, 8).intern();
                } else if (key.equals(DEFOBBER('\uee88', 140, 3).intern())) {
                    key = DEFOBBER('\0', 143, 12).intern();
                } else if (key.equals(DEFOBBER('\u431c', 155, 6).intern())) {
                    key   = DEFOBBER('\0', 161, 6).intern();
                    // Records that this key appeared, so the entry it takes precedence over is
                    // removed after parsing.
                    replaceRequest = true;
                }
                referrerMap.put(key, new String());
            }

            // Later duplicates overwrite the value but keep the first insertion position. Example:
            // an entry of length 4 with its separator at index 1 gives a one-character key and a
            // two-character value; with nothing after the separator the value is null.
            referrerMap.put(key, (eqIndex > 0 && kvp.length() > eqIndex + 1)
                    ? kvp.substring(eqIndex + 1) : null);
        }

        try {
            // Fills the entry from the package's first install time, formatted with the default
            // locale and time zone, only when the referrer lacked it.
            if (!referrerMap.containsKey(DEFOBBER('\0', 167, 12).intern())) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                SimpleDateFormat sdf =
                        new SimpleDateFormat(
                                DEFOBBER('\0', 179, 19).intern());
                referrerMap.put(
                        DEFOBBER('\0', 167, 12).intern(),
                        sdf.format(new Date(firstInstallTime)));
            }
        } catch (Exception ignored) { }

        // Supplies a default for this key when the referrer had none.
        if (!referrerMap.containsKey(DEFOBBER('\u0ba4', 198, 9).intern())) {
            referrerMap.put(
                    DEFOBBER('\u0ba4', 198, 9).intern(),
                    DEFOBBER('\0', 207, 11).intern());
        }

        // Drops the entry named by the second rename target.
        if (replaceRequest) {
            referrerMap.remove(DEFOBBER('\0', 143, 12).intern());
        }

        return referrerMap;
    }

    /**
     * Parses <code>json</code> and returns a ready hash-map.
     *
     * @param json The JSON to parse.
     * @return null if json is invalid
     */
    private static HashMap parseJsonMap(String json) {
        HashMap map = new HashMap();

        // Keys in this list are skipped when copying.
        List<String> reserved = Arrays.asList(
                DEFOBBER('\u0b6a', 218, 8).intern()
        );

        JSONObject obj;

        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            // Invalid JSON yields null instead of throwing, so fetchReferrerMap returns null and
            // no retry happens.
            return null;
        }

        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (reserved.contains(key)) {
                continue;
            }

            try {
                // One unreadable value makes the whole result null, never a partial map; key order
                // follows HashMap, not the JSON.
                map.put(key, obj.getString(key));
            } catch (JSONException e) {
                return null;
            }
        }

        return map;
    }

    /**
     * Wraps the conversion listener that was registered before.
     */
    final static class ListenerWrapper implements AppsFlyerConversionListener {

        /**
         * The listener that was installed before the swap, possibly null; its wrapper type is how
         * scheduleSetup detects an earlier swap.
         */
        private AppsFlyerConversionListener listener;

        ListenerWrapper(AppsFlyerConversionListener listener) {
            this.listener = listener;
        }
    }

    private static char[] decodeTable = {};

    static private long seed1 = -4734740387207792761L;

    // Decodes a string from the table by XOR with the seed and key.
    private static String DEFOBBER(char key, int skip, int length) {
        char[] out = new char[length];
        int i = 0;

        while (i < length) {
            // Each char is the table entry at skip+i, XORed with seed1*i and the key, then
            // truncated to 16 bits; skip and length pick a slice of the shared table.
            out[i] = (char) (decodeTable[skip + i] ^ seed1 * i ^ key);
            i++;
        }

        return new String(out);
    }
}
