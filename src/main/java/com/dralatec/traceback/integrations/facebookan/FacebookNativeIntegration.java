/*
 * Hooks native ads so that each impression and click is reported as a local event. The constructor
 * uses reflection to find NativeAd's static view-to-ad map and swaps in a subclass whose put wraps
 * the ad's current listener in a NativeAdListener. That listener passes every callback on to the
 * wrapped one. On impressions and clicks it also builds a JSON record keyed by the ad's hash,
 * merges any destination data cached in the shared extras map, and posts the record through
 * LocalEventManager. Exceptions in the reflective steps are caught and reported through
 * IntegrationUtils.sendErrorForIntegration.
 */
package com.dralatec.traceback.integrations.facebookan;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.integration.GuardedRunnable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Event integration for {@link com.facebook.ads.NativeAd}
 */
class FacebookNativeIntegration extends FacebookANIntegrationBase {

    /**
     * Cached AdListener field of NativeAd, shared by all ads. wrapAdListener resolves it on first
     * use while holding the class lock.
     */
    private static Field listenerField;

    FacebookNativeIntegration() {
        /*
         * Replace the static view map of NativeAd with a map that wraps the listener of every ad
         * whose view gets registered in it.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The swap runs as a message on the main looper, so it takes effect after construction
        // returns. Views registered before that message runs go into the original map and their
        // ads are not wrapped.
        mainHandler.post(new GuardedRunnable() {
            // Byte table for decodeInitString. The texts it yields are used only as arguments to
            // sendErrorForIntegration.
            private static final byte[] initStrings = {};

            @Override
            public void safeRun() {
                try {
                    // The field is read and written with a null receiver below, so it must be a
                    // static field.
                    Field viewMapField = IntegrationUtils.getFirstFieldOfType(NativeAd.class,
                            WeakHashMap.class, 8, 0);
                    // Lifts access checks so the field can be read and replaced. Any failure here
                    // falls to the catch and is reported.
                    viewMapField.setAccessible(true);
                    @SuppressWarnings("unchecked") WeakHashMap<View, WeakReference<NativeAd>> viewMap
                            = (WeakHashMap<View, WeakReference<NativeAd>>)
                            viewMapField.get(null);
                    // The copy constructor carries over the existing registrations, so views
                    // registered before the swap stay mapped. Their ads' listeners are not wrapped
                    // after the fact.
                    WeakHashMap<View, WeakReference<NativeAd>> newMap =
                            new WeakHashMap<View, WeakReference<NativeAd>>(viewMap) {
                                @Override
                                public WeakReference<NativeAd> put(View key, WeakReference<NativeAd>
                                        value) {
                                    // A null reference or a cleared referent is stored unchanged,
                                    // without wrapping.
                                    if (value != null) {
                                        final NativeAd ad = value.get();
                                        if (ad != null) {
                                            // wrapAdListener returns true only when it installed a
                                            // new wrapper. The second call is queued so that a
                                            // listener replaced before that message runs is
                                            // wrapped too. If the listener is still a
                                            // NativeAdListener at that point, the second call does
                                            // nothing.
                                            if (wrapAdListener(ad)) {
                                                // Wrap again once the current message has been handled
                                                Handler delayedHandler = new Handler();
                                                // new Handler() binds to the calling thread's
                                                // looper, so that thread must have one.
                                                delayedHandler.post(new GuardedRunnable() {
                                                    @Override
                                                    public void safeRun() {
                                                        wrapAdListener(ad);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // The override stores the entry only after wrapping and
                                    // returns the previous value, as a normal put does.
                                    return super.put(key, value);
                                }
                            };
                    // From here on, every put on NativeAd's static map goes through the override
                    // above.
                    viewMapField.set(null, newMap);
                } catch (Exception e) {
                    // seed supplies both the offset and the length base for the first error text.
                    byte seed = initStrings[27];
                    IntegrationUtils.sendErrorForIntegration(
                            decodeInitString(initStrings[56], seed, seed).intern(),
                            decodeInitString(initStrings[27], initStrings[4], initStrings[7]).intern(),
                            decodeInitString(initStrings[5], initStrings[14], (byte) (initStrings[14] | 0x11)).intern(),
                            e);
                }
            }

            // Rebuilds an obfuscated string from the table of this runnable
            private static String decodeInitString(short start, int offset, int lengthBase) {
                // The output length is 29 minus lengthBase. For example, a lengthBase of 9 gives
                // 20 characters.
                int length = 29 - lengthBase;
                byte[] dest = new byte[length];
                // Reading starts at table index offset * 7 + 4. For example, offset 2 starts at
                // index 18, then advances one index per character.
                int j = offset * 7 + 4;
                int b = start + 69;
                int i = 0;
                while (true) {
                    dest[i] = (byte) b;
                    if (i == length - 1) {
                        // String(byte[], int hibyte) with hibyte 0 maps each byte to a char in the
                        // range 0 to 255.
                        return new String(dest, 0);
                    }
                    // Each next character is the previous one minus the current table byte plus
                    // one. The first character is start + 69.
                    b = b - initStrings[j] + 1;
                    j++;
                    i++;
                }
            }
        });
    }

    /**
     * Returns true only when it replaced the ad's listener with a new NativeAdListener. It returns
     * false when the listener is already wrapped or when any step throws.
     */
    private boolean wrapAdListener(NativeAd ad) {
        try {
            synchronized (FacebookNativeIntegration.class) {
                // Lazy one-time lookup by type, on the first ad seen. The lock keeps two threads
                // from resolving it at once, while the read below happens outside the lock.
                if (listenerField == null) {
                    listenerField = IntegrationUtils.getFirstFieldOfType(ad, AdListener.class);
                    listenerField.setAccessible(true);
                }
            }
            AdListener listener = (AdListener) listenerField.get(ad);
            // Skipping existing wrappers stops NativeAdListeners from nesting when the same ad is
            // registered again. A null listener is wrapped too, since the wrapper null-checks its
            // delegate.
            if (!(listener instanceof NativeAdListener)) {
                ad.setAdListener(new NativeAdListener(listener));
                return true;
            }
        } catch (Exception e) {
            // reasonSeed serves as the key, and with bits 0x7c set it also serves as the start
            // index.
            byte reasonSeed = stringTable[50];
            IntegrationUtils.sendErrorForIntegration(
                    decodeString((byte) (keyBase & 0x7f), stringTable[35], (short) 59),
                    decodeString(stringTable[77], reasonSeed, (short) (reasonSeed | 0x7c)),
                    decodeString(stringTable[6], stringTable[5], (short) (stringTable[5] | 0x56)),
                    e);
        }
        return false;
    }

    /**
     * Decorator installed on each wrapped ad. It does its tracking and then calls the delegate,
     * and it uses the enclosing integration's extras map and helpers.
     */
    private final class NativeAdListener implements AdListener {

        private static final byte[] listenerStrings = {};
        private static int listenerKeyBase = 14;

        private AdListener delegate;

        public NativeAdListener(AdListener delegate) {
            this.delegate = delegate;
        }

        /**
         * The ad whose impression was posted last. A repeat call for the same ad object is
         * skipped, so consecutive duplicate impressions post one event, and a different ad
         * replaces it.
         */
        private WeakReference<NativeAd> lastAd;

        @Override
        public void onError(Ad ad, AdError adError) {
            if (delegate != null) delegate.onError(ad, adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (delegate != null) delegate.onAdLoaded(ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            try {
                // A non-native ad only gets an error report without an exception. The delegate
                // still receives the callback after the try block.
                if (!(ad instanceof NativeAd)) {
                    IntegrationUtils.sendErrorForIntegration(
                            decodeListenerString((byte) -listenerStrings[112], (byte) -listenerStrings[2], listenerStrings[5]).intern(),
                            decodeListenerString(listenerStrings[5], (byte) (listenerStrings[5] | 0x25), listenerStrings[6]).intern(),
                            decodeListenerString(listenerStrings[15], listenerStrings[5], listenerStrings[18]).intern(),
                            null);
                } else {
                    NativeAd nativeAd = (NativeAd) ad;
                    if (lastAd == null || lastAd.get() != ad) {
                        lastAd = new WeakReference<>(nativeAd);
                        // Two records with the same hash: extra becomes the posted event, while
                        // adObject collects destination data for the cache.
                        JSONObject extra = buildAdJson(nativeAd);
                        JSONObject adObject = buildAdJson(nativeAd);
                        // The old cache entry for this hash is dropped first, so a stale
                        // destination is not merged when no Uri field is found this time.
                        extras.remove(adObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH));
                        // Searches fields of the ad, listed by the FieldGetter, for the first one
                        // the checker accepts. A null result means no field matched, as the next
                        // step assumes.
                        IntegrationUtils.ObjectField field = IntegrationUtils.getObjectField(nativeAd, new IntegrationUtils.ObjectFieldChecker() {
                            private static final byte[] checkerStrings = {};

                            @Override
                            public boolean check(IntegrationUtils.ObjectField field) {
                                // Accepts only non-null Uri fields whose text starts with a
                                // seven-character prefix built from checkerStrings.
                                if (field.getField().getType().equals(Uri.class)) {
                                    Uri fieldValue = (Uri) field.getValue();
                                    if (fieldValue == null) {
                                        return false;
                                    }
                                    String value = fieldValue.toString();
                                    // Rebuild the expected prefix from the table
                                    byte[] prefix = new byte[7];
                                    // The first character is 102. Each next one adds
                                    // checkerStrings[j] - 19, with j running from index 4 to 9.
                                    int b = 102;
                                    int j = 3;
                                    int i = 0;
                                    while (true) {
                                        j++;
                                        prefix[i] = (byte) b;
                                        if (i == 6) {
                                            break;
                                        }
                                        b = b + checkerStrings[j] - 19;
                                        i++;
                                    }
                                    return value.startsWith(new String(prefix, 0).intern());
                                }
                                return false;
                            }
                        },
                        new IntegrationUtils.FieldGetter() {
                            @Override
                            public Field[] get(Object obj) {
                                return IntegrationUtils.getFields(obj);
                            }
                        }, Arrays.asList(decodeString((byte) -stringTable[2], stringTable[77], (short) (keyBase + 4))), 4);
                        // The cast holds because the checker accepted only Uri fields with
                        // non-null values.
                        String destinationUrl = field == null ? null : ((Uri) field.getValue()).toString();
                        if (destinationUrl != null) {
                            try {
                                adObject.put(LocalEventConsts.EVENT_KEY_DESTINATION_URL, destinationUrl);
                                byte prefixSeed = (byte) (stringTable[68] - 1);
                                // For destinations with a table-derived prefix, one query
                                // parameter is taken as the final URL. It is URL-decoded with a
                                // charset name from the table.
                                if (destinationUrl.startsWith(decodeString((byte) -stringTable[112], prefixSeed, (short) (prefixSeed | 6)))) {
                                    byte paramSeed = stringTable[50];
                                    String finalUrl = IntegrationUtils.getQueryParameter(destinationUrl, decodeString(paramSeed, (byte) (paramSeed | 0x27), (short) 121));
                                    adObject.put(LocalEventConsts.EVENT_KEY_FINAL_URL, URLDecoder.decode(finalUrl, decodeString(stringTable[5], stringTable[53], (short) -stringTable[164])));
                                }
                            } catch (Exception e) {
                                // The destination URL put before a failure stays in the record,
                                // and the record is still cached below.
                                byte reasonSeed = stringTable[50];
                                IntegrationUtils.sendErrorForIntegration(
                                        decodeString((byte) (keyBase & 0x7f), stringTable[35], (short) 59),
                                        decodeString((byte) (keyBase & 0x7e), reasonSeed, (short) (reasonSeed | 0x5e)),
                                        decodeString(stringTable[6], stringTable[5], (short) (stringTable[5] | 0x56)),
                                        e);
                            }
                            extras.put(adObject.optString(LocalEventConsts.EVENT_KEY_AD_HASH), adObject);
                        }

                        // The entry is present here when a destination was found just above,
                        // because the old entry was removed first.
                        if (extras.get(extra.optString(LocalEventConsts.EVENT_KEY_AD_HASH)) != null) {
                            IntegrationUtils.copyJSONEntries(extra, extras.get(extra.optString(LocalEventConsts.EVENT_KEY_AD_HASH)));
                        }
                        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, addAdMetadata(extra, Advertising.AdType.NATIVE, nativeAd.getPlacementId()));

                    }
                }
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(
                        decodeListenerString((byte) -listenerStrings[112], (byte) -listenerStrings[2], listenerStrings[5]).intern(),
                        decodeListenerString((byte) -listenerStrings[90], 23, (byte) listenerKeyBase).intern(),
                        decodeListenerString(listenerStrings[15], listenerStrings[5], listenerStrings[18]).intern(),
                        e);
            }
            // The delegate is called outside the try, so the app's own listener sees the
            // impression even when tracking throws.
            if (delegate != null) {
                delegate.onLoggingImpression(ad);
            }
        }


        @Override
        public void onAdClicked(Ad ad) {
            // Clicks are not deduplicated. They reuse whatever the impression cached under the
            // same hash; without one, the event carries only the hash plus what addAdMetadata
            // adds.
            if (ad instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) ad;
                JSONObject extra = buildAdJson(nativeAd);
                if (extras.get(extra.optString(LocalEventConsts.EVENT_KEY_AD_HASH)) != null) {
                    IntegrationUtils.copyJSONEntries(extra, extras.get(extra.optString(LocalEventConsts.EVENT_KEY_AD_HASH)));
                }
                LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, addAdMetadata(extra, Advertising.AdType.NATIVE, nativeAd.getPlacementId()));
            }
            if (delegate != null) {
                delegate.onAdClicked(ad);
            }
        }

