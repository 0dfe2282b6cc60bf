/*
 * Loads one URL in an AgentWeb WebView placed in a new LinearLayout, saves the page's cookies,
 * tells the listener whether loading finished, and then destroys the WebView. The constructor
 * resolves placeholders in the URL, starts fetching a block list, and calls loadPage at once or
 * after a delay on the UI thread. loadPage moves optional POST data, POST body and header segments
 * out of the URL into fields. WebClient uses those fields when it intercepts the request for
 * mainUrl and fetches it itself with OkHttp, so the chosen method, body and headers are sent.
 * Other requests are answered empty or left to the WebView.
 */
package com.obdavex.Widget.web.page;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.CookieHelper;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.loader.WebCodeLoader;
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

public class WebPageLoader {
    private final static String TAG = StringDecoder.decrypt("");
    /**
     * Optional. When it is null, a failure shows a toast instead and success goes unreported.
     */
    public LoadListener listener;
    /**
     * Chooses the header set for the intercepted main request. True sends only the headers parsed
     * from the URL; false sends the WebView's headers merged with them.
     */
    private final boolean useHeaders;
    private Activity activity;
    private AgentWeb agentWeb;
    private String title;
    private WebCodeLoader codeLoader;
    /**
     * Filled asynchronously by WebCodeLoader. Until it arrives, or if the request fails, isBlocked
     * allows every URL.
     */
    private JSONArray blockUrls;
    private WebView webView;
    private OkHttpClient httpClient;
    /**
     * Request method and bodies for mainUrl, taken from the URL in loadPage. postBody takes
     * precedence over postData, and each is set to null once used.
     */
    private boolean isPost;
    private String postData;
    private String postBody;
    /**
     * The exact URL string the interceptor fetches itself. It stays null for a plain URL without a
     * header segment, and then no request goes through OkHttp.
     */
    private String mainUrl;
    /**
     * Headers parsed from the URL's header segment. They are cleared after the first intercepted
     * main request uses them.
     */
    private Map<String, String> extraHeaders;
    /**
     * True until the first main-frame error, which gets only the default handling.
     */
    private boolean first = true;
    private String url;

    public WebPageLoader(boolean useHeaders, Activity activity, String title, String url, int delay) {
        this(useHeaders, activity, title, url, delay, null);
    }

