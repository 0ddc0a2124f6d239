/*
 * Sets up the SDK once and holds its state: the application context, keys, the shared
 * AdEventTracker, stored entries and the event queues. init creates the single holder, registers a
 * handler for each ad event name, starts a sending thread, starts attribution, posts the activity
 * tracker to the main thread and listens for connectivity changes. dispatchEvent adds events to a
 * queue guarded by the holder's monitor and wakes waiting threads. drainQueue moves them to
 * pendingEntries and starts a PendingFlushTask on a new thread. Package lookups and preference
 * storage go through the application context.
 */
package com.dralatec.traceback.integration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK's state for the app: its context, the ad event tracker, the stored ad entries,
 * the attached integrations and the queue of events waiting to be sent.
 */
public final class AppContextHolder {

    /**
     * Set once by init; until then getInstance returns null.
     */
    private static AppContextHolder instance;
    /**
     * Shared by every holder; its handler posts work to the main thread's looper.
     */
    private static final State state = new State();

    /**
     * Names of the integrations whose trackers are attached to each activity.
     */
    static final List<String> packageNames = new ArrayList<>();

    static final class State {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    final Context appContext;
    final String key;
    final String advertisingId;
    /**
     * The one tracker that every ad event handler registered by registerEventHandlers writes to.
     */
    final AdEventTracker eventTracker = new AdEventTracker();
    final Storage storage;
    final PathConfig paths;
    /**
     * Events are added to queue under the holder's lock and moved here by drainQueue before being
     * handed to a PendingFlushTask.
     */
    final List<PendingEntry> pendingEntries = new ArrayList<>();
    final List<Object> trackers = new ArrayList<>();
    private final List<PendingEntry> queue = new ArrayList<>();
    Handler handler;
    /**
     * The thread started by init; onInterrupted sets it back to null.
     */
    private Thread poster;
    long lastFlush;

    private AppContextHolder(Context context, String key, String advertisingId) {
        this.appContext = context;
        this.key = key;
        this.advertisingId = advertisingId;
        this.storage = new Storage(Checksums.getPreferences(context));
        // The base address comes from Settings.getInstance().primary at the time the holder is
        // built.
        this.paths = new PathConfig(Settings.getInstance().primary);
    }

    public static synchronized AppContextHolder getInstance() {
        return instance;
    }

