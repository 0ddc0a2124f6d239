package com.dralatec.traceback.integration;


import org.json.JSONObject;

final class AdEventTracker$3 extends GuardedRunnable {
    private AdEventTracker outer;

    private JSONObject object;

    AdEventTracker$3(AdEventTracker outer, JSONObject object) {
        this.outer = outer;
        this.object = object;
    }

    @Override
    public final void safeRun() {
        AdEventTracker adEventTracker;
        JSONObject eventWithTimestamp;
        eventWithTimestamp = object;
        adEventTracker = outer;
        int position = 0;
        String char_str = "";
        char str_array[] = char_str.toCharArray();
        char dec_array[] = new char[str_array.length];
        char toDecrypt[] = new char[2];

        // Decrypts the event name two characters at a time; its first character holds the length
        while (position < str_array.length) {
            toDecrypt[0] = str_array[position];
            toDecrypt[1] = str_array[position + 1];

            TeaDecipher.decrypt(toDecrypt, keyA, keyB, keyC, keyD);

            dec_array[position] = toDecrypt[0];
            dec_array[position + 1] = toDecrypt[1];
            position = position + 2;
        }

        int str_len = dec_array[0];

        adEventTracker.sendEvent(new String(dec_array, 1, str_len).intern(), eventWithTimestamp);
    }

    private static char keyA = '\u1f07';
    private static char keyB = '\ud664';
    private static char keyC = '\u12df';
    private static char keyD = '\ufcf5';
}