    public WebPageLoader(boolean useHeaders, Activity activity, String title, String url, int delay, LoadListener listener) {
        this.useHeaders = useHeaders;
        this.url = PageLoader.resolvePlaceholders(activity, url);
        this.activity = activity;
        this.title = title;
        this.listener = listener;

        // HTTP/1.1 only, a direct connection with no proxy, a 15-second connect timeout, and retry
        // on connection failure.
        httpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        codeLoader = WebCodeLoader.getInstance(activity.getBaseContext());
        codeLoader.request(StringDecoder.decrypt(""), new JsonArrayCallback() {
            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onSuccess(JSONArray urls) {
                blockUrls = urls;
            }
        });
        StringDecoder.decrypt("");
        String message = StringDecoder.decrypt("") + url;
        // A non-zero delay is in milliseconds. A daemon Timer waits it out and then runs loadPage
        // on the UI thread, where the WebView must be built. With zero delay, the constructor
        // itself must be called on the UI thread.
        if (delay != 0) {
            Timer delayTimer = new Timer(true);
            TimerTask delayTask = new TimerTask() {
                private void refreshUI() {
                    loadPage();
                }

                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        refreshUI();
                    });
                }
            };
            delayTimer.schedule(delayTask, delay);
        } else {
            loadPage();
        }
    }

    public void loadPage() {
        // Page-opening requests from the page are disallowed, and the progress indicator color
        // comes from the first theme preset.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(new LinearLayout(activity.getApplicationContext()), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator((Integer) ThemePresets.presets[0][1])
                .setWebViewClient(new WebClient())
                .setWebChromeClient(new ChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .get();
        webView = agentWeb.getWebCreator().getWebView();
        webView.getSettings().setSupportMultipleWindows(true);


        // A URL with a fixed prefix is treated as POST. Two optional patterns each remove their
        // group 1 from the URL and keep group 2 as form data or as a raw body. Only after both
        // extractions are the first five characters cut and the result recorded as mainUrl.
        if (url.startsWith(StringDecoder.decrypt(""))) {
            Pattern pattern = null;
            Matcher matcher = null;
            if (url.matches(StringDecoder.decrypt(""))) {
                pattern = Pattern.compile(StringDecoder.decrypt(""));
                matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String header = matcher.group(1);
                    url = url.replace(header, "");
                    postData = matcher.group(2);
                }
            }
            if (url.matches(StringDecoder.decrypt(""))) {
                pattern = Pattern.compile(StringDecoder.decrypt(""));
                matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String header = matcher.group(1);
                    url = url.replace(header, "");
                    postBody = matcher.group(2);
                }
            }
            url = url.substring(5);
            isPost = true;
            mainUrl = url;
        } else {
            isPost = false;
        }

        // A header segment matched by another pattern is cut out of the URL using group 1, and
        // group 2 is parsed into extraHeaders. mainUrl is updated here too, which keeps it equal
        // to the URL string loaded below.
        if (url.matches(StringDecoder.decrypt(""))) {
            Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String header = matcher.group(1);
                url = url.replace(header, "");
                header = matcher.group(2);
                extraHeaders = CookieHelper.buildHeaderMap(activity, url, header);
                mainUrl = url;
            }
        }

        webView.loadUrl(url);
    }

    /**
     * A plain substring test against each block-list entry. A JSONException stops the scan, and
     * the URL is then allowed.
     */
    public boolean isBlocked(String url) {
        if (blockUrls == null) {
            return false;
        }
        try {
            for (int i = 0; i < blockUrls.length(); i++) {
                String blocked = blockUrls.getString(i);
                if (url.contains(blocked)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * webView is assigned only in loadPage, so this requires loadPage to have run.
     */
    public void destroy() {
        webView.destroy();
    }

    public interface LoadListener {
        void onLoadFinished(boolean success);
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    class WebClient extends WebViewClient {
        /**
         * Reports failure to the listener, or shows a toast with the title when there is no
         * listener, then destroys the WebView.
         */
        private void failAndDestroy() {
            if (listener != null) {
                listener.onLoadFinished(false);
            } else {
                Toast.makeText(activity.getBaseContext(), title + StringDecoder.decrypt(""),
                        Toast.LENGTH_SHORT).show();
            }
            destroy();
        }

        private void destroyAfterFinish() {
            destroy();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieHelper.saveCookies(activity, url);
            StringDecoder.decrypt("");
            StringDecoder.decrypt("");
            if (listener != null) {
                listener.onLoadFinished(true);
            }
            activity.runOnUiThread(() -> {
                destroyAfterFinish();
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (first) {
                if (request.isForMainFrame()) {
                    first = false;
                    super.onReceivedError(view, request, error);
                }
                return;
            }
            if (request.isForMainFrame()) {
                activity.runOnUiThread(() -> {
                    failAndDestroy();
                });
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            String url = request.getUrl().toString();
            StringDecoder.decrypt("");
            String message = StringDecoder.decrypt("") + url;
            // A fixed header name is removed from the WebView's request headers before any of them
            // are copied below.
            request.getRequestHeaders().remove(StringDecoder.decrypt(""));
            if (!url.startsWith(StringDecoder.decrypt("")) && !url.equals(StringDecoder.decrypt("")) && !url.contains(StringDecoder.decrypt(""))) {
                return new WebResourceResponse(null, null, null);
            }
            if (isBlocked(url)) {
                return new WebResourceResponse(null, null, null);
            }
            if (CookieHelper.isResourceUrl(url)) {
                return new WebResourceResponse(null, null, null);
            }
            // Only the request whose URL string equals mainUrl is fetched here.
            if (url.equals(mainUrl)) {
                try {
                    Request.Builder builder = new Request.Builder();
                    // With useHeaders set, only the URL's headers are sent. Otherwise the
                    // WebView's headers are merged with them, and the URL's value wins when both
                    // share a name.
                    if (useHeaders) {
                        if (extraHeaders != null) {
                            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }
                            // Clearing makes these headers one-shot, so a repeated main request
                            // goes out without them.
                            extraHeaders.clear();
                        }
                    } else {
                        Map<String, String> headerMap = request.getRequestHeaders();
                        if (extraHeaders != null) {
                            headerMap.putAll(extraHeaders);
                            extraHeaders.clear();
                        }
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                        headerMap.clear();
                    }
                    Request okHttpRequest;
                    // The body is chosen in order: raw postBody with CookieHelper's media type,
                    // then postData as form fields, then an empty form. Both fields are consumed,
                    // so a second POST to mainUrl sends an empty form.
                    if (isPost) {
                        RequestBody requestBody = null;
                        if (postBody != null) {
                            requestBody = RequestBody.create(postBody, CookieHelper.mediaType);
                            postBody = null;
                        }
                        if (postData != null && requestBody == null) {
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            CookieHelper.addFormFields(postData, formBuilder);
                            requestBody = formBuilder.build();
                            postData = null;
                        }
                        if (requestBody == null)
                            requestBody = new FormBody.Builder().build();
                        okHttpRequest = builder.url(url).post(requestBody).build();
                    } else {
                        okHttpRequest = builder.url(url).get().build();
                    }

                    Response response = httpClient.newCall(okHttpRequest).execute();
                    // On success, a fixed cookie header, when present, is stored for the final URL
                    // after redirects. The body is then streamed back with a fixed MIME type and
                    // an encoding taken from a fixed header, or a fixed default.
                    if (response.isSuccessful()) {
                        String newCookie = response.header(StringDecoder.decrypt(""));
                        if (newCookie != null) {
                            CookieHelper.setCookies(response.request().url().toString(), newCookie);
                        }
                        return new WebResourceResponse(StringDecoder.decrypt(""), response.header(StringDecoder.decrypt(""), StringDecoder.decrypt("")), response.body().byteStream());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An unsuccessful response or any exception falls through to the superclass handling.
            return super.shouldInterceptRequest(webView, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))
                    || url.equals(StringDecoder.decrypt(""))
            ) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(StringDecoder.decrypt(""))
                    || url.contains(StringDecoder.decrypt(""))
                    || url.equals(StringDecoder.decrypt(""))
            ) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }
    }
}
