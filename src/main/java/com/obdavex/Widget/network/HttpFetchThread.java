/*
 * Probes one address on its own thread to find its media category and reports the outcome through
 * a ResponseCallback. run calls fetch once. fetch peels optional header, form-field and body
 * sections off the address string and first tries the URL's file extension against the rule names.
 * Failing that, it sends an OkHttp GET or POST and matches the response Content-Type against each
 * rule's MIME list. The first matching rule wins, and the active flag, cleared by interrupt,
 * suppresses callbacks after cancellation or completion.
 */
package com.obdavex.Widget.network;

import static com.obdavex.StringDecoder.decrypt;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obdavex.Utils.CookieHelper;
import com.obdavex.Widget.download.MimeRule;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网站探测线程
 */
public class HttpFetchThread extends Thread {

    // 分类标签
    private String label = decrypt("");
    // 目标网站
    private final String url;
    // 请求回调
    private final ResponseCallback callback;
    // 请求线程是否激活状态
    private boolean active;
    // 网络请求接口：使用OKHTTP的Request保持网络通信
    private OkHttpClient client;
    // 响应头解析集合：各分类类型视频地址对应的响应头
    private ArrayList<MimeRule> handlers = new ArrayList<>();

    /**
     * @param url 网站地址
     * @param callback 视频链接回调
     */
    public HttpFetchThread(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;

        // active starts true so run can deliver results; interrupt is the only other place that
        // sets it.
        this.active = true;
        this.client = new OkHttpClient.Builder()
                // 禁止网站地址在代理服务器下
                .proxy(Proxy.NO_PROXY)
                // 通信协议：HTTP/1.1
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                // 通信失败后是否自动重新发送头部连接请求
                .retryOnConnectionFailure(true)
                // 通信超时时间
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // 各分类名称及其匹配的响应类型
        handlers.add(new MimeRule(decrypt(""), new String[] {
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
        }));
        // Order matters: both the extension check and the Content-Type check walk these rules
        // first to last and stop at the first match.
        handlers.add(new MimeRule(decrypt(""), new String[] {
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt("")
        }));
        handlers.add(new MimeRule(decrypt(""), new String[] {
                decrypt("")
        }));
        handlers.add(new MimeRule(decrypt(""), new String[] {
                decrypt(""),
                decrypt("")
        }));
    }
    /**
     * 解析地址并探测其媒体分类
     */
    private void fetch(String startUrl) throws JSONException, IOException {
        //URL相关
        String headers = null;
        String formFields = null;
        String content = null;

        // 请求头（JSON）
        if (startUrl.matches(decrypt(""))) {
            // Group 1 is the whole embedded section and group 2 its JSON payload; removing group 1
            // leaves the bare address for the steps that follow.
            Matcher headersMatcher = Pattern.compile(decrypt("")).matcher(startUrl);
            if (headersMatcher.find()) {
                headers = headersMatcher.group(2);
                startUrl = startUrl.replace(headersMatcher.group(1), "");
            }
        }

        // POST请求
        boolean isPost = startUrl.startsWith(decrypt(""));
        if (isPost) {
            // Cuts the first five characters once the POST marker is seen, so the form and body
            // patterns run on the remainder.
            startUrl = startUrl.substring(5);
            // 表单字段
            if (startUrl.matches(decrypt(""))) {
                Matcher formFieldsMatcher = Pattern.compile(decrypt("")).matcher(startUrl);
                if (formFieldsMatcher.find()) {
                    formFields = formFieldsMatcher.group(2);
                    startUrl = startUrl.replace(formFieldsMatcher.group(1), "");
                }
            }
            // 请求体
            if (startUrl.matches(decrypt(""))) {
                Matcher bodyMatcher = Pattern.compile(decrypt("")).matcher(startUrl);
                if (bodyMatcher.find()) {
                    content = bodyMatcher.group(2);
                    startUrl = startUrl.replace(bodyMatcher.group(1), "");
                }
            }
        }

        // 获取文件url后缀名
        String extension = MimeTypeMap.getFileExtensionFromUrl(startUrl);
        // 调试助手：网址分类信息
        String sniffingUrlMsg = decrypt("") + extension + decrypt("") + startUrl;

        // Only an extension that MimeTypeMap found and that also appears literally in the address
        // takes this path. A matching rule name yields a result with a null response, since no
        // request is made. With no match, fetch returns without any callback unless the extension
        // equals the one excepted value, which falls through to a network request.
        if(extension != null && !extension.equals("") && startUrl.contains(extension)) {
            for (MimeRule ruleHandler : handlers) {
                // 分类匹配
                if(extension.toLowerCase().equals(ruleHandler.getName())) {
                    // 调试助手：网址分类信息
                    String newUrlMsg = decrypt("");
                    if (active) {
                        callback.onResult(new FetchResult(startUrl, ruleHandler.getName(), null));
                    }
                    return;
                }
            }
            // 二次鉴定
            if(!TextUtils.isEmpty(extension) && !extension.equals(decrypt("")))
                return;
        }

        // 网络请求接口
        Request.Builder requestBuilder = new Request.Builder();
        // Form fields override a raw body because they are applied second and replace body. With
        // neither present, an empty form body is sent.
        if (isPost) {
            // 表单数据
            RequestBody body = null;
            // 表单建构器
            FormBody.Builder formBuilder = null;

            // 健包实体匹配
            if(content != null) {
                // 建包实体
                body = RequestBody.create(content, CookieHelper.mediaType);
            }

            // 健包实体匹配
            if(formFields != null) {
                // 表单建构
                formBuilder = new FormBody.Builder();
                CookieHelper.addFormFields(formFields, formBuilder);
                // 建包实体
                body = formBuilder.build();
            }

            if (body == null) {
                body = (new FormBody.Builder()).build();
            }

            // 设置POST请求
            requestBuilder.url(startUrl).post(body);
        } else {
            // 设置GET请求
            requestBuilder.url(startUrl).get();
        }

        // 添加请求头
        if(headers != null) {
            // Each JSON key becomes a request header. Malformed JSON throws JSONException, which
            // run turns into onError.
            JSONObject json = new JSONObject(headers);
            Iterator itr = json.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                String value = json.getString(key);
                requestBuilder.addHeader(key, value);
            }
        }

