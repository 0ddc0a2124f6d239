// Stand-in for libGDX's Pools: one pool per class, creating objects through their no-argument constructor.
package com.badlogic.gdx.utils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class Pools {
	private static final Map<Class<?>, Pool<?>> pools = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> Pool<T> get(final Class<T> type) {
		Pool<T> pool = (Pool<T>) pools.get(type);
		if (pool == null) {
			// This pool keeps every freed object, unlike libGDX's Pools.get, which keeps at most
			// 100.
			pool = new Pool<T>() {
				@Override
				protected T newObject() {
					try {
						Constructor<T> constructor = type.getDeclaredConstructor();
						constructor.setAccessible(true);
						return constructor.newInstance();
					} catch (Exception ex) {
						throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), ex);
					}
				}
			};
			pools.put(type, pool);
		}
		return pool;
	}
}
