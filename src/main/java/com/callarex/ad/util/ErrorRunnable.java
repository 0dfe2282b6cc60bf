/*
 * Posted by ListCallback when the list reply's result is "error"; reports the message tagged
 * load2, then passes it to the event listener, ignoring any throwable.
 */
package com.callarex.ad.util;

class ErrorRunnable implements Runnable {

    final ListCallback owner;
    final String error;

    ErrorRunnable(ListCallback listCallback, String error) {
        this.owner = listCallback;
        this.error = error;
    }

    @Override
    public void run() {
        // Nothing is reported when there is no event listener.
        try {
            if (this.owner.eventListener != null) {
                this.owner.manager.reportError("errLoad", "load2" + this.error);
                this.owner.eventListener.onAdError("" + this.error);
            }
        } catch (Throwable th) {
        }
    }
}
