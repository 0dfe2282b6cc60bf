/*
 * Requests one JSON document for a given url fragment and reports the outcome to a ValueCallback.
 * The request URL is a fixed prefix followed by the constructor's url, sent with one fixed header.
 * On success a status field decides: a mismatch shows the server's message as a toast unless it
 * equals a fixed value, a match passes two string fields to callback.onValue. Request failures and
 * JSON errors reach callback.onError on the UI thread through fail, and both the success and
 * failure paths end with cancel().
 */
package com.obdavex.Widget.json;

import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于网络请求错误后的提示
 */
public class JsonMessageTask extends WebCodeThread {
    private String url;
    private PageLoader host;
    private ValueCallback callback;

    public JsonMessageTask(String url, PageLoader host,
                           ValueCallback valueCallback) {
        super(host.getContext());
        this.url = url;
        this.host = host;
        this.callback = valueCallback;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        //构建请求
        final Request request = new Request.Builder()
                .addHeader(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""))
                .url(StringDecoder.decrypt("") + url)
                .build();

        requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError loadError) {
        // The original load error is replaced by a NullPointerException with a fixed message.
        fail(new NullPointerException(StringDecoder.decrypt("")));
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        final String source = event.getSource();

        try {
            JSONObject jsonObject = new JSONObject(source);

            // A status mismatch leads only to a toast; the callback gets neither a value nor an
            // error.
            if (!jsonObject.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt("")))
                notifyUser(jsonObject.getString(StringDecoder.decrypt("")));
            else{
                // onValue runs on the calling thread, unlike onError, which is posted to the UI
                // thread; a missing field throws JSONException and goes to fail instead.
                callback.onValue(jsonObject.getString(StringDecoder.decrypt("")), jsonObject.getString(StringDecoder.decrypt("")));
            }
            cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            fail(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel() runs right after posting, without waiting for the UI-thread callback.
     */
    public void fail(final Exception exception) {
        host.getActivity().runOnUiThread(() -> reportError(exception));
        cancel();
    }

    private void reportError(Exception exception) {
        callback.onError(exception);
    }

    public void notifyUser(final String message) {
        // A message equal to the fixed decoded value is suppressed and shows no toast.
        if (!message.equals(StringDecoder.decrypt("")))
        {
            host.getActivity().runOnUiThread(() -> showToast(message));
        }
    }

    private void showToast(String message) {
        Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
