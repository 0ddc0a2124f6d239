package com.dralatec.traceback.integration;

import android.text.TextUtils;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventTracker {

    private static char[] decodeTable = {};
    private static long decodeKey = 8453058502619198655L;
    // Scratch counters stepped along many code paths
    static int tempIndex = 0;
    static int tempBase = 1;


    /**
     * Decodes a string stored in the decode table.
     */
    static String decodeChars(char base, int arrLen, int absoluteOffset) {
        char[] decoded = new char[arrLen];
        int i = 0;
        while (i < arrLen) {
            int step = tempBase + 75;
            tempIndex = step % 128;
            char tmp = decodeTable[absoluteOffset + i];
            decoded[i] = (char) (tmp ^ base ^ (i * decodeKey));
            i++;
        }
        return new String(decoded);
    }

    public interface EventFilter {
        JSONObject apply(JSONObject originalEvent);
    }

    static final long retentionMillis = TimeUnit.DAYS.toMillis(7L);

    long displayStartTime;
    long lastClosedTime;
    HashMap clickCounts;
    HashSet shownHashes;
    HashMap displayCounts;
    HashMap mark;

    AdListener listener;

    private HashSet filters;

    public AdEventTracker() {
        this.displayStartTime = System.currentTimeMillis();
        this.lastClosedTime = 0;
        this.shownHashes = new HashSet();
        this.clickCounts = new HashMap();
        this.displayCounts = new HashMap();
        this.mark = new HashMap();
        this.filters = new HashSet();
    }

    public synchronized void addFilter(EventFilter filter) {
        this.filters.add(filter);
    }

    private synchronized void applyFilters(JSONObject event) {
        for (Object obj : this.filters) {
            JSONObject res = ((EventFilter) obj).apply(event);
            if (res != null) {
                Checksums.merge(event, res);
            }
        }
    }

    final void sendEvent(String eventName, JSONObject eventDetails) {
        boolean hasAdHash = !eventDetails.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "").equals("");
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
        eventDetails.remove(LocalEventConsts.EVENT_KEY_USE_SAFE_MODE);
        applyFilters(eventDetails);
        try {
            JSONObject options = new JSONObject();
            options.put(LocalEventConsts.EVENT_KEY_INTEGRATION, eventDetails.remove(LocalEventConsts.EVENT_KEY_INTEGRATION));
            options.put(LocalEventConsts.EVENT_KEY_IV, eventDetails.remove(LocalEventConsts.EVENT_KEY_IV));
            AppContextHolder.getInstance().dispatchEvent(eventName, eventDetails, options, true);

        } catch (JSONException e) {
            LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\u9974', 39, 15).intern() + eventName);
        }
    }

    /**
     * Resolves the advertised package of the event and either stores an expiring
     * entry for it or flags the event when the package is already known.
     */
    static void storeAdEntry(JSONObject event) {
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

        String packageName = event.optString(LocalEventConsts.EVENT_KEY_AD_PACKAGE, null);
        if (TextUtils.isEmpty(packageName)) {
            int step = tempIndex + 47;
            tempBase = step % 128;
            if (event.optInt(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, -1) == com.dralatec.traceback.Advertising.AdvertiserIdType.PACKAGE_NAME.getValue()) {
                packageName = event.optString(LocalEventConsts.EVENT_KEY_ADVERTISER_ID);
            }
        }

        if (!TextUtils.isEmpty(packageName)) {
            if (AppContextHolder.getInstance().lookupPackage(packageName) == null) {

                JSONObject completeAdEntry = Checksums.copy(event);
                long timestamp = completeAdEntry.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
                completeAdEntry.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                Long expirationTime = timestamp + retentionMillis;

                try {
                    completeAdEntry.put(decodeChars('\0', 9, 554).intern(), expirationTime);
                    completeAdEntry.put(decodeChars('\u4a37', 3, 563).intern(), timestamp);

                } catch (JSONException e) {
                    LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 38, 566).intern() + e.getLocalizedMessage());
                }

                AppContextHolder.getInstance().storage.put(keyPrefix(packageName), completeAdEntry.toString());

            } else {
                int step = tempBase + 23;
                tempIndex = step % 128;
                try {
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
        if (!event.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)) {
            int step = tempIndex + 31;
            tempBase = step % 128;
            try {
                String url = event.optString(LocalEventConsts.EVENT_KEY_FINAL_URL);

                //if the final url is empty, use the destination url input
                if (TextUtils.isEmpty(url)) {
                    url = event.optString(LocalEventConsts.EVENT_KEY_DESTINATION_URL);
                }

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
            switch (displayData.has(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED) ? 60 : 97) {
                default:
                    break;

                case 97:
                    Advertising.AdType adTypeEnum = Advertising.AdType.fromInt(displayData.getInt(LocalEventConsts.EVENT_KEY_AD_TYPE));
                    if (adTypeEnum != Advertising.AdType.BANNER
                            && adTypeEnum != Advertising.AdType.NATIVE
                            && adTypeEnum != Advertising.AdType.NATIVE_HTML) {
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
        String adHash = displayData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");

        try {
            displayData.put(decodeChars('\0', 7, 688).intern(), displayCounts.get(adHash) != null ? (Integer) displayCounts.get(adHash) : 0);

        } catch (JSONException e) {
            LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 30, 695).intern() + e.getLocalizedMessage());
        }
    }

    public final void onAdDisplayed(JSONObject displayData) {
        boolean isClicked;
        String adHash = displayData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, "");
        isClicked = displayData.optBoolean(LocalEventConsts.EVENT_KEY_FORCE_SEND_EVENT);
        displayData.remove(LocalEventConsts.EVENT_KEY_FORCE_SEND_EVENT);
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
        clickCounts.put(adHash, 0);

        Advertising.AdType adType = Advertising.AdType.fromInt(adTypeValue);
        if (adType != Advertising.AdType.BANNER
                && adType != Advertising.AdType.NATIVE
                && adType != Advertising.AdType.NATIVE_HTML) {
            displayStartTime = displayData.optLong(LocalEventConsts.EVENT_KEY_TIMESTAMP, System.currentTimeMillis());
            displayCounts.put(adHash, 0);
            mark.put(adHash, false);
        }

        shownHashes.add(adHash);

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
        return decodeChars('\0', 19, 890).intern() + id;
    }

    /**
     * Removes the stored ad entries whose expiration time has passed.
     */
    static void purgeExpired() {
        Map<String, String> result = AppContextHolder.getInstance().storage.getAllWithPrefix(keyPrefix(decodeChars('\0', 1, 725).intern()));
        for (String key : result.keySet()) {
            int step = tempBase + 69;
            tempIndex = step % 128;
            try {
                String value = result.get(key);
                JSONObject purgeEntry = new JSONObject(value);

                if (System.currentTimeMillis() > purgeEntry.optLong(decodeChars('\0', 9, 554).intern())) {
                    int removeStep = tempBase + 77;
                    tempIndex = removeStep % 128;
                    AppContextHolder.getInstance().storage.remove(key);
                }
            } catch (JSONException e) {
                LogUtils.LogError(decodeChars('\0', 15, 0).intern(), decodeChars('\0', 50, 804).intern() + e.getLocalizedMessage());
            }
        }
    }
}
