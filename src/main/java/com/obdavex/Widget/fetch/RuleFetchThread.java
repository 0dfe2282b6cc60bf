/*
 * Fetches one page built from a PageConfig URL template and extracts a link, an optional title and
 * content from its source with ExtractRule regexes. run calls handleRequest, which builds the URL
 * and issues the request; the inherited event handlers then route to onSuccess or onFailure. Both
 * outcomes end in succeed or fail, which post the result to the ValueCallback on the UI thread and
 * then cancel the thread.
 */
package com.obdavex.Widget.fetch;

import com.obdavex.StringDecoder;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleFetchThread extends WebCodeThread {
    private final PageConfig config;
    private final String key;
    private final String base;
    private final PageLoader host;
    private final ValueCallback callback;

    public RuleFetchThread(PageConfig config, String key, String base, PageLoader host, ValueCallback callback) {
        super(host.getContext());
        this.config = config;
        this.key = key;
        this.base = base;
        this.host = host;
        this.callback = callback;
    }

    private void notifyError(Exception err) {
        callback.onError(err);
    }

    private void notifyValue(String key, Object tag) {
        callback.onValue(key, tag);
    }

    @Override
    protected void handleRequest(WebCodeRequester loader) {
        // The base value is substituted into the URL template first, then the remaining
        // placeholders are resolved against the context.
        String url = PageLoader.resolvePlaceholders(host.getContext(), this.config.getUrl().replace(StringDecoder.decrypt(""), this.base));
        // URLs with the first prefix but not the second have their text from the sixth character
        // on resolved against key, with a prefix added back in front; URLs starting with neither
        // of the two other prefixes are resolved against key as a whole; any other URL is
        // requested as it is.
        if (url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt(""))) {
            url = StringDecoder.decrypt("") + PageLoader.resolveUrl(this.key, url.substring(5));
        } else if (!url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt(""))) {
            url = PageLoader.resolveUrl(this.key, url);
        }

        loader.request(url, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError event) {
        this.fail(new NullPointerException(StringDecoder.decrypt("")));
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
        String whole = event.getSource();
        ExtractRule linkRule = this.config.getNextRule();
        // Only the first match counts, and every rule pattern needs a capturing group 1, or
        // matcher.group(1) throws.
        Pattern pattern = Pattern.compile(linkRule.getPattern());
        Matcher matcher = pattern.matcher(whole);
        if (matcher.find()) {
            String raw = matcher.group(1);
            String link = ExtractRule.applyTransforms(raw, linkRule.getTransforms());
            String title = null;
            // A null title rule means there is no title to extract; the rule string is parsed
            // again on the next line.
            if (this.config.getTitleRule() != null) {
                linkRule = this.config.getTitleRule();
                pattern = Pattern.compile(linkRule.getPattern());
                matcher = pattern.matcher(whole);
                if (matcher.find()) {
                    raw = matcher.group(1);
                    title = ExtractRule.applyTransforms(raw, linkRule.getTransforms());
                }
            }

            // Content falls back to the spec's default when there is no content rule or its
            // pattern does not match.
            String content = this.config.getDefaultContent();
            if (this.config.getContentRule() != null) {
                linkRule = this.config.getContentRule();
                pattern = Pattern.compile(linkRule.getPattern());
                matcher = pattern.matcher(whole);
                if (matcher.find()) {
                    raw = matcher.group(1);
                    content = ExtractRule.applyTransforms(raw, linkRule.getTransforms());
                }
            }

            if (title != null) {
                // A found title is put directly in front of the link, with no separator.
                link = title + link;
            }

            if (link.contains(StringDecoder.decrypt(""))) {
                link = link.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }

            if (this.config.getEncoding() != null) {
                // The link is substituted into the encoding template and resolved against the
                // fetched page's URL unless it already starts with the checked prefix; without a
                // template the link is reported as it is.
                link = PageLoader.resolvePlaceholders(host.getContext(),
                        this.config.getEncoding().replace(StringDecoder.decrypt(""), link));
                if (!link.startsWith(StringDecoder.decrypt(""))) {
                    link = PageLoader.resolveUrl(event.getUrl(), link);
                }

                this.succeed(link, content);
            } else {
                this.succeed(link, content);
            }
        } else {
            // A page where the link pattern finds nothing is reported as an error.
            this.fail(new NullPointerException(StringDecoder.decrypt("")));
        }

    }

    public void fail(Exception err) {
        // The callback is posted before cancel interrupts the thread, so it still runs on the UI
        // thread.
        this.host.getActivity().runOnUiThread(() -> notifyError(err));
        cancel();
    }

    public void succeed(String key, Object tag) {
        host.getActivity().runOnUiThread(() -> notifyValue(key, tag));
        cancel();
    }
}
