/*
 * Loads one URL in an off-screen AgentWeb WebView, captures the rendered page through a JavaScript
 * bridge, and reports the outcome on the EventBus as a PageSourceEvent or a PageLoadError carrying
 * the caller's tag, id and payload. The constructor checks the URL prefix, builds an HTTP/1.1
 * OkHttpClient and requests a block list, then runs setupWebView at once or after the delay on the
 * UI thread. setupWebView cuts optional form, JSON and header parts out of the URL before loading
 * it. WebClient fetches the main page itself through OkHttp, answers blocked or resource URLs with
 * empty responses, and loads a decoded URL after each finished page; a page call to showSource
 * posts the source and destroys the WebView.
 */
package com.obdavex.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.CookieHelper;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.config.ThemePresets;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

import java.net.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class AgentWebLoader {

    private WebView webView;
    private Activity activity;

    private String url;

    /**
     * Caller values copied into every posted event so that subscribers can match a result to its
     * request.
     */
    private Object requestTag;
    private int requestId;
    private Object payload;

    /**
     * Stays true until the first main-frame error; only later main-frame errors are posted as
     * PageLoadError.
     */
    private boolean firstLoad = true;

    /**
     * Only a request for exactly this URL is fetched through httpClient; while it is null, every
     * request takes the default WebView path.
     */
    private String pageUrl;

    /**
     * Set when the URL carried the prefix tested in setupWebView; it makes the page request a POST
     * instead of a GET.
     */
    private boolean formPost;

    /**
     * Headers built by CookieHelper.buildHeaderMap; they are merged into one page request and then
     * cleared.
     */
    private Map<String, String> extraHeaders;

    private static final String assetPrefix = StringDecoder.decrypt("");

    private OkHttpClient httpClient;

    private AgentWeb agentWeb;

    /**
     * Filled asynchronously by codeLoader; it stays null, blocking nothing, until that request
     * succeeds, and stays null for good if it fails.
     */
    private JSONArray blockedUrls;

    private WebCodeLoader codeLoader;

    /**
     * Form text cut from the URL; it is set to null once a form body has been built from it.
     */
    private String formParams;

    /**
     * JSON text cut from the URL; it is set to null once it has become a request body.
     */
    private String jsonBody;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AgentWebLoader(Activity activity,
                          Object tag,
                          int id,
                          String url,
                          Object payload,
                          int delay) {
        this.activity = activity;
        this.url = url;
        requestTag = tag;
        requestId = id;
        this.payload = payload;

        // Accepts only URLs that start with one of two decoded prefixes; otherwise it posts an
        // error and returns before the client, block list and WebView exist.
        if (!url.startsWith(StringDecoder.decrypt("")) &&
                !url.startsWith(StringDecoder.decrypt(""))) {
            postError(new IllegalArgumentException(StringDecoder.decrypt("")));
            return;
        }

        // Forces HTTP/1.1, bypasses any system proxy and times out connections after 15 seconds;
        // only the main page request uses this client.
        httpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        codeLoader = WebCodeLoader.getInstance(activity.getBaseContext());
        // The reply arrives later, so pages may begin loading before blockedUrls is set.
        codeLoader.request(StringDecoder.decrypt(""), new JsonArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                blockedUrls = response;
            }

            @Override
            public void onError(String error) {

            }
        });

        // A delay of 0 builds the WebView on the calling thread. Otherwise a daemon Timer fires
        // after delay milliseconds and posts the build to the UI thread.
        if (delay == 0) {
            setupWebView();
        } else {
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                private void load() {
                    setupWebView();
                }
                @Override
                public void run() {
                    AgentWebLoader.this.activity.runOnUiThread(() -> load());
                }
            }, delay);
        }
    }

    /**
     * Creates the WebView inside a detached LinearLayout, turns on JavaScript, multiple windows
     * and playback without a user gesture, and registers JsBridge under a decoded name before it
     * parses the URL.
     */
    public void setupWebView() {
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(new LinearLayout(activity.getApplicationContext()),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) // 设置WebView的容器
                .useDefaultIndicator((Integer) ThemePresets.presets[0][1])
                .setWebViewClient(new WebClient())
                .setWebChromeClient(new ChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .get();

        webView = agentWeb.getWebCreator().getWebView();

        WebSettings wbSettings = webView.getSettings();
        wbSettings.setSupportMultipleWindows(true);
        wbSettings.setMediaPlaybackRequiresUserGesture(false);
        wbSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wbSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decrypt(""));

        // For the form prefix, each of two patterns that matches cuts its group 1 out of the URL
        // and keeps group 2 as form fields or a JSON body. The first five characters are then
        // dropped, so the URL must be at least that long.
        if (url.startsWith(StringDecoder.decrypt(""))) {
            if (url.matches(StringDecoder.decrypt(""))) {
                Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String first = matcher.group(1);
                    url = url.replace(first, "");
                    formParams = matcher.group(2);
                }
            }
            if (url.matches(StringDecoder.decrypt(""))) {
                Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String first = matcher.group(1);
                    url = url.replace(first, "");
                    jsonBody = matcher.group(2);
                }
            }

            url = url.substring(5);

            formPost = true;
            pageUrl = url;
        } else {
            formPost = false;
        }

        // A third pattern moves a header part out of the URL into extraHeaders and sets pageUrl;
        // when it does not match, stored cookies for the URL are cleared instead.
        if (url.matches(StringDecoder.decrypt(""))) {
            Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String first = matcher.group(1);
                url = url.replace(first, "");
                String second = matcher.group(2);
                extraHeaders = CookieHelper.buildHeaderMap(activity, url, second);
                pageUrl = url;
            }
        } else {
            CookieHelper.clearCookies(activity, url);
        }

        // Results come back only through the WebClient callbacks and JsBridge.
        webView.loadUrl(url);
    }

    /**
     * Tests each list entry as a substring of the URL; a null or empty list blocks nothing, and a
     * JSONException ends the scan with false.
     */
    public boolean isBlocked(String url) {

        if (this.blockedUrls == null) {
            return false;
        }

        try {
            for (int i = 0; i < blockedUrls.length(); i++) {
                if (url.contains(blockedUrls.getString(i))) {
                    // 这里一旦找到有一个满足情况，整个匹配就停止
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void destroy() {
        webView.destroy();
    }

    /**
     * Fills a PageLoadError with the current url, the tag as extra, the id as code and the payload
     * as data, then posts it to the default EventBus.
     */
    public void postError(Exception e) {
        String info = StringDecoder.decrypt("") + url + " " + e;

        PageLoadError obj = new PageLoadError();
        obj.setError(e);
        obj.setUrl(url);
        obj.setExtra(requestTag);
        obj.setCode(requestId);
        obj.setData(payload);
        org.greenrobot.eventbus.EventBus.getDefault().post(obj);
    }

    /**
     * The success counterpart of postError: the page HTML travels in a PageSourceEvent with the
     * same request details.
     */
    public void postSource(String data) {
        String info = StringDecoder.decrypt("") + url;

        PageSourceEvent obj = new PageSourceEvent();
        obj.setSource(data);
        obj.setUrl(url);
        obj.setRequestId(requestId);
        obj.setTag(requestTag);
        obj.setPayload(payload);
        org.greenrobot.eventbus.EventBus.getDefault().post(obj);
    }

    /**
     * Exposed to page JavaScript. Its calls arrive off the UI thread, so the teardown is posted to
     * the UI thread after the source has been sent.
     */
    private final class JsBridge {

        @JavascriptInterface
        public void showSource(String html) {
            postSource(html);
            activity.runOnUiThread(() -> closeWebView());
        }

        private void closeWebView() {
            destroy();
        }
    }

    /**
     * Confirms every alert at once, so a page dialog cannot stall the hidden WebView.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult r) {
            r.confirm();
            return true;
        }
    }

    class WebClient extends WebViewClient {

        // 当 WebView 加载页面完毕时会回调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieHelper.saveCookies(activity, url);

            view.loadUrl(StringDecoder.decrypt(""));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // The first main-frame error goes to the default handling and is not reported; later
            // ones post a PageLoadError. Errors for subresources are ignored.
            if (firstLoad) {
                if (request.isForMainFrame()) {
                    firstLoad = false;
                    super.onReceivedError(view, request, error);
                }
            } else {
                if (request.isForMainFrame()) {
                    postError(new Exception(StringDecoder.decrypt("")));
                }
            }
        }

        /**
         * Called for every request. A URL that fails all three decoded tests gets an empty
         * response, as does a blocked or resource URL. Only the exact pageUrl is fetched through
         * httpClient, and anything else loads normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();

            StringDecoder.decrypt("");
            String message = StringDecoder.decrypt("") + url;

            Map<String, String> headerMap = request.getRequestHeaders();
            // Drops one decoded header from the map the WebView supplies before that map is used.
            headerMap.remove(StringDecoder.decrypt(""));

            if (url.startsWith(StringDecoder.decrypt("")) ||
                    url.equals(StringDecoder.decrypt("")) ||
                    url.contains(StringDecoder.decrypt(""))) {

                if (isBlocked(url)) {
                    return new WebResourceResponse(null, null, null);
                } else {
                    if (CookieHelper.isResourceUrl(url)) {
                        return new WebResourceResponse(null, null, null);
                    } else {
                        if (url.equals(pageUrl)) {

                            try {
                                Request.Builder builder = new Request.Builder();
                                Map<String, String> headers = request.getRequestHeaders();
                                if (extraHeaders != null) {
                                    headers.putAll(extraHeaders);
                                }
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    builder.addHeader(entry.getKey(), entry.getValue());
                                }
                                // Clearing makes the extra headers one-shot: a reload of pageUrl
                                // sends only the WebView's own headers.
                                headers.clear();
                                if (extraHeaders != null) {
                                    extraHeaders.clear();
                                }

                                Request httpRequest;
                                if (formPost) {

                                    RequestBody body = null;
                                    // A JSON body takes priority; when both parts exist,
                                    // formParams is neither used nor cleared. With neither part,
                                    // an empty form body still makes the request a POST.
                                    if (jsonBody != null) {
                                        body = RequestBody.create(jsonBody, CookieHelper.mediaType);
                                        jsonBody = null;
                                    }

                                    if (formParams != null) {
                                        if (body == null) {
                                            FormBody.Builder b = new FormBody.Builder();
                                            CookieHelper.addFormFields(formParams, b);
                                            body = b.build();
                                            formParams = null;
                                        }
                                    }

                                    if (body == null) {
                                        body = new FormBody.Builder().build();
                                    }

                                    httpRequest = builder.url(url).post(body).build();
                                } else {
                                    httpRequest = builder.url(url).get().build();
                                }

                                // execute blocks this WebView worker thread until the response
                                // arrives. An exception or a non-2xx status falls back to the
                                // WebView's own loading of the same URL.
                                Response response = httpClient.newCall(httpRequest).execute();

                                if (response.isSuccessful()) {
                                    // A header value, when present, is stored by CookieHelper
                                    // under the final URL after redirects. The body stream goes to
                                    // the WebView unread, with a fixed MIME string and a decoded
                                    // default encoding.
                                    String cookies= response.header(StringDecoder.decrypt(""), null);
                                    if (cookies != null) {
                                        CookieHelper.setCookies(response.request().url().toString(), cookies);
                                    }
                                    return new WebResourceResponse(StringDecoder.decrypt(""),
                                            response.header(StringDecoder.decrypt(""), StringDecoder.decrypt("")),
                                            response.body().byteStream());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return super.shouldInterceptRequest(view, request);
                        } else return super.shouldInterceptRequest(view, request);
                    }
                }
            } else return new WebResourceResponse(null, null, null);
        }

        /**
         * URLs that meet any of the decoded tests get AgentWeb's default decision; all others
         * return false, so the WebView loads them itself. The String overload below applies the
         * same rule.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();

            if (url.startsWith(StringDecoder.decrypt("")) ||
                    url.contains(StringDecoder.decrypt("")) ||
                    url.equals(StringDecoder.decrypt(""))) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith(StringDecoder.decrypt("")) ||
                    url.contains(StringDecoder.decrypt("")) ||
                    url.equals(StringDecoder.decrypt(""))) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return false;
            }
        }
    }
}
