package com.galtara.services;

/**
 * Access to the game's activity, installed by the platform code.
 */
public abstract class ActivityService {

	public static ActivityService instance;
}
