/*
 * Helpers around WebView's CookieManager and OkHttp request building: saveCookies and clearCookies
 * keep a per-host copy of the cookie string in preferences in step with CookieManager, while the
 * other methods parse header JSON, form strings and resource addresses.
 */
package com.obdavex.Utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.obdavex.StringDecoder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie与请求参数工具
 */
public class CookieHelper {

    // 请求体类型
    public static final MediaType mediaType = MediaType.parse(StringDecoder.decrypt(""));

    // 网址嵌入的请求头（JSON）转为Map
    public static Map<String, String> buildHeaderMap(Context context, String url, String headers) {
        // The linked map keeps headers in the JSON's key order; a malformed headers string leaves
        // it empty.
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(headers);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // 清除网址的Cookie
    public static void clearCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            // The string has the form "n1=v1; n2=v2"; each name is trimmed of the space after the
            // semicolon and re-set with an empty value and Max-Age=0 so CookieManager expires it.
            for (String cookie : cookies.split(";")) {
                cookieManager.setCookie(url, cookie.split("=")[0].trim() + "=; Max-Age=0");
            }
        }
        // The stored copy is dropped as well, so preferences do not keep cookies that were
        // cleared.
        context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE).edit().remove(getDomain(url)).apply();
    }

    // 按域名保存网址的Cookie，供PageLoader.resolvePlaceholders使用
    public static void saveCookies(Context context, String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            // Overwrites any earlier string for the same host; nothing is written when there are
            // no cookies.
            context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE).edit().putString(getDomain(url), cookies).apply();
        }
    }

    public static void setCookies(String url, String cookies) {
        CookieManager.getInstance().setCookie(url, cookies);
    }

    // 图片、样式、字体等静态资源
    public static boolean isResourceUrl(String url) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        // An address without a known extension gives a null type and counts as no resource.
        return mime != null && (mime.startsWith("image/") || mime.startsWith("font/") || mime.equals("text/css"));
    }

    // a=b&c=d 形式的表单字段
    public static void addFormFields(String form, FormBody.Builder builder) {
        for (String field : form.split("&")) {
            int i = field.indexOf('=');
            // i > 0 skips pieces with no '=' or an empty name; only the first '=' splits, so
            // "a=b=c" adds a with value "b=c".
            if (i > 0) {
                builder.add(field.substring(0, i), field.substring(i + 1));
            }
        }
    }

    public static String getDomain(String url) {
        // Host only, without scheme, port or path; this is also the preferences key used above.
        return Uri.parse(url).getHost();
    }
}
