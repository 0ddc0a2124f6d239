/*
 * Drains the holder's queue while holding its monitor, the same lock HandlerPoster waits and posts
 * under.
 */
package com.dralatec.traceback.integration;


final class HandlerPostTask extends GuardedRunnable {

    private HandlerPoster poster;

    HandlerPostTask(HandlerPoster poster) {
        this.poster = poster;
    }

    @Override
    public void safeRun() {
    	synchronized (poster.holder) {
            poster.holder.drainQueue();
        }
    }
}
