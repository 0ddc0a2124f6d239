package com.dralatec.traceback.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver which forwards the received intents to Checksums
 *
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    private AppContextHolder holder;

    ConnectivityReceiver(AppContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Checksums.handleIntent(intent);
    }
}
