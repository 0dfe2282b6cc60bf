package com.obdavex;

/**
 * Holds preference file and key names as decoded constants, plus the session id that
 * APPAplication.initSdks sets on each main-process start.
 */
public class AppConstants {
    public static final String spName = StringDecoder.decrypt("");
    public static final String keyLaunchCount = StringDecoder.decrypt("");
    public static final String keyDate = StringDecoder.decrypt("");
    public static final String keyPolicy = StringDecoder.decrypt("");
    public static final String keyFlag = StringDecoder.decrypt("");

    public static String sessionId;

    public static final String keyLang = StringDecoder.decrypt("");

}
