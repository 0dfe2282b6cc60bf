/*
 * Posted to the main thread by ListCallback after a successful list parse; raises loadIndex, then
 * calls onLoaded.
 */
package com.callarex.ad.util;

class CompleteRunnable implements Runnable {
    final ListCallback owner;

    CompleteRunnable(ListCallback listCallback) {
        this.owner = listCallback;
    }

    @Override
    public void run() {
        this.owner.manager.loadIndex++;
        this.owner.loadListener.onLoaded();
    }
}
