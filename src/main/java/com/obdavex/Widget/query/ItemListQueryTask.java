/*
 * Runs a text search against a remote service and turns its JSON reply into ListedItem candidates.
 * handleRequest builds a GET URL from the encoded query text, adding a header whose value comes
 * from a system property. The base class then calls onSuccess or onFailure. parseItems either
 * shows the service's message or passes the items to selectItems. Network failures, status
 * mismatches and JSON errors all end with onStart on the loader.
 */
package com.obdavex.Widget.query;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.ListFetchThread;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.WidgetCallback;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListQueryTask extends ListFetchThread {
    private static final String TAG = StringDecoder.decrypt("");

    /**
     * The same spec is also handed to ListFetchThread through the super call.
     */
    private final QuerySpec       query;
    private final WidgetCallback callback;

    public ItemListQueryTask(QuerySpec query, PageLoader pl) {
        super(pl, query);

        this.query      = query;
        this.callback   = pl;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        try {
            String kw = query.getQueryText();
            // From here on, the local query shadows the field and holds the encoded text. If the
            // charset name is not supported, the exception is printed and the method returns
            // without sending a request.
            String query = URLEncoder.encode(kw, StringDecoder.decrypt(""));
            String url = StringDecoder.decrypt("") + query + StringDecoder.decrypt("");
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader(StringDecoder.decrypt(""), System.getProperty(StringDecoder.decrypt("")))
                    .get()
                    .build();
            requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFailure(PageLoadError error) {
        callback.onStart();
    }

    @Override
    protected void onSuccess(PageSourceEvent response) {
        parseItems(response);
    }

    public void parseItems(PageSourceEvent response) {
        try {
            JSONObject root = new JSONObject(response.getSource());
            String     msg  = root.getString(StringDecoder.decrypt(""));
            // Any status other than the expected one shows the reply's message and ends with
            // onStart, with no items.
            if(!msg.equals(StringDecoder.decrypt(""))) {
                showMessage(root.getString(StringDecoder.decrypt("")));
                callback.onStart();
            } else {
                JSONArray                 objArray  = root.getJSONArray(StringDecoder.decrypt(""));
                ArrayList<MatchCandidate> items     = new ArrayList<MatchCandidate>();
                for(int i = 0; i < objArray.length(); i ++) {
                    JSONObject    obj     = objArray.getJSONObject(i);
                    // Every field is required: one missing key throws JSONException, which drops
                    // the whole list and calls onStart.
                    String    id      = obj.getString(StringDecoder.decrypt(""));
                    String    alternateName = obj.getString(StringDecoder.decrypt(""));
                    String    type     = obj.getString(StringDecoder.decrypt(""));
                    String    lang    = obj.getString(StringDecoder.decrypt(""));
                    String    site    = obj.getString(StringDecoder.decrypt(""));
                    // version is passed as null. The reply's id becomes the source id, which
                    // QueryTask appends to its URL.
                    items.add(new ListedItem(query.getType(), type, query.getKeyword(), null,
                            query.getArtist(), alternateName, lang, site,
                            query.getOriginalTitle(), id));
                }
                // Choosing among the candidates is left to the base class's selectItems.
                selectItems(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onStart();

        }
    }
}
