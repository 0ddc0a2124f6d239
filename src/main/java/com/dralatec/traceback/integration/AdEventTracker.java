/*
 * Tracks ad lifecycle events (request, load, display, click, close, video progress and others) and
 * forwards each one for dispatch. Nested LocalEvent handlers take an event's JSON details, add
 * derived fields as needed, and pass them to sendEvent. One AdEventTracker instance holds the
 * per-ad state that the handlers read and change, keyed by ad hash: which ads are shown, click
 * counts, video display counts and video-start marks. It also holds the time the current
 * full-screen display started and the last close time. sendEvent strips internal keys, runs the
 * registered filters, moves integration and iv into a separate options object, and hands the
 * result to the AppContextHolder dispatcher. Static helpers derive the advertiser id from the
 * event URLs and keep expiring ad entries in storage, and purgeExpired removes those entries once
 * their expiration time has passed.
 */
package com.dralatec.traceback.integration;

import android.os.Handler;
import android.text.TextUtils;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only addFilter and applyFilters synchronize on the instance; the handlers read and write the
 * maps, sets and time fields directly, without locking.
 */
public final class AdEventTracker {

    /**
     * Holds the source characters for decodeChars, which reads arrLen consecutive entries starting
     * at an absolute offset.
     */
    private static char[] decodeTable = {};
    /**
     * Multiplied by the character position in decodeChars; after the cast to char, only the low 16
     * bits of each product affect the output.
     */
    private static long decodeKey = 8453058502619198655L;
    // Scratch counters stepped along many code paths
    static int tempIndex = 0;
    static int tempBase = 1;


    /**
     * Decodes a string stored in the decode table.
     */
    static String decodeChars(char base, int arrLen, int absoluteOffset) {
        // Precondition: absoluteOffset + arrLen must not exceed the table length, or the read
        // throws ArrayIndexOutOfBoundsException; arrLen 0 yields an empty string.
        char[] decoded = new char[arrLen];
        int i = 0;
        while (i < arrLen) {
            // Advances tempIndex from tempBase; the value plays no part in the decoding.
            int step = tempBase + 75;
            tempIndex = step % 128;
            char tmp = decodeTable[absoluteOffset + i];
            // XORs each table char with base and with position times decodeKey, narrowed to 16
            // bits. At position 0 the product is zero, so only base applies; with base '\0' the
            // first char is copied unchanged.
            decoded[i] = (char) (tmp ^ base ^ (i * decodeKey));
            i++;
        }
        return new String(decoded);
    }

    /**
     * Returns extra fields for an outgoing event, or null to add nothing; applyFilters merges
     * non-null results into the event through Checksums.merge.
     */
    public interface EventFilter {
        JSONObject apply(JSONObject originalEvent);
    }

    /**
     * Seven days, that is 604,800,000 ms, added to an entry's timestamp in storeAdEntry to get its
     * expiration time.
     */
    static final long retentionMillis = TimeUnit.DAYS.toMillis(7L);

    /**
     * Start of the current full-screen display; time-displayed values are the event timestamp
     * minus this. It is set at construction, by AdRequestedHandler, and by onAdDisplayed for types
     * other than banner and native.
     */
    long displayStartTime;
    /**
     * Timestamp of the most recent close; AdClosedHandler uses it to skip synthesizing a display
     * within 2000 ms of the previous close.
     */
    long lastClosedTime;
    /**
     * Clicks per ad hash; onAdDisplayed resets the count to 0 and AdClickedHandler adds one per
     * non-redirect click.
     */
    HashMap<String, Integer> clickCounts;
    /**
     * Hashes of ads reported as displayed and not yet closed; AdClosedHandler removes the hash
     * after sending the close event.
     */
    HashSet<String> shownHashes;
    /**
     * Video display count per ad hash; a full-screen display resets it to 0, and the video started
     * and played handlers increment it.
     */
    HashMap<String, Integer> displayCounts;
    /**
     * True once a video-started event arrives for the hash, reset to false on a full-screen
     * display; AdVideoPlayedHandler reads it so the same showing is not counted twice.
     */
    HashMap<String, Boolean> mark;

