/*
 * Runs a search across several configured sources and reports each found item to an ItemListener
 * on the UI thread. fetchConfig gets a host-filter and per-host settings object and hands it to
 * setPageConfig. setPageConfig then fetches the task array that parseTaskList turns into one spec
 * per source, each started as a page request or a worker thread. Fetched pages come back as
 * EventBus events and are routed by type to parser threads. pendingCount is raised once per
 * accepted source and lowered by countDownTask, which posts onFinish and clears all tasks when it
 * reaches zero. Separately, executeTask and startLoading resolve and load a single chosen item,
 * and the static helpers clean URLs, keys and JSON values for the specs and parsers.
 */
package com.obdavex.Widget.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.CookieHelper;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.TextUtil;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.item.ItemEntry;
import com.obdavex.Widget.item.ItemFieldParser;
import com.obdavex.Widget.item.ItemListTask;
import com.obdavex.Widget.item.ItemSchema;
import com.obdavex.Widget.json.JsonConfig;
import com.obdavex.Widget.json.JsonItemListParser;
import com.obdavex.Widget.json.JsonMapTask;
import com.obdavex.Widget.json.JsonMessageTask;
import com.obdavex.Widget.json.JsonSearchItem;
import com.obdavex.Widget.e.net.NetworkRequest;
import com.obdavex.Widget.e.net.RequestConfig;
import com.obdavex.Widget.web.page.HtmlListParser;
import com.obdavex.Widget.web.page.ListItem;
import com.obdavex.Widget.web.page.ListLoader;
import com.obdavex.Widget.web.page.SiteConfig;
import com.obdavex.Widget.query.ItemListQueryTask;
import com.obdavex.Widget.query.ListedItem;
import com.obdavex.Widget.query.QuerySpec;
import com.obdavex.Widget.query.QueryTask;
import com.obdavex.Widget.query.SignedRequestTask;
import com.obdavex.Widget.regex.RegexConfig;
import com.obdavex.Widget.regex.RegexItemParser;
import com.obdavex.Widget.regex.RegexMapParser;
import com.obdavex.Widget.regex.RegexPageFetcher;
import com.obdavex.Widget.regex.SearchItem;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.network.AgentWebLoader;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a WidgetCallback, it receives found items through onResult and countdown signals through
 * onStart, both of which may arrive off the main thread.
 */
public class PageLoader implements WidgetCallback {

    private static final String tag = StringDecoder.decrypt("");

    /**
     * Built in init with this loader as its owner; parseTaskList sends most page requests through
     * it, and the replies return as EventBus events that are accepted only when tagged with this
     * instance.
     */
    private WebCodeRequester dispatcher;

    /**
     * Raw, separator-joined host lists read by fetchConfig for the current key triple; null means
     * no filtering, and isAllowed splits them again on every call. excludeList is also passed into
     * every spec that parseTaskList builds.
     */
    private String excludeList, includeList;
    /**
     * Whole object from the first config request; findTaskInfo reads it when fromCache is true, so
     * setPageConfig must have run before parseTaskList.
     */
    private JSONObject pageConfig;
    /**
     * Every WebCodeThread started through addTask, kept so clearTasks can cancel them; it stays
     * null until the first clearTasks call, and until then addTask neither stores nor starts a
     * task.
     */
    private ArrayList<WebCodeThread> tasks;
    private ItemListener listener;
    /**
     * Specs keyed by getKey(), refilled by each parseTaskList run and read by findItem when
     * executeTask needs the spec behind a result.
     */
    private HashMap<String, BaseSpec> items;

    private Activity activity;
    /**
     * The three keys are joined with separators into the id that selects this loader's section of
     * the config objects; setAppKey and setSourceKey change them later.
     */
    private String appKey;
    private String deviceKey;
    private String sourceKey;
    private ConfigManager configManager;
    /**
     * The single detail-loading thread from startLoading; a new startLoading call cancels it while
     * it is alive, and clearTasks never touches it because it is not in tasks.
     */
    private WebCodeThread currentTask;
    /**
     * Chooses in findTaskInfo between looking up per-host settings in pageConfig and using the
     * constructor keys directly.
     */
    private boolean fromCache;

    /**
     * Number of sources still expected to report back; it is raised once per accepted task in
     * parseTaskList and lowered by countDownTask, and the finish notice fires when it drops to
     * zero or below.
     */
    private int pendingCount = 0;

    /**
     * Only stores the arguments and runs init, so EventBus registration, the dispatcher and the
     * config manager exist before any request; no fetching starts until fetchConfig, reload or
     * setAppKey is called.
     */
    public PageLoader(Activity context, String appKey, String deviceKey, String sourceKey, boolean fromCache, ItemListener listener) {
        this.activity = context;
        this.appKey = appKey;
        this.deviceKey = deviceKey;
        this.sourceKey = sourceKey;
        this.fromCache = fromCache;
        this.listener = listener;
        init();
    }

