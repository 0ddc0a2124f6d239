package com.dralatec.traceback;

import java.util.ArrayList;

/**
 * The app's callback for the ad actions received from the server.
 */
public interface UserAdActionsCallback {

    void onAdActionsReceived(ArrayList actions);

    void onAdActionsFailed(String errorMessage);
}
