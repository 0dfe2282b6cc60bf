/*
 * Fetches the detail record for one ListedItem and delivers its links, as an ordered map, to a
 * ResultListener through the PageLoader. handleRequest appends the item's source id to a fixed
 * URL. onSuccess checks a status field and splits one string from the first array element into
 * key-value pairs. It then posts them with the charset and headers of the spec found under the
 * item's alternate name. Network and JSON errors are both posted to the listener as errors.
 */
package com.obdavex.Widget.query;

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

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTask extends WebCodeThread {
    private PageLoader loader;
    private final ListedItem item;
    private final ResultListener callback;

    public QueryTask(PageLoader pl, ListedItem entry, ResultListener callback) {
        super(pl.getContext());

        this.loader = pl;
        this.item       = entry;
        this.callback   = callback;
    }

    /**
     * A Toast must be shown on the main thread, which is why showMessage routes this call through
     * runOnUiThread.
     */
    private void showToast(String msg) {
        Toast.makeText(loader.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        String id = item.getSourceId();
        String url = StringDecoder.decrypt("") + id;
        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringDecoder.decrypt(""), System.getProperty(StringDecoder.decrypt("")))
                .get()
                .build();
        requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError error) {
        loader.postErrorToUi(callback, error.getError());
    }

    @Override
    protected void onSuccess(PageSourceEvent response) {
        try {
            JSONObject root = new JSONObject(response.getSource());
            String status   = root.getString(StringDecoder.decrypt(""));

            // When the status does not match, only a toast is shown and the listener gets no
            // callback.
            if(!status.equals(StringDecoder.decrypt(""))) {
                showMessage(root.getString(StringDecoder.decrypt("")));
            } else {
                // Only the first array element is read; an empty array throws JSONException, which
                // is posted as an error.
                String[] linkArray = root.getJSONArray(StringDecoder.decrypt("")).getJSONObject(0).getString(StringDecoder.decrypt("")).split(StringDecoder.decrypt(""));
                LinkedHashMap<String, String> linkMap  = new LinkedHashMap<String, String>();
                for(String link : linkArray) {
                    // Each part must contain the inner separator, since a part without it throws
                    // ArrayIndexOutOfBoundsException, which the JSON catch does not cover. A later
                    // duplicate key overwrites the value but keeps the first position.
                    String[] linkData = link.split(StringDecoder.decrypt(""));
                    linkMap.put(PageLoader.cleanUrl(linkData[0]), linkData[1]);
                }

                if(linkMap.size() == 0) loader.postToUi(callback);
                else {
                    String key = item.getAlternateName();
                    // The spec is found by the alternate name, so that name must be set before
                    // this task runs.
                    BaseSpec spec = loader.findItem(key);
                    loader.postDataToUi(callback, new FetchResult(
                            response.getUrl(), spec.getCharset(), key,
                            linkMap, spec.getHeaders()));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loader.postErrorToUi(callback, e);
        }
    }
    public void showMessage(String msg) {
        loader.getActivity().runOnUiThread(() -> showToast(msg));
    }
}
