/*
 * VersionCheckAsyncTask calls this only when the fetched version info is non-null.
 */
package com.valvara.commons.task.callback;

public interface VersionCheckCallback<T> {
    void onSuccess(T result);
}
