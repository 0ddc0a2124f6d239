/*
 * Maps the integer codes that events carry to ad types and to advertiser id types.
 */
package com.dralatec.traceback;

/**
 * Ad types and advertiser id types, by the numbers events carry.
 */
public final class Advertising {

    public enum AdType {
        BANNER,
        INTERSTITIAL,
        VIDEO,
        REWARDED,
        NATIVE,
        NATIVE_HTML;

        /**
         * The code is the constant's position, so 0 is BANNER and 5 is NATIVE_HTML; reordering the
         * constants changes what stored numbers mean, and anything outside 0..5, such as -1 or 6,
         * gives null.
         */
        public static AdType fromInt(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    public enum AdvertiserIdType {
        /**
         * These carry explicit values rather than relying on position, so getValue stays the same
         * if the order changes.
         */
        PACKAGE_NAME(0),
        DOMAIN(1),
        AMAZON_ID(2);

        private final int value;

        AdvertiserIdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
