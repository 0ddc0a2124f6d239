// Stand-in for libGDX's Array: an ordered list with a public size field b.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Array<T> implements Iterable<T> {
	private final List<T> items = new ArrayList<>();
	/** Size. */
	public int b;

	public Array() {
	}

	public Array(T[] items) {
		this.items.addAll(Arrays.asList(items));
		b = this.items.size();
	}

	/** Adds the item. */
	public void a(T item) {
		items.add(item);
		b = items.size();
	}

	/** The last item. */
	public T a() {
		if (b == 0) throw new IllegalStateException("Array is empty.");
		return items.get(b - 1);
	}

	public boolean removeValue(T value) {
		boolean removed = items.remove(value);
		b = items.size();
		return removed;
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
