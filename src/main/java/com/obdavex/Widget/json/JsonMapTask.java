/*
 * Requests a detail document for one JsonSearchItem and turns it into an ordered map from entry
 * ids to page URLs for the host. handleRequest embeds item.getSource() in a fixed URL; onSuccess
 * checks a status field, walks a nested array and, for each entry, uses the first server link
 * containing a marker string in place of the entry's own page URL. The map is wrapped in a
 * FetchResult whose charset and source type come from the BaseSpec the host finds under the item's
 * alternate name, and is posted to the callback through the host. Request and JSON errors go to
 * postErrorToUi, an empty map to postToUi, and a status mismatch only shows a toast.
 */
package com.obdavex.Widget.json;

import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.BaseSpec;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ResultListener;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个用于歌词搜索结果id映射的类
 */
public class JsonMapTask extends WebCodeThread {
    /**
     * Supplies the source value for the URL and the alternate name used as the spec lookup key.
     */
    private final JsonSearchItem item;
    private final ResultListener callback;
    /**
     * Used for the UI-thread posting of results and errors, for the spec lookup and for the
     * context and activity behind toasts.
     */
    private final PageLoader host;

    public JsonMapTask(PageLoader host, JsonSearchItem item, ResultListener fetchCallback) {
        super(host.getContext());

        this.host = host;
        this.item = item;
        callback = fetchCallback;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        final String source = item.getSource();
        // The source value is inserted unencoded between a fixed prefix and suffix.
        final String url = StringDecoder.decrypt("")
                + source
                + StringDecoder.decrypt("");

        final Request request = new Request.Builder()
                .addHeader(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""))
                .url(url)
                .get().build();

        requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError event) {
        // The network error is forwarded unchanged to the callback on the UI side.
        host.postErrorToUi(callback, event.getError());
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        final String source = event.getSource();

        try {
            JSONObject jsonObject = new JSONObject(source);

            // On a status mismatch the callback is never called; only the server's message is
            // shown.
            if (!jsonObject.getString(StringDecoder.decrypt("")).equals(
                    StringDecoder.decrypt(""))) {
                showMessage(jsonObject.getString(StringDecoder.decrypt("")));
                return;
            }

            // Both the outer object and the inner array key are required; a missing one throws and
            // is reported as an error.
            JSONArray jsonArray = jsonObject.getJSONObject(StringDecoder.decrypt(""))
                    .getJSONArray(StringDecoder.decrypt(""));

            LinkedHashMap<String, String> map = new LinkedHashMap<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject lrcItem = jsonArray.getJSONObject(i);
                //id
                String downloadUrl = lrcItem.getString(StringDecoder.decrypt(""));

                // Default page URL for this entry, replaced below only when a server link matches.
                String pageUrl = lrcItem.getString(StringDecoder.decrypt(""));

                JSONArray serverResults = lrcItem.getJSONArray(StringDecoder.decrypt(""));
                for (int j = 0; j < serverResults.length(); j++) {
                    JSONObject server = serverResults.getJSONObject(j);

                    //api link
                    String linkApi = server.getString(StringDecoder.decrypt(""));
                    // Only the first matching link counts; break stops the scan, e.g. if the
                    // second and fourth links match, the second is used.
                    if (linkApi.contains(StringDecoder.decrypt(""))) {
                        pageUrl = linkApi;
                        break;
                    }
                }

                // LinkedHashMap keeps response order; a repeated id overwrites the earlier URL but
                // keeps its first position.
                map.put(downloadUrl, pageUrl);
            }

            //如果没有添加到任何字段
            if (map.size() == 0) {
                // No entries means the callback is notified without any data.
                host.postToUi(callback);
                return;
            }

            // The alternate name must have been set on the item before this runs, and the spec
            // found under it is used without a null check.
            final String key = item.getAlternateName();
            final BaseSpec spec = host.findItem(key);

            final FetchResult fetchResult = new FetchResult(
                    event.getUrl(),
                    spec.getCharset(),
                    key,
                    map,
                    spec.getSourceType());

            // 将fetchResult回发主线程
            host.postDataToUi(callback, fetchResult);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors are delivered to the callback as the error itself.
            host.postErrorToUi(callback, e);
        }
    }

    /**
     * Toasts must be shown on the UI thread, so the work is posted through the host's activity.
     */
    public void showMessage(String message) {
        host.getActivity().runOnUiThread(() -> showToast(message));
    }

    private void showToast(String message) {
        Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
