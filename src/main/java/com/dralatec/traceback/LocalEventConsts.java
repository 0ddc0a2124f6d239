/*
 * Names of the local events posted through LocalEventManager, and the keys used inside their JSON
 * details. Names and keys are compared as exact strings, so a changed value here no longer matches
 * what a handler or a stored event uses.
 */
package com.dralatec.traceback;

/**
 * Names of the local events and of the keys of their details.
 */
public final class LocalEventConsts {

    /**
     * Keys of the event details JSON; FacebookANIntegrationBase, for example, writes the AdType
     * position under ad_type, a name under integration, and the current time in milliseconds under
     * timestamp.
     */
    public static final String EVENT_KEY_AD_HASH = "ad_hash";
    public static final String EVENT_KEY_AD_TYPE = "ad_type";
    public static final String EVENT_KEY_AD_PACKAGE = "ad_package";
    public static final String EVENT_KEY_ADVERTISER_ID = "advertiser_id";
    public static final String EVENT_KEY_ADVERTISER_ID_TYPE = "advertiser_id_type";
    public static final String EVENT_KEY_CLICK_URL = "click_url";
    public static final String EVENT_KEY_DESTINATION_URL = "destination_url";
    public static final String EVENT_KEY_FINAL_URL = "final_url";
    public static final String EVENT_KEY_DO_NOT_SEND_EVENT = "do_not_send_event";
    public static final String EVENT_KEY_FORCE_SEND_EVENT = "force_send_event";
    public static final String EVENT_KEY_INTEGRATION = "integration";
    public static final String EVENT_KEY_IS_REDIRECT = "is_redirect";
    public static final String EVENT_KEY_IV = "iv";
    public static final String EVENT_KEY_TIME_DISPLAYED = "time_displayed";
    public static final String EVENT_KEY_TIMESTAMP = "timestamp";
    public static final String EVENT_KEY_PLACEMENT_ID = "placement_id";
    public static final String EVENT_KEY_USE_SAFE_MODE = "use_safe_mode";

    /**
     * Event names. AppContextHolder registers one AdEventTracker handler for each name from here
     * through ad_video_ended, 18 in all, so a new ad event name also needs its own registration
     * there.
     */
    public static final String EVENT_AD_REQUESTED = "ad_requested";
    public static final String EVENT_AD_LOADED = "ad_loaded";
    public static final String EVENT_AD_DISPLAYED = "ad_displayed";
    public static final String EVENT_AD_REWARDED = "ad_rewarded";
    public static final String EVENT_AD_FAILED = "ad_failed";
    public static final String EVENT_AD_NO_FILL = "ad_no_fill";
    public static final String EVENT_AD_CLICKED = "ad_clicked";
    public static final String EVENT_AD_SKIPPED = "ad_skipped";
    public static final String EVENT_AD_COMPLETED = "ad_completed";
    public static final String EVENT_AD_CLOSED = "ad_closed";
    public static final String EVENT_AD_EXPANDED = "ad_expanded";
    public static final String EVENT_AD_MUTED = "ad_muted";
    public static final String EVENT_AD_LEFT_APPLICATION = "ad_left_application";
    public static final String EVENT_AD_VIDEO_STARTED = "ad_video_started";
    public static final String EVENT_AD_VIEWABLE = "ad_viewable";
    public static final String EVENT_AD_INSTALL_CLICKED = "ad_install_clicked";
    public static final String EVENT_AD_VIDEO_PLAYED = "ad_video_played";
    public static final String EVENT_AD_VIDEO_ENDED = "ad_video_ended";

    /**
     * AppContextHolder registers handlers only for the ad names above, not for these two network
     * names.
     */
    public static final String EVENT_NETWORK_CONNECTED = "network_connected";
    public static final String EVENT_NETWORK_DISCONNECTED = "network_disconnected";
}
