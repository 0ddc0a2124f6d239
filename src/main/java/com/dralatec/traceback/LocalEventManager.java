/*
 * Keeps a registry of LocalEvent handlers by event name and calls each one in turn when an event
 * of that name is posted. Registration and lookup share one class-wide lock, while the handlers
 * themselves run outside it on the posting thread.
 */
package com.dralatec.traceback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Delivers local events by name to the handlers registered for that name.
 */
public final class LocalEventManager {

    /**
     * Handlers are kept in registration order; registering the same handler twice makes it run
     * twice.
     */
    private static final Map<String, List<LocalEvent>> handlers = new HashMap<>();

    public static synchronized void register(String eventName, LocalEvent handler) {
        List<LocalEvent> list = handlers.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(eventName, list);
        }
        list.add(handler);
    }

    public static void post(String eventName, JSONObject eventDetails, Object... objects) {
        List<LocalEvent> list;
        synchronized (LocalEventManager.class) {
            // Copies the list under the lock so the handlers run without holding it. A handler
            // registered while a post is running misses that post, and a name with no handlers
            // does nothing.
            list = handlers.containsKey(eventName) ? new ArrayList<>(handlers.get(eventName)) : new ArrayList<LocalEvent>();
        }
        for (LocalEvent handler : list) {
            handler.onEvent(eventDetails, objects);
        }
    }
}
