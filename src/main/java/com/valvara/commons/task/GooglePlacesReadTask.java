/*
 * Fixes the generic REST task's result type to String by passing String.class along with the URL
 * and the callback.
 */
package com.valvara.commons.task;

import com.valvara.commons.task.callback.RestCallback;

/**
 * Reads a Places web service page and hands its body, as text, to the callback.
 */
public class GooglePlacesReadTask extends RestConnect<String> {

    public GooglePlacesReadTask(String url, RestCallback<String> callBack) {
        super(url, callBack, String.class);
    }
}