        // 最终的网络请求
        Request request = requestBuilder.build();
        // 请求响应
        Response response = client.newCall(request).execute();
        // The call blocks this thread. Only a 2xx response that has a Content-Type is classified.
        if(response.isSuccessful()) {
            // 获取媒体信息
            MediaType mediaType = response.body().contentType();
            // The reported address comes from response.request(), so after redirects it is the
            // final URL, not startUrl.
            if(mediaType != null) {
                // 媒体信息
                String mime = mediaType.toString().toLowerCase();
                // 获取实际的URL地址
                String url = response.request().url().toString();
                // 获取跳转后的网址信息
                String mimeAndUrlMsg = decrypt("") + mime + decrypt("") + url;
                // 视频链接分类处理
                for (MimeRule ruleHandler : handlers) {
                    // An entry matches when it equals the lowercased Content-Type, or is contained
                    // in it while the Content-Type also holds one extra marker; a Content-Type
                    // with parameters appended can only match through that second test.
                    for (String match : ruleHandler.getMimeTypes()) {
                        // 分类匹配
                        if(mime.equals(match) || (mime.contains(match) && mime.contains(decrypt("")))) {
                            String newFormatUrlMsg = decrypt("");
                            if (active) {
                                // On delivery the response stays open for the callback to read and
                                // close.
                                callback.onResult(new FetchResult(url, ruleHandler.getName(), response));
                            } else {
                                response.close();
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached for non-2xx status, missing Content-Type, or no matching MIME entry.
        response.close();

        if (active) {
            callback.onError(decrypt(""));
        }
    }

    /**
     * 网址分类
     * @param url 视频地址
     * @return 视频分类
     */
    public static String classifyUrl(String url) {
        // Substring pairs are tested in order and the first pair with either member present
        // decides the label; an address matching none yields null.
        String type = null;
        if (url.contains(decrypt("")) || url.contains(decrypt("")))
            type = "";
        else if (url.contains(decrypt("")) || url.contains(decrypt("")))
            type = "";
        else if (url.contains(decrypt("")) || url.contains(decrypt("")))
            type = "";
        else if (url.contains(decrypt("")) || url.contains(decrypt("")))
            type = "";
        else
            return null;

        return decrypt(type);
    }

    @Override
    public void interrupt() {
        // With active false, a still-running fetch sends no callbacks, and the emptied handlers
        // list leaves no rule to match.
        super.interrupt();
        active = false;
        handlers.clear();
        client.cache();
    }

    @Override
    public void run() {
        super.run();
        try {
            // fetch reports its own outcomes. This catch covers bad header JSON, I/O failures, and
            // IllegalArgumentException such as OkHttp throws for an unparsable URL.
            fetch(url);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
            if (active) {
                callback.onError(decrypt(""));
            }
        }
        // Every run ends by deactivating the thread and clearing its rules, so one object serves a
        // single probe.
        this.interrupt();
    }
}
