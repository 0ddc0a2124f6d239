package com.galtara.services;

/**
 * Platform-specific services, installed by the platform code.
 */
public abstract class PlatformService {

	public static PlatformService instance;
}
