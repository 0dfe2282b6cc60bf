/*
 * Loads the page of one SearchItem and collects name and link pairs from it into a FetchResult for
 * the host. The RegexConfig is found in the constructor under the item's alternate name, so that
 * name must be set before construction. onSuccess tries up to three patterns in turn, using a
 * later one only if the earlier ones found nothing; group 1 becomes the map value and group 2,
 * after PageLoader.cleanUrl, the key. Results, an empty map and errors are posted to the callback
 * through the host.
 */
package com.obdavex.Widget.regex;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.ListFetchThread;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ResultListener;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *该类负责获取歌词列表界面搜索出的所有歌词的id
 */
public class RegexMapParser extends WebCodeThread {
    private final SearchItem item;
    private final ResultListener callback;
    private final RegexConfig regexConfig;
    private final PageLoader host;

    public RegexMapParser(PageLoader host, SearchItem item, ResultListener fetchCallback) {
        super(host.getContext());
        this.host = host;
        this.item = item;
        this.callback = fetchCallback;
        // The spec found under this name must be a RegexConfig or the cast throws.
        this.regexConfig = (RegexConfig) host.findItem(item.getAlternateName());
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        // The item's source is requested as a plain URL with the requester's default mode.
        requester.request(item.getSource());
    }

    @Override
    protected void onFailure(PageLoadError event) {
        host.postErrorToUi(callback, event.getError());
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        String source = event.getSource();
        String html = ListFetchThread.cleanHtml(source);

        //定义歌词下载链接和对应的歌词名
        ArrayList<String> links = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();

        // 匹配歌词名称和歌词下载地址
        Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
        while (matcher.find()) {
            // Both lists grow in step, so index i in each refers to the same match.
            links.add(matcher.group(2));
            names.add(matcher.group(1));
        }

        //如果没有找到任何歌词，则匹配
        if (names.isEmpty()) {
            // Runs only when the first pattern matched nothing; a single match there skips both
            // fallbacks.
            matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
            while (matcher.find()) {
                links.add(matcher.group(2));
                names.add(matcher.group(1));
            }
        }

        //如果没有找到任何歌词，则匹配
        if (names.isEmpty()) {
            matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
            while (matcher.find()) {
                links.add(matcher.group(2));
                names.add(matcher.group(1));
            }
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            String downloadPage = names.get(i);
            // A repeated cleaned link overwrites the earlier name but keeps its first position in
            // the map.
            String key = PageLoader.cleanUrl(links.get(i));
            map.put(key, downloadPage);
        }

        links.clear();
        names.clear();

        if (map.size() == 0) {
            // Nothing matched on any of the three patterns, so the callback is notified without
            // data.
            host.postToUi(callback);
            return;
        }

        // Charset and source type come from the config found in the constructor, and the URL from
        // the loaded event.
        final FetchResult fetchResult = new FetchResult(
                event.getUrl(),
                regexConfig.getCharset(),
                item.getAlternateName(),
                map,
                regexConfig.getSourceType());

        host.postDataToUi(callback, fetchResult);
    }
}
