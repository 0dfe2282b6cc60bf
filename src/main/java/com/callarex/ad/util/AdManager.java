/*
 * Keeps one shared ad-client state and sends signed HTTP POST form requests to an ad server
 * through OkHttp. Credentials from setCredentials and identifiers from the setters are joined into
 * a string that RequestSigner turns into the sign field of each request. loadInitInfo fills
 * initInfo and splashInfo, and loadAdList hands its reply to ListCallback, which fills videoInfo.
 * Later view, click, finish and error reports read those maps. Replies arrive on OkHttp threads,
 * so anything meant for a listener is posted to mainHandler, and init must run before any method
 * that uses context or adCache.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callarex.ad.AdListActivity;
import com.callarex.ad.DownLoadService;
import com.callarex.ad.R;
import com.callarex.ad.VideoActivity;
import com.callarex.ad.callback.AdEventListener;
import com.callarex.ad.callback.AdLoadListener;
import com.callarex.ad.callback.SplashListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that loads ads and reports ad events to the server.
 */
public class AdManager {

    /**
     * Display mode; ListCallback overwrites it with the ad's is_show_close_when_slow value when
     * the list reply carries that key.
     */
    public String showMode = "c";
    /**
     * Sent as is_video_type by reportError, reportVideoView, reportAdClick and
     * reportVideoFinished.
     */
    public String videoType = "fm";
    /**
     * Holds "no" after setCredentials, then the raw response body once fetchPopShow gets a reply.
     */
    public String popShowResult;
    /**
     * Set to "no" by setCredentials; no other shown method writes it.
     */
    public String statusFlag;
    /**
     * Set to "no" by setCredentials and to "yes" by reportClick, so it records whether a click was
     * reported since the credentials were last set.
     */
    public String clicked;
    /**
     * Set to "no" by setCredentials; no other shown method writes it.
     */
    public String loaded;
    /**
     * Replaced by loadInitInfo with the top-level fields of the server's info object, each value
     * turned into a string by jsonToMap.
     */
    public HashMap<String, Object> initInfo = new HashMap<>();
    /**
     * Filled by loadInitInfo from info.fm_splash; showSplash reads id, image, open_type, open_web,
     * weburl, downloadurl and posid from it.
     */
    public HashMap<String, Object> splashInfo = new HashMap<>();

    /**
     * The current video ad, replaced by ListCallback from info.fm_info; reportError,
     * reportDefaultClick, onVideoComplete and openVideoActivity all read it, and reportError needs
     * its id and posid keys.
     */
    public HashMap<String, Object> videoInfo = new HashMap<>();
    /**
     * Lookup table for translate; a string with no entry is returned unchanged.
     */
    public HashMap<String, String> replacements = new HashMap<>();
    /**
     * Sent as the version field of the init and list requests.
     */
    public String sdkVersion = "1.5.7.1";

    /**
     * Static, set by init and used for toasts, preferences, layout inflation and starting
     * activities, which is why each started activity gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context context;

    private String posId;

    /**
     * Set only through setCredentials, which also stores it in shared preferences.
     */
    private String appId;
    private String appSecret;
    public String getAppId() {
        return appId;
    }
    public String getAppSecret() {
        return appSecret;
    }
    /**
     * Sent with every request and included in each signature string.
     */
    private String deviceId;
    public String getDeviceId() {
        return deviceId;
    }
    private String androidId;
    private String oaid;
    /**
     * Starts at 1 and is sent as load_i; CompleteRunnable increases it after each successful list
     * load, so the second list request sends 2.
     */
    int loadIndex = 1;
    /**
     * Sent as last_sdk, but only by loadAdList.
     */
    public String lastSdk = "";
    /**
     * Replaced on each loadAdList call; every call on it here first checks for null.
     */
    private AdEventListener eventListener;

    /**
     * Gate with values 0 and 1. notifyVideoStart fires only at 0 and then sets 1, and
     * notifyVideoClose, reportClick, onVideoFinished and setCredentials set it back to 0. Two
     * notifyVideoStart calls without a reset therefore give one onVideoStart.
     */
    private int busy = 0;

