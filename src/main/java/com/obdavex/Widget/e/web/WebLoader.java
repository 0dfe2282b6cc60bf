/*
 * Loads pages in an AgentWeb WebView so that the site's cookies can be saved to SharedPreferences,
 * and then destroys the WebView. The constructor builds the OkHttpClient and then calls initWeb,
 * which starts the first load at once. ClientHandler reacts when a page finishes: one specific URL
 * chains to a second load, and any other finished URL saves its cookies under a URL-prefix key and
 * destroys the WebView. Load errors on two specific URLs show a toast and also destroy it. During
 * loading, ClientHandler answers requests that CookieHelper flags as resources with empty
 * responses, and it fetches two specific URLs itself with its OkHttpClient.
 */
package com.obdavex.Widget.e.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.CookieHelper;
import com.obdavex.config.ThemePresets;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

import java.io.InputStream;
import java.net.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

//核心功能:
//1.使用OkHttpClient向指定URL发送请求，并处理响应数据。
//2.在WebView组件中加载指定URL，并拦截网络请求。
//3.当WebView加载页面完成后，提取页面的Cookie信息，并保存到SharedPreferences中。
//4.特定页面加载失败时显示错误提示。
//5.自动确认JavaScript警告框。
public class WebLoader {
    private static final String TAG = StringDecoder.decrypt("");
    private Activity activity;//上下文，用于创建WebView和读写SharedPreferences
    private WebView webView;
    private OkHttpClient httpClient;//向指定URL发送请求，并处理响应数据。
    /**
     * Kept so that initWeb can take the WebView from its WebCreator after creation.
     */
    private AgentWeb agentWeb;//负责创建和管理WebView组件

