package com.dralatec.traceback.integration;

/**
 * The four S-boxes BlowfishCipher reads; they hold nothing until they are loaded.
 */
public final class BlowfishTables {

    public static final BlowfishTables tables = new BlowfishTables();

    public final int[][] sboxes = new int[4][256];
}
