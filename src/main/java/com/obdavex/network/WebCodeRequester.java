/*
 * Fetches page source on a new thread for each call and reports the outcome on the default
 * EventBus as a PageSourceEvent or a PageLoadError. Each event carries the caller's id, tag and
 * payload, so subscribers can match replies to requests. Every overload builds a WebRequestInfo
 * and passes it to start. The RequestMode decides whether a saved copy in the app's files
 * directory is read first, and whether the network result is written there. All instances share
 * one OkHttpClient and one cache file per URL.
 */
package com.obdavex.network;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 网页源码请求：每次请求在EventBus上发布一个PageSourceEvent或PageLoadError
 */
public class WebCodeRequester {

    /**
     * start traces each mode as follows. NET_RETURN fetches and posts. NET_RETURN_AND_SAVE_LOCAL
     * also saves the result. LOCAL_RETURN_AND_NET_REFRESH posts the saved copy and then silently
     * refreshes it. LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST posts the saved copy and stops there.
     */
    public enum RequestMode {
        // 只取网络
        NET_RETURN,
        // 取网络并保存本地
        NET_RETURN_AND_SAVE_LOCAL,
        // 有本地则返回本地，并从网络刷新本地
        LOCAL_RETURN_AND_NET_REFRESH,
        // 有本地则返回本地，无本地时取网络并保存
        LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST
    }

    /**
     * Static, so every requester reuses one connection pool. It speaks HTTP/1.1 only, ignores any
     * system proxy and waits at most 15 seconds to connect.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .retryOnConnectionFailure(true)
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Copied into every event posted, so subscribers can tell which requester a reply belongs to.
     */
    private final Object tag;
    private final Context context;

    public WebCodeRequester(Object tag, Context context) {
        this.tag = tag;
        // The application context is kept, so a requester created by an Activity does not hold on
        // to that Activity.
        this.context = context.getApplicationContext();
    }

    public void request(int id, String url, RequestMode mode, Object payload, int delay) {
        WebRequestInfo info = new WebRequestInfo();
        info.setRequestId(id);
        info.setUrl(url);
        info.setMode(mode);
        info.setPayload(payload);
        info.setTag(tag);
        start(info, delay);
    }

    /**
     * Sends the caller's own OkHttp request; its URL string names the cache file. No id or payload
     * is set here.
     */
    public void request(Request request, RequestMode mode) {
        WebRequestInfo info = new WebRequestInfo();
        info.setRequest(request);
        info.setUrl(request.url().toString());
        info.setMode(mode);
        info.setTag(tag);
        start(info, 0);
    }

    /**
     * The short forms default to id 0, NET_RETURN, no payload and no delay.
     */
    public void request(String url) { request(0, url, RequestMode.NET_RETURN, null, 0); }
    public void request(int id, String url) { request(id, url, RequestMode.NET_RETURN, null, 0); }
    public void request(int id, String url, RequestMode mode) { request(id, url, mode, null, 0); }
    public void request(int id, String url, Object payload) { request(id, url, RequestMode.NET_RETURN, payload, 0); }
    public void request(String url, RequestMode mode) { request(0, url, mode, null, 0); }
    public void request(int id, String url, Object payload, int delay) { request(id, url, RequestMode.NET_RETURN, payload, delay); }
    /**
     * fetch behaves like request but also saves the page (NET_RETURN_AND_SAVE_LOCAL).
     */
    public void fetch(String url) { request(0, url, RequestMode.NET_RETURN_AND_SAVE_LOCAL, null, 0); }
    public void fetch(int id, String url, Object payload) { request(id, url, RequestMode.NET_RETURN_AND_SAVE_LOCAL, payload, 0); }

    private void start(WebRequestInfo info, int delay) {
        new Thread(() -> {
            // delay is in milliseconds. An interrupt ends the wait early, and the request then
            // goes ahead anyway.
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ignored) {
                }
            }
            RequestMode mode = info.getMode();
            String local = null;
            try {
                // Only the two LOCAL_ modes read the saved copy; the other modes always go to the
                // network.
                if (mode == RequestMode.LOCAL_RETURN_AND_NET_REFRESH || mode == RequestMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST) {
                    local = getLocalSource(context, info.getUrl());
                }
                // With a saved copy and LOCAL_RETURN_AND_NET_REFRESH, the caller gets the saved
                // copy now. The refresh below only rewrites the file, which the next call will
                // read.
                if (local != null) {
                    postSource(info, local);
                    if (mode == RequestMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST) {
                        return;
                    }
                }
                // A caller-supplied Request takes priority; otherwise a plain GET to the URL is
                // built.
                Request request = info.getRequest() != null ? info.getRequest() : new Request.Builder().url(info.getUrl()).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    // A non-2xx reply becomes an IOException carrying the response description, so
                    // it is reported through postError like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.toString());
                    }
                    String source = response.body().string();
                    // Every mode except NET_RETURN writes the page to the URL's file, replacing
                    // any earlier content.
                    if (mode != RequestMode.NET_RETURN) {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(localFile(context, info.getUrl())))) {
                            sink.writeUtf8(source);
                        }
                    }
                    // When a saved copy was already posted, the network result is not posted, so
                    // the caller receives exactly one source event.
                    if (local == null) {
                        postSource(info, source);
                    }
                }
            } catch (IOException e) {
                // Once a saved copy has been posted, a failed refresh is dropped and no error
                // follows it.
                if (local == null) {
                    postError(info, e);
                }
            }
        }).start();
    }

    /**
     * Posts from the worker thread; subscribers that touch views must ask EventBus for main-thread
     * delivery.
     */
    private static void postSource(WebRequestInfo info, String source) {
        PageSourceEvent obj = new PageSourceEvent();
        obj.setSource(source);
        obj.setUrl(info.getUrl());
        obj.setRequestId(info.getRequestId());
        obj.setTag(info.getTag());
        obj.setPayload(info.getPayload());
        EventBus.getDefault().post(obj);
    }

    /**
     * The error event names its fields differently: the tag goes to extra, the request id to code,
     * and the payload to data.
     */
    private static void postError(WebRequestInfo info, Exception e) {
        PageLoadError obj = new PageLoadError();
        obj.setError(e);
        obj.setUrl(info.getUrl());
        obj.setExtra(info.getTag());
        obj.setCode(info.getRequestId());
        obj.setData(info.getPayload());
        EventBus.getDefault().post(obj);
    }

    /**
     * The name is the URL's hashCode in hex, read as unsigned. A hash of 255 gives "ff", and -1
     * gives "ffffffff".
     */
    private static File localFile(Context context, String url) {
        return new File(context.getFilesDir(), Integer.toHexString(url.hashCode()));
    }

    /**
     * 本地保存的网页源码，没有则为null
     */
    public static String getLocalSource(Context context, String url) {
        // Returns null both when no copy was saved and when reading the file fails, so callers see
        // the two cases alike.
        File file = localFile(context, url);
        if (!file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }
}
