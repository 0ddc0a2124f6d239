package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * Handler of one kind of local event posted through LocalEventManager.
 */
public abstract class LocalEvent {

    public abstract void onEvent(JSONObject eventDetails, Object... objects);
}
