package com.dralatec.traceback.integration;

import org.json.JSONObject;

/**
 * Receives the ad actions the server answers with, or the failed response.
 */
interface AdActionsListener {

    void onAdActionsJson(JSONObject json);

    void onAdActionsFailure(HttpResponse response);
}
