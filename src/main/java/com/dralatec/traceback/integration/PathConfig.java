package com.dralatec.traceback.integration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where pending events go: the server's base address and the writer that sends to it.
 */
final class PathConfig {

    final String base;
    final Writer writer = new Writer();

    PathConfig(String base) {
        this.base = base;
    }

    static final class Writer {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        void submit(final String url) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    HttpClient.get(url);
                }
            });
        }
    }
}
