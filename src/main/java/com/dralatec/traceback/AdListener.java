package com.dralatec.traceback;

/**
 * Told when a tracked ad is displayed or closed.
 */
public interface AdListener {

    void adDisplayed(String integration, Advertising.AdType adType);

    void adClosed(String integration, Advertising.AdType adType);
}
