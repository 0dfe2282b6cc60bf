package com.obdavex.Widget.web.page;

import android.text.TextUtils;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.ExtractRule;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ResultListener;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.AgentWebLoader;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListLoader extends WebCodeThread {
    private static final String TAG = StringDecoder.decrypt("");
    private SiteConfig config;
    private final PageLoader host;
    private final ListItem item;
    private final ResultListener target;
    private WebCodeRequester task;

    public ListLoader(PageLoader URLRuleMatcher, ListItem item, ResultListener callback) {
        super(URLRuleMatcher.getContext());
        this.host = URLRuleMatcher;
        this.item = item;
        this.target = callback;
        config = (SiteConfig) URLRuleMatcher.findItem(item.getAlternateName());
    }


    private void openDialog(String url) {
        new AgentWebLoader(host.getActivity(), this, 0, url, null,
                config.headers());
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        task = requester;
        String ilURL = buildUrl();

        if (config.mode().equals(StringDecoder.decrypt(""))) {
            host.getActivity().runOnUiThread(() -> {
                openDialog(ilURL);
            });
        } else {
            requester.request(0, ilURL, WebCodeRequester.RequestMode.NET_RETURN, null, config.headers());
        }
    }

    @Override
    protected void onFailure(PageLoadError event) {
        host.postErrorToUi(target, event.getError());
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        List<String> id2List = new ArrayList<>();
        List<String> ilList = new ArrayList<>();
        LinkedHashMap<String, String> fetchedMaps = new LinkedHashMap<>();
        String realUrl = event.getUrl();
        item.setUrl(realUrl);

        String source = event.getSource();
        source = HtmlListParser.cleanHtml(source);
        ExtractRule nextPageRule = config.pageRule();
        if (nextPageRule != null) {
            String pattern = nextPageRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                Pattern compiled = Pattern.compile(pattern);
                Matcher matcher = compiled.matcher(source);
                if (matcher.find()) {
                    String nextPageUrl = ExtractRule.applyTransforms(
                            matcher.group(1), nextPageRule.getTransforms());
                    String nextUrl = config.baseUrl();
                    if (nextUrl != null) {
                        nextUrl = PageLoader.resolvePlaceholders(
                                host.getContext(),
                                nextUrl.replace(StringDecoder.decrypt(""), nextPageUrl));
                        nextPageUrl = nextUrl;
                    }
                    if (!nextPageUrl.startsWith(StringDecoder.decrypt(""))) {
                        nextPageUrl = PageLoader.resolveUrl(item.getBaseUrl(), nextPageUrl);
                    }
                    if (config.mode().equals(StringDecoder.decrypt(""))) {
                        new AgentWebLoader(host.getActivity(), this, 0, nextPageUrl, null,
                                config.headers());
                    } else {

                        task.request(0, nextPageUrl, null, config.headers());
                    }
                    realUrl = StringDecoder.decrypt("") + nextPageUrl + StringDecoder.decrypt("");
                    return;
                }
            }
        }

        ExtractRule filterRule = config.filterRule();
        if (filterRule != null) {
            String pattern = filterRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                Pattern compiled = Pattern.compile(pattern, Pattern.MULTILINE);
                Matcher matcher = compiled.matcher(source);
                if (matcher.find()) {
                    source = matcher.group(1);
                }
            }
        }

        String sep = config.separator();
        String Keyword = config.keyword();
        if (!TextUtils.isEmpty(sep)) {
            String[] parts = PageLoader.splitIfMatch(source, sep);
            String selectedPart = null;
            if (!TextUtils.isEmpty(Keyword)) {
                if (!Keyword.equals(StringDecoder.decrypt(""))) {
                    String[] Keywords = PageLoader.splitIfMatch(Keyword, StringDecoder.decrypt(""));
                    for (String part : parts) {
                        for (String kp : Keywords) {
                            if (part.contains(kp)) {
                                selectedPart = part;
                                break;
                            }
                        }
                        if (selectedPart != null) {
                            break;
                        }
                    }
                    if (selectedPart == null) {
                        selectedPart = parts[0];
                    }
                } else {
                    selectedPart = parts[0];
                }
            } else {
                selectedPart = parts[0];
            }
            source = selectedPart;
        }

        ExtractRule idRule = config.tagRule();
        if (idRule == null) {
            host.postErrorToUi(target, new NullPointerException(StringDecoder.decrypt("")));
            return;
        }
        String pattern = idRule.getPattern();
        Pattern compiled = Pattern.compile(pattern);
        Matcher matcher = compiled.matcher(source);
        while (matcher.find()) {
            String id = ExtractRule.applyTransforms(matcher.group(1), idRule.getTransforms());
            id2List.add(id);
        }

        ExtractRule ilRule = config.authorRule();
        if (ilRule == null) {
            host.postErrorToUi(target, new NullPointerException(StringDecoder.decrypt("")));
            return;
        }
        pattern = ilRule.getPattern();
        compiled = Pattern.compile(pattern);
        matcher = compiled.matcher(source);
        while (matcher.find()) {
            String illegal = ExtractRule.applyTransforms(matcher.group(1), ilRule.getTransforms());
            if (illegal.contains(StringDecoder.decrypt(""))) {
                illegal = illegal.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            ilList.add(illegal);
        }

        String illegal;
        for (int i2 = 0; i2 < ilList.size(); i2++) {
            illegal = ilList.get(i2);
            String key;
            if (id2List.size() == 0) {
                key = String.valueOf(i2);
            } else if (i2 < id2List.size()) {
                key = id2List.get(i2);
            } else {
                key = String.valueOf(i2);
            }
            fetchedMaps.put(PageLoader.cleanUrl(key), illegal);
        }
        id2List.clear();
        ilList.clear();
        if (fetchedMaps.size() == 0) {
            host.postToUi(target);
            return;
        }
        FetchResult result = new FetchResult(realUrl, config.mode(), item.getAlternateName(), fetchedMaps, config.charset());
        host.postDataToUi(target, result);
    }

    public String buildUrl() {
        String ilURL;
        String tmpURL = config.nextPageUrl();
        if (tmpURL != null) {
            tmpURL = PageLoader.resolvePlaceholders(
                    host.getContext(),
                    tmpURL.replace(StringDecoder.decrypt(""),
                            item.getUrl()));
            ilURL = tmpURL;
        } else {
            ilURL = item.getUrl();
        }
        if (ilURL.startsWith(StringDecoder.decrypt(""))
                && !ilURL.startsWith(StringDecoder.decrypt(""))) {
            ilURL = ilURL.substring(5);
            ilURL = StringDecoder.decrypt("") +
                    PageLoader.resolveUrl(item.getBaseUrl(), ilURL);
        } else if (!ilURL.startsWith(StringDecoder.decrypt(""))
                && !ilURL.startsWith(StringDecoder.decrypt(""))) {
            ilURL = PageLoader.resolveUrl(item.getBaseUrl(), ilURL);
        }
        return ilURL;
    }

}
