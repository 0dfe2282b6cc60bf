/*
 * Static, stateless helpers that query the running app and device through a Context: package
 * metadata, the APK on disk, the signing certificate, running components and screen or UI mode.
 * Each method stands alone, and no call order is needed. Most of them catch their expected failure
 * and return a fallback such as false, an empty string or null instead of throwing.
 */
package com.obdavex.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;

import com.obdavex.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class AppInfoUtil {

    /**
     * Tests the FLAG_DEBUGGABLE bit in the app's own ApplicationInfo flags. Any exception during
     * the lookup is treated as not debuggable.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {}
        return false;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the file at the package code path and reports the stream's available() count as a
     * decimal string. An IOException yields an empty string rather than null.
     */
    public static String getFileLength(Context context) {
        File apkFile = new File(context.getPackageCodePath());
        long length;
        try {
            FileInputStream fis = new FileInputStream(apkFile);
            length = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return String.valueOf(length);
    }

    /**
     * Digests the first signing certificate with the named MessageDigest algorithm and renders the
     * result as uppercase hex. It returns null when the package is not found or the algorithm is
     * unknown.
     */
    public static String getSignature(Context context, String algorithm) {
        try {
            Signature[] signs  = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signByte = signs[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(signByte);
            StringBuilder hex = new StringBuilder();
            for (int index = 0; index < bytes.length; ++index) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes "FF" and
                // not "FFFFFFFF". A one-character result, such as "A" for byte 10, has a
                // StringDecoder value appended before it.
                String hexStr = Integer.toHexString(bytes[index] & 0xFF).toUpperCase(Locale.US);
                if (hexStr.length() == 1) hex.append(StringDecoder.decrypt(""));
                hex.append(hexStr);
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Walks the tasks from getAppTasks and compares only each task's base (root) activity class
     * name with acName. An activity higher in a task's stack is not matched. NoSuchFieldError is
     * caught and gives false.
     */
    public static boolean activityIsRunning(Context context, String acName) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
            List<ActivityManager.AppTask> taskinfoList  = activityManager.getAppTasks();
            for (ActivityManager.AppTask baseActivityTaskInfo : taskinfoList) {
                String name = baseActivityTaskInfo.getTaskInfo().baseActivity.getClassName();
                if (acName.equals(name)) return true;
            }
        } catch (NoSuchFieldError noSuchFieldError) {
            noSuchFieldError.printStackTrace();
        }

        return false;
    }

    /**
     * Checks at most 100 entries from getRunningServices and compares the full class name of each
     * service component with serName.
     */
    public static boolean serviceIsRunning(Context context, String serName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceInfos) {
            ComponentName serviceName = runningServiceInfo.service;
            String name = serviceName.getClassName();
            if (serName.equals(name)) return true;
        }
        return false;
    }

    /**
     * Treats the device as a TV when the ScreenUtils width exceeds the height and the UI mode type
     * is television. Otherwise it falls back to a PackageManager system-feature check.
     */
    public static boolean isAndroidTV(Context context) {
        int height = ScreenUtils.getScreenHeight(context);
        int width = ScreenUtils.getScreenWidth(context);
        if (width > height && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else {
            PackageManager packageManager = context.getPackageManager();
            // Reached only when the landscape-and-TV-mode test fails, so a device in another
            // orientation or UI mode can still return true here.
            return packageManager.hasSystemFeature(StringDecoder.decrypt(""));
        }
    }
}
