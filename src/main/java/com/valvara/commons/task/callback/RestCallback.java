/*
 * The REST tasks call this only with a non-null result, on the main thread.
 */
package com.valvara.commons.task.callback;

public interface RestCallback<T> {

	void onSuccess(T result);

}
