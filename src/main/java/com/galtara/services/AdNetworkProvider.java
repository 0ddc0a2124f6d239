package com.galtara.services;

/**
 * Ad networks looked up, and switched on and off, by name.
 */
public interface AdNetworkProvider {

	/**
	 * The network with exactly this name, or null.
	 */
	Object getNetwork(String name);

	boolean isNetworkEnabled(String name);

	boolean setEnabled(String name, boolean enabled);
}
