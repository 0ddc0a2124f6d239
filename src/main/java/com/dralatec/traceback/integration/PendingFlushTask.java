package com.dralatec.traceback.integration;


/*
 * Runnable that hands the pending entries of AppContextHolder to the writer
 * and then flushes them.
 */
final class PendingFlushTask extends GuardedRunnable {

    private AppContextHolder holder;

    PendingFlushTask(AppContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void safeRun() {
        boolean submitted = false;

        if (holder.hasPending()) {
            // Pass each pending entry to the writer under the base path
            for (PendingEntry entry : holder.pendingEntries) {
                PathConfig paths = holder.paths;
                paths.writer.submit(paths.base + entry.relativePath());
            }
            submitted = true;
        }

        synchronized (holder) {
            AppContextHolder.flushPending(holder);
        }

        if (submitted) {
            holder.flush();
        }
    }
}