    protected AdCache adCache;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first run on the main thread for the posted listener calls to land there.
     */
    Handler mainHandler = new Handler();

    /**
     * Posts onVideoStart only on the first call after a reset of busy; later calls do nothing
     * until busy is back to 0.
     */
    public void notifyVideoStart() {
        if (busy == 0) {
            busy = 1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) eventListener.onVideoStart();
                }
            });
        }
    }

    /**
     * Posts onVideoShow to the listener and clears busy right away on the calling thread, so the
     * next notifyVideoStart fires again.
     */
    public void notifyVideoClose() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (eventListener != null) eventListener.onVideoShow();
            }
        });
        busy = 0;
    }
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
    public String getOaid() {
        return this.oaid;
    }
    /**
     * Must run before showSplash, the request methods that read adCache, and saveConfig, since all
     * of them use the static context or adCache; it returns the singleton so calls can be chained.
     */
    public AdManager init(Context context) {
        AdManager.context = context;
        adCache = AdCache.get(context);
        return this;
    }

    public void setShowMode(String mode) {
        showMode = mode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built object.
     */
    private static volatile AdManager instance = null;

    private AdManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first check from each building an object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies each top-level key with getString, so numbers and nested objects are stored as their
     * text form. If getString throws, the loop stops and the keys copied so far are returned.
     */
    final HashMap<String, Object> jsonToMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * An empty appId or secret only shows a toast and changes nothing; posId may be empty. On
     * success the flags become "no", busy becomes 0 and oaid is cleared, so setOaid must be called
     * after this to have its value sent.
     */
    public void setCredentials(String appId, String posId, String secret) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
            Toast.makeText(context, "请检查参数", Toast.LENGTH_SHORT).show();
        } else {
            this.appId = appId;
            this.posId = posId;
            this.appSecret = secret;
            clicked = "no";
            popShowResult = "no";
            loaded = "no";
            statusFlag = "no";
            busy = 0;
            oaid = "";
            saveConfig("appId", appId);
            saveConfig("app_secret", secret);
        }
    }

    /**
     * commit writes synchronously on the calling thread and returns only after the write has
     * finished.
     */
    public void saveConfig(String key, String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("shi_wan_common_config", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reset to 5 by each showSplash.
     */
    private int countdown = 5;
    /**
     * Separate from mainHandler and used only to tick the splash countdown; like mainHandler, it
     * binds to the Looper of the thread that builds the singleton.
     */
    final Handler handler = new Handler();

    /**
     * Inflates the splash layout into parentView, loads the image, starts the countdown, wires
     * clicks and reports the impression. splashListener must be set first, because both the
     * countdown end and a click call it without a null check.
     */
    public void showSplash(ViewGroup parentView) {
        if (this.splashInfo != null) {
            // viewSplashAd and postSplashAd send splash_id as adid, so it is copied from id before
            // either of them can run.
            this.splashInfo.put("splash_id", this.splashInfo.get("id").toString());
            View view = LayoutInflater.from(this.context).inflate(R.layout.mobad_activity_splash, null);
            final MyImageView thumb = (MyImageView) view.findViewById(R.id.thumb);

            thumb.splashMode = true;
            thumb.setImageURL(this.splashInfo.get("image").toString() + "");
            parentView.addView(view);
            // First tick 100 ms after posting, then every 1000 ms. From 5, the ticks show 4, 3, 2,
            // 1 and 0, and the tick that reaches -1 calls onSplashDismiss, about 5.1 s after
            // start.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown >= 0) {
                        TextView timeNow = (TextView) view.findViewById(R.id.time_now);
                        timeNow.setText(countdown + "");
                        handler.postDelayed(this, 1000);
                    } else {
                        AdManager.getInstance().splashListener.onSplashDismiss();
                    }
                }
            };
            // Reset before the first post so each showSplash counts down from 5 again.
            countdown = 5;
            handler.postDelayed(runnable, 100);
            // On a tap it reports the click and notifies the listener, then either opens a page or
            // starts a download, chosen by open_type.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postSplashAd(splashInfo);
                    AdManager.getInstance().splashListener.onSplashClick();
                    // open_type "webview" opens a page: open_web "webview" shows AdListActivity
                    // with the whole map, and any other value tries an external browser for
                    // weburl.
                    if (splashInfo.get("open_type").toString().equals("webview")) {
                        if (splashInfo.get("open_web").toString().equals("webview")) {
                            Intent intent = new Intent(context, AdListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundles = new Bundle();
                            bundles.putSerializable("info", splashInfo);
                            intent.putExtras(bundles);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(splashInfo.get("weburl").toString());
                            intent.setData(content_url);
                            // resolveActivity returns null when no installed app handles the URL;
                            // in that case AdListActivity shows the ad instead.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            } else {
                                intent = new Intent(context, AdListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundles = new Bundle();
                                bundles.putSerializable("info", splashInfo);
                                intent.putExtras(bundles);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        String downloadUrl = splashInfo.get("downloadurl").toString();
                        // Takes the text after the last slash and, if it lacks ".apk", keeps at
                        // most its last 10 characters and adds ".apk". For example,
                        // "getfile12345678" (15 characters) becomes "le12345678.apk".
                        String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        if (!filename.contains(".apk")) {
                            if (filename.length() > 10) {
                                filename = filename.substring(filename.length() - 10);
                            }
                            filename = filename + ".apk";
                        }
                        DownLoadService.startDownload(context, downloadUrl);
                    }
                }

            };
            thumb.setClickable(true);
            thumb.setOnClickListener(onClickListener);

            // The impression is reported as soon as the view is added, before any countdown tick.
            viewSplashAd(this.splashInfo);
        }
    }

    /**
     * Public and set by the app; showSplash calls it without a null check.
     */
    public SplashListener splashListener;

    /**
     * Requests init data. load_ad_sdk lists "fm" plus a token for each ad SDK class found on the
     * classpath, in this method's order. If only the csj and gdt classes load, it sends
     * "fm,csj,gdt".
     */
    public void loadInitInfo(AdLoadListener listener) {
        // Signature input; string concatenation writes any null field as "null".
        String s = appId + posId + deviceId + appSecret;
        String ad_sdk = "fm";
        // Class.forName throws ClassNotFoundException when the class is absent, and the empty
        // catch then leaves that token out.
        try {
            Class.forName("com.sigmob.windad.WindAds");
            ad_sdk += ",sigmob";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.wannuosili.sdk.WNRewardVideoAd");
            ad_sdk += ",ylb";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            ad_sdk += ",csj";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            ad_sdk += ",gdt";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("mobi.oneway.export.a.a");
            ad_sdk += ",oneway";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
            ad_sdk += ",ks";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.quys.libs.open.QYRewardVideoAd");
            ad_sdk += ",quys";
        } catch (ClassNotFoundException e) {
        }
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", "" + this.appId)
                    .add("posid", "" + this.posId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("load_i", "" + loadIndex)
                    .add("load_ad_sdk", "" + ad_sdk)
                    .add("version", sdkVersion)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/getinit")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            // The call runs asynchronously. A transport failure or an "error" result never reaches
            // the listener, so onLoaded fires only after a successful parse.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp thread; body().string() reads the whole body.
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        String result = jsonObject.getString("result");
                        if (result.equals("error")) {
                            String error = jsonObject.getString("error");

                        } else {
                            // info comes as a string field holding JSON, so it is parsed a second
                            // time; fm_splash must be an object inside it or the JSONException
                            // path skips the listener.
                            JSONObject info = new JSONObject(jsonObject.getString("info"));
                            initInfo = jsonToMap(info);
                            splashInfo = jsonToMap(info.getJSONObject("fm_splash"));

                            // Both maps are also stored in AdCache under these keys, with 36000
                            // passed as its third argument.
                            adCache.put("init_info", initInfo, 36000);
                            adCache.put("splash_fm_info", splashInfo, 36000);
                            // Posted so onLoaded runs on mainHandler's thread rather than
                            // OkHttp's.
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        listener.onLoaded();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like loadInitInfo, but the probe order starts with csj (csj and sigmob present give
     * "fm,csj,sigmob") and last_sdk is added. ListCallback handles the reply with the listeners
     * passed here.
     */
    public void loadAdList(AdEventListener listener, AdLoadListener loadListener) {
        // Set before the request is built, so even the synchronous error path below uses the new
        // listener.
        eventListener = listener;
        String s = appId + posId + deviceId + appSecret;
        String ad_sdk = "fm";
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            ad_sdk += ",csj";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.sigmob.windad.WindAds");
            ad_sdk += ",sigmob";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.wannuosili.sdk.WNRewardVideoAd");
            ad_sdk += ",ylb";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            ad_sdk += ",gdt";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("mobi.oneway.export.a.a");
            ad_sdk += ",oneway";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
            ad_sdk += ",ks";
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.quys.libs.open.QYRewardVideoAd");
            ad_sdk += ",quys";
        } catch (ClassNotFoundException e) {
        }

        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", "" + this.appId)
                    .add("posid", "" + this.posId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("load_i", "" + loadIndex)
                    .add("load_ad_sdk", "" + ad_sdk)
                    .add("last_sdk", "" + lastSdk)
                    .add("version", sdkVersion)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/getlist")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new ListCallback(this, listener, loadListener));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (listener != null) {
                    reportError("errLoad", "load4" + e.getMessage());
                    listener.onAdError("loadAd 请求错误:" + e.getMessage());
                }
            } catch (Throwable e2) {
            }
        }
    }

    /**
     * Reads posid and id from videoInfo before its try block, so when they are absent the toString
     * call throws to the caller; the ListCallback paths wrap their calls in catch blocks for this.
     */
    public void reportError(final String stype, final String msg) {
        String s = appId + this.videoInfo.get("posid").toString() + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + this.videoInfo.get("id").toString())
                    .add("posid", "" + this.videoInfo.get("posid").toString())
                    .add("stype", "" + stype)
                    .add("is_video_type", "" + videoType)
                    .add("msg", "" + msg)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/callPost")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            // The reply body is read and then dropped; failures are ignored.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a splash impression; info must hold posid and splash_id, which showSplash adds
     * before calling.
     */
    public void viewSplashAd(HashMap<String, Object> info) {
        String s = appId + info.get("posid").toString() + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + info.get("splash_id").toString())
                    .add("posid", "" + info.get("posid").toString())
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/viewad_splash")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply is copied key by key into a local map; a parse error is only
                    // logged.
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.getString(key);
                            data.put(key, value);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * posid comes as a separate argument and is used for both the signature and the form, while
     * info supplies only id.
     */
    public void reportVideoView(HashMap<String, Object> info, String posid) {
        String s = appId + posid + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + info.get("id").toString())
                    .add("posid", "" + posid)
                    .add("is_video_type", "" + videoType)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/viewad")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.getString(key);
                            data.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the click report. click_error defaults to "no" when the map lacks it and is sent under
     * two field names, and duration is sent as time.
     */
    private void reportAdClick(final HashMap<String, Object> info, final long duration) {
        String s = appId + info.get("posid").toString() + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .build();
            String error = "no";
            if (info.containsKey("click_error")) {
                error = info.get("click_error").toString();
            }
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + info.get("id").toString())
                    .add("posid", "" + info.get("posid").toString())
                    .add("is_video_type", "" + videoType)
                    .add("click_error", "" + error)
                    .add("click_error_now", "" + error)
                    .add("time", "" + duration)
                    .build();

            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/postad")
                    .post(formBody)
                    .build();

            Call call = mOkHttpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject result = new JSONObject(responseStr);
                        // An "error" result takes no further action on the reply. On success, fee
                        // "yes" means a reward object whose values become strings for onReward on
                        // the main thread.
                        if (result.getString("result").equals("error")) {
                            result.getString("error");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            if (result.getString("fee").equals("yes")) {
                                JSONObject rewardObject = result.getJSONObject("reward");
                                final HashMap<String, Object> reward = new HashMap<String, Object>();
                                Iterator<String> iterator = rewardObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String value = rewardObject.getString(key);
                                    reward.put(key, value);
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (eventListener != null) {
                                            eventListener.onReward(reward);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a splash click using splash_id as adid; the reply is not read.
     */
    public void postSplashAd(HashMap<String, Object> info) {
        String s = appId + info.get("posid").toString() + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + info.get("splash_id").toString())
                    .add("posid", "" + info.get("posid").toString())
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/postad_splash")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when videoInfo has no posid, such as before the first successful list load.
     */
    public void reportVideoViewed() {

        if (this.videoInfo.containsKey("posid")) {
            reportVideoView(this.videoInfo, this.videoInfo.get("posid").toString());
        }
    }

    /**
     * Sets clicked and clears busy at once on the calling thread. The posted task then informs the
     * listener and sends the report in that order, and skips the listener when click_error is
     * "yes".
     */
    public void reportClick(final HashMap<String, Object> info, final long duration) {
        clicked = "yes";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // a click reported with click_error == "yes" is not passed to the listener
                boolean clickError = info.containsKey("click_error") && info.get("click_error").toString().equals("yes");
                if (!clickError && eventListener != null) {
                    eventListener.onAdClick(duration);
                }
                reportAdClick(info, duration);
            }
        });
        busy = 0;
    }

    /**
     * Reports a click on the current videoInfo with the fixed duration 999.
     */
    public void reportDefaultClick() {
        reportClick(videoInfo, 999);
    }

    public void onProgress(int duration) {

    }

    public void onVideoComplete() {
        onVideoFinished(videoInfo);
    }

    /**
     * busy is cleared before the post. On the main thread the finish report is sent before
     * onVideoPlayComplete is called.
     */
    public void onVideoFinished(final HashMap<String, Object> info) {
        busy = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportVideoFinished(info);
                if (eventListener != null) eventListener.onVideoPlayComplete();
            }
        });
    }

    /**
     * Unlike the other reports, this form carries no androidID or oaid; the reply is ignored.
     */
    public void reportVideoFinished(HashMap<String, Object> info) {
        String s = appId + info.get("posid").toString() + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .add("adid", "" + info.get("id").toString())
                    .add("posid", "" + info.get("posid").toString())
                    .add("is_video_type", "" + videoType)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/viewfinishad")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes videoInfo (a HashMap) into the intent for VideoActivity, posts onVideoShow and
     * reports the view when posid is present.
     */
    public void openVideoActivity() {
        if (this.videoInfo != null) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundles = new Bundle();
            bundles.putSerializable("info", this.videoInfo);
            intent.putExtras(bundles);
            context.startActivity(intent);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onVideoShow();
                    }
                }
            });
            if (this.videoInfo.containsKey("posid")) {
                reportVideoView(this.videoInfo, this.videoInfo.get("posid").toString());
            }
        }
    }

    public void fetchPopShow() {
        // Signature input without a position id, unlike the other requests.
        String s = appId + deviceId + appSecret;
        final String sign = RequestSigner.sign(s);
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder().add("appid", "" + this.appId)
                    .add("deviceid", "" + this.deviceId)
                    .add("androidID", "" + this.androidId)
                    .add("oaid", "" + this.oaid)
                    .add("os_version", "" + Build.VERSION.SDK_INT)
                    .add("sign", "" + sign)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://ssp.adserver.example/Service/Ad/getPopShow")
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String responseStr = response.body().string();
                        // Stores the raw body, not a parsed value; on failure popShowResult keeps
                        // its earlier value.
                        popShowResult = responseStr;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the mapped replacement if one exists, otherwise the input itself.
     */
    public String translate(String str) {
        if (replacements.containsKey(str)) {
            return replacements.get(str).toString();
        }
        return str;
    }

}
