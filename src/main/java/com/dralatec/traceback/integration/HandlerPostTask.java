package com.dralatec.traceback.integration;

import com.dralatec.traceback.SafeRunnable;

final class HandlerPostTask extends SafeRunnable {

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
