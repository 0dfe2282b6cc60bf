package com.callarex.ad.util;

/**
 * Runs on mainHandler's thread after a successful list load; loadListener must be non-null.
 */
class CompleteRunnable implements Runnable {
    final ListCallback owner;

    CompleteRunnable(ListCallback listCallback) {
        this.owner = listCallback;
    }

    @Override
    public void run() {
        ListCallback listCallback = this.owner;
        // Sent as load_i with the next init or list request.
        listCallback.manager.loadIndex++;
        this.owner.loadListener.onLoaded();
    }
}
