/*
 * Callbacks for a page fetch: onResult takes a FetchResult, onDone signals completion and onError
 * reports a failure.
 */
package com.obdavex.Widget.fetch;

public interface ResultListener {
    void onResult(FetchResult content);

    void onDone();

    void onError(Exception e);
}
