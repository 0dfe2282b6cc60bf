package com.obdavex.Widget.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdavex.APPAplication;
import com.obdavex.Activity.PlayerActivity;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.CookieHelper;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.unity3d.player.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 网页资源加载器 - Web page resource loader and intercepter
 */
public class WebPageLoader {

    private static final String hostKey = StringDecoder.decrypt("");

    /**
     * Host screen, used for runOnUiThread, resources and SharedPreferences; when it is a
     * PlayerActivity, loadResource skips the rule and host lookups entirely.
     */
    private Activity activity;

    private Context context;

    private ConfigManager configLoader;

    /**
     * JSON object from the first config request; each key maps to an entry whose domain array is
     * matched in loadResource. It stays null if that request fails, and host mapping is then
     * skipped.
     */
    private JSONObject hostConfig;

    /**
     * JSON object from the second config request, keyed by exact page URL; a matching entry makes
     * loadResource load its replacement URL instead of the task URL.
     */
    private JSONObject ruleConfig;

    private AgentWeb agentWeb;

    private WebView webView;

    private boolean pageLoaded;

    private ResourceLoaderThread loaderThread;

    /**
     * Tasks added by enqueueTask and load, drained one at a time by ResourceLoaderThread; its size
     * is what getPendingTaskCount reports.
     */
    private LinkedBlockingQueue<DownloadConfig> taskQueue;

    /**
     * Handshake flag between threads: the loader thread clears it before taking a task, and only
     * resumeLoader, the timeout task and onSniffOut set it again, so at most one task is in flight
     * at a time.
     */
    private volatile boolean readyToLoad;

    /**
     * May be null; onPageFinished, the timeout task and onSniffOut each check it before calling.
     */
    private DownloadListener listener;

    /**
     * Worker that consumes resourceQueue; started in the constructor and stopped in release.
     */
    private DownloadManager fetcher;

    /**
     * URL and header pairs handed from the WebView's intercept thread to the DownloadManager,
     * either at once or after the 1.5-second delayed timer.
     */
    private LinkedBlockingQueue<HeaderTask> resourceQueue;

    /**
     * Used to replay the request for targetUrl from shouldInterceptRequest; limited to HTTP/1.1,
     * bypasses any system proxy and gives up connecting after 15 seconds.
     */
    private OkHttpClient httpClient;

    /**
     * Task most recently passed to startLoad; read by the intercept code, the timeout task and
     * onSniffOut for patterns, page URL and names.
     */
    private DownloadConfig currentTask;

    /**
     * Taken from task.getSuffix(); intercepted URLs that match it are left for the WebView to load
     * as usual.
     */
    private String skipRegex;

    /**
     * Taken from task.getSource(); intercepted URLs that match it are reported as the task's
     * result and blocked from loading.
     */
    private String sniffRegex;

    /**
     * Taken from task.getTarget(); becomes the referer of a sniff result, with a fixed fallback
     * when the task gives none.
     */
    private String referer;

    /**
     * Fires 15 seconds after a task starts; cancelled by onSniffOut, by the start of the next task
     * and by release.
     */
    private Timer timeoutTimer;

    /**
     * Set by release; ends the ResourceLoaderThread loop on its next check.
     */
    private volatile boolean destroyed;

    /**
     * Header map built by CookieHelper from the header part of a task URL; applied to the replayed
     * request and then cleared so it is used once.
     */
    private Map<String, String> extraHeaders;

    /**
     * URL whose intercepted request is replayed through OkHttp instead of the WebView's own fetch;
     * set for POST and header-bearing task URLs and set to null after a successful replay.
     */
    private String targetUrl;

    private boolean isPost;

    /**
     * Form part cut out of a POST task URL; used only when postData is absent and consumed by one
     * replay.
     */
    private String formData;

    /**
     * Raw body part cut out of a POST task URL; takes precedence over formData and is consumed by
     * one replay.
     */
    private String postData;

    /**
     * Set when loadResource loads a URL directly, so onPageFinished looks up an injection script
     * for the finished page.
     */
    private boolean injectPending;

    private WebCodeLoader blockListLoader;

    private WebCodeRequester sniffHandler;

    /**
     * Substrings from the block-list request; any intercepted URL containing one is answered with
     * an empty response. Null until that request succeeds.
     */
    private JSONArray blockedKeywords;

    /**
     * Delays handing the page or target URL to the DownloadManager; replaced on each such request
     * and cancelled by any other request that follows.
     */
    private Timer redirectTimer;

