// Stand-in for Play services Tasks' Task: completes once, with a result or an exception, and calls its
// listeners on the thread that completes it; listeners added after completion are called at once.
// Activity-scoped listeners are skipped once their activity is destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

	private boolean complete;
	private Exception exception;
	private final List<Runnable> listeners = new ArrayList<>();

	public synchronized boolean isSuccessful() {
		return complete && exception == null;
	}

	public Task<T> addOnCompleteListener(final Activity activity, final OnCompleteListener<T> listener) {
		return addListener(new Runnable() {
			@Override
			public void run() {
				if (!activity.isDestroyed()) listener.onComplete(Task.this);
			}
		});
	}

	public Task<T> addOnFailureListener(final Activity activity, final OnFailureListener listener) {
		return addListener(new Runnable() {
			@Override
			public void run() {
				if (exception != null && !activity.isDestroyed()) listener.onFailure(exception);
			}
		});
	}

	/** Completes the task successfully (the completing side of the stand-in). */
	public void succeed() {
		complete(null);
	}

	/** Completes the task unsuccessfully (the completing side of the stand-in). */
	public void fail(Exception exception) {
		complete(exception);
	}

	private Task<T> addListener(Runnable listener) {
		synchronized (this) {
			if (!complete) {
				listeners.add(listener);
				return this;
			}
		}
		listener.run();
		return this;
	}

	private void complete(Exception exception) {
		List<Runnable> toCall;
		synchronized (this) {
			this.complete = true;
			this.exception = exception;
			toCall = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (Runnable listener : toCall) listener.run();
	}
}
