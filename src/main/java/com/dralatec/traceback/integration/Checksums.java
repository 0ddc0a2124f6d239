/*
 * Static helpers for the integration package: merging and copying JSON events, reading a store id,
 * Amazon asin or host from a link, opening the SDK's private preferences file that
 * AppContextHolder.Storage uses, the current time in milliseconds, and a hex SHA-256 checksum of
 * text.
 */
package com.dralatec.traceback.integration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dralatec.traceback.IntegrationUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON, url, time and checksum helpers of the integration.
 */
final class Checksums {

    /**
     * Keys present in both objects take the value from additions.
     */
    static void merge(JSONObject event, JSONObject additions) {
        IntegrationUtils.copyJSONEntries(event, additions);
    }

    /**
     * Round-trips through text so the result shares no nested objects with the original; if
     * parsing fails the result is an empty object.
     */
    static JSONObject copy(JSONObject event) {
        try {
            return new JSONObject(event.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The app id of a store link (market:// or play.google.com), or null.
     */
    static String extractPackageName(String url) {
        Uri uri = Uri.parse(url);
        if ("market".equals(uri.getScheme()) || (uri.getHost() != null && uri.getHost().endsWith("play.google.com"))) {
            return uri.getQueryParameter("id");
        }
        return null;
    }

    /**
     * The asin of an Amazon store link (amzn:// or amazon.*), or null.
     */
    static String extractAmazonId(String url) {
        Uri uri = Uri.parse(url);
        if ("amzn".equals(uri.getScheme()) || (uri.getHost() != null && uri.getHost().contains("amazon."))) {
            return uri.getQueryParameter("asin");
        }
        return null;
    }

    static String extractDomain(String url) {
        return Uri.parse(url).getHost();
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("dralatec_traceback", Context.MODE_PRIVATE);
    }

    static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Hex SHA-256 of the text.
     */
    static String getChecksum(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the result is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
