/*
 * Lazily created singleton that holds configuration strings, which are decoded once when the
 * instance is built. hasData reports whether token is non-empty. buildPrefixed joins primary, or
 * an empty string when primary is null, a decoded one-char separator and the given identifier.
 */
package com.dralatec.traceback.integration;

import android.text.TextUtils;

public class Settings {
    private static char[] table = {};
    private static char radix = 0x06;
    private static int counter = 0;
    private static int counterAlt = 1;

    private static Settings instance = null;
    String token = "";
    String cache = null;

    /**
     * Each field is decoded and interned in the constructor; since there is one instance, this
     * happens once per process.
     */
    String endpoint = decode((byte)81, "", 7).intern();
    String account = decode((byte)21, "", 15).intern();
    String scope = decode((byte)33, "", 10).intern();
    String tag = decode((byte)117, "", 15).intern();
    public String primary = decode((byte)43, "", 24).intern();
    public String secondary = decode((byte)31, "", 22).intern();

    /**
     * Locking on the class makes concurrent first calls build just one instance.
     */
    public static Settings getInstance() {
        synchronized(Settings.class) {
            if(instance == null) {
                instance = new Settings();
            }
        }

        return instance;
    }

    private Settings() {

    }

    public final boolean hasData() {
        // TextUtils.isEmpty is true for null as well as for an empty token.
        return !TextUtils.isEmpty(token);
    }

    public final String buildPrefixed(String Identifier) {
        StringBuilder builder = new StringBuilder();
        String prefix = null;

        // Both values of the inner switch reach default, so prefix is primary whenever primary is
        // non-null.
        switch(primary != null ? 18 : 38){
            case 18:
                int c = counter + 61;
                counterAlt = c % 128;
                switch(c % 2 == 0 ? 'E' : '!'){
                    default:
                        prefix = primary;
                }
                break;

            default:
                prefix = "";
        }

        // With length 1, decode takes the odd-length path, so the separator is the single data
        // char minus 99 and the table is not used.
        StringBuilder prefixed = builder.append(prefix).append(decode((byte)99, "", 1).intern());

        // A null identifier becomes empty, so the result then ends with the separator.
        if(Identifier == null){
            Identifier = "";
        }

        return prefixed.append(Identifier).toString();
    }

    // Digraph substitution over the lookup table, similar to a Playfair cipher.
    private static String decode(byte instructions, String dataString, int byteLength) {
        // Same pair rules as AdInfoClient.decode, with the same-column test done first. For
        // example, with radix 6 the pair 3 and 15 (rows 0 and 2, column 3) wraps to previous rows
        // 5 and 1, giving table[33] and table[9].
        char[] charData = dataString.toCharArray();
        char[] charTable = table;
        char param = radix;
        char[] result = new char[byteLength];

        // an odd trailing character is only shifted
        if (byteLength % 2 != 0) {
            byteLength--;
            result[byteLength] = (char) (charData[byteLength] - instructions);
        }

        if (byteLength > 1) {
            int c = counterAlt + 79;
            counter = c % 128;
            int index = 0;

            while (index < byteLength) {
                c = counterAlt + 15;
                counter = c % 128;
                char first = charData[index];
                char second = charData[index + 1];

                if (first == second) {
                    result[index] = (char) (first - instructions);
                    result[index + 1] = (char) (second - instructions);
                } else {
                    int row1 = first / param;
                    int col1 = first % param;
                    int row2 = second / param;
                    int col2 = second % param;

                    if (col1 == col2) {
                        int prevRow1 = (row1 + param - 1) % param;
                        int prevRow2 = (row2 + param - 1) % param;
                        result[index] = charTable[prevRow1 * param + col1];
                        result[index + 1] = charTable[prevRow2 * param + col2];
                    } else if (row1 != row2) {
                        result[index] = charTable[row1 * param + col2];
                        result[index + 1] = charTable[col1 + row2 * param];
                    } else {
                        int prevCol1 = (col1 + param - 1) % param;
                        int prevCol2 = (col2 + param - 1) % param;
                        result[index] = charTable[prevCol1 + row1 * param];
                        result[index + 1] = charTable[prevCol2 + row2 * param];
                    }
                }

                index += 2;
            }
        }

        return new String(result);
    }
}
