package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;

final class HandlerPoster extends GuardedRunnable {

    private static int[] cipherKey = {};
    final AppContextHolder holder;

    // Decodes the obfuscated string literals of this class
    private static String decodeString(int[] data, int len) {
        char[] block = new char[4];
        char[] result = new char[data.length << 1];
        int[] key = cipherKey.clone();
        for (int pos = 0; pos < data.length; pos += 2) {
            block[0] = (char) (data[pos] >>> 16);
            block[1] = (char) data[pos];
            block[2] = (char) (data[pos + 1] >>> 16);
            block[3] = (char) data[pos + 1];
            BlowfishCipher.cryptBlock(block, key);
            result[pos << 1] = block[0];
            result[(pos << 1) + 1] = block[1];
            result[(pos << 1) + 2] = block[2];
            result[(pos << 1) + 3] = block[3];
        }
        return new String(result, 0, len);
    }

    HandlerPoster(AppContextHolder holder) {
        this.holder = holder;
    }

    /* Waits until notified and then posts a task that drains the queue,
     * until the thread is interrupted. */
    @Override
    public void safeRun() {
    	LogUtils.LogDebug(decodeString(new int[]{}, 16).intern(), decodeString(new int[]{}, 52).intern());
        while (!Thread.currentThread().isInterrupted()) {
            try {
                synchronized (holder) {
                	/* Releases the lock and waits to be notified. */
                    holder.wait();

                	/* If Handler not initialized, do so. */
                    if (holder.handler == null) {
                        holder.handler = AppContextHolder.getState().mainHandler;
                        if (holder.handler == null) {
                            continue;
                        }
                    }

                    /* Passing null removes all pending callbacks and messages. */
                    holder.handler.removeCallbacksAndMessages(null);
                    holder.handler.postDelayed(new HandlerPostTask(this),
                            AppContextHolder.shouldDelay(holder) ? 100L : 0L);
                }
            } catch (InterruptedException ignored) {
            	LogUtils.LogError(decodeString(new int[]{}, 16).intern(), decodeString(new int[]{}, 63).intern());
                synchronized (holder) {
                    AppContextHolder.onInterrupted(holder);
                }
                break;
            }
        }
    }
}
