// Stand-in for libGDX's Pool: keeps freed objects (reset if Poolable) for reuse.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class Pool<T> {
	private final List<T> free = new ArrayList<>();

	protected abstract T newObject();

	public T obtain() {
		return free.isEmpty() ? newObject() : free.remove(free.size() - 1);
	}

	public void free(T object) {
		if (object instanceof Poolable) ((Poolable) object).reset();
		free.add(object);
	}

	public interface Poolable {
		void reset();
	}
}
