package com.galtara.services;

/**
 * Core hooks of the game that the platform code installs.
 */
public abstract class CoreService {

	public static CoreService instance;

	public abstract void onGameStarted();
}