    private boolean redirectPending;

    /**
     * Registers with EventBus first so replies to this loader's own WebCodeRequester calls reach
     * onGetWebCodeSuccess; release undoes the registration. themeIdx selects a row of
     * ThemePresets.presets, whose element 1 is passed to useDefaultIndicator, and the DISALLOW
     * setting keeps links from opening other apps.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebPageLoader(final Activity activity, final Context context, ViewGroup container, int themeIdx) {
        this.activity = activity;
        this.context = context;

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(
                        container,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                )
                .useDefaultIndicator((Integer) ThemePresets.presets[themeIdx][1])
                .setWebViewClient(new AgentWebClient())
                .setWebChromeClient(new ChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .get();
        webView = agentWeb.getWebCreator().getWebView();

        // JavaScript must be on for the scripts loaded as URLs in onPageFinished; media may start
        // without a user gesture, so pages can issue their media requests with no tap.
        WebSettings s = webView.getSettings();
        s.setSupportMultipleWindows(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setJavaScriptEnabled(true);

        this.taskQueue = new LinkedBlockingQueue<>();
        this.resourceQueue = new LinkedBlockingQueue<>();
        httpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        // Started before any task runs, so resourceQueue already has a consumer when the first
        // intercepted request arrives.
        fetcher = new DownloadManager(this, resourceQueue);
        fetcher.start();

        blockListLoader = WebCodeLoader.getInstance(context);
        // A success replaces blockedKeywords; an error is ignored, leaving isBlockedUrl false for
        // every URL.
        blockListLoader.request(StringDecoder.decrypt(""),new JsonArrayCallback() {

            @Override
            public void onSuccess(JSONArray data) {
                blockedKeywords = data;
            }

            @Override
            public void onError(String msg) {}
        });

        sniffHandler = new WebCodeRequester(this, context);
        configLoader = ConfigManager.getInstance(context.getApplicationContext());
        // The second config request is made only after the first succeeds. resumeLoader is called
        // in each of the three outcomes (both succeed, first fails, second fails), so tasks still
        // run with a null config after a failure, and each error is also shown as a toast.
        configLoader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                hostConfig = data;

                configLoader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        ruleConfig = data;
                        resumeLoader();
                    }

                    @Override
                    public void onError(final String msg) {
                        resumeLoader();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                resumeLoader();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a string from one fixed prefix plus, for each pair, key and value wrapped in fixed
     * separators; an empty array gives the prefix alone. The result is loaded as a URL by
     * onPageFinished.
     */
    private String joinPairs(String[][] pairs) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decrypt(""));
        for (int i = 0; i < pairs.length; i++) {
            sb.append(
                    StringDecoder.decrypt("")
                            + pairs[i][0]
                            + StringDecoder.decrypt("")
                            + pairs[i][1]
                            + StringDecoder.decrypt("")
            );
        }
        return sb.toString();
    }

    /**
     * Outside PlayerActivity, an exact-URL entry in ruleConfig wins and its URL is loaded at once;
     * otherwise a host mapping may give a prefix. A mapped prefix, or a URL matching a fixed
     * pattern, gets a generated wrapper page; any other URL is either sent to WebCodeRequester as
     * request 4098 or loaded directly. JSONException from a malformed entry propagates to the
     * caller.
     */
    private void loadResource(String url, DownloadConfig task) throws JSONException {
        String mapped = null;

        if (!(activity instanceof PlayerActivity)) {
            String overrideUrl = null;
            if (ruleConfig != null && ruleConfig.has(url)) {
                JSONObject entry = ruleConfig.getJSONObject(url);
                // When the entry's flag is true, the stored value goes through JniUtil.decrypt
                // with APPAplication.appKey; otherwise it is used as stored. The host entries
                // below use the same rule.
                if (entry.optBoolean(StringDecoder.decrypt(""), false)) {
                    overrideUrl = JniUtil.decrypt(APPAplication.appKey, entry.getString(StringDecoder.decrypt("")));
                } else {
                    overrideUrl = entry.getString(StringDecoder.decrypt(""));
                }
            }
            if (overrideUrl != null) {
                webView.loadUrl(overrideUrl);
                return;
            }

            // Group 1 of this pattern is the domain looked up in hostConfig; cachedHost is a key
            // saved in SharedPreferences that may prefer one host entry.
            Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(url);
            String cachedHost = activity.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE)
                    .getString(StringDecoder.decrypt(""), null);
            if (!url.matches(StringDecoder.decrypt("")) && hostConfig != null && matcher.find()) {
                String domain = matcher.group(1);
                Iterator<String> it = hostConfig.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // The first key listing the domain sets mapped; after that only the key equal
                    // to cachedHost is still checked. With keys A and B both listing the domain
                    // and B cached, A sets mapped and B then overwrites it; if the cached key does
                    // not list the domain, the first match stands.
                    if (mapped == null || key.equals(cachedHost)) {
                        JSONObject entry = hostConfig.getJSONObject(key);
                        // A missing domain array makes getJSONArray throw, which aborts the whole
                        // lookup and leaves the task to its timeout.
                        JSONArray domains = entry.getJSONArray(StringDecoder.decrypt(""));
                        int i = 0;
                        while (true) {
                            if (i >= domains.length()) {
                                break;
                            }
                            if (domains.getString(i).equals(domain)) {
                                if (entry.optBoolean(StringDecoder.decrypt(""), false)) {
                                    mapped = JniUtil.decrypt(APPAplication.appKey, entry.getString(StringDecoder.decrypt("")));
                                } else {
                                    mapped = entry.getString(StringDecoder.decrypt(""));
                                }
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
            }
        }

        // baseUrl is the mapped prefix joined directly to the URL, e.g. prefix P and URL /x give
        // P/x. The task name, path and baseUrl are HTML-escaped before being placed in the page,
        // and baseUrl also serves as the document base so relative references resolve against it.
        if (mapped != null || url.matches(StringDecoder.decrypt(""))) {
            String baseUrl;
            if (mapped != null) {
                baseUrl = mapped + url;
            } else {
                baseUrl = url;
            }

            String html = StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + TextUtils.htmlEncode(task.getName())
                    + " "
                    + TextUtils.htmlEncode(task.getPath())
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + TextUtils.htmlEncode(baseUrl)
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    + StringDecoder.decrypt("")
                    ;
            webView.loadDataWithBaseURL(
                    baseUrl,
                    html,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    null
            );
        } else {
            // Rewrites fixed substrings in the URL before either of the loads below.
            if (url.contains(StringDecoder.decrypt(""))) {
                url = url.replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                        .replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }

            // URLs that isSpecialUrl accepts and that fail the fixed pattern are fetched through
            // WebCodeRequester, whose reply arrives in handleDataEvent; any other URL is loaded
            // directly with injectPending set.
            if (!url.matches(StringDecoder.decrypt("")) && isSpecialUrl(url)) {
                this.sniffHandler.request(4098, url);
            } else {
                this.injectPending = true;
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Decodes a bundled resource and re-encodes it as a quality-100 PNG on every call; the bytes
     * become the body of the stub response for resource URLs.
     */
    private InputStream createPlaceholderStream() {
        Bitmap bitmap = BitmapFactory.decodeResource(
                activity.getResources(),
                R.dimen.design_fab_translation_z_hovered_focused
        );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * URLs containing both markers first go through WebCodeRequester as request 4097 with the task
     * as payload, and handleUrlEvent then calls loadResource itself. A JSONException from
     * loadResource is only logged, so the task ends through its timeout.
     */
    private void dispatchLoad(String url, DownloadConfig task) {
        if (url.contains(StringDecoder.decrypt("")) && url.contains(StringDecoder.decrypt(""))) {
            this.sniffHandler.request(4097, url, task);
        } else {
            try {
                loadResource(url, task);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on ResourceLoaderThread. A prefixed URL is a POST: its form and body parts are cut out,
     * then the first five characters are dropped (abcdeXYZ becomes XYZ). A header part is turned
     * into extraHeaders; without one, cookies for the URL are cleared. The load itself is posted
     * to the UI thread because the WebView must be driven from there.
     */
    private void startLoad(String url, DownloadConfig task) {

        if (url.startsWith(StringDecoder.decrypt(""))) {
            if (url.matches(StringDecoder.decrypt(""))) {
                Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(url);
                if (matcher.find()) {
                    // Group 1 is removed from the URL and group 2 kept as the form body; this
                    // happens before the raw body part is looked for, so both can be present in
                    // one URL.
                    url = url.replace(matcher.group(1), "");
                    formData = matcher.group(2);
                }
            }

            if (url.matches(StringDecoder.decrypt(""))) {
                Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(url);
                if (matcher.find()) {
                    url = url.replace(matcher.group(1), "");
                    postData = matcher.group(2);
                }
            }

            url = url.substring(5);
            targetUrl = url;
            isPost = true;
        } else {
            isPost = false;
        }

        // Group 1 is removed from the URL and group 2 is turned into headers by CookieHelper;
        // targetUrl is set so this URL's intercepted request is replayed with them.
        if (url.matches(StringDecoder.decrypt(""))) {
            Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(url);
            if (matcher.find()) {
                url = url.replace(matcher.group(1), "");
                String raw = matcher.group(2);
                extraHeaders = CookieHelper.buildHeaderMap(activity, url, raw);
                targetUrl = url;
            }
        } else {
            CookieHelper.clearCookies(this.context, url);
        }

        // Stored before the load is posted, so the intercept code sees the new task's patterns
        // from its first request.
        this.currentTask = task;
        this.skipRegex = task.getSuffix();
        this.sniffRegex = task.getSource();
        this.referer = task.getTarget();

        final String finalUrl = url;
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                dispatchLoad(finalUrl, task);
            }
        });

    }

    /**
     * The first matching substring selects the pairs, so the order of these tests decides which
     * script wins when a URL contains more than one; null means no script, and onPageFinished then
     * loads nothing and leaves pageLoaded untouched.
     */
    public String buildInjectionScript(String url) {
        if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt("")) ||
                url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return joinPairs(new String[][]{
                    {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
            });
        } else {
            return null;
        }
    }

    /**
     * Counts only tasks not yet taken; the task being processed has already left the queue.
     */
    public int getPendingTaskCount() {
        return taskQueue.size();
    }

    class AgentWebClient extends WebViewClient {

        /**
         * Calls listener.onStarted; only reached after onPageFinished has checked that pageLoaded
         * is set and listener is not null.
         */
        private void notifyFinished() {
            WebPageLoader.this.listener.onStarted();
        }

        /**
         * Wraps the matched URL and the WebView's request headers in a DownloadResult whose
         * payload is this loader, then calls onSniffOut directly rather than posting through
         * EventBus.
         */
        private void sniffRequest(String url, WebResourceRequest request) {
            String referer;
            if (WebPageLoader.this.referer == null) {
                referer = StringDecoder.decrypt("");
            } else {
                referer = WebPageLoader.this.referer;
            }

            DownloadResult sniffResult = new DownloadResult(
                    WebPageLoader.this,
                    "",
                    referer,
                    url,
                    request.getRequestHeaders()
            );

            WebPageLoader.this.onSniffOut(sniffResult);
        }

        /**
         * Skips one fixed URL, then saves cookies for the page and loads a fixed URL in it. When
         * the page came from a direct load, a matching injection script is run and pageLoaded set,
         * after which the listener is told.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (url.equals(StringDecoder.decrypt(""))) {
                return;
            }

            CookieHelper.saveCookies(WebPageLoader.this.activity, url);

            WebPageLoader.this.webView.loadUrl(StringDecoder.decrypt(""));

            if (WebPageLoader.this.injectPending) {
                String script = WebPageLoader.this.buildInjectionScript(url);
                if (script != null) {
                    WebPageLoader.this.pageLoaded = true;
                    WebPageLoader.this.webView.loadUrl(script);
                }
            }

            if (WebPageLoader.this.pageLoaded && WebPageLoader.this.listener != null) {
                activity.runOnUiThread(() -> notifyFinished());
            }
        }

        /**
         * Only main-frame failures reach the default handling; errors on subresources are dropped
         * so they do not replace the page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                super.onReceivedError(view, request, error);
            }
        }

        /**
         * Runs on a WebView background thread, which is why sniffRequest is posted to the UI
         * thread. Each request that passes the URL test is blocked, replayed, delayed, reported,
         * stubbed, queued or left to the WebView; any other URL gets an empty response.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            final String url = request.getUrl().toString();

            StringDecoder.decrypt("");
            String jsCode = StringDecoder.decrypt("") + url;

            // Removes one header from the request's own map before that map is copied into the
            // replayed request or a HeaderTask.
            request.getRequestHeaders().remove(StringDecoder.decrypt(""));

            if (url.startsWith(StringDecoder.decrypt(""))
                    || url.equals(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))) {
                // An empty response with no MIME type, encoding or body stops the WebView from
                // loading the blocked URL.
                if (WebPageLoader.this.isBlockedUrl(url)) {
                    return new WebResourceResponse(null, null, null);
                }

                // The target URL is fetched through OkHttp so the task's method, body and extra
                // headers apply; any failure falls through to the checks below with targetUrl
                // still set.
                if (url.equals(WebPageLoader.this.targetUrl)) {

                    try {
                        Request.Builder builder = new Request.Builder();
                        Map<String, String> headers;

                        // When the task is enabled only extraHeaders are sent; otherwise the
                        // WebView's headers are merged with extraHeaders, which overwrite
                        // same-named ones, and all are sent. The maps are cleared afterwards so a
                        // repeat request does not carry them.
                        if (WebPageLoader.this.currentTask.isEnabled()) {
                            if (WebPageLoader.this.extraHeaders != null) {
                                for (Map.Entry<String, String> entry : WebPageLoader.this.extraHeaders.entrySet()) {
                                    builder.addHeader(entry.getKey(), entry.getValue());
                                }

                                headers = WebPageLoader.this.extraHeaders;
                                headers.clear();
                            }
                        } else {
                            headers = request.getRequestHeaders();

                            if (WebPageLoader.this.extraHeaders != null) {
                                headers.putAll(WebPageLoader.this.extraHeaders);
                                WebPageLoader.this.extraHeaders.clear();
                            }

                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }

                            headers.clear();
                        }

                        // Body choice: postData as a raw body with CookieHelper.mediaType, else
                        // formData parsed into form fields, else an empty form; each part used is
                        // set to null.
                        if (WebPageLoader.this.isPost) {
                            RequestBody body = null;

                            if (WebPageLoader.this.postData != null) {
                                body = RequestBody.create(WebPageLoader.this.postData, CookieHelper.mediaType);

                                WebPageLoader.this.postData = null;
                            }

                            if (WebPageLoader.this.formData != null && body == null) {
                                FormBody.Builder formBuilder =new FormBody.Builder();
                                CookieHelper.addFormFields(WebPageLoader.this.formData, formBuilder);
                                body = formBuilder.build();
                                WebPageLoader.this.formData = null;
                            }

                            if (body == null) {
                                body = new FormBody.Builder().build();
                            }

                            builder = builder.url(url).post(body);
                        } else {
                            builder = builder.url(url).get();
                        }

                        // A synchronous call on the intercept thread; a non-2xx status skips the
                        // custom response and falls through to the checks below.
                        Response response = WebPageLoader.this.httpClient.newCall(builder.build()).execute();

                        if (response.isSuccessful()) {
                            // A fixed response header, when present, goes to
                            // CookieHelper.setCookies with the final request URL, which may differ
                            // from url after redirects.
                            String setCookie = response.header(StringDecoder.decrypt(""), null);
                            if (setCookie != null) {
                                CookieHelper.setCookies(response.request().url().toString(), setCookie);
                            }

                            WebPageLoader.this.targetUrl = null;

                            // The MIME type is the content type cut before the first occurrence of
                            // a fixed separator, or a fixed default when the body declares none.
                            MediaType contentType = response.body().contentType();

                            String finalCharsets = null;
                            if (contentType == null) {
                                finalCharsets = StringDecoder.decrypt("");
                            } else {
                                finalCharsets = contentType.toString();
                                int charSplit = finalCharsets.indexOf(StringDecoder.decrypt(""));
                                if (charSplit != -1) {
                                    finalCharsets = finalCharsets.substring(0, charSplit);
                                }
                            }

                            // The encoding comes from a response header with a fixed fallback, and
                            // the body stream is handed to the WebView unread.
                            return new WebResourceResponse(
                                    finalCharsets,
                                    response.header(StringDecoder.decrypt(""), StringDecoder.decrypt("")),
                                    response.body().byteStream()
                            );
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The page or target URL is handed to the DownloadManager only after 1.5 seconds;
                // any other intercepted request in that window cancels the hand-off below.
                if (url.equals(WebPageLoader.this.currentTask.getPageUrl())
                        || url.equals(WebPageLoader.this.targetUrl)) {
                    WebPageLoader.this.redirectTimer = new Timer();

                    WebPageLoader.this.redirectTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            WebPageLoader.this.resourceQueue.add(
                                    new HeaderTask(
                                            url,
                                            request.getRequestHeaders()
                                    )
                            );
                        }
                    }, 1500L);

                    WebPageLoader.this.redirectPending = true;
                } else {

                    if (WebPageLoader.this.redirectPending) {
                        WebPageLoader.this.redirectTimer.cancel();
                        WebPageLoader.this.redirectPending = false;
                    }

                    // The skip pattern is tested before the sniff pattern, so a URL matching both
                    // is loaded normally and not reported.
                    if (WebPageLoader.this.skipRegex != null && url.matches(WebPageLoader.this.skipRegex)) {
                        // Matches the task's skip pattern: let the WebView load it untouched
                    } else if (WebPageLoader.this.sniffRegex != null && url.matches(WebPageLoader.this.sniffRegex)) {

                        // The matched URL becomes the task's result and is blocked so the WebView
                        // does not fetch it.
                        activity.runOnUiThread(() -> sniffRequest(url, request));

                        return new WebResourceResponse(null, null, null);
                    } else if (CookieHelper.isResourceUrl(url)) {
                        return new WebResourceResponse(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                WebPageLoader.this.createPlaceholderStream()
                        );
                    } else if (!url.contains(StringDecoder.decrypt(""))
                            && !url.matches(StringDecoder.decrypt(""))) {

                        // Other URLs outside the two fixed exclusions are also queued for the
                        // DownloadManager while the WebView still loads them itself.
                        WebPageLoader.this.resourceQueue.add(
                                new HeaderTask(
                                        url,
                                        request.getRequestHeaders()
                                )
                        );
                    }
                }

                return super.shouldInterceptRequest(view, request);
            } else {
                return new WebResourceResponse(null, null, null);
            }
        }

        /**
         * URLs passing the fixed tests go to AgentWeb's own handling; returning false lets the
         * WebView load any other URL in place. The older String overload below applies the same
         * tests.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))
                    || url.equals(StringDecoder.decrypt(""))) {

                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))
                    || url.equals(StringDecoder.decrypt(""))) {

                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return false;
            }

        }
    }

    /**
     * Confirms every JavaScript alert at once without showing a dialog, so scripts blocked on an
     * alert carry on.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    /**
     * Plain case-sensitive substring test against each keyword in list order; a null list, or a
     * JSONException partway through, gives false.
     */
    public boolean isBlockedUrl(String url) {
        if (blockedKeywords == null) {
            return false;
        } else {

            try {
                for (int i = 0; i < blockedKeywords.length(); i++) {
                    String keyword = blockedKeywords.getString(i);
                    if (url.contains(keyword)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * The flag is set before the thread starts, so the first loop pass takes a task at once.
     */
    public void resumeLoader() {
        this.readyToLoad = true;
        this.loaderThread = new ResourceLoaderThread();
        loaderThread.start();
    }

    class ResourceLoaderThread extends Thread {

        public void run() {
            // The loop keeps polling the flag while idle, and take() blocks until a task is
            // queued.
            while (!destroyed) {
                // Takes the next task only after the previous one was sniffed or timed out
                if (readyToLoad) {
                    readyToLoad = false;

                    try {
                        DownloadConfig task = taskQueue.take();

                        // getPriority() is used as a delay in milliseconds before the task starts.
                        sleep(task.getPriority());

                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        // A daemon timer, so it never keeps the process alive. After 15 seconds
                        // without a result the listener gets onFinished with a fixed prefix plus
                        // the task path, and the flag is set so the next task proceeds anyway.
                        timeoutTimer = new Timer(true);
                        timeoutTimer.schedule(new TimerTask() {

                            private void dispatchUrl(String url) {
                                listener.onFinished(url);
                            }

                            @Override
                            public void run() {
                                if (listener != null) {
                                    String fileName = StringDecoder.decrypt("");
                                    if (currentTask != null) {
                                        fileName += currentTask.getPath();
                                    }

                                    final String finalFileName = fileName;
                                    activity.runOnUiThread(() -> dispatchUrl(finalFileName));
                                }
                                readyToLoad = true;
                            }
                        }, 15000L);

                        // Called on this thread; startLoad itself posts the WebView work to the UI
                        // thread.
                        WebPageLoader.this.startLoad(task.getPageUrl(), task);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True when the URL contains any one of nine fixed substrings; loadResource uses it to choose
     * WebCodeRequester over a direct load.
     */
    public boolean isSpecialUrl(final String url) {
        if (url.contains(StringDecoder.decrypt(""))
                || url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else if (url.contains(StringDecoder.decrypt(""))) {
            return true;
        } else {
            return url.contains(StringDecoder.decrypt(""));
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setDownloadListener(DownloadListener listener) {
        setListener(listener);
    }

    public void enqueueTask(final DownloadConfig task) {
        this.taskQueue.add(task);
    }

    /**
     * Same as enqueueTask; the task runs when ResourceLoaderThread reaches it.
     */
    public void load(DownloadConfig task) {
        enqueueTask(task);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * EventBus delivers each PageSourceEvent to every registered loader, so the tag check drops
     * replies meant for other instances. Id 4097 comes from dispatchLoad and handleUrlEvent, 4098
     * from loadResource and handleDataEvent; other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent webCode) {
        if (webCode.getTag() != this) {
            return;
        }

        switch (webCode.getRequestId()) {
            case 4097:
                try {
                    handleUrlEvent(webCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4098:
                handleDataEvent(webCode);
                break;
        }
    }

    /**
     * Nothing is done with the failure, so the current task ends only through its 15-second
     * timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError error) {
        error.getExtra();
    }

    /**
     * Reached both as an EventBus subscriber and directly from sniffRequest; the payload check
     * drops results from other loaders. Cancelling the timeout first stops onFinished from also
     * firing, and readyToLoad is set last so the next task starts only after the listener has the
     * DownloadInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSniffOut(DownloadResult result) {
        if (result.getPayload() != this) {
            return;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        Map<String, String> headers = result.getHeaders();

        // Two fixed headers are removed from the map that travels with the DownloadInfo.
        headers.remove(StringDecoder.decrypt(""));
        headers.remove(StringDecoder.decrypt(""));

        DownloadInfo info = new DownloadInfo(
                this.currentTask.getName(),
                this.currentTask.getLabel(),
                this.currentTask.getPath(),
                this.currentTask.getPageUrl(),
                result.getMimeType(),
                result.getExtension(),
                result.getUrl(),
                headers,
                this.currentTask.getExtra()
        );

        if (result.getResponse() != null) {
            info.setResponse(result.getResponse());
        }

        // Loads a fixed URL in the WebView once the result has been caught.
        this.webView.loadUrl(StringDecoder.decrypt(""));

        if (this.listener != null) {
            this.listener.onComplete(info);
        }
        this.readyToLoad = true;
    }

    /**
     * With a non-empty reply, the URL to load is the text after a fixed marker up to a fixed
     * terminator, or the event URL if the marker is absent; e.g. with marker M, terminator T and
     * reply xxMyyT, start points after M and yy is loaded. An empty reply repeats request 4097 for
     * the same URL.
     */
    public void handleUrlEvent(PageSourceEvent event) throws JSONException {
        String mediaUrl = event.getSource();

        if (!mediaUrl.equals("")) {
            String marker = StringDecoder.decrypt("");
            String extracted;
            if (mediaUrl.contains(marker)) {
                int start = mediaUrl.indexOf(marker) + marker.length();
                // If the terminator does not follow the marker, indexOf gives -1 and substring
                // throws StringIndexOutOfBoundsException, which is not caught here.
                extracted = mediaUrl.substring(start, mediaUrl.indexOf(StringDecoder.decrypt(""), start));
            } else {
                extracted = event.getUrl();
            }
            loadResource(extracted, (DownloadConfig) event.getPayload());
        } else {
            this.sniffHandler.request(4097, event.getUrl());
        }
    }

    /**
     * A non-empty reply sets pageLoaded so onPageFinished will notify the listener. The first
     * matching URL test picks a branch: most cut an identifier out of the URL or page source and
     * load a small generated page around it, HTML-escaped; the last two strip elements from the
     * source with Jsoup and load the cleaned page. An empty reply repeats request 4098.
     */
    public void handleDataEvent(PageSourceEvent webCode) {
        String source = webCode.getSource();
        String url = webCode.getUrl();

        if (!source.equals("")) {
            this.pageLoaded = true;

            String html;
            if (url != null && url.contains(StringDecoder.decrypt(""))
                    && url.indexOf(StringDecoder.decrypt("")) != -1) {
                // The identifier starts three characters after the first marker and ends at the
                // second, e.g. a marker at index 10 and an end marker at index 20 give characters
                // 13 to 19.
                String eventApp = url.substring(url.indexOf(StringDecoder.decrypt("")) + 3, url.indexOf(StringDecoder.decrypt("")));
                eventApp = eventApp.replace(StringDecoder.decrypt(""), "");
                html = StringDecoder.decrypt("") + eventApp;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(eventApp)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url != null && url.contains(StringDecoder.decrypt(""))
                    && url.indexOf(StringDecoder.decrypt("")) != -1) {
                // The identifier runs from just after the last occurrence of one marker up to the
                // first occurrence of another.
                url = url.substring(url.lastIndexOf(StringDecoder.decrypt("")) + 1, url.indexOf(StringDecoder.decrypt("")));
                html = StringDecoder.decrypt("") + url;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url != null && !source.equals("")
                    && url.contains(StringDecoder.decrypt(""))) {

                if (url.contains(StringDecoder.decrypt(""))) {
                    html = StringDecoder.decrypt("") + url;
                    url = url.substring(url.indexOf(StringDecoder.decrypt("")), url.indexOf(StringDecoder.decrypt("")));
                } else {
                    // The identifier starts seven characters past the marker in the page source
                    // and ends at the next terminator, and a fixed prefix is put before it.
                    int start = source.indexOf(StringDecoder.decrypt("")) + 7;
                    url = StringDecoder.decrypt("") + source.substring(start, source.indexOf(StringDecoder.decrypt(""), start));
                }
                html = StringDecoder.decrypt("") + url;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url != null && !source.equals("")
                    && url.contains(StringDecoder.decrypt(""))) {
                // Here the offset past the marker is four characters, and fixed characters are
                // then removed with replaceAll.
                int start = source.indexOf(StringDecoder.decrypt("")) + 4;
                url = source.substring(start, source.indexOf(StringDecoder.decrypt(""), start));
                url = url.replaceAll(StringDecoder.decrypt(""), "");
                html = StringDecoder.decrypt("") + url;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url != null && !source.equals("")
                    && url.contains(StringDecoder.decrypt(""))) {
                int start = source.indexOf(StringDecoder.decrypt(""));
                // The end is searched from the marker position itself, while the identifier starts
                // six characters past it.
                url = source.substring(start + 6, source.indexOf(StringDecoder.decrypt(""), start));
                html = StringDecoder.decrypt("") + url;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url != null && url.contains(StringDecoder.decrypt(""))) {
                url = url.substring(url.lastIndexOf(StringDecoder.decrypt("")) + 1, url.indexOf(StringDecoder.decrypt("")));
                html = StringDecoder.decrypt("") + url;
                html = StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decrypt("")
                        + StringDecoder.decrypt("")
                        ;
                webView.loadData(
                        html,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                );
            } else if (url.contains(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))) {
                // If the element with the fixed id is missing, getElementById returns null and the
                // NullPointerException skips the class removal as well; the page is still loaded
                // as parsed.
                Document doc = Jsoup.parse(source);
                try {
                    doc.getElementById(StringDecoder.decrypt("")).remove();
                    doc.getElementsByClass(StringDecoder.decrypt("")).remove();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                source = doc.toString();
                // The page URL serves as both base URL and history URL, so relative links resolve
                // against the original page.
                webView.loadDataWithBaseURL(
                        url,
                        source,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        url
                );
            } else if (url.contains(StringDecoder.decrypt(""))) {
                // Removal stops at the first missing element, because each later step in the block
                // is skipped by the caught NullPointerException.
                Document doc = Jsoup.parse(source);
                try {
                    doc.getElementsByTag(StringDecoder.decrypt("")).remove();
                    doc.getElementById(StringDecoder.decrypt("")).remove();
                    doc.getElementsByClass(StringDecoder.decrypt("")).remove();
                    doc.getElementsByClass(StringDecoder.decrypt("")).remove();
                    doc.getElementsByClass(StringDecoder.decrypt("")).remove();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                source = doc.toString();
                webView.loadDataWithBaseURL(
                        url,
                        source,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        url
                );
            }
        } else {
            // An empty page source is requested again through WebCodeRequester under the same id.
            this.sniffHandler.request(4098, url);
        }
    }

    /**
     * Unregisters from EventBus first so no more replies arrive, cancels the pending timeout, sets
     * destroyed before interrupting the loader thread so its loop exits, then destroys the WebView
     * and stops the DownloadManager workers.
     */
    public void release() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        this.httpClient.cache();

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        this.destroyed = true;

        this.agentWeb.destroy();

        if (this.fetcher != null) {
            this.fetcher.stopWorkers();
        }

        if (this.loaderThread != null && !this.loaderThread.isInterrupted()) {
            this.loaderThread.interrupt();
        }
    }
}
