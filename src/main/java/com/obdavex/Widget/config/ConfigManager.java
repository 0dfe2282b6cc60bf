/*
 * Loads a layered configuration and hands its sections to callers through callbacks. Construction
 * reads a stored local config and checks its version against the app's subscribe version. It then
 * issues one network request per entry of a cached source list. Each reply event is matched to
 * this instance, may be retried once through a fallback address, and is counted down in
 * onRequestFinished. When the count reaches zero, the accepted responses are trimmed and merged
 * onto the local config with JsonUtils, filtered to enabled items, and callbacks queued by request
 * are answered; until then enabledConfig stays null, which makes request queue instead of deliver.
 */
package com.obdavex.Widget.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.obdavex.APPAplication;
import com.obdavex.Activity.SubscribeActivity;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AssetUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.parser.JsonCallback;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.parser.JsonParser;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理
 */
public class ConfigManager {

    /**
     * Shared object behind getInstance; reset replaces it, so anyone still holding an older
     * reference keeps a released instance.
     */
    private static ConfigManager instance;
    private Context context;
    private WebCodeRequester loader;
    private JSONObject cachedConfig;
    /**
     * Outstanding network requests. It starts at the number of source entries and the merge runs
     * when it drops to zero; a fallback retry reuses its entry's slot instead of adding one.
     */
    private int pendingRequests;
    /**
     * Maps a source name to raw JSON text, filled only by replies whose version matches the app.
     */
    private HashMap<String, String> responses;
    private JSONObject localConfig;
    /**
     * Merged result with only enabled items; null means loading has not finished.
     */
    private JSONObject enabledConfig;
    /**
     * Set when the stored local config's version differs from the app's; every later request then
     * fails at once.
     */
    private boolean versionMismatch;
    /**
     * Callbacks waiting for the load, mapped to their requested key. Because the callback is the
     * map key, queuing the same callback again replaces its key but keeps its first position in
     * delivery order.
     */
    private LinkedHashMap<JsonCallback, String> pendingCallbacks;
    /**
     * Set once all requests ended without a usable merge; later requests fail with it instead of
     * queuing.
     */
    private String failReason;
    /**
     * Pairs of section key and message; deliver appends the message of every pair whose first
     * element equals a missing key.
     */
    private String[][] defaultMessages = new String[][] {
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
        new String[] { StringDecoder.decrypt(""), StringDecoder.decrypt(""), },
    };

    public ConfigManager(Context context) {
        this(context, false);
    }

    /**
     * Registration comes before initConfig so that replies to the requests issued there can reach
     * the subscribed handlers.
     */
    public ConfigManager(Context context, boolean refresh) {
        this.context = context;
        EventBus.getDefault().register(this);
        this.loader = new WebCodeRequester(this, context);
        this.responses = new HashMap<>();
        this.pendingCallbacks = new LinkedHashMap<>();
        initConfig(refresh);
    }

