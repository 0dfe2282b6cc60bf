/*
 * Runs a keyword search against a JSON service and turns the response into a list of match
 * candidates. handleRequest URL-encodes the configured keyword, puts it inside a fixed URL and
 * sends a GET request with one fixed header in NET_RETURN mode; the outcome comes back through
 * onSuccess or onFailure. onSuccess checks a status field, reads an array of entries and builds
 * one JsonSearchItem per entry, mixing the entry's own fields with values from the shared
 * JsonConfig, then hands the list to selectItems. A failed request, a status mismatch or a
 * JSONException each end in fallback.onStart().
 */
package com.obdavex.Widget.json;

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

/**
 * 用于网页搜索歌词列表界面的解析
 */
public class JsonItemListParser extends ListFetchThread {

    /**
     * Supplies the keyword for the request and the source id, match type, album and gogolecid
     * copied into every item; the same object is also given to the base class as its spec.
     */
    private final JsonConfig jsonConfig;
    /**
     * The PageLoader passed to the constructor, held as a WidgetCallback; its onStart() is this
     * class's only reaction to any failure.
     */
    private final WidgetCallback fallback;
    private static final String CONSTANT_TEXT = StringDecoder.decrypt("");
    /**
     * Fifteen two-column rows used as the lookup table when PageLoader.mapValue translates each
     * entry's category string.
     */
    private static final String[][] PARAM_PAIRS = new String[][]{
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };

    /**
     * @param jsonConfig JSON配置，用于构建请求
     * @param fallback   请求失败时的回调
     */
    public JsonItemListParser(JsonConfig jsonConfig, PageLoader fallback) {
        // The base class receives the same PageLoader and config that are also kept in the fields
        // below.
        super(fallback, jsonConfig);
        this.jsonConfig = jsonConfig;
        this.fallback = fallback;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        try {
            // If the decoded charset name is not supported, encode throws, the catch below only
            // prints the trace, and no request is sent.
            final String keyword = URLEncoder.encode(
                    jsonConfig.getKeyword(),
                    StringDecoder.decrypt(""));
            // The encoded keyword is placed between a fixed prefix and a fixed suffix to form the
            // full search URL.
            final String url = StringDecoder.decrypt("")
                    + keyword + StringDecoder.decrypt("");
            //构建请求
            final Request request = new Request.Builder()
                    .addHeader(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""))
                    .url(url)
                    .get().build();
            requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFailure(PageLoadError loadError) {
        // The error detail in loadError is not used; any load failure just restarts through the
        // fallback.
        fallback.onStart();
    }

    /**
     * 返回歌词搜索到的列表界面
     */
    @Override
    protected void onSuccess(PageSourceEvent event) {
        final String source = event.getSource();

        try {
            // A response that is not a JSON object throws JSONException here and goes to the
            // fallback path below.
            JSONObject jsonObject = new JSONObject(source);

            // getString throws if the status key is missing; on a mismatch the server's message is
            // shown and no items are produced.
            if (!jsonObject.getString(StringDecoder.decrypt("")).equals(
                    StringDecoder.decrypt(""))) {
                showMessage(jsonObject.getString(StringDecoder.decrypt("")));
                fallback.onStart();
                return;
            }

            // Every entry must carry all six string fields read below, otherwise getString throws
            // and the whole list is discarded, not just that entry.
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decrypt(""));

            final ArrayList<MatchCandidate> itemArrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                //每个对象重的id
                String downloadUrl = jsonData.getString(StringDecoder.decrypt(""));
                //歌名
                String name = jsonData.getString(StringDecoder.decrypt(""));
                String category = jsonData.getString(StringDecoder.decrypt(""));

                String matchType = jsonData.getString(StringDecoder.decrypt(""));
                //歌手
                String singerName = jsonData.getString(StringDecoder.decrypt(""));
                //别名或翻译
                String otherName = jsonData.getString(StringDecoder.decrypt(""));

                // Argument order follows MatchCandidate: source id as type, mapped category,
                // config match type as keyword, the entry's match type as version, config album as
                // artist, then name, singer, other name, gogolecid and downloadUrl as source; the
                // alternate name is not set here.
                final MatchCandidate item = new JsonSearchItem(
                        jsonConfig.getSourceId(),
                        PageLoader.mapValue(category, PARAM_PAIRS),
                        jsonConfig.getMatchType(),
                        matchType,
                        jsonConfig.getAlbum(),
                        name,
                        singerName,
                        otherName,
                        jsonConfig.getGogolecid(),
                        downloadUrl
                );

                itemArrayList.add(item);
            }
            // An empty array still reaches selectItems, as an empty list.
            selectItems(itemArrayList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing key or malformed value anywhere in the response ends here, after items
            // already built are dropped.
            fallback.onStart();
        }
    }

}