    /**
     * Optional; notified of displays and closes only when not null.
     */
    AdListener listener;

    /**
     * A set, so adding the same filter instance twice keeps one copy; the order in which filters
     * run is unspecified.
     */
    private HashSet<EventFilter> filters;

    public AdEventTracker() {
        // Starting the display timer at construction gives time-displayed values a base even
        // before any request or display event.
        this.displayStartTime = System.currentTimeMillis();
        this.lastClosedTime = 0;
        this.shownHashes = new HashSet<>();
        this.clickCounts = new HashMap<>();
        this.displayCounts = new HashMap<>();
        this.mark = new HashMap<>();
        this.filters = new HashSet<>();
    }

    public synchronized void addFilter(EventFilter filter) {
        this.filters.add(filter);
    }

    /**
     * Synchronized with addFilter, so a filter added during iteration cannot cause a
     * ConcurrentModificationException.
     */
    private synchronized void applyFilters(JSONObject event) {
        for (EventFilter filter : this.filters) {
            JSONObject res = filter.apply(event);
            if (res != null) {
                Checksums.merge(event, res);
            }
        }
    }

    /**
     * Mutates eventDetails in place: an empty ad hash, the safe mode flag, integration and iv are
     * removed, so callers see those keys gone afterwards.
     */
    final void sendEvent(String eventName, JSONObject eventDetails) {
        boolean hasAdHash = !eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "").equals("");
        // An absent or empty ad hash is dropped from the details; a non-empty one is kept and
        // sent.
        switch (hasAdHash ? 42 : 78) {
            case 42:
                break;
            default: {
                int step = tempBase + 33;
                tempIndex = step % 128;
                eventDetails.remove(LocalEventConsts.EVENT_KEY_AD_HASH);
                break;
            }
        }
        eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE, false);
        // The safe mode flag is never dispatched, so handlers that need it must read it before
        // calling sendEvent, as AdClickedHandler and AdClosedHandler do.
        eventDetails.remove(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE);
        // Filters run after the internal keys are stripped but before integration and iv are moved
        // out, so filters still see those two fields.
        applyFilters(eventDetails);
        try {
            JSONObject options = new JSONObject();
            // remove returns the removed value, so integration and iv move from the details into
            // options; when either is absent, the value put is null and org.json leaves that
            // option unset.
            options.put(LocalEventConsts.EVENT_KEY_INTEGRATION, eventDetails.remove(LocalEventConsts.EVENT_KEY_INTEGRATION));
            options.put(LocalEventConsts.EVENT_KEY_IV, eventDetails.remove(LocalEventConsts.EVENT_KEY_IV));
            AppContextHolder.getInstance().dispatchEvent(eventName, eventDetails, options, true);

        } catch (JSONException e) {
            // If building the options fails, the event is not dispatched; the failure is logged
            // with the event name appended.
            LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\u9974', 39, 15).intern() + eventName);
        }
    }

    /**
     * Resolves the advertised package of the event and either stores an expiring
     * entry for it or flags the event when the package is already known.
     */
    static void storeAdEntry(JSONObject event) {
        // A click URL with no explicit ad package has its package derived from the URL and written
        // back into the event.
        if (event.has(LocalEventConsts.EVENT_KEY_CLICK_URL)) {
            int step = tempBase + 75;
            tempIndex = step % 128;
            if (!event.has(LocalEventConsts.EVENT_KEY_AD_PACKAGE)) {
                int packageStep = tempBase + 23;
                tempIndex = packageStep % 128;
                try {
                    event.put(LocalEventConsts.EVENT_KEY_AD_PACKAGE,
                            Checksums.extractPackageName(event.optString(LocalEventConsts.EVENT_KEY_CLICK_URL)));
                } catch (JSONException e) {
                    LogUtils.LogError(decodeChars('\0', 15, 0).intern(),
                            decodeChars('\0', 35, 439).intern() + e.getLocalizedMessage());
                }
            }
        }

        // The null fallback keeps a missing package distinguishable from a present one until the
        // isEmpty checks below.
        String packageName = event.optString(LocalEventConsts.EVENT_KEY_AD_PACKAGE, null);
        if (TextUtils.isEmpty(packageName)) {
            int step = tempIndex + 47;
            tempBase = step % 128;
            // Falls back to the advertiser id only when its type is package name; AdClickedHandler
            // runs resolveAdvertiser first so that this fallback can apply.
            if (event.optInt(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, -1) == com.dralatec.traceback.Advertising.AdvertiserIdType.PACKAGE_NAME.getValue()) {
                packageName = event.optString(LocalEventConsts.EVENT_KEY_ADVERTISER_ID);
            }
        }

        if (!TextUtils.isEmpty(packageName)) {
            // A null lookup result stores an expiring copy of the event; any other result flags
            // the event itself instead.
            if (AppContextHolder.getInstance().lookupPackage(packageName) == null) {

                // The copy keeps the timestamp removal and the added time fields out of the event
                // that will be sent.
                JSONObject completeAdEntry = Checksums.copy(event);
                long timestamp = completeAdEntry.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
                completeAdEntry.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                // Example: a timestamp of 1,000,000 gives an expiration of 605,800,000 (1,000,000
                // + 604,800,000).
                Long expirationTime = timestamp + retentionMillis;

                try {
                    completeAdEntry.put(decodeChars('\0', 9, 554).intern(), expirationTime);
                    completeAdEntry.put(decodeChars('\u4a37', 3, 563).intern(), timestamp);

                } catch (JSONException e) {
                    LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 38, 566).intern() + e.getLocalizedMessage());
                }

                // The storage key depends only on the package name, so entries for the same
                // package share a key; purgeExpired finds them through the same prefix.
                AppContextHolder.getInstance().storage.put(keyPrefix(packageName), completeAdEntry.toString());

            } else {
                int step = tempBase + 23;
                tempIndex = step % 128;
                try {
                    // This flag is set on the caller's event, so it goes out with the event when
                    // the handler sends it.
                    event.put(decodeChars('\uf508', 9, 474).intern(), true);

                } catch (JSONException e) {
                    LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 38, 483).intern() + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Fills in the advertiser id and its type from the final or destination url,
     * when the event has no advertiser id yet.
     */
    static void resolveAdvertiser(JSONObject event) {
        // An advertiser id already on the event is never replaced.
        if (!event.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)) {
            int step = tempIndex + 31;
            tempBase = step % 128;
            try {
                String url = event.optString(LocalEventConsts.EVENT_KEY_FINAL_URL);

                //if the final url is empty, use the destination url input
                if (TextUtils.isEmpty(url)) {
                    url = event.optString(LocalEventConsts.EVENT_KEY_DESTINATION_URL);
                }

                // Tries the package name first, then the Amazon id, then the domain, and stores
                // the first non-empty one with its matching type. When all three are empty,
                // nothing is added.
                String packageName = Checksums.extractPackageName(url);
                if (TextUtils.isEmpty(packageName)) {
                    String amazonId = Checksums.extractAmazonId(url);
                    if (TextUtils.isEmpty(amazonId)) {
                        String domain = Checksums.extractDomain(url);
                        if (!TextUtils.isEmpty(domain)) {
                            int domainStep = tempBase + 85;
                            tempIndex = domainStep % 128;
                            event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, domain);
                            event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE,
                                    com.dralatec.traceback.Advertising.AdvertiserIdType.DOMAIN.getValue());
                        }
                    } else {
                        event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID,
                                amazonId);
                        event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE,
                                com.dralatec.traceback.Advertising.AdvertiserIdType.AMAZON_ID.getValue());
                    }
                } else {
                    int packageStep = tempBase + 117;
                    tempIndex = packageStep % 128;
                    event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, packageName);
                    event.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, com.dralatec.traceback.Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                }
            } catch (JSONException e) {
                // A JSON failure is logged; any field already put before the failure stays on the
                // event.
                LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\u7cf0', 33, 521).intern(), e);
            }
        }
    }

    /**
     * Puts the measured time displayed, for ad types other than banner and native.
     *
     * @param displayData: The event data
     */
    final void setTimeDisplayed(JSONObject displayData) {
        try {
            // An existing time-displayed value is kept; only events without one reach the
            // computation.
            switch (displayData.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED) ? 60 : 97) {
                default:
                    break;

                case 97:
                    // getInt throws JSONException when the ad type is missing or not an int; the
                    // catch logs it and nothing is put.
                    Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(displayData.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                    if (adTypeEnum != Advertising.AdType.BANNER
                            && adTypeEnum != Advertising.AdType.NATIVE
                            && adTypeEnum != Advertising.AdType.NATIVE_HTML) {
                        // Example: a timestamp of 12,500 with displayStartTime 10,000 gives a time
                        // displayed of 2,500 ms.
                        displayData.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                                displayData.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                        System.currentTimeMillis()) - displayStartTime);
                    }
                    break;
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\ue227', 13, 867).intern() + LocalEventConsts.EVENT_KEY_TIME_DISPLAYED + decodeChars('\0', 10, 880).intern() + e.getLocalizedMessage());
        }
    }

    /**
     * Puts the display count for the specified ad.
     *
     * @param displayData: The event data
     */
    final void putDisplayCount(JSONObject displayData) {
        // A missing hash becomes "", so all hashless events share a single count.
        String adHash = displayData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

        try {
            // Writes 0 when no count is recorded for the hash.
            displayData.put(decodeChars('\0', 7, 688).intern(), displayCounts.get(adHash) != null ? displayCounts.get(adHash) : 0);

        } catch (JSONException e) {
            LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 30, 695).intern() + e.getLocalizedMessage());
        }
    }

    public final void onAdDisplayed(JSONObject displayData) {
        boolean isClicked;
        String adHash = displayData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
        // The force flag bypasses the already-shown check below; it is read and then removed so it
        // is never sent.
        isClicked = displayData.optBoolean(LocalEventConsts.EVENT_KEY_FORCE_SEND_EVENT);
        displayData.remove(LocalEventConsts.EVENT_KEY_FORCE_SEND_EVENT);
        // Any incoming time-displayed value is dropped, so display events never carry one.
        displayData.remove(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED);
        int adTypeValue = displayData.optInt(LocalEventConsts.EVENT_KEY_AD_TYPE);

        // An already shown full-screen ad is not reported again unless forced
        if (!isClicked && shownHashes.contains(adHash)) {
            Advertising.AdType shownType = Advertising.AdType.fromInt(adTypeValue);
            if (shownType != Advertising.AdType.BANNER
                    && shownType != Advertising.AdType.NATIVE
                    && shownType != Advertising.AdType.NATIVE_HTML) {
                return;
            }
        }
        // Every display that passes the check resets the click count, banners included, so the
        // next click counts as 1.
        clickCounts.put(adHash, 0);

        Advertising.AdType adType = Advertising.AdType.fromInt(adTypeValue);
        // Only full-screen types restart the display timer and reset the video counters; the
        // timestamp falls back to the current time when absent.
        if (adType != Advertising.AdType.BANNER
                && adType != Advertising.AdType.NATIVE
                && adType != Advertising.AdType.NATIVE_HTML) {
            displayStartTime = displayData.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
            displayCounts.put(adHash, 0);
            mark.put(adHash, false);
        }

        // Banners are recorded too, but the repeat check above never suppresses them because it
        // returns only for other types.
        shownHashes.add(adHash);

        // Presence of the do-not-send key alone suppresses the listener call and the dispatch,
        // whatever its value; the state updates above still apply.
        if (!displayData.has(LocalEventConsts.EVENT_KEY_DO_NOT_SEND_EVENT)) {
            int step = tempBase + 29;
            tempIndex = step % 128;
            if (listener != null) {
                listener.adDisplayed(displayData.optString(LocalEventConsts.EVENT_KEY_INTEGRATION), com.dralatec.traceback.Advertising.AdType.fromInt(adTypeValue));
            }

            resolveAdvertiser(displayData);
            sendEvent(decodeChars('\0', 12, 54).intern(), displayData);
        }
    }

    static String keyPrefix(String id) {
        // purgeExpired enumerates entries through this same function, so any change to the prefix
        // must keep both uses consistent.
        return decodeChars('\0', 19, 890).intern() + id;
    }

    /**
     * Removes the stored ad entries whose expiration time has passed.
     */
    static void purgeExpired() {
        // Builds the prefix with keyPrefix and a one-character string, then lists every stored
        // entry under it.
        Map<String, String> result = AppContextHolder.getInstance().storage.getAllWithPrefix(keyPrefix(decodeChars('\0', 1, 725).intern()));
        for (String key : result.keySet()) {
            int step = tempBase + 69;
            tempIndex = step % 128;
            try {
                String value = result.get(key);
                JSONObject purgeEntry = new JSONObject(value);

                // An entry without an expiration field reads as 0 and is therefore removed on the
                // first purge.
                if (System.currentTimeMillis() > purgeEntry.optLong(decodeChars('\0', 9, 554).intern())) {
                    int removeStep = tempBase + 77;
                    tempIndex = removeStep % 128;
                    AppContextHolder.getInstance().storage.remove(key);
                }
            } catch (JSONException e) {
                // A stored value that is not valid JSON is logged and left in storage, and the
                // loop moves on to the next key.
                LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 50, 804).intern() + e.getLocalizedMessage());
            }
        }
    }

    static final class AdRequestedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdRequestedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            // Uses the wall clock rather than an event timestamp, so the timer starts when the
            // request is handled.
            tracker.displayStartTime = System.currentTimeMillis();
        }
    }

    static final class AdLoadedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdLoadedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 13, 654).intern(), eventDetails);
        }
    }

    /**
     * Posted by AdRewardedHandler with a 5 ms delay; it recovers the event name and sends the
     * stored event through the tracker.
     */
    static final class RewardedEventSender extends GuardedRunnable {
        private AdEventTracker tracker;

        private JSONObject event;

        RewardedEventSender(AdEventTracker tracker, JSONObject event) {
            this.tracker = tracker;
            this.event = event;
        }

        @Override
        public final void safeRun() {
            int position = 0;
            String char_str = "";
            char str_array[] = char_str.toCharArray();
            char dec_array[] = new char[str_array.length];
            char toDecrypt[] = new char[2];

            // Decrypts the event name two characters at a time; its first character holds the length
            while (position < str_array.length) {
                toDecrypt[0] = str_array[position];
                // Reads characters in pairs, so the source must have an even length.
                toDecrypt[1] = str_array[position + 1];

                // TeaDecipher replaces the pair in place using the four static keys.
                TeaDecipher.decrypt(toDecrypt, keyA, keyB, keyC, keyD);

                dec_array[position] = toDecrypt[0];
                dec_array[position + 1] = toDecrypt[1];
                position = position + 2;
            }

            // The first decrypted char gives a length N, and chars 1 to N form the name, so the
            // buffer must hold at least N + 1 chars.
            int str_len = dec_array[0];

            tracker.sendEvent(new String(dec_array, 1, str_len).intern(), event);
        }

        private static char keyA = '\u1f07';
        private static char keyB = '\ud664';
        private static char keyC = '\u12df';
        private static char keyD = '\ufcf5';
    }

    static final class AdDisplayedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdDisplayedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            tracker.onAdDisplayed(eventDetails);
        }
    }

    static final class AdRewardedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdRewardedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            // Time displayed is computed before the timestamp shift, so it uses the original
            // timestamp.
            tracker.setTimeDisplayed(eventDetails);
            AdEventTracker.resolveAdvertiser(eventDetails);

            try {
                if (eventDetails.has(LocalEventConsts.EVENT_KEY_TIMESTAMP)) {
                    int step = AdEventTracker.tempBase + 65;
                    AdEventTracker.tempIndex = step % 128;
                    // Shifts the timestamp by 5 ms to match the posting delay; for example 10,000
                    // becomes 10,005.
                    eventDetails.put(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                            eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP) + 5L);
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 23, 85).intern(), e);
            }

            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one, or the constructor throws.
            Handler h = new Handler();
            // The same eventDetails object is sent later, so any change made to it before the
            // delay elapses reaches the dispatch.
            h.postDelayed(new RewardedEventSender(tracker, eventDetails), 5L);
        }
    }

    static final class AdFailedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdFailedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 11, 108).intern(), eventDetails);
        }
    }

    static final class AdNoFillHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdNoFillHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 19, 66).intern(), eventDetails);
        }
    }

    static final class AdClickedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdClickedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {

            // The copy is taken before any change, so a synthesized display below uses the event's
            // original fields.
            JSONObject clonedEvent = Checksums.copy(eventDetails);
            String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
            // A redirect is not counted as a click and is sent under a different event name.
            boolean isRedirect = eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_IS_REDIRECT);

            if (!isRedirect) {
                int step = AdEventTracker.tempIndex + 125;
                AdEventTracker.tempBase = step % 128;
                // Example: with no entry the count becomes 1; a second click on the same ad makes
                // it 2.
                tracker.clickCounts.put(adHash, (tracker.clickCounts.get(adHash) != null ? tracker.clickCounts.get(adHash) : 0) + 1);
            }

            AdEventTracker.resolveAdvertiser(eventDetails);
            // resolveAdvertiser runs first so storeAdEntry can fall back to a package-name
            // advertiser id.
            AdEventTracker.storeAdEntry(eventDetails);

            boolean shouldSetTimeDisplayed = false;
            try {
                Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                shouldSetTimeDisplayed = (adTypeEnum != Advertising.AdType.BANNER
                        && adTypeEnum != Advertising.AdType.NATIVE
                        && adTypeEnum != Advertising.AdType.NATIVE_HTML);

                if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)
                        && shouldSetTimeDisplayed) {
                    eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                            eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                    System.currentTimeMillis()) - tracker.displayStartTime);
                }

                if (!isRedirect) {
                    int step = AdEventTracker.tempBase + 49;
                    AdEventTracker.tempIndex = step % 128;

                    // The count is sent only from the second click on; the map entry is never null
                    // here because the non-redirect path above put it.
                    if (tracker.clickCounts.get(adHash) > 1) {

                        eventDetails.put(AdEventTracker.decodeChars('\0', 8, 191).intern(),
                                tracker.clickCounts.get(adHash));

                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 49, 199).intern());
            }

            // Safe mode must be read here because sendEvent later strips it from the details.
            switch (eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE) ? 4 : 0) {
                default:
                    break;

                case 4:
                    // A full-screen ad clicked before any display was seen gets a display reported
                    // from the copy first, so the display is dispatched before the click.
                    if (shouldSetTimeDisplayed) {
                        int step = AdEventTracker.tempIndex + 111;
                        AdEventTracker.tempBase = step % 128;
                        if (!tracker.shownHashes.contains(adHash)) {
                            tracker.onAdDisplayed(clonedEvent);
                        }
                    }
                    break;
            }

            String eventToSend;
            // The redirect name is built with the same arguments that AdLeftApplicationHandler
            // uses.
            switch (isRedirect ? 1 : 0) {
                default:
                    eventToSend = AdEventTracker.decodeChars('\0', 10, 248).intern();
                    break;

                case 1:
                    eventToSend = AdEventTracker.decodeChars('\0', 11, 180).intern();
                    break;
            }

            tracker.sendEvent(eventToSend, eventDetails);
        }
    }

    static final class AdSkippedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdSkippedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            boolean shouldSetTimeDisplayed;
            try {
                Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                // True for full-screen types; banner and native types never get a time-displayed
                // value.
                shouldSetTimeDisplayed =
                        !(adTypeEnum == Advertising.AdType.BANNER
                                || adTypeEnum == Advertising.AdType.NATIVE
                                || adTypeEnum == Advertising.AdType.NATIVE_HTML);

                // An existing time displayed is kept; a getInt failure skips the computation but
                // the event is still sent.
                if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                    int step = AdEventTracker.tempBase + 109;
                    AdEventTracker.tempIndex = step % 128;
                    if (shouldSetTimeDisplayed) {
                        int putStep = AdEventTracker.tempBase + 41;
                        AdEventTracker.tempIndex = putStep % 128;
                        eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                                eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                        System.currentTimeMillis()) - this.tracker.displayStartTime);
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\u5841', 50, 321).intern());
            }
            this.tracker.sendEvent(AdEventTracker.decodeChars('\u717d', 11, 371).intern(), eventDetails);
        }
    }

    static final class AdCompletedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdCompletedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            try {
                Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                // Adds time displayed only for full-screen types that lack one; if the type lookup
                // fails, the event is still sent without it.
                if (adTypeEnum != Advertising.AdType.BANNER
                        && adTypeEnum != Advertising.AdType.NATIVE
                        && adTypeEnum != Advertising.AdType.NATIVE_HTML
                        && !eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                    int step = AdEventTracker.tempBase + 99;
                    AdEventTracker.tempIndex = step % 128;
                    eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                            eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                    System.currentTimeMillis()) - tracker.displayStartTime);
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 51, 258).intern());
            }
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 12, 309).intern(), eventDetails);
        }
    }

    static final class AdClosedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdClosedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
            // In safe mode, a close for an ad never seen as displayed first synthesizes the
            // display, unless it falls within 2000 ms of the last close. Example: last close at
            // 50,000 and this close at 51,500 gives 1,500, which is not over 2000, so no display
            // is reported.
            if (eventDetails.optBoolean(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE)) {
                if (!this.tracker.shownHashes.contains(adHash)) {
                    if (eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                            System.currentTimeMillis()) - this.tracker.lastClosedTime > 2000L) {
                        JSONObject openData = Checksums.copy(eventDetails);
                        this.tracker.onAdDisplayed(openData);
                    }
                }
            }
            // After a synthesized full-screen display, displayStartTime equals this event's
            // timestamp, so the time displayed computes to 0 when the event has a timestamp.
            this.tracker.setTimeDisplayed(eventDetails);
            AdEventTracker.resolveAdvertiser(eventDetails);
            if (this.tracker.listener != null) {
                int step = AdEventTracker.tempBase + 79;
                AdEventTracker.tempIndex = step % 128;
                this.tracker.listener.adClosed(eventDetails.optString(LocalEventConsts.EVENT_KEY_INTEGRATION), Advertising.AdType.fromInt(
                        eventDetails.optInt(LocalEventConsts.EVENT_KEY_AD_TYPE)));
            }
            // Sends first, then forgets the hash so the same ad can be reported as displayed
            // again, then records the close time for the 2000 ms check.
            this.tracker.sendEvent(AdEventTracker.decodeChars('\u1543', 9, 604).intern(), eventDetails);
            this.tracker.shownHashes.remove(adHash);
            this.tracker.lastClosedTime = eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
        }
    }

    static final class AdExpandedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdExpandedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            this.tracker.setTimeDisplayed(eventDetails);
            // Sends with any time displayed that setTimeDisplayed added for full-screen types.
            this.tracker.sendEvent(AdEventTracker.decodeChars('\0', 11, 119).intern(), eventDetails);
        }
    }

    static final class AdMutedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdMutedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            int adTypeInt;
            try {
                Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                // 1 marks a full-screen type; the switch below maps 0 to a no-op case and 1 to the
                // computation.
                adTypeInt = (adTypeEnum != Advertising.AdType.BANNER
                        && adTypeEnum != Advertising.AdType.NATIVE
                        && adTypeEnum != Advertising.AdType.NATIVE_HTML ? 1 : 0);

                if (!eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                    switch (adTypeInt == 0 ? 68 : 8) {
                        default:
                            break;

                        case 8:
                            eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                                    eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                            System.currentTimeMillis()) - tracker.displayStartTime);
                            break;
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\u574b', 48, 382).intern());
            }

            tracker.sendEvent(AdEventTracker.decodeChars('\u2719', 9, 430).intern(), eventDetails);
        }
    }

    static final class AdLeftApplicationHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdLeftApplicationHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            // Stores the ad entry without calling resolveAdvertiser, so the package-name fallback
            // works only if an advertiser id is already on the event.
            AdEventTracker.storeAdEntry(eventDetails);
            try {
                Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(eventDetails.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                if (adTypeEnum != Advertising.AdType.BANNER
                        && adTypeEnum != Advertising.AdType.NATIVE
                        && adTypeEnum != Advertising.AdType.NATIVE_HTML
                        && !eventDetails.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED)) {
                    eventDetails.put(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED,
                            eventDetails.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP,
                                    System.currentTimeMillis()) - tracker.displayStartTime);
                }
            } catch (JSONException e) {
                LogUtils.LogError(AdEventTracker.decodeChars('\0', 15, 0).intern(), AdEventTracker.decodeChars('\0', 50, 130).intern());
            }
            // Uses the same event name as a redirect click in AdClickedHandler.
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 11, 180).intern(), eventDetails);
        }
    }

    static final class AdVideoStartedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdVideoStartedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
            // Marks the hash so a later video-played event for the same showing does not increment
            // the count again.
            tracker.mark.put(adHash, true);
            // Example: after a full-screen display reset the first start gives 1 and no count
            // field; a second start gives 2, and the count is added to the event.
            tracker.displayCounts.put(adHash, (tracker.displayCounts.get(adHash) != null ? tracker.displayCounts.get(adHash) : 0) + 1);

            if ((tracker.displayCounts.get(adHash) != null ? tracker.displayCounts.get(adHash) : 0) > 1) {
                int step = AdEventTracker.tempBase + 117;
                AdEventTracker.tempIndex = step % 128;
                tracker.putDisplayCount(eventDetails);
            }

            tracker.setTimeDisplayed(eventDetails);
            tracker.sendEvent(AdEventTracker.decodeChars('\u797e', 13, 613).intern(), eventDetails);
        }

    }

    static final class AdViewableHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdViewableHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            // Forwards the details with only sendEvent's own processing applied.
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 10, 678).intern(), eventDetails);
        }
    }

    static final class AdInstallClickedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdInstallClickedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            // Stores an expiring entry for the advertised package before sending, using the click
            // URL or package-name advertiser id already on the event.
            AdEventTracker.storeAdEntry(eventDetails);
            this.tracker.sendEvent(AdEventTracker.decodeChars('\ua497', 11, 667).intern(), eventDetails);
        }
    }

    static final class AdVideoPlayedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdVideoPlayedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

            // A missing mark is treated as not started.
            boolean alreadyMarked = false;
            if (tracker.mark.get(adHash) != null) {
                int step = AdEventTracker.tempBase + 7;
                AdEventTracker.tempIndex = step % 128;
                alreadyMarked = tracker.mark.get(adHash);
            }
            // Counts only when no started event has marked the hash; once marked, played events
            // stop counting until the next full-screen display resets the mark.
            if (!alreadyMarked) {
                tracker.displayCounts.put(adHash, (tracker.displayCounts.get(adHash) != null ? tracker.displayCounts.get(adHash) : 0) + 1);
            }

            if ((tracker.displayCounts.get(adHash) != null ? tracker.displayCounts.get(adHash) : 0) > 1) {
                tracker.putDisplayCount(eventDetails);
            }
            tracker.setTimeDisplayed(eventDetails);
            AdEventTracker.resolveAdvertiser(eventDetails);
            tracker.sendEvent(AdEventTracker.decodeChars('\u8b11', 15, 639).intern(), eventDetails);
        }
    }

    static final class AdVideoEndedHandler extends LocalEvent {
        private AdEventTracker tracker;

        AdVideoEndedHandler(AdEventTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onEvent(JSONObject eventDetails, Object... objects) {
            String adHash = eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

            // Reports the current count without changing it, adding the field only when the count
            // is above 1.
            if ((tracker.displayCounts.get(adHash) != null ? tracker.displayCounts.get(adHash) : 0) > 1) {
                tracker.putDisplayCount(eventDetails);
            }
            tracker.setTimeDisplayed(eventDetails);
            tracker.sendEvent(AdEventTracker.decodeChars('\0', 13, 626).intern(), eventDetails);
        }
    }
}
