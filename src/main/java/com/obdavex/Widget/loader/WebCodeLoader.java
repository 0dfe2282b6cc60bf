/*
 * Loads a remote configuration JSON and hands single keys of it to callbacks. Constructing a
 * loader registers it with EventBus and starts the fetch; the answer arrives as a PageSourceEvent
 * or PageLoadError. Callbacks that ask before the source arrives are queued with their key, then
 * served or failed when the event lands. Later requests reparse the stored source directly. On
 * failure the loader steps through the alternative URL lines in UrlConfig before giving up and
 * failing every queued callback.
 */
package com.obdavex.Widget.loader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.parser.JsonCallback;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.parser.JsonParser;
import com.obdavex.config.UrlConfig;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCodeLoader {

    private static WebCodeLoader instance;
    private final Context context;

    private final WebCodeRequester fetcher;

    /**
     * Raw page source from the last successful fetch. While it is null, load queues callbacks
     * instead of answering them.
     */
    private String code;

    /**
     * Pending callbacks mapped to the key each asked for, kept in insertion order. Putting the
     * same callback again keeps its first position but replaces its key.
     */
    private LinkedHashMap<JsonCallback, String> callbacks;

    public WebCodeLoader(Context context) {
        this.context = context;
        // Registering before the request starts means any event posted for that request already
        // finds this subscriber.
        EventBus.getDefault().register(this);
        fetcher = new WebCodeRequester(this, context);
        callbacks = new LinkedHashMap<>();
        fetcher.request(UrlConfig.getConfigUrl(), WebCodeRequester.RequestMode.NET_RETURN_AND_SAVE_LOCAL);
    }

    public static WebCodeLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WebCodeLoader(context);
        }
        return instance;
    }

    /**
     * Fails the old instance's pending callbacks with a decoded message, empties its queue and
     * stops its events. It then builds a fresh loader, which starts a new fetch.
     */
    public static void reset(Context context) {
        if (instance != null) {
            instance.unregister();
            if (instance.callbacks != null && !instance.callbacks.isEmpty()) {
                for (JsonCallback callback : instance.callbacks.keySet()) {
                    callback.onError(StringDecoder.decrypt(""));
                }
                instance.callbacks.clear();
            }
        }
        instance = new WebCodeLoader(context);
    }

    public void deliver(String json, String key, JsonCallback callback) {
        try {
            JSONObject tmp = new JSONObject(json);
            // Picks the accessor by callback type: JsonObjectCallback gets optJSONObject,
            // JsonArrayCallback gets optJSONArray, and anything else gets optString. A missing key
            // gives null for the first two and an empty string for the last, and is still reported
            // through onSuccess.
            Object result = callback instanceof JsonObjectCallback ? tmp.optJSONObject(key)
                    : callback instanceof JsonArrayCallback ? tmp.optJSONArray(key)
                    : tmp.optString(key);
            callback.onSuccess(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable json goes to onError with a decoded message instead of throwing.
            callback.onError(StringDecoder.decrypt(""));
        }
    }

    public void load(String key, JsonCallback callback) { request(key, callback); }

    public void request(String key, JsonCallback callback) {
        load(key, false, callback);
    }

    public void load(String key, boolean useCache, JsonCallback callback) {
        // With no fetched source yet, useCache lets the locally saved copy answer at once. The
        // callback waits in the queue when useCache is off, or when that copy is absent or parses
        // to nothing.
        if (code == null) {
            if (useCache) {
                String source = WebCodeRequester.getLocalSource(context, UrlConfig.getConfigUrl());
                if (source != null) {
                    String config = JsonParser.parse(source, UrlConfig.getConfigUrl());
                    if (!TextUtils.isEmpty(config)) {
                        deliver(config, key, callback);
                        return;
                    }
                }
            }
            callbacks.put(callback, key);
        } else {
            try {
                // The stored source is reparsed on every call; the parsed config is not kept.
                String config = JsonParser.parse(code, UrlConfig.getConfigUrl());
                deliver(config, key, callback);
            } catch (NullPointerException e) {
                callback.onError(e.getMessage());
            }
        }
    }

    public void fail(String error) {
        // Without a network no other line is tried, and the queued callbacks are failed straight
        // away.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (APPAplication.lineIndex < UrlConfig.urls.length-1) {
                APPAplication.lineIndex++;
                fetcher.fetch(UrlConfig.getConfigUrl());
                // Returning here leaves the queued callbacks waiting for the retry's outcome.
                return;
            } else {
                APPAplication.lineIndex = 0;
                Toast.makeText(context, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
                try {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decrypt(""));
                    intent.setData(Uri.parse(UrlConfig.getFallbackUrl()));
                    // A missing handler for the decoded action is ignored, and the queued
                    // callbacks are still failed below.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //do nothing
                }
            }
        }
        if (!callbacks.isEmpty()) {
            for (JsonCallback callback : callbacks.keySet()) {
                callback.onError(error);
            }
            callbacks.clear();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError event) {
        // Only events whose extra is this very instance count, so failures of other requesters are
        // dropped.
        if (event.getExtra() != this)
            return;

        fail(event.getError().getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this)
            return;

        // The source is stored before parsing, so later load calls reparse it even when the parse
        // below fails.
        code = event.getSource();
        try {
            String config = JsonParser.parse(code, event.getUrl());
            if (TextUtils.isEmpty(config)) {
                // An empty or null config counts as a failure. Returning skips the final clear, so
                // fail decides whether the queue waits for the next line.
                fail(StringDecoder.decrypt(""));
                return;
            }
            // The parsed config goes to native code before the queued callbacks are served.
            JniUtil.setConfig(config);
            if (!callbacks.isEmpty()) {
                for (Map.Entry<JsonCallback, String> entry : callbacks.entrySet()) {
                    deliver(config, entry.getValue(), entry.getKey());
                }
            }
        } catch (NullPointerException e) {
            if (!callbacks.isEmpty()) {
                for (Map.Entry<JsonCallback, String> entry : callbacks.entrySet()) {
                    entry.getKey().onError(e.getMessage());
                }
            }
        }
        // Every queued callback has been answered once by now, so the queue is emptied.
        callbacks.clear();
    }

}
