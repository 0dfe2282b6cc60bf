/*
 * Holds three label/address pairs, decoded once when the class loads; each getter returns the
 * address column of one row.
 */
package com.obdavex.config;

import com.obdavex.StringDecoder;

/**
 * The app's server lines: each pair holds a line's label and its address. The crash page and
 * the feedback page open the first and the second line, a shared link starts with the third.
 */
public class LocaleStrings {

    public static final String[][] pairs = {
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };

    /**
     * Index 1 is the address; index 0, the label, is not read here.
     */
    public static String getPrimaryUrl() {
        return pairs[0][1];
    }

    public static String getFallbackUrl() {
        return pairs[1][1];
    }

    public static String getSharePrefix() {
        return pairs[2][1];
    }
}
