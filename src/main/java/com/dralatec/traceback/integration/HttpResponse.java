/*
 * Holds a server response's body text and its status code and message, as given to
 * AdActionsListener when a request fails.
 */
package com.dralatec.traceback.integration;

/**
 * Body and status of a server response.
 */
public final class HttpResponse {

    public static final class Status {
        public final int code;
        public final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * The body can be read only within this package, while status is public.
     */
    final String body;
    public final Status status;

    HttpResponse(String body, int code, String message) {
        this.body = body;
        this.status = new Status(code, message);
    }
}
