/*
 * Runs a subclass's safeRun and catches every Throwable, so a task posted to a Handler cannot
 * throw into the looper. Failures are reported through ErrorReporter with the subclass name and
 * then logged twice.
 */
package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public abstract class GuardedRunnable implements Runnable {
    private static char[] decodeTable = {};

    private static boolean useByteTable = true;
    private static int decodeOffset = 250;

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            ErrorReporter.reportError(
                    DEFOBBER("")
                            .intern(),
                    DEFOBBER("")
                            .intern() + this.getClass().getName(),
                    DEFOBBER("")
                            .intern() + this.getClass().getName() +
                    DEFOBBER("")
                            .intern(),
                    e);
            LogUtils.ExtLogError(
                    DEFOBBER("")
                            .intern() + this.getClass().getName()
            );
            LogUtils.LogError(
                    DEFOBBER("")
                            .intern(),
                    DEFOBBER("").intern(),
                    e);
        }
    }

    /**
     * Subclasses put their work here and may throw UnsupportedEncodingException; run() catches
     * that along with everything else.
     */
    public abstract void safeRun()
            throws UnsupportedEncodingException;

    // Decodes a string by looking up its reversed bytes in the table.
    @SneakyThrows(UnsupportedEncodingException.class)
    private static String DEFOBBER(String in) {
        // @SneakyThrows lets the checked encoding exception propagate without being declared.
        byte[] bytes = in.getBytes("");

        if (!useByteTable) {
            // only the byte-table form can be decoded
            throw new NullPointerException();
        }

        int blen = bytes.length;
        char[] out = new char[blen];
        int i = 0;

        while (i < blen) {
            // Input bytes are read from last to first. Each byte is shifted by 127 to pick a table
            // entry, and decodeOffset is subtracted from that entry.
            out[i] = (char) (decodeTable[bytes[blen - 1 - i] + 127] - decodeOffset);
            i++;
        }

        return new String(out);
    }
}
