package com.dralatec.traceback.integration;

/**
 * Whether the attribution SDKs are linked into the app, so that they are called directly rather
 * than looked up by name. The system property "dralatec.direct" turns it off.
 */
final class FeatureGate {

    static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("dralatec.direct", "true"));
    }
}
