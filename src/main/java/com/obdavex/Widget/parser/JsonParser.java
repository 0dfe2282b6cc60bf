/*
 * Extracts a configuration JSON object from fetched content, choosing the method by which decoded
 * marker the URL contains. Markers are tested in order: a nested JSON path, a regex over the text,
 * an HTML element found by id, and a channel list whose URL fields are joined. Content comes back
 * unchanged when no marker matches. Any exception in any branch gives null, which WebCodeLoader
 * treats as empty through TextUtils.isEmpty.
 */
package com.obdavex.Widget.parser;

import com.obdavex.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class JsonParser {

    public static String parse(String content, String url) {
        try {
            String regex;
            Pattern pattern;
            Matcher matcher;
            if (url.contains(StringDecoder.decrypt(""))) {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject data = jsonObject.getJSONObject(StringDecoder.decrypt(""));
                JSONObject intentObject = data.getJSONObject(StringDecoder.decrypt(""));
                JSONArray valueArray = intentObject.getJSONArray(StringDecoder.decrypt(""));
                // Takes the third array element (index 2); a shorter array throws, and the method
                // returns null.
                JSONObject value = valueArray.getJSONObject(2);
                // Parsing and re-serializing guarantees the result is the text of a JSON object.
                return new JSONObject(value.getString(StringDecoder.decrypt(""))).toString();
            }
            if (url.contains(StringDecoder.decrypt(""))) {
                regex = StringDecoder.decrypt("");
                // MULTILINE lets ^ and $ match at every line; capture group 1 must hold the JSON
                // object.
                pattern = Pattern.compile(regex, Pattern.MULTILINE);
                matcher = pattern.matcher(content);
                // No match falls through to the remaining marker checks instead of failing.
                if (matcher.find()) {
                    JSONObject jsonObject = new JSONObject(matcher.group(1));
                    JSONObject modulesObject = jsonObject.getJSONObject(StringDecoder.decrypt(""));
                    String vsp = modulesObject.getString(StringDecoder.decrypt(""));
                    String json = clean(vsp.replaceAll(StringDecoder.decrypt(""), "").trim());
                    return new JSONObject(json).toString();
                }
            }
            if (url.contains(StringDecoder.decrypt(""))) {
                Document document = Jsoup.parse(content);
                Element element = document.getElementById(StringDecoder.decrypt(""));
                if (element != null) {
                    // The element's outer HTML, markup included, goes through the decoded removal,
                    // trim and clean before parsing.
                    String json = clean(element.toString().replaceAll(StringDecoder.decrypt(""), "").trim());
                    return new JSONObject(json).toString();
                } else {
                    // A missing element yields a decoded constant rather than null.
                    return StringDecoder.decrypt("");
                }
            }
            if (url.contains(StringDecoder.decrypt(""))) {
                JSONObject obj = new JSONObject(content);
                String responseData = obj.getString(StringDecoder.decrypt(""));
                JSONObject obj2 = new JSONObject(responseData);
                JSONArray channels = obj2.getJSONArray(StringDecoder.decrypt(""));
                StringBuilder channelUrl = new StringBuilder();
                // Each channel contributes one string, taken from the first entry of two nested
                // arrays. The strings are joined with no separator, and the joined text must form
                // a single JSON object.
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    JSONArray internal_url_array = channel.getJSONArray(StringDecoder.decrypt(""));
                    JSONObject internal_url = internal_url_array.getJSONObject(0);
                    JSONArray playurls = internal_url.getJSONArray(StringDecoder.decrypt(""));
                    JSONObject real_playurl = playurls.getJSONObject(0);
                    String real_url = real_playurl.getString(StringDecoder.decrypt(""));
                    channelUrl.append(real_url);
                }
                content = clean(channelUrl.toString());
                content = new JSONObject(content).toString();
            }
            // Reached after the channel branch, after an unmatched regex when no later marker
            // matches, and when no marker matches at all. In that last case the content is
            // returned without validation.
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies five decoded regex replacements in sequence, each working on the previous output;
     * the first replaces its matches with a single space. replaceAll treats $ and backslash in
     * replacements specially.
     */
    public static String clean(String s) {
        return s.replaceAll(StringDecoder.decrypt(""), " ")
                .replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

}