    /**
     * Creates the holder, registers the ad event handlers, starts the thread that sends queued
     * events, the attribution integrations, the activity's trackers and the connectivity receiver.
     */
    public static synchronized AppContextHolder init(Activity activity, String key, String advertisingId) {
        // Only the first call builds anything; later calls return the existing holder and ignore
        // their activity, key and advertising id.
        if (instance == null) {
            // Keeps the application context rather than the activity, because the holder lives as
            // long as the process.
            Context context = activity.getApplicationContext();
            // The instance is assigned before the setup steps run, but getInstance takes the same
            // class lock, so other threads asking for the holder wait until init returns.
            instance = new AppContextHolder(context, key, advertisingId);
            instance.registerEventHandlers();
            instance.poster = new Thread(new HandlerPoster(instance));
            instance.poster.start();
            AttributionProvider.getInstance().initialize(context);
            // Runs later on the main thread, after init has returned.
            state.mainHandler.post(new ActivityTracker(instance, activity));
            context.registerReceiver(new ConnectivityReceiver(instance),
                    new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    /**
     * Each handler shares eventTracker; init's null check ensures this runs once, since a second
     * run would register every handler again and deliver each event twice.
     */
    private void registerEventHandlers() {
        AdEventTracker t = eventTracker;
        LocalEventManager.register(LocalEventConsts.EVENT_AD_REQUESTED, new AdEventTracker.AdRequestedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_LOADED, new AdEventTracker.AdLoadedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_DISPLAYED, new AdEventTracker.AdDisplayedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_REWARDED, new AdEventTracker.AdRewardedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_FAILED, new AdEventTracker.AdFailedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_NO_FILL, new AdEventTracker.AdNoFillHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_CLICKED, new AdEventTracker.AdClickedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_SKIPPED, new AdEventTracker.AdSkippedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_COMPLETED, new AdEventTracker.AdCompletedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_CLOSED, new AdEventTracker.AdClosedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_EXPANDED, new AdEventTracker.AdExpandedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_MUTED, new AdEventTracker.AdMutedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_LEFT_APPLICATION, new AdEventTracker.AdLeftApplicationHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_VIDEO_STARTED, new AdEventTracker.AdVideoStartedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_VIEWABLE, new AdEventTracker.AdViewableHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_INSTALL_CLICKED, new AdEventTracker.AdInstallClickedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_VIDEO_PLAYED, new AdEventTracker.AdVideoPlayedHandler(t));
        LocalEventManager.register(LocalEventConsts.EVENT_AD_VIDEO_ENDED, new AdEventTracker.AdVideoEndedHandler(t));
    }

    static State getState() {
        return state;
    }

    /**
     * Creates the integration tracker of the given class for the activity and keeps it.
     */
    static void attachTracker(AppContextHolder holder, String className, Activity activity) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            holder.trackers.add(constructor.newInstance());
        } catch (Exception e) {
            ErrorReporter.reportError(AppContextHolder.class.getSimpleName(), className, activity.getLocalClassName(), e);
        }
    }

    /**
     * Queues an event and wakes the sending thread.
     */
    synchronized void dispatchEvent(String eventName, JSONObject details, JSONObject options, boolean immediate) {
        Checksums.merge(details, options);
        queue.add(new PendingEntry(eventName, details));
        notifyAll();
    }

    void sendEvent(String eventName, Map values, String uid) {
        // A null map becomes empty details; the uid is written afterwards, so it replaces any
        // "uid" entry in values.
        JSONObject details = new JSONObject(values == null ? new HashMap() : values);
        try {
            details.put("uid", uid);
        } catch (JSONException ignored) {
        }
        dispatchEvent(eventName, details, new JSONObject(), false);
    }

    /**
     * The provider name becomes the event name and adId is sent as its uid.
     */
    void trackAttribution(String provider, HashMap values, String adId) {
        sendEvent(provider, values, adId);
    }

    /**
     * Small queues wait a moment so that events sent close together go out in one pass.
     */
    static boolean shouldDelay(AppContextHolder holder) {
        return holder.queue.size() < 10;
    }

    static void onInterrupted(AppContextHolder holder) {
        holder.poster = null;
    }

    /**
     * Moves the queued events to the pending ones and hands them to the writer off the main thread.
     */
    void drainQueue() {
        pendingEntries.addAll(queue);
        queue.clear();
        new Thread(new PendingFlushTask(this)).start();
    }

    synchronized boolean hasPending() {
        return !pendingEntries.isEmpty();
    }

    /**
     * Drops every pending entry without sending it.
     */
    static void flushPending(AppContextHolder holder) {
        holder.pendingEntries.clear();
    }

    /**
     * Records only the time of the flush, in milliseconds.
     */
    void flush() {
        lastFlush = Checksums.currentTimestamp();
    }

    /**
     * Takes the holder's lock first, since notifyAll outside it throws
     * IllegalMonitorStateException.
     */
    static void refreshState(AppContextHolder holder) {
        synchronized (holder) {
            holder.notifyAll();
        }
    }

    /**
     * The action objects of every array in the server's answer.
     */
    static ArrayList parseAdActions(JSONObject json) throws JSONException {
        ArrayList actions = new ArrayList();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            JSONArray array = json.optJSONArray(keys.next());
            for (int i = 0; array != null && i < array.length(); i++) {
                actions.add(array.getJSONObject(i));
            }
        }
        return actions;
    }

    /**
     * Null when no package of that name is installed.
     */
    ApplicationInfo lookupPackage(String packageName) {
        try {
            return appContext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    List<ApplicationInfo> getApplications() {
        return appContext.getPackageManager().getInstalledApplications(0);
    }

    /**
     * First install time of the package, or 0 when it is not installed.
     */
    long getInstallTime(String packageName) {
        try {
            return appContext.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Stored ad entries, kept in the SDK's preferences.
     */
    static final class Storage {
        private final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        void put(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        void remove(String key) {
            preferences.edit().remove(key).apply();
        }

        /**
         * Values of any stored type come back as text through String.valueOf; with prefix "ad_"
         * the keys "ad_1" and "ad_2" match and "x_ad" does not.
         */
        Map<String, String> getAllWithPrefix(String prefix) {
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    result.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return result;
        }
    }
}
