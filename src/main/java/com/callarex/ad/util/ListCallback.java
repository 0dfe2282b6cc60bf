/*
 * Handles the reply to one ad-list request from AdManager.loadAdList on an OkHttp thread. It keeps
 * that request's listeners and writes the parsed fm_info into the manager's videoInfo, plus
 * showMode when present. Results go to the main thread through the manager's mainHandler:
 * transport failure inline, server error via ErrorRunnable, parse failure via ExceptionRunnable
 * and success via CompleteRunnable. Error reports are tagged load1, load2 and load3.
 */
package com.callarex.ad.util;

import com.callarex.ad.callback.AdEventListener;
import com.callarex.ad.callback.AdLoadListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ListCallback implements Callback {
    final AdManager manager;

    ListCallback(AdManager manager, AdEventListener eventListener, AdLoadListener loadListener) {
        this.manager = manager;
        this.eventListener = eventListener;
        this.loadListener = loadListener;
    }

    final AdEventListener eventListener;
    final AdLoadListener loadListener;

    /**
     * Transport failure; the report and onAdError run only when an event listener was given.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        this.manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (eventListener != null) {
                        manager.reportError("errLoad", "load1");
                        eventListener.onAdError("loadAd 请求失败");
                    }
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String responseStr = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String result = jsonObject.getString("result");
            // An "error" result returns early and leaves videoInfo unchanged.
            if (result.equals("error")) {
                final String error = jsonObject.getString("error");
                this.manager.mainHandler.post(new ErrorRunnable(this, error));
                return;
            }
            JSONObject info = new JSONObject(jsonObject.getString("info"));
            // videoInfo is replaced before CompleteRunnable is posted, so onLoaded already sees
            // the new ad.
            this.manager.videoInfo = this.manager.jsonToMap(info.getJSONObject("fm_info"));
            // Optional key; when absent, showMode keeps its earlier value.
            if (this.manager.videoInfo.containsKey("is_show_close_when_slow")) {
                this.manager.showMode = this.manager.videoInfo.get("is_show_close_when_slow").toString();
            }
            this.manager.mainHandler.post(new CompleteRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
            this.manager.mainHandler.post(new ExceptionRunnable(this, e));
        }
    }
}
