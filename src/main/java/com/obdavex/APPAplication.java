/*
 * Application class that sets up process-wide state, but only in the process whose name matches
 * the expected main-process name, so other processes skip all SDK setup. initSdks asks the native
 * helper for the app key, reads stored preferences, chooses a video player engine, installs the
 * crash handler and starts analytics. It also registers itself for activity lifecycle callbacks,
 * so each started activity is passed to the native helper. Static fields carry settings and flags,
 * and initSdks fills some of them in.
 */
package com.obdavex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.CrashHandler;
import com.kc.openset.l;
import com.kc.openset.z.a_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatFlagsException;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class APPAplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    public static String userAgent;
    private static final String processTag = StringDecoder.decrypt("");
    public static String appKey;
    public static boolean isFirstRun = false;
    /**
     * Read from preferences in initSdks and stays 0 when the key is absent.
     */
    public static int lineIndex = 0;
    private SharedPreferences prefs;
    public static boolean warnOnMobileData = true;
    public static int subscribeVersion = 5;
    public static boolean isPrivacyAccepted = false;
    public static boolean isLaunchedToday = false;
    public static boolean restrictedMode = false;
    public static boolean hideVersionName = false;

    // Current time in milliseconds followed by eight random lowercase letters
    public static String generateSessionId() {
        long timeStamp = System.currentTimeMillis();
        String result = "";
        result += timeStamp;
        String letters = "";
        for (int i = 0; i < 8; i++) {
            // Math.random()*26 lies in [0,26), so adding 97 gives [97,123) and truncation yields
            // 97..122, the letters a to z; a 13-digit millisecond time plus eight letters makes a
            // 21-character id.
            int num = (int) ((Math.random() * 26) + 97);
            letters += (char) num;
        }
        result += letters;
        return result;
    }

    /**
     * Looks for this process's pid in the system's running-process list and returns the matching
     * name, or null when no entry matches.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(StringDecoder.decrypt(""));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so the extra dex files are installed before code that needs them
        // is loaded.
        MultiDex.install(base);
    }

    public void initSdks() {
        JniUtil.init();
        // The key is computed by the native helper from the value AppInfoUtil.getFileLength
        // returns for this app, after the helper has been initialised on the line above.
        APPAplication.appKey = JniUtil.getAppKey(AppInfoUtil.getFileLength(APPAplication.this));
        // Registering here rather than in onCreate means only the main process forwards activity
        // starts to the native helper.
        registerActivityLifecycleCallbacks(this);

        String spName = StringDecoder.decrypt("");
        // prefs is assigned only here, so every later read in this method depends on this step
        // coming first.
        prefs = getSharedPreferences(spName, MODE_PRIVATE);
        lineIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        MultiDex.install(this);

        // Success does nothing; an error reported through the callback sets isLaunchedToday, the
        // same flag the date check below sets.
        l.e().f(this, StringDecoder.decrypt(""), new a_2() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String s) {
                isLaunchedToday = true;
            }
        });

        // A new session id is made on each main-process start.
        AppConstants.sessionId = generateSessionId();
        StringDecoder.decrypt("");
        String swCheck = StringDecoder.decrypt("") + Build.VERSION.SDK_INT + StringDecoder.decrypt("") + "26";
        Date dateNow = new Date();
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
        String today = format.format(dateNow);
        String lastUpdate = prefs.getString(StringDecoder.decrypt(""), "");
        // The stored date string is compared with today's date formatted with the same pattern; a
        // missing key reads as "" and leaves the flag at its current value.
        if (lastUpdate.equals(today)) {
            isLaunchedToday = true;
        }

        // Pick the player factory stored in the preferences
        String keyName = StringDecoder.decrypt("");
        String defaultEngine = StringDecoder.decrypt("");
        String selectedEngine = prefs.getString(keyName, defaultEngine);
        PlayerFactory configuredFactory;
        // Chooses one of three factories by exact string match, with a default engine name used
        // when nothing is stored; any other value throws, which ends initSdks before the player
        // config, crash handler and analytics are set up.
        if (selectedEngine.equals(StringDecoder.decrypt(""))) {
            configuredFactory = com.obdavex.Widget.DKVideoPlayer.DKPlayerFactory.create();
        } else if (selectedEngine.equals(StringDecoder.decrypt(""))) {
            configuredFactory = xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory.create();
        } else if (selectedEngine.equals(StringDecoder.decrypt(""))) {
            configuredFactory = AndroidMediaPlayerFactory.create();
        } else {
            throw new UnknownFormatFlagsException(StringDecoder.decrypt(""));
        }

        // Sets the global player configuration that video views created after this point will use.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(configuredFactory)
                .build());

        CrashHandler crashHandler = CrashHandler.getInstance();
        // Crash handling is installed only in the main process, since initSdks runs nowhere else.
        crashHandler.install(this);

        // Starts the analytics SDK for a phone device type with an empty push secret, then lets it
        // collect page views automatically.
        UMConfigure.init(this,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName(this);
        // TextUtils.isEmpty also covers the null that getProcessName returns when the pid is not
        // listed.
        boolean isMainProcess = !TextUtils.isEmpty(processName) && processName.equals(StringDecoder.decrypt(""));
        if (isMainProcess) {
            initSdks();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Each time any activity becomes visible, the native helper receives the activity and its
        // class name.
        JniUtil.bindActivity(activity, activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
