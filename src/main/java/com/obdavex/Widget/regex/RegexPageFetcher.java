/*
 * Fetches one detail page and pulls a single value out of it with the configured regexes,
 * reporting to a ValueCallback on the UI thread. The page URL is the config's page template with a
 * placeholder replaced by baseUrl, then passed through PageLoader.resolvePlaceholders. onSuccess
 * takes group 1 of the first value match, optionally puts an id from a second regex in front of it
 * and reads a token with a third, then delivers either a link built from the link template or the
 * bare value. succeed and fail both post to the UI thread and then cancel the thread.
 */
package com.obdavex.Widget.regex;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类负责搜索出的所有歌词界面解析，
 * 获取到歌词data数据
 */
public class RegexPageFetcher extends WebCodeThread {
    private final RegexConfig regexConfig;
    private final String baseUrl;
    private final PageLoader host;
    private final ValueCallback callback;

    /**
     * @param regexConfig   正则的配置类
     * @param baseUrl       歌词下载界面链接
     * @param host          歌词加载的入口类
     * @param valueCallback 获得歌词内容后的回调
     */
    public RegexPageFetcher(RegexConfig regexConfig, String baseUrl,
                            PageLoader host, ValueCallback valueCallback) {
        super(host.getContext());
        this.regexConfig = regexConfig;
        this.baseUrl = baseUrl;
        this.host = host;
        this.callback = valueCallback;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        //构造歌词链接
        final String url = PageLoader.resolvePlaceholders(host.getContext(),
                regexConfig.getPageUrlTemplate().replace(
                        StringDecoder.decrypt(""),
                        baseUrl));

        // NET_RETURN mode; the page comes back through onSuccess or onFailure.
        requester.request(url, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError event) {
        // The original load error is replaced by a NullPointerException with a fixed message.
        fail(new NullPointerException(StringDecoder.decrypt("")));
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        String source = event.getSource();
        // 定义歌词和id
        String singleId = null;
        // This fixed value is delivered as the token when no token regex is set or it finds no
        // match.
        String token = StringDecoder.decrypt("");

        // 使用正则匹配取得歌词内容
        Matcher matcher = Pattern.compile(regexConfig.getValueRegex()).matcher(source);
        // Only the first match is used, and its group 1 is the value.
        if (matcher.find()) {
            String value = matcher.group(1);
            if (value.contains(StringDecoder.decrypt("")))
                value = value
                        .replaceAll(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""));

            //如果设置了歌词id正则表达式
            if (regexConfig.getPrefixRegex() != null) {
                matcher = Pattern.compile(
                                regexConfig.getPrefixRegex())
                        .matcher(source);
                // If the id regex finds nothing, singleId stays null and the value is used alone.
                if (matcher.find()) {
                    singleId = matcher.group(1);
                }
            }

            //如果设置了token正则表达式
            if (regexConfig.getTokenRegex() != null) {
                matcher = Pattern.compile(regexConfig.getTokenRegex()).matcher(source);
                if (matcher.find()) {
                    token = matcher.group(1);
                }
            }

            // 只有链接模板使用带id前缀的值
            String fullId = singleId == null ? value : singleId + value;

            // With singleId "a" and value "b", the template gets "ab"; without a template only "b"
            // is delivered.
            if (regexConfig.getLinkTemplate() != null) {
                String link = PageLoader.resolvePlaceholders(host.getContext(), regexConfig.getLinkTemplate().replace(
                        StringDecoder.decrypt(""), fullId));
                succeed(link, token);
            } else {
                succeed(value, token);
            }

            // Returning here keeps a successful extraction from also reaching fail below.
            return;
        }

        // Reached only when the value regex finds no match in the page.
        fail(new NullPointerException(StringDecoder.decrypt("")));
    }

    public void fail(final Exception exception) {
        host.getActivity().runOnUiThread(() -> reportError(exception));
        cancel();
    }

    private void reportError(Exception exception) {
        callback.onError(exception);
    }

    /**
     * The token travels to the callback as the extra argument; cancel() runs without waiting for
     * delivery.
     */
    public void succeed(final String data, final Object extra) {
        host.getActivity().runOnUiThread(() -> deliver(data, extra));
        cancel();
    }

    private void deliver(String value, Object extra) {
        callback.onValue(value, extra);
    }
}
