/*
 * Callback for config values: onError forwards to onFailure, which does nothing unless overridden.
 */
package com.obdavex.Widget.parser;

public interface JsonCallback<T> {

    void onSuccess(T value);

    default void onError(String error) { onFailure(error); }

    default void onFailure(String error) {}

}