        // Rebuilds an obfuscated string from the table of this listener
        private static String decodeListenerString(int offset, int length, int first) {
            // Builds length + 8 characters. The first is 83 - first, and each next one subtracts
            // listenerStrings[j], with j starting at 69 - offset and rising by one per character.
            byte[] dest = new byte[length + 8];
            int j = 68 - offset;
            int b = 83 - first;
            int i = 0;
            while (true) {
                j++;
                dest[i] = (byte) b;
                if (i == length + 7) {
                    return new String(dest, 0);
                }
                b -= listenerStrings[j];
                i++;
            }
        }
    }

    /**
     * The record holds the ad's hashCode in hex, for example 255 becomes "ff". This hash links the
     * impression, the click and the extras cache, so ads with equal hashes share a cache entry.
     */
    private static JSONObject buildAdJson(NativeAd ad) {
        JSONObject res = new JSONObject();
        try {
            res.put(LocalEventConsts.EVENT_KEY_AD_HASH, Integer.toHexString(ad.hashCode()));
        } catch (Exception e) {
            byte reasonSeed = stringTable[50];
            IntegrationUtils.sendErrorForIntegration(
                    decodeString((byte) (keyBase & 0x7f), stringTable[35], (short) 59),
                    decodeString((byte) 36, reasonSeed, (short) reasonSeed),
                    decodeString(stringTable[6], stringTable[5], (short) (stringTable[5] | 0x56)),
                    e);
        }
        return res;
    }




    //STRINGS

    private static String decodeString(byte shift, int key, short init) {
        // Produces shift + 4 characters. The first is key + 69, and each next one is the previous
        // minus stringTable[j] plus one, with j starting at init + 4. For example, init 59 starts
        // reading at index 63.
        byte[] dest = new byte[shift + 4];
        int j = init + 4;
        int i = 0;
        int b = key + 69;
        while (true) {
            dest[i] = (byte) b;
            if (i != shift + 3) {
                i++;
                b = b - stringTable[j] + 1;
                j++;
            } else {
                // Interned, so repeated decodes of the same text share one instance.
                return new String(dest, 0).intern();
            }
        }
    }

    /**
     * Masked or offset to derive decodeString arguments. For example, 153 & 0x7f is 25, which
     * gives 29-character texts in the error reports, and 153 & 0x7e is 24, which gives 28.
     */
    private static int keyBase = 153;
    /**
     * Shared source bytes for decodeString. wrapAdListener, the impression path and buildAdJson
     * all read it.
     */
    private static final byte[] stringTable = new byte[]{
    };

}
