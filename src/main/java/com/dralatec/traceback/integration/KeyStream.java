package com.dralatec.traceback.integration;

/**
 * Steps the state of a key stream by one position.
 */
final class KeyStream {

    static void advance(char[] state, char[] key, int position) {
        int i = position % state.length;
        state[i] = (char) ((state[i] + key[position % key.length]) ^ state[(i + 1) % state.length]);
    }
}
