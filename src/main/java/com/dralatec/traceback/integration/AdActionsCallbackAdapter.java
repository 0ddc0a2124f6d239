package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.UserAdActionsCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A wrapper class which takes callbacks from the traceback manager listener and passes them
 * down to user callbacks.
 *
 */
final class AdActionsCallbackAdapter implements AdActionsListener {
    private static char[] cipherTable = {};
    private static char cipherWidth = '\u0006';
    private static int flowSeed = 0;
    private static int flowState = 1;

    /**
     * Reference to the traceback manager
     */
    private AppContextHolder manager;
    /**
     * User callback
     */
    private UserAdActionsCallback callback;

    // Decodes the obfuscated string literals of this class
    private static String decodeString(String data, byte shift, int length) {
        int seed = flowSeed + 109;
        flowState = seed % 128;
        char[] source = data.toCharArray();
        char[] table = cipherTable;
        char width = cipherWidth;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            seed = flowSeed + 59;
            flowState = seed % 128;
            for (int pos = 0; pos < length; pos += 2) {
                seed = flowState + 73;
                flowSeed = seed % 128;
                char first = source[pos];
                char second = source[pos + 1];
                if (first == second) {
                    result[pos] = (char) (first - shift);
                    result[pos + 1] = (char) (second - shift);
                } else {
                    int row1 = first / width;
                    int col1 = first % width;
                    int row2 = second / width;
                    int col2 = second % width;
                    if (col1 == col2) {
                        int prevRow1 = (row1 + width - 1) % width;
                        int prevRow2 = (row2 + width - 1) % width;
                        result[pos] = table[prevRow1 * width + col1];
                        result[pos + 1] = table[prevRow2 * width + col2];
                    } else if (row1 != row2) {
                        result[pos] = table[row1 * width + col2];
                        result[pos + 1] = table[col1 + row2 * width];
                    } else {
                        seed = flowSeed + 47;
                        flowState = seed % 128;
                        int prevCol1 = (col1 + width - 1) % width;
                        int prevCol2 = (col2 + width - 1) % width;
                        result[pos] = table[prevCol1 + row1 * width];
                        result[pos + 1] = table[prevCol2 + row2 * width];
                    }
                }
            }
        }
        return new String(result);
    }

    /**
     * Primary constructor which sets up the object
     *
     * @param manager Reference to the traceback manager
     * @param callback User callback
     */
    AdActionsCallbackAdapter(AppContextHolder manager, UserAdActionsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * When actions are obtained from the server, the list of actions is passed down via this
     * method
     *
     * @param json Actions received from the server
     */
    @Override
    public void onAdActionsJson(JSONObject json) {
        try {
            LogUtils.LogDebug(decodeString("", (byte) 34, 16).intern(),
                    decodeString("", (byte) 101, 32).intern() + json.toString());
            
            ArrayList actions = AppContextHolder.parseAdActions(json);
            
            // Store the received actions and the time they arrived
            manager.storage.put(decodeString("", (byte) 126, 14).intern(), json.toString());
            manager.storage.put(decodeString("", (byte) 100, 19).intern(),
                    Long.toString(Checksums.currentTimestamp()));
            AppContextHolder.refreshState(manager);
            
            callback.onAdActionsReceived(actions);
        } catch (Exception ex) {
            String errorMsg = decodeString("", (byte) 60, 36).intern() + ex.getLocalizedMessage();
            LogUtils.LogError(decodeString("", (byte) 34, 16).intern(), errorMsg);
            callback.onAdActionsFailed(errorMsg);
        }
    }

    @Override
    public void onAdActionsFailure(HttpResponse response) {
        AppContextHolder.refreshState(manager);
        int code;
        if (response != null) {
            code = response.status.code;
        } else{
            code = -1;
        }
        String errorMsg = decodeString("", (byte) 101, 36).intern() + code;
        LogUtils.LogError(decodeString("", (byte) 34, 16).intern(), errorMsg);
        callback.onAdActionsFailed(errorMsg);
    }
}
