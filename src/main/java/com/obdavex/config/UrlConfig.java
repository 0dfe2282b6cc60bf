/*
 * Maps the current server line to its configuration address; the three addresses are decoded once
 * at class load.
 */
package com.obdavex.config;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;

/**
 * The addresses of the app's remote configuration, one for each server line; the line in use is
 * APPAplication.lineIndex, which moves on to the next line when a line fails.
 */
public class UrlConfig {

    public static final String[] urls = {
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
    };

    public static String getConfigUrl() {
        // lineIndex must stay within 0..2; any other value throws ArrayIndexOutOfBoundsException.
        return urls[APPAplication.lineIndex];
    }

    /** The page opened in the browser when no line answers. */
    public static String getFallbackUrl() {
        // Decoded again on each call, unlike the array.
        return StringDecoder.decrypt("");
    }
}
