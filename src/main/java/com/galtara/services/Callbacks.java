package com.galtara.services;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Named callbacks the game registers and calls back later by name.
 */
public final class Callbacks {

	public static Registry registry = new Registry();

	public static final class Registry {

		private final Map<String, Callable<?>> callbacks = new HashMap<String, Callable<?>>();

		public void register(String name, Callable<?> callback) {
			callbacks.put(name, callback);
		}

		/**
		 * Runs the callback registered under the name and returns its result; null when none is
		 * registered. An exception from the callback goes to the error reporter.
		 */
		public Object call(String name) {
			Callable<?> callback = callbacks.get(name);
			if (callback == null)
				return null;
			try {
				return callback.call();
			} catch (Exception e) {
				ErrorReporter.report(e);
				return null;
			}
		}
	}
}
