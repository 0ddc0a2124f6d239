/*
 * Turns the stored ad event of each installed or tracked application into a timed event and sends
 * it through the shared AdEventTracker. Events are read from storage by key prefix and removed as
 * they are handled. Expired entries are purged afterwards.
 */
package com.dralatec.traceback.integration;

import android.content.pm.ApplicationInfo;

import com.dralatec.traceback.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds time data to the stored ad events of the tracked applications and sends them
 *
 */
final class AdTimeUpdater extends GuardedRunnable {

    private AppContextHolder holder;

    AdTimeUpdater(AppContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void safeRun() {
        // Holding the tracker's monitor for the loop and the purge keeps them as one step for
        // other code that synchronizes on the same tracker.
        synchronized (holder.eventTracker) {
            AdEventTracker eventTracker = holder.eventTracker;

            List<ApplicationInfo> appInfos = holder.getApplications();
            Map<String, String> adEvents = AppContextHolder.getInstance().storage.getAllWithPrefix(
                    AdEventTracker.keyPrefix(AdEventTracker.decodeChars('\0', 1, 725).intern()));
            for (ApplicationInfo appInfo : appInfos) {
                if (!adEvents.containsKey(AdEventTracker.keyPrefix(appInfo.packageName))) {
                    continue;
                }
                int seed = AdEventTracker.tempIndex + 47;
                AdEventTracker.tempBase = seed % 128;

                // The entry is removed before it is parsed, so malformed JSON is logged and
                // dropped, not retried on a later run.
                String adEvJson = adEvents.get(AdEventTracker.keyPrefix(appInfo.packageName));

                // Remove this event from the store since it is processed now
                AppContextHolder.getInstance().storage.remove(AdEventTracker.keyPrefix(appInfo.packageName));

                long endTime;

                String key;
                endTime = AppContextHolder.getInstance().getInstallTime(appInfo.packageName);
                // A zero or negative install time selects the current time and the other result
                // key.
                if (endTime <= 0) {
                    // Not installed, so use the current time
                    endTime = System.currentTimeMillis();
                    key = AdEventTracker.decodeChars('\0', 15, 740).intern();
                } else {
                    seed = AdEventTracker.tempIndex + 71;
                    AdEventTracker.tempBase = seed % 128;
                    key = AdEventTracker.decodeChars('\0', 14, 726).intern();
                }

                try {
                    JSONObject advJson = new JSONObject(adEvJson);

                    // The stored time is measured from displayStartTime: with endTime 10000,
                    // stored 4000 and displayStartTime 1000 the value is 10000 - 3000 = 7000. A
                    // missing field throws JSONException, so the event is not sent.
                    advJson.put(key, endTime - (advJson.getLong(AdEventTracker.decodeChars('\0', 9, 554).intern())
                            - eventTracker.displayStartTime));

                    // The raw stored time is removed so that only the derived value is sent.
                    advJson.remove(AdEventTracker.decodeChars('\0', 9, 554).intern());

                    eventTracker.sendEvent(AdEventTracker.decodeChars('\0', 13, 854).intern(), advJson);
                } catch (JSONException ex) {
                    LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(),
                            AdEventTracker.decodeChars('\u7dea', 49, 755).intern() + ex.getLocalizedMessage());
                }
            }

            // Runs after every pass, even when no application had a stored event.
            AdEventTracker.purgeExpired();
        }
    }
}
