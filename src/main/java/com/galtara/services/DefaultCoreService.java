package com.galtara.services;

/**
 * Leaves a crash-log line for every game started.
 */
public final class DefaultCoreService extends CoreService {

	@Override
	public final void onGameStarted() {
		RemoteLog.log("Game started");
	}
}
