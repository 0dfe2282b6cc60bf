/*
 * Fetches the page behind one ListItem and extracts a key-to-value map from it for a result
 * listener. buildUrl turns the item URL into the first request URL. handleRequest then sends it
 * either through an AgentWebLoader on the UI thread or through the requester, and onSuccess
 * processes each page that comes back. A page on which the page rule matches only triggers a
 * request for the next page. A page without such a match is narrowed by the filter rule and
 * separator, then mined by the tag and author rules, and the outcome is posted through the host.
 */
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
    /**
     * Looked up through the host by the item's alternate name. The cast requires that entry to be
     * a SiteConfig.
     */
    private SiteConfig config;
    private final PageLoader host;
    private final ListItem item;
    private final ResultListener target;
    /**
     * Set in handleRequest and reused by onSuccess to request following pages, so onSuccess relies
     * on handleRequest having run first.
     */
    private WebCodeRequester task;

    public ListLoader(PageLoader host, ListItem item, ResultListener callback) {
        super(host.getContext());
        this.host = host;
        this.item = item;
        this.target = callback;
        config = (SiteConfig) host.findItem(item.getAlternateName());
    }


    private void openDialog(String url) {
        new AgentWebLoader(host.getActivity(), this, 0, url, null,
                config.headers());
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        task = requester;
        String url = buildUrl();

        // The mode string picks the transport: one fixed value loads through AgentWebLoader, and
        // any other value goes through the requester. The same test is repeated for next pages in
        // onSuccess.
        if (config.mode().equals(StringDecoder.decrypt(""))) {
            // The AgentWebLoader is built with the host activity and is created on the UI thread.
            host.getActivity().runOnUiThread(() -> {
                openDialog(url);
            });
        } else {
            requester.request(0, url, WebCodeRequester.RequestMode.NET_RETURN, null, config.headers());
        }
    }

    @Override
    protected void onFailure(PageLoadError event) {
        // The error is forwarded to the listener through the host without further handling.
        host.postErrorToUi(target, event.getError());
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        List<String> idList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        LinkedHashMap<String, String> fetchedMaps = new LinkedHashMap<>();
        String realUrl = event.getUrl();
        // The item keeps the URL of the latest page received, which is also the URL placed in the
        // result.
        item.setUrl(realUrl);

        String source = event.getSource();
        source = HtmlListParser.cleanHtml(source);
        // Paging step. When the page rule matches, group 1 becomes the next address. If the
        // baseUrl template is set, the address is inserted into it in place of a fixed placeholder
        // and passed through resolvePlaceholders. An address not starting with a fixed prefix is
        // resolved against the item's base URL. The request is sent and the method returns without
        // posting anything, so results come only from a page where the rule finds no match.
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

        // The filter narrows the source to group 1 of its first match. MULTILINE lets ^ and $
        // match at line breaks, and with no match the whole source is kept.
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

        // With a separator, the source is split and only one part is kept: the first part
        // containing any keyword piece, otherwise the first part. For example, parts "a x" and "b
        // y" with keyword piece "y" keep "b y". An empty keyword, or one equal to a fixed value,
        // keeps the first part directly.
        String sep = config.separator();
        String keyword = config.keyword();
        if (!TextUtils.isEmpty(sep)) {
            String[] parts = PageLoader.splitIfMatch(source, sep);
            String selectedPart = null;
            if (!TextUtils.isEmpty(keyword)) {
                if (!keyword.equals(StringDecoder.decrypt(""))) {
                    String[] keywords = PageLoader.splitIfMatch(keyword, StringDecoder.decrypt(""));
                    for (String part : parts) {
                        for (String kp : keywords) {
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

        // The tag and author rules are required. When either is missing, an error wrapping a
        // NullPointerException is posted and nothing else is reported.
        ExtractRule idRule = config.tagRule();
        if (idRule == null) {
            host.postErrorToUi(target, new NullPointerException(StringDecoder.decrypt("")));
            return;
        }
        // Unlike the rules above, this pattern is compiled without an emptiness check.
        String pattern = idRule.getPattern();
        Pattern compiled = Pattern.compile(pattern);
        Matcher matcher = compiled.matcher(source);
        while (matcher.find()) {
            String id = ExtractRule.applyTransforms(matcher.group(1), idRule.getTransforms());
            idList.add(id);
        }

        ExtractRule valueRule = config.authorRule();
        if (valueRule == null) {
            host.postErrorToUi(target, new NullPointerException(StringDecoder.decrypt("")));
            return;
        }
        pattern = valueRule.getPattern();
        compiled = Pattern.compile(pattern);
        matcher = compiled.matcher(source);
        while (matcher.find()) {
            String value = ExtractRule.applyTransforms(matcher.group(1), valueRule.getTransforms());
            // Each value has matches of a fixed regular expression replaced. replaceAll treats its
            // first argument as a pattern, not as literal text.
            if (value.contains(StringDecoder.decrypt(""))) {
                value = value.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            valueList.add(value);
        }

        String value;
        // Keys come from the tag matches by position and fall back to the index as a string. With
        // 3 values and 2 tags, the keys are tag0, tag1 and "2"; tags beyond the value count are
        // ignored. The LinkedHashMap keeps page order, and a repeated cleaned key overwrites the
        // earlier value while keeping its first position.
        for (int i = 0; i < valueList.size(); i++) {
            value = valueList.get(i);
            String key;
            if (idList.size() == 0) {
                key = String.valueOf(i);
            } else if (i < idList.size()) {
                key = idList.get(i);
            } else {
                key = String.valueOf(i);
            }
            fetchedMaps.put(PageLoader.cleanUrl(key), value);
        }
        idList.clear();
        valueList.clear();
        // An empty map is reported through postToUi without data rather than as an error.
        if (fetchedMaps.size() == 0) {
            host.postToUi(target);
            return;
        }
        FetchResult result = new FetchResult(realUrl, config.mode(), item.getAlternateName(), fetchedMaps, config.charset());
        host.postDataToUi(target, result);
    }

    /**
     * Builds the first request URL. If the nextPageUrl template is set, a fixed placeholder in it
     * is replaced by the item URL and the placeholders are resolved; otherwise the item URL is
     * used as is.
     */
    public String buildUrl() {
        String url;
        String template = config.nextPageUrl();
        if (template != null) {
            template = PageLoader.resolvePlaceholders(
                    host.getContext(),
                    template.replace(StringDecoder.decrypt(""),
                            item.getUrl()));
            url = template;
        } else {
            url = item.getUrl();
        }
        // A URL starting with one fixed prefix but not a second has its first five characters cut,
        // the rest resolved against the item's base URL, and a fixed prefix put back in front. A
        // URL starting with neither of two other prefixes is resolved against the base URL as a
        // whole. Any other URL is returned unchanged.
        if (url.startsWith(StringDecoder.decrypt(""))
                && !url.startsWith(StringDecoder.decrypt(""))) {
            url = url.substring(5);
            url = StringDecoder.decrypt("") +
                    PageLoader.resolveUrl(item.getBaseUrl(), url);
        } else if (!url.startsWith(StringDecoder.decrypt(""))
                && !url.startsWith(StringDecoder.decrypt(""))) {
            url = PageLoader.resolveUrl(item.getBaseUrl(), url);
        }
        return url;
    }

}
