/*
 * Base thread that issues one web request through WebCodeRequester and gets the result back as
 * EventBus events. The constructor registers the instance on the default bus and hands itself to
 * the requester. Both subscribe methods run on the main thread and ignore any event whose extra or
 * tag is not this instance, so many threads can share the bus. Subclasses implement handleRequest,
 * called from run, and the two result hooks.
 */
package com.obdavex.Widget.fetch;

import android.content.Context;

import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WebCodeThread extends Thread {
    private WebCodeRequester loader;

    public WebCodeThread(Context context) {
        super();
        EventBus.getDefault().register(this);
        this.loader = new WebCodeRequester(this, context);
    }

    protected abstract void handleRequest(WebCodeRequester loader);

    protected abstract void onFailure(PageLoadError event);

    protected abstract void onSuccess(PageSourceEvent event);

    public void cancel() {
        // Unregistering stops further result events from reaching this instance.
        EventBus.getDefault().unregister(this);
        this.interrupt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError _event) {
        if (_event.getExtra() != this) {
            return;
        }
        this.onFailure(_event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent _event) {
        if (_event.getTag() != this) {
            return;
        }
        this.onSuccess(_event);
    }

    @Override
    public void run() {
        super.run();
        this.handleRequest(this.loader);
    }
}
