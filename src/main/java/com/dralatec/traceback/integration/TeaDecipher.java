/*
 * Runs 16 rounds of subtractive mixing on out[0] and out[1] in place, keyed by k0 to k3, with all
 * arithmetic wrapping at 16 bits through char compound assignment.
 */
package com.dralatec.traceback.integration;

public final class TeaDecipher {
    public static void decrypt(char[] out, char k0, char k1, char k2, char k3) {
        char sum = (char) 0xE370;
        for (int i = 0; i < 16; ++i) {
            // out[1] changes first; out[0]'s step reads its new value.
            out[1] -= (out[0] + sum) ^
                    ((out[0] << 4) + k2) ^
                    ((out[0] >>> 5) + k3);

            out[0] -= (out[1] + sum) ^
                    ((out[1] << 4) + k0) ^
                    ((out[1] >>> 5) + k1);
            sum -= 40503;
        }
    }
}
