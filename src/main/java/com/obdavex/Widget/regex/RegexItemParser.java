/*
 * Parses an already downloaded list page, carried by a PageSourceEvent, into SearchItems without
 * sending any request of its own. The event's payload serves both as the BaseSpec for the base
 * class and as the RegexConfig. handleRequest cleans the HTML, runs six patterns whose group 1
 * values fill separate lists, and pairs the lists by index, with the link list deciding how many
 * items are made. normalizeUrl turns matched links into absolute URLs based on the event's URL.
 * The list goes to selectItems; onSuccess and onFailure are empty because handleRequest never
 * calls the requester.
 */
package com.obdavex.Widget.regex;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.BaseSpec;
import com.obdavex.Widget.fetch.ListFetchThread;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类执行对列表界面的解析，获取到歌词界面链接
 */
public class RegexItemParser extends ListFetchThread {
    private static final String CONSTANT_TEXT = StringDecoder.decrypt("");
    private RegexConfig regexConfig;
    private final PageSourceEvent response;

    public RegexItemParser(PageSourceEvent source, PageLoader host) {
        // The payload must be a RegexConfig, or these casts throw ClassCastException.
        super(host, (BaseSpec) source.getPayload());
        this.regexConfig = (RegexConfig) source.getPayload();
        this.response = source;
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        String source = response.getSource();
        // All patterns run on the cleaned text, not on the raw source.
        String html = ListFetchThread.cleanHtml(source);

        ArrayList<MatchCandidate> itemDatas = new ArrayList<>();
        // 定义歌词下载链接和对应的歌词名称
        ArrayList<String> lrcName = new ArrayList<>();
        ArrayList<String> lrcUrl = new ArrayList<>();
        ArrayList<String> singerNames = new ArrayList<>();
        ArrayList<String> albumNames = new ArrayList<>();
        ArrayList<String> lrcContent = new ArrayList<>();
        ArrayList<String> translationNames = new ArrayList<>();

        //歌词名称
        Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
        while (matcher.find()) {
            // Each pattern needs a capturing group 1, or group(1) throws.
            lrcName.add(PageLoader.normalizeText(matcher.group(1)));
        }
        //歌词链接
        matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
        while (matcher.find()) {
            lrcUrl.add(normalizeUrl(matcher.group(1)));
        }
        matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
        while (matcher.find()) {
            singerNames.add(PageLoader.normalizeText(matcher.group(1)));
        }
        // Here the pattern itself goes through normalizeText before compiling, and the matched
        // album values are stored as found.
        matcher = Pattern.compile(PageLoader.normalizeText(StringDecoder.decrypt("")))
                .matcher(html);
        while (matcher.find()) {
            albumNames.add(matcher.group(1));
        }
        matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(
                html);
        while (matcher.find()) {
            // These values go through normalizeUrl like the links.
            lrcContent.add(normalizeUrl(matcher.group(1)));
        }
        //翻译
        matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(html);
        while (matcher.find()) {
            translationNames.add(PageLoader.normalizeText(matcher.group(1)));
        }

        //填充数据
        for (int i = 0; i < lrcUrl.size(); i++) {
            String url = lrcUrl.get(i);
            String singer;
            if (singerNames.size() == 0 || i >= singerNames.size())
                singer = null;
            else
                singer = singerNames.get(i);

            //歌名
            String title;
            if (lrcName.size() == 0 || i >= lrcName.size())
                title = null;
            else
                title = lrcName.get(i);

            String album;
            if (albumNames.size() == 0 || i >= albumNames.size())
                album = null;
            else
                album = albumNames.get(i);

            String content;
            if (lrcContent.size() == 0 || i >= lrcContent.size())
                content = null;
            else
                content = lrcContent.get(i);

            //其他names
            String name;
            if (translationNames.size() == 0 || i >= translationNames.size())
                name = null;
            else
                name = translationNames.get(i);

            // Positions: source id as type, singer as category, config match type as keyword,
            // album as version, config album as artist, then title, content, translation,
            // gogolecid and the link as source.
            final SearchItem item = new SearchItem(
                    regexConfig.getSourceId(),
                    singer,
                    regexConfig.getMatchType(),
                    album,
                    regexConfig.getAlbum(),
                    title,
                    content,
                    name,
                    regexConfig.getGogolecid(),
                    url
            );

            itemDatas.add(item);
        }

        lrcName.clear();
        lrcUrl.clear();
        lrcContent.clear();
        singerNames.clear();
        albumNames.clear();
        translationNames.clear();

        // An empty list is passed on when no link matched.
        selectItems(itemDatas);
    }

    @Override
    protected void onFailure(PageLoadError event) {

    }

    @Override
    protected void onSuccess(PageSourceEvent event) {

    }

    /**
     * Builds an absolute URL from a matched value in up to three steps: unwrap, prefix, then a
     * regex replacement.
     */
    public String normalizeUrl(String url) {
        String endline = url;

        // The inner delimiter must occur at least twice, or substring throws, e.g. a single
        // occurrence at index 5 gives begin 6 and end 5.
        if (endline.startsWith(StringDecoder.decrypt(""))) {
            endline = endline.substring(
                    endline.indexOf(StringDecoder.decrypt("")) + 1,
                    endline.lastIndexOf(StringDecoder.decrypt("")));
        }

        //获得完整的歌词下载链接
        if (!endline.startsWith(StringDecoder.decrypt(""))) {
            if (endline.startsWith(StringDecoder.decrypt(""))) {
                // Values starting with the second prefix only get a fixed string put in front.
                endline = StringDecoder.decrypt("") + endline;
            } else if (!endline.contains(StringDecoder.decrypt(""))) {
                // A value without the marker is discarded entirely and replaced by the page's own
                // URL.
                endline = response.getUrl();
            } else {
                String rootUrl = response.getUrl();

                // The page URL is cut at the first delimiter found from index 8 onward, e.g. a hit
                // at index 20 keeps its first 20 characters; with no hit the whole page URL is
                // used.
                endline = (rootUrl.indexOf(StringDecoder.decrypt(""), 8) != -1 ? rootUrl.substring(
                        0, rootUrl.indexOf(StringDecoder.decrypt(""), 8))
                        : rootUrl)
                        + endline;
            }
        }

        // replaceAll treats its first argument as a regular expression.
        if (endline.contains(StringDecoder.decrypt("")))
            endline = endline.replaceAll(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
        return endline;
    }
}