    /**
     * The context argument only matters on the first call; later calls return the existing
     * instance.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * Called once per finished request, including those that ended in a toast or a JSON error.
     */
    private void onRequestFinished() {
        pendingRequests--;
        if (pendingRequests == 0) {
            String reason = StringDecoder.decrypt("");
            if (!responses.isEmpty()) {
                try {
                    JSONObject remoteConfig = new JSONObject();
                    // Shadows the field and holds only the local sections listed in the stored
                    // config. It is both the base each response is diffed against and the base of
                    // the final merge.
                    JSONObject localConfig = readLocalConfig();

                    // Walks cachedConfig in its own key order rather than the responses, so when
                    // two sources supply the same item the earlier source's version is kept.
                    Iterator<String> keys = cachedConfig.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String body = responses.get(key);
                        if (body == null) {
                            // 该项请求失败，没有返回内容
                            continue;
                        }
                        JSONObject response = new JSONObject(body);
                        int subVer = response.optInt(StringDecoder.decrypt(""));
                        if (APPAplication.subscribeVersion != subVer) {
                            //版本號不一致
                            String message = key + StringDecoder.decrypt("");
                            showToast(message);
                            continue;
                        }

                        JSONObject cc = cachedConfig.getJSONObject(key);
                        // A source entry without the flag counts as enabled; a disabled source's
                        // reply is dropped here even though it was fetched.
                        boolean enabled = cc.optBoolean(StringDecoder.decrypt(""), true);
                        if (!enabled) {
                            continue;
                        }

                        // Only the section names listed in the source entry are taken from its
                        // reply; other sections it sends are ignored.
                        JSONObject external = JsonUtils.pickKeys(response, cc.getJSONArray(StringDecoder.decrypt("")));
                        // Removes what the local config already defines, leaving just the extra
                        // items this source contributes.
                        JSONObject merged = JsonUtils.mergeObjects(localConfig, external);
                        remoteConfig = JsonUtils.mergeConfig(remoteConfig, merged);
                    }

                    // Local is the base, so its items win over remote ones with the same identity;
                    // e.g. local list [a] plus remote extras [b] gives [a, b].
                    JSONObject mergeConfig = JsonUtils.mergeConfig(localConfig, remoteConfig);
                    enabledConfig = JsonUtils.filterEnabledModules(mergeConfig);

                    // Answered in the order they were first queued; clearing afterwards makes sure
                    // none fires twice.
                    if (!pendingCallbacks.isEmpty()) {
                        for (Map.Entry<JsonCallback, String> entry : pendingCallbacks.entrySet()) {
                            deliver(entry.getValue(), entry.getKey());
                        }
                    }
                    pendingCallbacks.clear();
                    responses.clear();
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                    reason = e.getMessage();
                }
            }
            // Reached when no reply was stored or the merge threw; storing the reason makes later
            // requests fail immediately too.
            failReason = reason;
            failPending(reason);
        }
    }

    /**
     * Runs once from the constructor. On a version mismatch it returns before issuing any request,
     * leaving enabledConfig null and versionMismatch set.
     */
    private void initConfig(boolean refresh) {
        try {
            String key = StringDecoder.decrypt("");
            SharedPreferences preference = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            key = StringDecoder.decrypt("");
            // The bundled asset text is used when nothing has been stored yet.
            String lc = preference.getString(key, AssetUtil.readAssetText(context, StringDecoder.decrypt("")));
            localConfig = new JSONObject(lc);

            key = StringDecoder.decrypt("");
            // A missing version field reads as 1.
            int localVer = localConfig.optInt(key, 1);
            if (APPAplication.subscribeVersion != localVer) {
                versionMismatch = true;

                // 配置版本与应用不一致
                Toast.makeText(context, StringDecoder.decrypt(""),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, SubscribeActivity.class);
                context.startActivity(intent);
                return;
            }

            preference = context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
            key = StringDecoder.decrypt("");
            lc = preference.getString(key, StringDecoder.decrypt(""));
            // Each entry describes one source: an address, an enable flag, the list of sections it
            // may supply, and a nested object holding a fallback address.
            cachedConfig = new JSONObject(lc);
            // One request per entry. With zero entries the local config alone becomes the result
            // at once.
            pendingRequests = cachedConfig.length();

            WebCodeRequester.RequestMode mode = refresh ?
                WebCodeRequester.RequestMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST
                : WebCodeRequester.RequestMode.LOCAL_RETURN_AND_NET_REFRESH;

            if (pendingRequests == 0) {
                enabledConfig = JsonUtils.filterEnabledModules(readLocalConfig());
            } else {
                Iterator<String> keys = cachedConfig.keys();
                while (keys.hasNext()) {
                    String jsonKey = keys.next();
                    JSONObject json = cachedConfig.getJSONObject(jsonKey);
                    // Request id 0 marks a first attempt; the entry key is passed along so the
                    // reply event can be mapped back to its source.
                    loader.request(0,
                        json.getString(StringDecoder.decrypt("")),
                        mode, jsonKey, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires enabledConfig to be set; request only calls it after loading has finished.
     */
    public void deliver(String key, JsonCallback callback) {
        String def = StringDecoder.decrypt("");
        if (!enabledConfig.has(key)) {
            // Every matching pair contributes, so a key listed twice gets both messages appended.
            for (String[] msgs : defaultMessages) {
                if (msgs[0].equals(key)) {
                    def += msgs[1];
                }
            }

            callback.onError(def);

        } else {
            try {
                // The callback's concrete type decides how the value is read; a value of the wrong
                // JSON type ends in the catch branch.
                if (callback instanceof JsonObjectCallback) {
                    callback.onSuccess(enabledConfig.getJSONObject(key));

                } else if (callback instanceof JsonArrayCallback) {
                    callback.onSuccess(enabledConfig.getJSONArray(key));

                } else {
                    callback.onSuccess(enabledConfig.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(StringDecoder.decrypt(""));
            }
        }
    }

    /**
     * The stored text supplies only a nested list of section names. The values come from the
     * localConfig read at construction, so a config saved later has no effect until a new instance
     * is built.
     */
    public JSONObject readLocalConfig() throws JSONException {
        String key = StringDecoder.decrypt("");
        SharedPreferences preference = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        key = StringDecoder.decrypt("");
        String lc = preference.getString(key, AssetUtil.readAssetText(context, StringDecoder.decrypt("")));
        JSONArray keys = new JSONObject(lc).getJSONObject(StringDecoder.decrypt(""))
            .getJSONArray(StringDecoder.decrypt(""));
        return JsonUtils.pickKeys(localConfig, keys);
    }

    public void getConfig(String key, JsonCallback callback) { request(key, callback); }

    /**
     * 获取数据
     * @param key 从本地或网络读取的指定配置项
     * @param callback 异步回调，返回数据结果
     */
    public void request(String key, JsonCallback callback) {
        // Checks run in this order: version mismatch, earlier load failure, then loading still in
        // progress.
        if (versionMismatch) {
            callback.onError(StringDecoder.decrypt(""));
            return;
        }

        if (failReason != null) {
            // 配置加载已失败
            callback.onError(failReason);
            return;
        }

        if (enabledConfig == null) {
            pendingCallbacks.put(callback, key);
        } else {
            deliver(key, callback);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Queued callbacks are dropped without being answered.
        pendingCallbacks.clear();
        responses.clear();
        // After this, reply events no longer reach the object, so an unfinished load never
        // completes.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据填充失败
     *
     * @param reason 错误原因
     */
    public void failPending(String reason) {
        // Every queued callback receives the same reason.
        if (!pendingCallbacks.isEmpty()) {
            for (JsonCallback callback : pendingCallbacks.keySet()) {
                callback.onError(reason);
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * 重置ConfigManager实例
     */
    public void reset() {
        // Releases the current shared instance, which need not be this one, and builds a fresh one
        // with this object's context, reloading everything.
        instance.release();
        instance = new ConfigManager(context);
    }

    /**
     * 重置ConfigManager实例
     * @param refresh 是否强制刷新
     */
    public void reset(boolean refresh) {
        instance.release();
        instance = new ConfigManager(context, refresh);
    }

    /**
     * 展示提示信息
     * @param message 提示内容
     */
    public void showToast(String message) {
        // Nothing is shown while offline, so failure messages appear only when a network is
        // available.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 首次请求失败时发起备用请求进行兜底
     * @param key 请求项名
     * @param reqId 请求标识
     */
    public boolean tryLocalFallback(String key, int reqId) {
        // Only a first attempt (id 0) may fall back. The fallback is sent with id 1, so if it
        // fails it is counted as finished instead of being retried again. Returning true tells the
        // caller not to count the request down yet.
        if (reqId == 0) {
            JSONObject json = null;
            try {
                json = cachedConfig.getJSONObject(key);
                String local = json.getJSONObject(StringDecoder.decrypt("")).optString(StringDecoder.decrypt(""));
                if (!TextUtils.isEmpty(local)) {
                    loader.request(1, local, key);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 提示请求项未成功
     * @param error 加载错误信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError error) {
        if (error.getExtra() != this) {
            // 不是本实例发起的请求
            return;
        }

        // The error's code is passed to tryLocalFallback as the request id.
        String key = (String) error.getData();

        // 尝试备用请求进行兜底
        if (tryLocalFallback(key, error.getCode())) return;

        // 网络请求失败，显示提示信息
        showToast(StringDecoder.decrypt("") + key);

        // Reached only when no fallback was started, so each source is counted once.
        onRequestFinished();
    }

    /**
     * 处理请求结果
     * @param event 加载网页内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this) {
            // 不是本实例发起的请求
            return;
        }

        String html = event.getSource();
        String key = (String)event.getPayload();
        String url = event.getUrl();
        try {
            JSONObject root;
            // JsonParser extracts JSON text from the fetched page; an empty result is handled like
            // a failed load.
            String text = JsonParser.parse(html, url);
            String msg;
            if (TextUtils.isEmpty(text)) {
                // 解析结果为空

                // 尝试备用请求进行兜底
                if (tryLocalFallback(key, event.getRequestId())) return;

                msg = key + StringDecoder.decrypt("");
                // 显示提示信息
                showToast(msg);

            } else {
                root = new JSONObject(text);
                String defVer = StringDecoder.decrypt("");
                int subVer = root.optInt(defVer);
                if (APPAplication.subscribeVersion == subVer) {
                    // Only version-matching text is kept; a second accepted reply for the same key
                    // replaces the first.
                    responses.put(key, text);

                } else {
                    // 尝试备用请求进行兜底
                    if (tryLocalFallback(key, event.getRequestId())) return;

                    msg = key + StringDecoder.decrypt("");
                    showToast(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a success, a toast or a JSON error; the early returns above skip it when a
        // fallback took over the slot.
        onRequestFinished();
    }

}
