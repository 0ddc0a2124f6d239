package com.galtara.util;

/**
 * Receives the outcome of an asynchronous job: the data (null on failure) and whether it succeeded.
 */
public interface ResultCallback<T> {

	void onResult(Object data, boolean ok);
}