    //传入外层context
    public WebLoader(Activity activity) { /*配置传入上下文*/
        this.activity = activity;
        //用于配置HTTP客户端的各种参数。
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS);
        // The client is built before initWeb because request interception can begin as soon as the
        // first load starts.
        httpClient = httpClientBuilder.build();
        // Constructing a WebLoader immediately creates a WebView and starts loading, so the
        // constructor has to run on the UI thread.
        initWeb();
    }

    //初始化WebView,在WebView上加载url，并拦截网络请求!
    public void initWeb() {
        //LinearLayout布局包装webview
        LinearLayout layoutHandler = new LinearLayout(activity.getApplicationContext()); //handler obj
        //创建布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  //set params:w&h
        //创建AgentWeb, 传入布局参数,并转享给WebView.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(layoutHandler, layoutParams)
                .useDefaultIndicator((Integer) ThemePresets.presets[0][1])
                .setWebViewClient(new ClientHandler())
                .setWebChromeClient(new ChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .get();
        //WebView类型变量并进行赋值,并使其支持多弹窗。
        webView = agentWeb.getWebCreator().getWebView();
        webView.getSettings().setSupportMultipleWindows(true);
        // Initial page load
        webView.loadUrl(StringDecoder.decrypt(""));
    }

    //销毁WebView
    public void destroyWeb() {
        // The webView field still refers to the destroyed view afterwards, so initWeb must run
        // again before any further load.
        webView.destroy();
    }

    //ClientHandler: Web内容加载成功，存储Cookie，关闭Web
    //错误处理: 特定页面加载失败，显示错误消息，关闭Web
    //资源拦截: 拦截特殊类型资源。 对特定URL发起手动请求并处理响应。
    class ClientHandler extends WebViewClient {
        //closeWeb: 销毁web
        private void closeWeb() {
            WebLoader.this.destroyWeb();
        }

        //错误处理: 显示错误消息，并销毁web
        private void showErrorAndClose() {
            // The toast uses the activity's base context and is shown before the WebView is
            // destroyed.
            Toast toast = Toast.makeText(activity.getBaseContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT);
            toast.show();
            WebLoader.this.destroyWeb();
        }

        //web加载成功时，存储Cookies！
        @Override
        public void onPageFinished(WebView view, String url) { //当网页加载完毕时，更新Cookie
            super.onPageFinished(view, url);
            // The first page of the chain leads to a second load instead of saving cookies, so
            // cookies are captured only when a page other than that one finishes.
            if (url.equals(StringDecoder.decrypt(""))) {
                webView.loadUrl(StringDecoder.decrypt(""));
            } else {
                StringDecoder.decrypt("");
                StringDecoder.decrypt("");
                String cookieUrl = StringDecoder.decrypt("");
                String separator = StringDecoder.decrypt("");
                // The separator search starts two characters past where the marker begins. If the
                // marker is at index 4 the search starts at 6; if the marker is absent, indexOf
                // gives -1 and the search starts at 1.
                int afterCookieIndex = url.indexOf(cookieUrl) + 2;
                int newIndex = url.indexOf(separator, afterCookieIndex);
                // If the separator is found at index 30, the key is the first 30 characters; if it
                // is not found, the whole URL is the key.
                String relPath = url.substring(0, newIndex == -1 ? url.length() : newIndex); //截取到分隔符为止的URL前缀作为键
                // getCookie returns null when the URL has no cookies, and putString with a null
                // value removes the key, so an earlier entry for this prefix is cleared.
                String cookie = CookieManager.getInstance().getCookie(url); // 获取当前URL的Cookie信息
                SharedPreferences spNode = activity.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editorNode = spNode.edit();  //开启写操作
                editorNode.putString(relPath, cookie);   /*以URL前缀为键存储Cookie*/
                // apply writes to disk asynchronously. The WebView is destroyed by a task posted
                // to the UI thread, so onPageFinished returns first.
                editorNode.apply(); // 提交Cookie变化
                // 关闭WebView
                activity.runOnUiThread(() -> closeWeb());
            }
        }

        //错误处理，加载失败时显示错误信息
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String currentUrl = request.getUrl().toString();

            // Only errors on these two URLs close the WebView; errors on any other request, such
            // as a subresource, are ignored.
            if (currentUrl.equals(StringDecoder.decrypt(""))) {
                activity.runOnUiThread(() -> showErrorAndClose());
            } else if (currentUrl.equals(StringDecoder.decrypt(""))) {
                activity.runOnUiThread(() -> showErrorAndClose());
            }
        }

        //资源拦截:
        // 拦截特殊类型资源
        // 对特定URL发起手动请求并处理响应
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String urlString = request.getUrl().toString();  // 获取请求的URL
            StringDecoder.decrypt("");
            String prefix = StringDecoder.decrypt("");
            String message = prefix + urlString;   // 构建日志消息

            // A response with a null stream gives the page an empty result, and the request is
            // never sent.
            if (CookieHelper.isResourceUrl(urlString)) {
                return new WebResourceResponse(null, null, null);  // 不处理该请求，直接返回空响应
            }
            // shouldInterceptRequest runs off the UI thread, so the synchronous OkHttp call below
            // does not block the UI.
            if (urlString.equals(StringDecoder.decrypt(""))
                    || urlString.equals(StringDecoder.decrypt(""))) {

                try {
                    /*前置Http的Builder请求, 准备进行手动请求*/
                    Request.Builder httpRequestBuilder = new Request.Builder();
                    httpRequestBuilder.url(urlString);

                    String acceptHeader = StringDecoder.decrypt("");
                    String acceptValue = StringDecoder.decrypt("");
                    httpRequestBuilder.addHeader(acceptHeader, acceptValue);
                    String userAgentHeader = StringDecoder.decrypt("");
                    String userAgentValue = StringDecoder.decrypt("");
                    httpRequestBuilder.addHeader(userAgentHeader, userAgentValue);
                    Request httpRequest = httpRequestBuilder.get().build();   //进行GET方法的手动请求

                    Response httpResponse = httpClient.newCall(httpRequest).execute(); //执行同步请求
                    // Unsuccessful responses and exceptions fall through to the default handling,
                    // so the WebView then loads the URL itself.
                    if (httpResponse.isSuccessful()) { // 请求成功，进行响应处理
                        String setCookieHeader = StringDecoder.decrypt("");
                        // The WebResourceResponse built below carries no headers, so this
                        // Set-Cookie value is passed to CookieHelper here; only one header value
                        // is read.
                        String setCookieValue = httpResponse.header(setCookieHeader, null);
                        if (setCookieValue != null) { // 如果响应头中包含该信息，则存储
                            // response.request() is the request that produced this response after
                            // any redirects, so the cookie is stored for the final URL.
                            CookieHelper.setCookies(httpResponse.request().url().toString(), setCookieValue);

                        }
                        // The second argument is the encoding used when the response lacks that
                        // header.
                        String encoding = httpResponse.header(StringDecoder.decrypt(""), StringDecoder.decrypt("")); // 响应的编码
                        InputStream inputStream = httpResponse.body().byteStream(); // 获取响应体输入流
                        // The open body stream is handed to the WebView, which reads the content
                        // from it.
                        return new WebResourceResponse(StringDecoder.decrypt(""), encoding, inputStream);   // 返回对于手动请求的响应
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //不符合拦截要求时。
            return super.shouldInterceptRequest(view, request);
        }
    }

    /*处理WebView中的JavaScript警告事件*/
    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the alert and returning true suppresses the dialog, and the script
            // continues at once.
            result.confirm();
            return true;
        }
    }
}
