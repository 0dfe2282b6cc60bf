/*
 * Posted by ListCallback when parsing the list reply throws JSONException; sends the exception
 * message tagged load3 to reportError, then to onAdError.
 */
package com.callarex.ad.util;

import org.json.JSONException;

class ExceptionRunnable implements Runnable {
    final ListCallback owner;
    final JSONException exception;

    ExceptionRunnable(ListCallback listCallback, JSONException exception) {
        this.owner = listCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Any throwable is swallowed, including reportError failing because videoInfo lacks keys.
        try {
            if (this.owner.eventListener != null) {
                this.owner.manager.reportError("errLoad", "load3" + this.exception.getMessage());
                this.owner.eventListener.onAdError("" + this.exception.getMessage());
            }
        } catch (Throwable th) {
        }
    }
}
