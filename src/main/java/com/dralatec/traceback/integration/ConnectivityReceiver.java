/*
 * Listens for connectivity broadcasts and reports the result to local listeners as
 * network-connected or network-disconnected intents. The result is also cached in a static flag. A
 * broadcast that already reports no connectivity is handled at once. Any other broadcast starts a
 * worker thread, which checks for an active connected network and then sends an HTTP probe to the
 * configured primary host. Only a 200 response counts as connected.
 */
package com.dralatec.traceback.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A broadcast receiver which follows the connectivity changes and tells the SDK's local
 * listeners whether the internet can be reached
 *
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    private AppContextHolder holder;

    ConnectivityReceiver(AppContextHolder holder) {
        this.holder = holder;
    }

    private static long key = 5239125402686314003L;

    private static char[] data = {};

    /**
     * Computed once when the class is initialised and shared by all log calls.
     */
    private static String tag = decode('\u511a', 27, 380).intern();

    /**
     * Holds the latest result. It is written from worker threads and read through the synchronized
     * static accessors.
     */
    private static boolean connected = false;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(decode('\ue199', 36, 0).intern())) {
            LogUtils.LogDebug(tag, decode('\ua459', 27, 36).intern());
            // When the boolean extra is true, disconnection is reported without probing.
            if (intent.getBooleanExtra(decode('\u2b8a', 14, 63).intern(), false)) {
                LogUtils.LogDebug(tag, decode('\0', 31, 77).intern());
                LocalBroadcaster.getInstance(context.getApplicationContext()).send(
                        new Intent(LocalEventConsts.EVENT_NETWORK_DISCONNECTED));
                ConnectivityReceiver.setConnected(false);
                return;
            }
            // Check real reachability off the main thread
            new Thread() {
                @Override
                public final void run() {
                    if (ConnectivityReceiver.hasNetworkConnection()) {
                        LocalBroadcaster.getInstance(context.getApplicationContext()).send(
                                new Intent(LocalEventConsts.EVENT_NETWORK_CONNECTED));
                        ConnectivityReceiver.setConnected(true);
                    } else {
                        LocalBroadcaster.getInstance(context.getApplicationContext()).send(
                                new Intent(LocalEventConsts.EVENT_NETWORK_DISCONNECTED));
                        ConnectivityReceiver.setConnected(false);
                    }
                }
            }.start();
        }
    }

    /**
     * Synchronizing on the class makes a value written by a worker thread visible to callers.
     */
    public static synchronized boolean isConnected() {
        return connected;
    }

    private static synchronized void setConnected(boolean connected) {
        ConnectivityReceiver.connected = connected;
    }

    /**
     * Returns false at once when there is no active network or it is not connected, and sends the
     * HTTP probe only otherwise.
     */
    public static boolean hasNetworkConnection() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContextHolder.getInstance().appContext
                .getSystemService(decode('\0', 12, 368).intern())).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            LogUtils.LogDebug(tag,
                    decode('\0', 8, 108).intern() + activeNetworkInfo.getTypeName()
                            + decode('\uc6be', 50, 116).intern());
            return checkInternet();
        }
        return false;
    }

    // Decodes an obfuscated string from the data table
    private static String decode(char secret, int size, int element) {
        char[] fArr = new char[size];
        int length = fArr.length;
        int i = 0;
        while (i < length) {
            // The long product i * key is XORed with secret and then with the data char, and the
            // cast keeps the low 16 bits.
            fArr[i] = (char) (data[element + i] ^ ((i * key) ^ secret));
            i++;
        }
        return new String(fArr);
    }

    private static boolean pingUrl(String url) {
        HttpURLConnection httpURLConnection = null;
        boolean reachable;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty(decode('\ue62d', 10, 166).intern(),
                    decode('\0', 4, 176).intern());
            httpURLConnection.setRequestProperty(decode('\u5367', 10, 180).intern(),
                    decode('\u800b', 5, 190).intern());
            // With both timeouts at 1500 ms, one probe can block for about 3 seconds.
            httpURLConnection.setConnectTimeout(1500);
            httpURLConnection.setReadTimeout(1500);
            httpURLConnection.connect();
            LogUtils.LogDebug(tag,
                    decode('\u550c', 43, 195).intern());
            // Any status other than 200, including redirects or 204, counts as unreachable.
            reachable = httpURLConnection.getResponseCode() == 200;
            if (reachable) {
                LogUtils.LogDebug(tag, decode('\u8dd6', 22, 238).intern() + url
                        + decode('\u82fa', 2, 260).intern());
            }
        } catch (Exception e) {
            // On a failure the stream is closed and the connection dropped before false is
            // returned. Errors raised while closing are ignored.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.getInputStream().close();
                } catch (Exception ignored) {
                }
                httpURLConnection.disconnect();
            }
            return false;
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.getInputStream().close();
                } catch (Exception ignored) {
                }
                httpURLConnection.disconnect();
            }
            // Non-Exception throwables get the same cleanup and are then rethrown.
            throw th;
        }
        // The success path repeats the cleanup before returning the result.
        if (httpURLConnection != null) {
            try {
                httpURLConnection.getInputStream().close();
            } catch (Exception ignored) {
            }
            httpURLConnection.disconnect();
        }
        return reachable;
    }

    private static boolean checkInternet() {
        try {
            // The probe URL is the configured primary value with a fixed suffix. A failed or
            // non-200 probe is logged as an error. An exception is logged with its cause.
            if (pingUrl(Settings.getInstance().primary
                    + decode('\uce45', 5, 262).intern())) {
                return true;
            }
            LogUtils.LogError(tag, decode('\ud2ce', 66, 267).intern());
        } catch (Exception e) {
            LogUtils.LogError(tag, decode('\0', 35, 333)
                    .intern(), e);
        }
        return false;
    }
}