    /**
     * With null keys, string concatenation writes "null" for each key in the config id, and
     * findTaskInfo passes the nulls straight into SearchResult when fromCache is false.
     */
    public PageLoader(Activity activity, boolean fromCache, ItemListener listener) {
        this(activity, null, null, null, fromCache, listener);
    }

    /**
     * Calls the listener on the current thread; onResult and countDownTask wrap these calls in
     * runOnUiThread so the listener only sees the main thread.
     */
    private void notifyResult(MatchCandidate item) {
        listener.onItem(item);
    }

    private void notifyFinish() {
        listener.onFinish();
    }

    /**
     * Uses the application context and must run on the main thread; showToastOnUi posts it there
     * for worker threads.
     */
    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies up to two patterns chosen by the shape of the text and returns the longer
     * of their first capture groups, or the text itself when nothing was found.
     */
    private static String extractGroup(String str) {
        // Strings matching either of these two patterns skip extraction entirely and come back
        // unchanged.
        if (str.matches(StringDecoder.decrypt("")) || str.matches(StringDecoder.decrypt(""))) {
            StringDecoder.decrypt("");
            return str;
        }
        // The first pattern the string matches selects the regex pair, so a string that fits
        // several shapes gets the pair of the earliest branch. Some branches set only reg1, and
        // the last two branches also require more than five characters.
        String reg1, reg2;
        if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            // The second regex is used here only when the string fails this further test;
            // otherwise only reg1 is tried.
            if (!str.matches(StringDecoder.decrypt("")))
                reg2 = StringDecoder.decrypt("");
            else reg2 = null;
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = null;
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt(""))) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt("")) && str.length() > 5) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else if (str.matches(StringDecoder.decrypt("")) && str.length() > 5) {
            reg1 = StringDecoder.decrypt("");
            reg2 = StringDecoder.decrypt("");
        } else {
            reg1 = null;
            reg2 = null;
        }
        String result1 = null, result2 = null, result;
        // Only the first match of each regex counts, and group(1) requires a capture group in the
        // regex. If that group did not take part in the match, group(1) is null and this regex is
        // treated as having found nothing.
        if(reg1 != null) {
            String regex = StringDecoder.decrypt("") + reg1;
            Pattern pattern = Pattern.compile(reg1) ;
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                result1 = matcher.group(1);
                String resul1 = StringDecoder.decrypt("") + result1;
            }
        }
        if(reg2 != null) {
            String regex = StringDecoder.decrypt("") + reg2;
            Pattern pattern = Pattern.compile(reg2);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                result2 = matcher.group(1);
                String resul1 = StringDecoder.decrypt("") + result2;
            }
        }
        // The longer capture wins and a tie goes to result1: for example, "abc" against "abcd"
        // gives "abcd", while "abcd" against "wxyz" gives "abcd".
        if(result1 != null && result2 != null)
            result = result1.length() >= result2.length() ? result1 : result2;
        else if(result1 != null)
            result = result1;
        else
            result = result2;
        // Falling back to the input means a non-null argument never yields null, which shortenKey
        // relies on when it calls length().
        return result != null ? result : str;
    }

    /**
     * The task is started right after being stored, so clearTasks can cancel it later. While tasks
     * is null, the task is dropped without ever starting.
     */
    public void addTask(WebCodeThread task) {
        if (tasks != null) {
            tasks.add(task);
            task.start();
        }
    }

    /**
     * Each source lowers the count once, whether it failed, was of an unknown type or signalled
     * through onStart. For example, with three accepted sources the count goes 3, 2, 1, 0, and
     * only the third call posts the finish notice.
     */
    public void countDownTask() {
        --pendingCount;
        if (pendingCount <= 0) {
            // The finish notice is posted to the UI thread, while clearTasks runs at once on the
            // calling thread. So the tasks are cancelled and the count reset before the listener
            // sees onFinish.
            activity.runOnUiThread(this::notifyFinish);
            clearTasks();
        }
    }

    /**
     * Needs pageConfig stored before the second request, because parseTaskList and findTaskInfo
     * read it. On error only a toast appears, so no finish is reported and pendingCount is left
     * unchanged.
     */
    public void setPageConfig(JSONObject result) {
        pageConfig = result;
        configManager.request(StringDecoder.decrypt(""), new JsonArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                parseTaskList(response);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The event payload must be the BaseSpec that was sent with the request, since its type picks
     * the parser. The hash comparison narrows the case and equals confirms it, so an unknown name
     * whose hash happens to collide still falls to the default.
     */
    public void handleWebCode(PageSourceEvent event) {
        WebCodeThread reader;
        String type = ((BaseSpec) event.getPayload()).getType();
        // switch on the task type string
        int index = -1;
        switch (type.hashCode()) {
            case -1997924966:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 0;
                break;
            case -1852244559:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 1;
                break;
            case -1407029277:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 2;
                break;
            case -668234577:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 3;
                break;
        }
        // These hash values are the ones parseTaskList uses for ItemSchema, RegexConfig and
        // SiteConfig. Each known type gets a parser thread holding the event and this loader, and
        // the count is not lowered here.
        switch (index) {
            case 0:
                reader = new ItemListTask(event, PageLoader.this);
                break;
            case 1:
                reader = new RegexItemParser(event, PageLoader.this);
                break;
            case 2:
            case 3:
                reader = new HtmlListParser(event, PageLoader.this);
                break;
            default:
                reader = null;
                // A page of an unrecognised type counts down at once, so it cannot keep the search
                // from finishing.
                countDownTask();
                break;
        }
        if (reader != null)
            addTask(reader);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * The test pattern is built around s, and split also treats s as a regex. When there is no
     * match, the whole string comes back as a one-element array, so callers can loop over the
     * result either way.
     */
    public static String[] splitIfMatch(String str, String s) {
        String[] result;
        if(str.matches(StringDecoder.decrypt("") + s + StringDecoder.decrypt("")))
            return str.split(s);
        else {
            result = new String[1];
            result[0] = str;
            return result;
        }
    }

    /**
     * Strips one pattern everywhere, strips a second one only for strings of two given shapes,
     * normalizes the text and then removes up to two leading characters. The length guards leave
     * strings of at most two, or at most one, characters as they are instead of cutting them.
     */
    public static String cleanUrl(String subUrl) {
        subUrl = Pattern.compile(StringDecoder.decrypt("")).matcher(subUrl).replaceAll("").trim();
        if(subUrl.matches(StringDecoder.decrypt("")) || subUrl.matches(StringDecoder.decrypt("")))
            subUrl = Pattern.compile(StringDecoder.decrypt("")).matcher(subUrl).replaceAll("").trim();
        subUrl = normalizeText(subUrl);
        if (subUrl.matches(StringDecoder.decrypt(""))) {
            subUrl = subUrl.substring(2);
        }
        if (subUrl.startsWith(StringDecoder.decrypt("")) && subUrl.length() > 2)
            subUrl = subUrl.substring(2);
        else if (subUrl.startsWith(StringDecoder.decrypt(""))  && subUrl.length() > 1)
            subUrl = subUrl.substring(1);
        return subUrl;
    }

    /**
     * The replacement runs only when the whole text matches the test pattern; any other text is
     * returned untouched, apart from no trimming.
     */
    public static String normalizeText(String text) {
        if(text.matches(StringDecoder.decrypt(""))) {
            text = Pattern.compile(StringDecoder.decrypt("")).matcher(text).replaceAll("").trim();
        }
        return text;
    }

    /**
     * When the session marker is present and the value fits the pattern, the session string stored
     * under the value's domain in a private preferences file replaces the marker, or an empty
     * string if none is stored. Then time, agent and system-property tokens are filled in. For
     * example, 12345 ms gives "12345" for the millisecond token and "12" for the second token.
     */
    public static String resolvePlaceholders(Context context, String value) {
        if (value.contains(StringDecoder.decrypt("")) && value.matches(StringDecoder.decrypt(""))) {
            String host = CookieHelper.getDomain(value);
            SharedPreferences share = context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
            String session = share.getString(host, "");
            value = value.replace(StringDecoder.decrypt(""), session);
        }
        return value.replace(StringDecoder.decrypt(""), String.valueOf(System.currentTimeMillis()))
                .replace(StringDecoder.decrypt(""), String.valueOf(System.currentTimeMillis() / 1000))
                .replace(StringDecoder.decrypt(""), APPAplication.userAgent != null ? APPAplication.userAgent : "")
                .replace(StringDecoder.decrypt(""), System.getProperty(StringDecoder.decrypt("")));
    }

    /**
     * Only delegates to extractHost.
     */
    public static String extractOrigin(String url) { return extractHost(url); }

    /**
     * The search for the closing separator begins three characters past where the first marker
     * starts. The returned text runs from index 0 through that separator. If no separator follows,
     * the substring is empty before the checks. The result is null unless it contains one of the
     * five listed markers.
     */
    public static String extractHost(String url) {
        int start = url.indexOf(StringDecoder.decrypt("")) + 3;
        String host = url.substring(0, url.indexOf(StringDecoder.decrypt(""), start) + 1);
        if(!host.contains(StringDecoder.decrypt("")) && !host.contains(StringDecoder.decrypt(""))
                && !host.contains(StringDecoder.decrypt("")) && !host.contains(StringDecoder.decrypt("")) && !host.contains(StringDecoder.decrypt("")))
            host = null;
        return host;
    }

    /**
     * Walks each segment but the last as a nested object and reads the last as an array. A missing
     * middle segment is skipped, so the walk stays at the current object: for segments a, b, c
     * with b absent, array c is read from a. A last segment that is not an array throws
     * JSONException, and null comes back only when splitting yields no segments.
     */
    public static JSONArray getJsonArrayByPath(JSONObject obj, String path) throws JSONException {
        String[] paths;
        if(path.contains(StringDecoder.decrypt("")))
            paths = path.split(StringDecoder.decrypt(""));
        else paths = new String[]{path};
        for (int i = 0; i < paths.length; ++i) {
            if (i == paths.length - 1) {
                return obj.getJSONArray(paths[i]);
            }
            if (obj.has(paths[i]))
                obj = obj.getJSONObject(paths[i]);
        }
        return null;
    }

    /**
     * After cleaning and one extraction, a key longer than five characters gets a second
     * extraction. If that changes nothing, only the last four characters are kept: for example,
     * "abcdefgh" becomes "efgh". Keys of five or fewer characters are returned after the first
     * step.
     */
    public static String shortenKey(String key) {
        String newKey = extractGroup(TextUtil.clean(key));
        if(newKey.length() > 5) {
            String group = extractGroup(newKey);
            if(newKey.equals(group))
                newKey = newKey.substring(newKey.length() - 4);
            else newKey = group;
        }
        return newKey;
    }

    /**
     * Returns null for an absent key. Only keys ending in one of two suffixes, in an object whose
     * boolean flag is true, are decrypted with the application key; a missing flag counts as
     * false.
     */
    public static String getDecryptedString(JSONObject json, String key) throws JSONException {
        String result = null;
        if(json.has(key))
            result = json.getString(key);
        if (result != null
                && (key.endsWith(StringDecoder.decrypt(""))
                || key.endsWith(StringDecoder.decrypt("")))) {
            boolean isDecrypted = json.optBoolean(StringDecoder.decrypt(""), false);
            if (isDecrypted)
                result = JniUtil.decrypt(APPAplication.appKey, result);
        }
        return result;
    }

    /**
     * A value present in the JSON always wins. Otherwise the first pair whose left entry equals
     * the key supplies the default, and null comes back when no pair matches.
     */
    public static String getStringOrDefault(JSONObject json, String[][] aliasPairs, String key) throws JSONException {
        if(json.has(key))
            return json.getString(key);
        for (String[] pair : aliasPairs) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return null;
    }

    /**
     * Returns the right entry of the first pair whose left entry equals the value, or the value
     * itself when no pair matches.
     */
    public static String mapValue(String value, String[][] pairs) {
        for (String[] pair : pairs) {
            if (pair[0].equals(value)) {
                return pair[1];
            }
        }
        return value;
    }

    /**
     * Values that already start with the first marker are left as they are. Otherwise the branch
     * order decides how mainUrl is joined: a fixed prefix, mainUrl cut before its first separator,
     * plain concatenation, mainUrl up to and including that separator, or mainUrl plus a joiner.
     * Each separator search starts at index 8, so characters 0 to 7 of mainUrl are never matched.
     */
    public static String resolveUrl(String mainUrl, String subUrl) {
        if(!subUrl.startsWith(StringDecoder.decrypt(""))) {
            if(subUrl.startsWith(StringDecoder.decrypt("")))
                subUrl = StringDecoder.decrypt("") + subUrl;
            else if(subUrl.startsWith(StringDecoder.decrypt("")))
                subUrl = (mainUrl.indexOf(StringDecoder.decrypt(""), 8) != -1 ? mainUrl.substring(0,
                        mainUrl.indexOf(StringDecoder.decrypt(""), 8)) : mainUrl) + subUrl;
            else if(mainUrl.endsWith(StringDecoder.decrypt("")))
                subUrl = mainUrl + subUrl;
            else if(mainUrl.indexOf(StringDecoder.decrypt(""), 8)
                    != -1) {
                subUrl = mainUrl.substring(0, mainUrl.indexOf(StringDecoder.decrypt(""),
                        8) + 1) + subUrl;
            } else
                subUrl = mainUrl + StringDecoder.decrypt("") + subUrl;
        }
        // The final replaceAll runs only when the marker occurs, and its first argument is read as
        // a regex.
        return subUrl.contains(StringDecoder.decrypt(""))
                ? subUrl.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt("")) : subUrl;
    }

    /**
     * An unset preference reads as true, so this check is on until explicitly turned off.
     */
    public boolean isFormatCheckEnabled() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(StringDecoder.decrypt(""), true);
    }

    /**
     * Same preference file as the format check; defaults to true when unset.
     */
    public boolean isArtistCheckEnabled() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(StringDecoder.decrypt(""), true);
    }

    /**
     * Unregistering first stops further page events from reaching this loader before its tasks are
     * cancelled. detail work already running in currentTask is not cancelled here.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        configManager.release();
        clearTasks();
    }

    /**
     * The callback runs on the main thread, so it may touch views even when called from a worker.
     */
    public void postToUi(ResultListener callback) {
        getActivity().runOnUiThread(callback::onDone);
    }

    public void postErrorToUi(ResultListener callback, Exception error) {
        getActivity().runOnUiThread(() -> callback.onError(error));
    }

    public void postDataToUi(ResultListener callback, FetchResult config) {
        getActivity().runOnUiThread(() -> callback.onResult(config));
    }

    public void refreshConfig() { reloadConfig(); }

    /**
     * Resets the manager, then fetches the instance again so later requests use what getInstance
     * returns after the reset; no request is sent here.
     */
    public void reloadConfig() {
        configManager.reset(true);
        configManager = ConfigManager.getInstance(getContext().getApplicationContext());
    }

    /**
     * The array comes from setPageConfig's request. An empty array calls onFinish directly on the
     * calling thread rather than through runOnUiThread, and the loop then does nothing.
     */
    public void parseTaskList(JSONArray result) {
        if (result.length() == 0) {
            listener.onFinish();
        }
        try {
            // Clearing drops specs from the previous run, so findItem only finds sources from the
            // current task list.
            if (items != null)
                items.clear();
            else
                items = new HashMap<>();
            for (int i = 0; i < result.length(); ++i) {
                JSONObject obj = result.getJSONObject(i);
                String taskName = obj.getString(StringDecoder.decrypt(""));
                String host = obj.getString(StringDecoder.decrypt(""));
                // A missing matcher field falls back to a fixed default string instead of null.
                String itemMatcher = obj.has(StringDecoder.decrypt("")) ? obj.getString(StringDecoder.decrypt("")) : StringDecoder.decrypt("");
                String searchUrl = getDecryptedString(obj, StringDecoder.decrypt(""));
                String blackList = getDecryptedString(obj, StringDecoder.decrypt(""));
                String exceptions = getDecryptedString(obj, StringDecoder.decrypt(""));
                String agent = getDecryptedString(obj, StringDecoder.decrypt(""));
                // Seconds to wait, 0 when absent; the value is passed both into the spec and into
                // the page request.
                int waitSec = 0;
                if (obj.has(StringDecoder.decrypt("")))
                    waitSec = obj.optInt(StringDecoder.decrypt(""));
                BaseSpec taskItem;
                // A host on the removal list yields null and is skipped before it is counted, so
                // it never holds back the finish notice.
                SearchResult searchItem = findTaskInfo(host);
                if (searchItem == null) continue;
                // The count is raised before the type is known; the default case and the
                // missing-search-URL branch take it back.
                pendingCount += 1;
                // switch on the task type string
                int type = -1;
                switch (taskName.hashCode()) {
                    case -1997924966:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 0;
                        break;
                    case -1994041760:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 5;
                        break;
                    case -1852244559:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 3;
                        break;
                    case -1407029277:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 1;
                        break;
                    case -668234577:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 2;
                        break;
                    case 1308249064:
                        if (taskName.equals(StringDecoder.decrypt("")))
                            type = 4;
                        break;
                }
                // Cases 0 to 3 only build a spec and leave the request to the shared block below,
                // while cases 4 and 5 start their own worker thread here.
                switch (type) {
                    case 0:
                        taskItem = new ItemSchema(taskName, host, searchItem.getName(), searchItem.getLink(), searchItem.getImage(),
                                excludeList, itemMatcher, exceptions, agent, blackList, waitSec,
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                obj.optString(StringDecoder.decrypt(""), StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getStringOrDefault(obj, ItemSchema.aliasPairs, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")));
                        break;
                    case 1:
                    case 2:
                        taskItem = new SiteConfig(taskName, host, searchItem.getName(), searchItem.getLink(), searchItem.getImage(),
                                excludeList, itemMatcher, exceptions, agent, blackList, waitSec,
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")));
                        break;
                    case 3:
                        taskItem = new RegexConfig(taskName, host, searchItem.getName(), searchItem.getLink(), searchItem.getImage(),
                                excludeList, itemMatcher, exceptions, agent, blackList, waitSec,
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")),
                                getDecryptedString(obj, StringDecoder.decrypt("")));
                        break;
                    case 4:
                        taskItem = new JsonConfig(taskName, host, searchItem.getName(), searchItem.getLink(), searchItem.getImage(),
                                excludeList, StringDecoder.decrypt(""), exceptions, agent, blackList, waitSec, searchItem.getSummary());
                        // Stored and started right away, so findItem can reach the spec. The slot
                        // added to pendingCount is left in place for this thread's source.
                        items.put(taskItem.getKey(), taskItem);
                        JsonItemListParser readTask = new JsonItemListParser((JsonConfig) taskItem, this);
                        addTask(readTask);
                        taskItem = null;//已添加
                        break;
                    case 5:
                        taskItem = new QuerySpec(taskName, host, searchItem.getName(), searchItem.getLink(), searchItem.getImage(),
                                excludeList, StringDecoder.decrypt(""), exceptions, agent, blackList, waitSec, searchItem.getSummary());
                        items.put(taskItem.getKey(), taskItem);
                        ItemListQueryTask readTask2 = new ItemListQueryTask((QuerySpec) taskItem, this);
                        addTask(readTask2);
                        taskItem = null;
                        break;
                    default:
                        // An unknown task name undoes the earlier increment and builds nothing.
                        pendingCount -= 1;
                        taskItem = null;
                        break;
                }
                // Only page-based specs with a search URL are stored and requested. The summary is
                // filled in URL-encoded for three placeholders and raw for the fourth, then the
                // time and session tokens are resolved.
                if (taskItem != null && searchUrl != null) {
                    items.put(taskItem.getKey(), taskItem);
                    String url = searchUrl.replace(StringDecoder.decrypt(""), URLEncoder.encode(searchItem.getSummary(), StringDecoder.decrypt("")))
                            .replace(StringDecoder.decrypt(""), URLEncoder.encode(searchItem.getSummary(), StringDecoder.decrypt("")))
                                .replace(StringDecoder.decrypt(""), URLEncoder.encode(searchItem.getSummary(), StringDecoder.decrypt("")))
                            .replace(StringDecoder.decrypt(""), searchItem.getSummary());
                    url = resolvePlaceholders(getContext(), url);
                    // One task name is loaded through AgentWebLoader tied to the activity, and
                    // every other name goes through the dispatcher. Both receive the spec, so the
                    // later page event can be routed back through handleWebCode.
                    if(taskName.equals(StringDecoder.decrypt("")))
                        new AgentWebLoader(getActivity(), this, 0,  url, taskItem, waitSec);
                    else
                        dispatcher.request(0, url, WebCodeRequester.RequestMode.NET_RETURN, taskItem, waitSec);
                } else if (taskItem != null) {
                    // A page spec without a search URL is neither stored nor requested, so its
                    // slot in the count is given back here.
                    pendingCount -= 1;
                }
            }

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(MatchCandidate item) {
        activity.runOnUiThread(() -> {
            notifyResult(item);
        });
    }

    @Override
    public void onStart() {
        countDownTask();
    }

    /**
     * Lets worker threads show a short toast by posting it to the main thread.
     */
    public void showToastOnUi(String msg) {
        getActivity().runOnUiThread(() -> showToast(msg));
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Application context, so preferences and toasts do not hold the activity.
     */
    public Context getContext() {
        return activity.getApplicationContext();
    }


    /**
     * Without cache mode, the constructor keys are used with appKey unshortened. In cache mode,
     * the id section of pageConfig supplies per-host keys, and any failure to find them falls back
     * to the constructor keys with appKey shortened.
     */
    public SearchResult findTaskInfo(String host) throws JSONException {
        if (!fromCache)
            return new SearchResult(appKey, deviceKey, sourceKey, appKey);
        else {
            String id = appKey + StringDecoder.decrypt("") + deviceKey + StringDecoder.decrypt("") + sourceKey;
            SearchResult item = null;
            // An id missing from pageConfig goes straight to the fallback at the end.
            if (pageConfig.has(id)) {
                JSONObject hosts = pageConfig.getJSONObject(id);
                if (hosts.has(StringDecoder.decrypt(""))) {
                    // A host on this list returns null, which parseTaskList treats as "skip this
                    // source".
                    String[] removals = splitIfMatch(hosts.getString(StringDecoder.decrypt("")), StringDecoder.decrypt(""));
                    for (String removal : removals) {
                        if (removal.equals(host))
                            return null;
                    }
                }
                // A host's own object replaces the id-level one when present, so id-level values
                // act as defaults for hosts without their own entry.
                if (hosts.has(host)) {
                    hosts = hosts.getJSONObject(host);
                }
                if (hosts.has(StringDecoder.decrypt(""))) {
                    // The value must split into at least three parts; the first part is shortened
                    // before it is used as the summary.
                    String[] kv = hosts.getString(StringDecoder.decrypt("")).split(StringDecoder.decrypt(""));
                    item = new SearchResult(kv[0],
                            kv[1],
                            kv[2],
                            shortenKey(kv[0]));
                }
                // When both fields are present, this one overrides the previous result and keeps
                // its first part unshortened.
                if (hosts.has(StringDecoder.decrypt(""))) {
                    String[] kv = hosts.getString(StringDecoder.decrypt("")).split(StringDecoder.decrypt(""));
                    item = new SearchResult(kv[0],
                                kv[1],
                                kv[2],
                                kv[0]);
                }
            }
            if (item == null) {
                item = new SearchResult(appKey, deviceKey, sourceKey, shortenKey(appKey));
            }
            return item;
        }
    }

    /**
     * Turns a raw URL from a result into the final one and hands it to callback.onValue, either
     * directly or through a worker thread. The type comes from getReferer and the spec from
     * getContent.
     */
    public void executeTask(MatchCandidate item, FetchResult taskConfig, String url, ValueCallback callback) {
        String type = taskConfig.getReferer();
        // switch on the task type string
        int index = -1;
        switch (type.hashCode()) {
            case -1997924966:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 0;
                break;
            case -1994041760:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 5;
                break;
            case -1852244559:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 3;
                break;
            case -1407029277:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 1;
                break;
            case -668234577:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 2;
                break;
            case -397289541:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 6;
                break;
            case 1308249064:
                if (type.equals(StringDecoder.decrypt("")))
                    index = 4;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                // Types 0 to 2 need a PageConfig stored in items under that key, and an item that
                // is a ListItem or ItemEntry to supply the base URL; any other item is rejected
                // through onError.
                PageConfig page = (PageConfig) findItem(taskConfig.getContent());
                String subUrl;
                if (item instanceof ListItem)
                    subUrl = ((ListItem) item).getUrl();
                else if(item instanceof ItemEntry)
                    subUrl = ((ItemEntry) item).getUrl();
                else {
                    callback.onError(new IllegalArgumentException(StringDecoder.decrypt("")));
                    return;
                }
                if (page.getUrl() != null) {
                    if (page.getNextRule() != null) {
                        showToastOnUi(StringDecoder.decrypt(""));
                        // When a next rule exists, RuleFetchThread takes over and reports to the
                        // callback, so this method returns without calling onValue.
                        new RuleFetchThread(page, subUrl, url, PageLoader.this, callback).start();
                        return;
                    } else {
                        // The template receives the item URL and the raw URL, then the time and
                        // session tokens. A value with the marked prefix has five characters
                        // removed and is resolved against the item URL before the fixed prefix is
                        // put back; any other relative value is resolved plainly.
                        url = page.getUrl().replace(StringDecoder.decrypt(""), subUrl).replace(StringDecoder.decrypt(""), url);
                        url = resolvePlaceholders(getContext(), url);
                        if (url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt("")))
                            url = StringDecoder.decrypt("") + resolveUrl(subUrl, url.substring(5));
                        else if(!url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt("")))
                            url = resolveUrl(subUrl, url);
                    }
                } else if (url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt("")))
                    url = StringDecoder.decrypt("") + resolveUrl(subUrl, url.substring(5));
                else if(!url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt("")))
                    url = resolveUrl(subUrl, url);
                break;
            case 3:
                // With a template, the item must be a SearchItem because its source fills the
                // template; without one, the URL passes through unchanged.
                RegexConfig pageItem = (RegexConfig) findItem(taskConfig.getContent());
                if (pageItem.getUrl() != null) {
                    if (pageItem.getNextRule() != null) {
                        showToastOnUi(StringDecoder.decrypt(""));
                        new RegexPageFetcher(pageItem, url, PageLoader.this, callback).start();
                        return;
                    } else
                        url = pageItem.getUrl().replace(StringDecoder.decrypt(""), ((SearchItem) item).getSource()).replace(StringDecoder.decrypt(""), url);
                    url = resolvePlaceholders(getContext(), url);
                }
                break;
            case 4:
                // A URL without either ending gets a suffix and is returned at once. Only URLs
                // that already end in one are fetched by JsonMessageTask, which then reports to
                // the callback.
                if (!url.endsWith(StringDecoder.decrypt("")) &&
                        !url.endsWith(StringDecoder.decrypt("")))
                    callback.onValue(url + StringDecoder.decrypt(""), null);
                else {
                    showToastOnUi(StringDecoder.decrypt(""));
                    new JsonMessageTask(url, PageLoader.this, callback).start();
                }
                return;
            case 5:
                new SignedRequestTask(url, PageLoader.this, callback).start();
                return;
            // Only URLs containing the marker are fetched by NetworkRequest; the rest fall through
            // to the plain onValue below.
            case 6:
                if(url.contains(StringDecoder.decrypt(""))) {
                    showToastOnUi(StringDecoder.decrypt(""));
                    new NetworkRequest(url, PageLoader.this, callback).start();
                    return;
                }
                break;
            default:
                break;
        }
        // Reached by types 0 to 3, by type 6 without the marker and by unknown types; the URL goes
        // back as built so far.
        callback.onValue(url, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError event) {
        if (event.getExtra() != this) {
            return;
        }
        countDownTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this) {
            return;
        }
        handleWebCode(event);
    }

    /**
     * Keys matching the pattern are stripped before lookup so they match how the specs were
     * stored. items must already exist, which parseTaskList ensures.
     */
    public BaseSpec findItem(String key) {
        if(key.matches(StringDecoder.decrypt("")))
            key = Pattern.compile(StringDecoder.decrypt("")).matcher(key).replaceAll("").trim();
        return items.get(key);
    }

    /**
     * Starts the whole search chain: this request, then setPageConfig, then parseTaskList.
     */
    public void fetchConfig() {
        configManager.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both lists are reset first, so a response without this loader's id removes any
                // earlier filtering.
                excludeList = null;
                includeList = null;
                String id = appKey + StringDecoder.decrypt("") + deviceKey + StringDecoder.decrypt("") + sourceKey;
                if (response.has(id)) {
                    try {
                        JSONObject hosts = response.getJSONObject(id);
                        if (hosts.has(StringDecoder.decrypt("")))
                            excludeList = hosts.getString(StringDecoder.decrypt(""));
                        if (hosts.has(StringDecoder.decrypt("")))
                            includeList = hosts.getString(StringDecoder.decrypt(""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the id is absent or reading the lists failed; a parse error is
                // only logged.
                setPageConfig(response);
            }

            @Override
            public void onError(String msg) {
                // On error only a toast appears, and no page config or task list is requested.
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The include list is checked first. The first entry containing the stripped key decides: an
     * exact match of the full host allows it, and any other containing entry blocks it. For
     * entries "abc", host "abc" is allowed and host "ab" is blocked. A host found in no include
     * entry moves on to the exclude list, which blocks exact matches only.
     */
    public boolean isAllowed(String host) {
        String[] kv;
        int i;
        if (includeList != null) {
            String key = host;
            if (host.matches(StringDecoder.decrypt("")))
                key = Pattern.compile(StringDecoder.decrypt("")).matcher(host).replaceAll("").trim();
            kv = splitIfMatch(includeList, StringDecoder.decrypt(""));
            for (i = 0; i < kv.length; ++i) {
                if (kv[i].contains(key)) {
                    if (kv[i].equals(host))
                        return true;
                    else return false;
                }
            }
        }
        if (excludeList != null) {
            kv = splitIfMatch(excludeList, StringDecoder.decrypt(""));
            for (i = 0; i < kv.length; ++i) {
                if (kv[i].equals(host))
                    return false;
            }
        }
        return true;
    }

    /**
     * Takes effect on the next fetchConfig or findTaskInfo call; nothing is reloaded here.
     */
    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * Cancels running tasks and resets the count before fetching again, so old sources cannot
     * count down the new run.
     */
    public void reload() {
        clearTasks();
        fetchConfig();
    }

    /**
     * Same as reload, but after switching the app key that selects the config section.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
        clearTasks();
        fetchConfig();
    }

    /**
     * Registering with EventBus before any request lets page events reach this loader. Each call
     * registers again, so init should run once per instance.
     */
    public void init() {
        EventBus.getDefault().register(this);
        dispatcher = new WebCodeRequester(PageLoader.this, activity.getApplicationContext());
        configManager = ConfigManager.getInstance(getContext().getApplicationContext());
    }

    /**
     * Only one detail load runs at a time: a live previous one is cancelled first. RequestConfig
     * items answer synchronously on the caller's thread. ItemEntry work is not kept in
     * currentTask, so a later call cannot cancel it. The remaining types are started as
     * currentTask.
     */
    public void startLoading(MatchCandidate item, ResultListener callback) {
        if(currentTask != null && currentTask.isAlive())
            currentTask.cancel();
        if (item instanceof RequestConfig)
            callback.onResult(((RequestConfig) item).getTarget());
        else if(item instanceof ItemEntry)
        	new ItemFieldParser(this, (ItemEntry) item, callback);
        else {
            if(item instanceof ListItem)
            	currentTask = new ListLoader(this, (ListItem) item, callback);
            else if(item instanceof JsonSearchItem)
            	currentTask = new JsonMapTask(this, (JsonSearchItem) item, callback);
            else if (item instanceof ListedItem)
            	currentTask = new QueryTask(this, (ListedItem) item, callback);
            else if(item instanceof SearchItem)
                currentTask = new RegexMapParser(this, (SearchItem) item, callback);
            else {
                // 对象类型错误
                callback.onError(new NullPointerException(StringDecoder.decrypt("")));
                return;
            }
            currentTask.start();
        }
    }

    /**
     * The first call only creates the list and leaves pendingCount untouched. Later calls cancel
     * every tracked task, start a fresh list and set the count to zero.
     */
    public void clearTasks() {
        if(tasks == null) {
            tasks = new ArrayList<>();
            return;
        }
        for (WebCodeThread task : tasks) {
            task.cancel();
        }
        tasks = new ArrayList<>();
        pendingCount = 0;
    }

}
