/*
 * Turns one already-fetched HTML page into list entries for the match stage. The page source and
 * its SiteConfig both arrive in the PageSourceEvent given to the constructor. handleRequest first
 * normalizes the markup with cleanHtml. It then runs up to six regular-expression rules over it,
 * each filling its own list from capture group 1, and zips those lists by index into ListItem
 * objects. Every return path ends in one selectItems call, possibly with an empty list. ListLoader
 * reuses cleanHtml before applying its own rules.
 */
package com.obdavex.Widget.web.page;

import android.text.TextUtils;

import com.obdavex.Widget.fetch.BaseSpec;
import com.obdavex.Widget.fetch.ExtractRule;
import com.obdavex.Widget.fetch.ListFetchThread;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class HtmlListParser extends ListFetchThread {

    /**
     * Carries both the page HTML and the page URL. The URL is used to resolve links and is stored
     * as each item's base URL.
     */
    private final PageSourceEvent source;
    /**
     * The same payload object that is handed to the base class, kept here with its SiteConfig
     * type.
     */
    private final SiteConfig config;

    /**
     * The event's payload must be a SiteConfig. It is cast once as BaseSpec for the base class and
     * once more to be kept in config.
     */
    public HtmlListParser(PageSourceEvent event, PageLoader host) {
        super(host, (BaseSpec) event.getPayload());
        source = event;
        config = (SiteConfig) event.getPayload();
    }

    /**
     * Re-serializes the input through jsoup's body-fragment parser, so the rules match against
     * jsoup's normalized markup rather than the raw text. If parsing throws, the stack trace is
     * printed and the input is returned unchanged.
     */
    public static String cleanHtml(String s) {
        try {
            return Jsoup.parseBodyFragment(s).body().html();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onFailure(PageLoadError event) {
    }

    @Override
    protected void onSuccess(PageSourceEvent event) {
    }

    /**
     * The requester is not used. All input comes from the event captured in the constructor, so no
     * network request is made here.
     */
    @Override
    protected void handleRequest(WebCodeRequester requester) {
        String html = source.getSource();
        html = cleanHtml(html);
        ArrayList<MatchCandidate> candidates = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        List<String> checkedList = new ArrayList<>();
        List<String> artistList = new ArrayList<>();
        List<String> versionList = new ArrayList<>();
        List<String> originalList = new ArrayList<>();

        String pattern;
        Pattern compiled;
        Matcher matcher;

        // Without a usable item rule nothing is extracted, and an empty candidate list is passed
        // on.
        ExtractRule itemRule = config.itemRule();
        if (itemRule == null) {
            selectItems(candidates);
            return;
        }

        pattern = itemRule.getPattern();
        if (TextUtils.isEmpty(pattern)) {
            selectItems(candidates);
            return;
        }
        // Every pattern must contain at least one capturing group, because only group 1 of each
        // match is read. An invalid pattern makes Pattern.compile throw and ends the method before
        // selectItems.
        compiled = Pattern.compile(pattern);
        matcher = compiled.matcher(html);
        while (matcher.find()) {
            String name = ExtractRule.applyTransforms(
                    matcher.group(1),
                    itemRule.getTransforms()
            );
            name = PageLoader.normalizeText(name);
            nameList.add(name);
        }

        // The list built from this rule sets the item count, so this rule is required. When it or
        // its pattern is missing, the names gathered above are discarded and no candidates are
        // produced.
        ExtractRule urlRule = config.countRule();
        if (urlRule == null) {
            selectItems(candidates);
            return;
        }
        pattern = urlRule.getPattern();
        if (TextUtils.isEmpty(pattern)) {
            selectItems(candidates);
            return;
        }

        compiled = Pattern.compile(pattern);
        matcher = compiled.matcher(html);
        while (matcher.find()) {
            String url = ExtractRule.applyTransforms(
                    matcher.group(1),
                    urlRule.getTransforms()
            );
            // URL values are stored as transformed, without normalizeText and without resolution
            // against the page URL.
            urlList.add(url);
        }
        // The next four rules are optional. A missing rule or an empty pattern just leaves its
        // list empty, and the matching field is null in every item.
        ExtractRule checkedRule = config.nameRule();
        if (checkedRule != null) {
            pattern = checkedRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                compiled = Pattern.compile(pattern);
                matcher = compiled.matcher(html);
                while (matcher.find()) {
                    String checked = ExtractRule.applyTransforms(
                            matcher.group(1),
                            checkedRule.getTransforms()
                    );
                    checked = PageLoader.normalizeText(checked);
                    checkedList.add(checked);
                }
            }
        }

        ExtractRule artistRule = config.dateRule();
        if (artistRule != null) {
            pattern = artistRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                compiled = Pattern.compile(pattern);
                matcher = compiled.matcher(html);
                while (matcher.find()) {
                    String artist = ExtractRule.applyTransforms(
                            matcher.group(1),
                            artistRule.getTransforms()
                    );
                    artist = PageLoader.normalizeText(artist);
                    artistList.add(artist);
                }
            }
        }

        ExtractRule originalRule = config.urlRule();
        if (originalRule != null) {
            pattern = originalRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                compiled = Pattern.compile(pattern);
                matcher = compiled.matcher(html);
                while (matcher.find()) {
                    String original = ExtractRule.applyTransforms(
                            matcher.group(1),
                            originalRule.getTransforms()
                    );
                    // Unlike the other fields, this value is resolved against the page URL with
                    // PageLoader.resolveUrl instead of being normalized as text.
                    original = PageLoader.resolveUrl(source.getUrl(), original);
                    originalList.add(original);
                }
            }
        }

        ExtractRule versionRule = config.coverRule();
        if (versionRule != null) {
            pattern = versionRule.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                compiled = Pattern.compile(pattern);
                matcher = compiled.matcher(html);
                while (matcher.find()) {
                    String version = ExtractRule.applyTransforms(
                            matcher.group(1),
                            versionRule.getTransforms()
                    );
                    version = PageLoader.normalizeText(version);
                    versionList.add(version);
                }
            }
        }

        // Values are paired by match position: item i takes the i-th match of each rule. With 3
        // URL matches and 2 name matches, the third item gets a null name. Name matches beyond the
        // URL count are dropped.
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            String name = null;
            String checked = null;
            String artist = null;
            String original = null;
            String version = null;
            if (nameList.size() != 0 && i < nameList.size()) {
                name = nameList.get(i);
            }
            if (artistList.size() != 0 && i < artistList.size()) {
                artist = artistList.get(i);
            }
            if (versionList.size() != 0 && i < versionList.size()) {
                version = versionList.get(i);
            }
            if (originalList.size() != 0 && i < originalList.size()) {
                original = originalList.get(i);
            }
            if (checkedList.size() != 0 && i < checkedList.size()) {
                checked = checkedList.get(i);
            }
            // Arguments are positional. The page URL goes in as the item's base URL, and the
            // matched URL string as its url, which ListLoader.buildUrl later resolves against that
            // base.
            ListItem item = new ListItem(
                    config.typeName(),
                    checked,
                    config.keywordName(),
                    artist,
                    config.artistName(),
                    name,
                    original,
                    version,
                    config.originalName(),
                    source.getUrl(),
                    url
            );
            candidates.add(item);
        }
        nameList.clear();
        urlList.clear();
        checkedList.clear();
        artistList.clear();
        versionList.clear();
        originalList.clear();
        selectItems(candidates);
    }
}
