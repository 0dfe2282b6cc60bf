/*
 * Declares entry points implemented in a native library. The static block loads that library by a
 * decoded name when the class is first initialized, so every native method depends on that load
 * succeeding.
 */
package com.obdavex.Utils;

import android.app.Activity;

import com.obdavex.StringDecoder;

public class JniUtil {
    public static native void init();
    public static native void setConfig(String config);
    public static native String getAppKey(String name);
    public static native String encrypt(String encryptText, String name);
    public static native String decrypt(String decryptText, String name);
    public static native void bindActivity(Activity a, String k);
    static {
        System.loadLibrary(StringDecoder.decrypt(""));
    }
}
