package com.dralatec.traceback.integration;


final class HandlerPostTask extends GuardedRunnable {

    private HandlerPoster outer;

    HandlerPostTask(HandlerPoster outer) {
        this.outer = outer;
    }

    @Override
    public void safeRun() {
    	synchronized (outer.holder) {
            outer.holder.drainQueue();
        }
    }
}
