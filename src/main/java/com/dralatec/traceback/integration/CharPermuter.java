/*
 * Reorders a char buffer by the bits of seed: a set bit sends its char to the first four slots
 * while any are free, other chars fill slots from index four onward, and once those run out they
 * fall back to the front.
 */
package com.dralatec.traceback.integration;

public final class CharPermuter {
    public static char[] shuffle(long seed, char[] buffer) {
        char[] out = new char[buffer.length];
        int front = 0;
        int back = 4;
        // Six chars with seed 0b101 give b0,b2,b4,b5,b1,b3; for a long, shift counts are taken mod
        // 64.
        for (int i = 0; i < buffer.length; i++) {
            if (((seed >>> i) & 1L) == 1) {
                if (front < 4) {
                    out[front] = buffer[i];
                    front++;
                    continue;
                }
            }
            if (back < out.length) {
                out[back] = buffer[i];
                back++;
                continue;
            } else {
                out[front] = buffer[i];
                front++;
                continue;
            }
        }
        return out;
    }
}
