package com.galtara.services;

/**
 * Follows the application's lifecycle, installed by the platform code.
 */
public abstract class LifecycleService {

	public static LifecycleService instance;
}
