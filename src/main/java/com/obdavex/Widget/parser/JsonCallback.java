package com.obdavex.Widget.parser;

public interface JsonCallback<T> {

    void onSuccess(T value);

    void onError(String error);

}
