/*
 * Runs a 16-round Feistel network on one 64-bit block held as four 16-bit chars, mixing through
 * the S-boxes in BlowfishTables with subkeys taken in reversed order; the result is written back
 * into buf and also returned as two ints.
 */
package com.dralatec.traceback.integration;

public final class BlowfishCipher {

    private static void reverseArray(int arr[]) {
        for (int i = 0; i < arr.length / 2; i++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }

    /**
     * buf needs at least four chars and mKeyArray at least 18 entries; the key array is reversed
     * in place and reversed back before return.
     */
    public static int[] cryptBlock(char[] buf, int[] mKeyArray) {
        int[] result = new int[2];

        int xl_, xr_, temp;
        // Chars are unsigned 16-bit, so 0x0001 and 0x0002 pack to 0x00010002.
        int x1 = (buf[0] << 16) + buf[1];
        int x2 = (buf[2] << 16) + buf[3];

        xl_ = x1;
        xr_ = x2;

        reverseArray(mKeyArray);
        for (int i = 0; i < 16; i++) {
            xl_ = xl_ ^ mKeyArray[i];

            // Unsigned shifts keep every S-box index within 0 to 255.
            temp = ((BlowfishTables.tables.sboxes[0][xl_ >>> 24]
                    + BlowfishTables.tables.sboxes[1][(xl_ >>> 16) & 0xff])
                    ^ BlowfishTables.tables.sboxes[2][(xl_ >>> 8) & 0xff])
                    + BlowfishTables.tables.sboxes[3][xl_ & 0xff];
            xr_ = xr_ ^ temp;

            // Now swap xl_ and xr_
            temp = xl_;
            xl_ = xr_;
            xr_ = temp;
        }

        // Undo the swap of the last round
        temp = xl_;
        xl_ = xr_;
        xr_ = temp;

        xr_ = xr_ ^ mKeyArray[16];
        xl_ = xl_ ^ mKeyArray[17];

        result[0] = xl_;
        result[1] = xr_;

        // The char cast keeps only the low 16 bits of each shift.
        buf[0] = (char) (result[0] >>> 16);
        buf[1] = (char) (result[0] >>> 0);
        buf[2] = (char) (result[1] >>> 16);
        buf[3] = (char) (result[1] >>> 0);

        reverseArray(mKeyArray);
        return result;
    }
}
