package com.dralatec.traceback.integration;

import android.content.pm.ApplicationInfo;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds time data to the stored ad events of the tracked applications and sends them
 *
 */
final class AdTimeUpdater extends SafeRunnable {

    private AppContextHolder holder;

    AdTimeUpdater(AppContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void safeRun() {
        synchronized (holder.eventTracker) {
            AdEventTracker eventTracker = holder.eventTracker;

            List<ApplicationInfo> appInfos = holder.getApplications();
            Map<String, String> adEvents = AppContextHolder.getInstance().store.getByPrefix(
                    AdEventTracker.keyPrefix(AdEventTracker.decode('\0', 1, 725).intern()));
            for (ApplicationInfo appInfo : appInfos) {
                if (!adEvents.containsKey(AdEventTracker.keyPrefix(appInfo.packageName))) {
                    continue;
                }
                int seed = AdEventTracker.flowSeed + 47;
                AdEventTracker.flowState = seed % 128;

                String adEvJson = adEvents.get(AdEventTracker.keyPrefix(appInfo.packageName));

                // Remove this event from the store since it is processed now
                AppContextHolder.getInstance().store.remove(AdEventTracker.keyPrefix(appInfo.packageName));

                long endTime;

                String key;
                endTime = AppContextHolder.getInstance().getInstallTime(appInfo.packageName);
                if (endTime <= 0) {
                    // Not installed, so use the current time
                    endTime = System.currentTimeMillis();
                    key = AdEventTracker.decode('\0', 15, 740).intern();
                } else {
                    seed = AdEventTracker.flowSeed + 71;
                    AdEventTracker.flowState = seed % 128;
                    key = AdEventTracker.decode('\0', 14, 726).intern();
                }

                try {
                    JSONObject advJson = new JSONObject(adEvJson);

                    advJson.put(key, endTime - (advJson.getLong(AdEventTracker.decode('\0', 9, 554).intern())
                            - AdEventTracker.startTime));

                    advJson.remove(AdEventTracker.decode('\0', 9, 554).intern());

                    eventTracker.sendEvent(AdEventTracker.decode('\0', 13, 854).intern(), advJson);
                } catch (JSONException ex) {
                    LogUtils.LogError(AdEventTracker.decode('\0', 15, 0).intern(),
                            AdEventTracker.decode('\u7dea', 49, 755).intern() + ex.getLocalizedMessage());
                }
            }

            AdEventTracker.purgeExpired();
        }
    }
}
