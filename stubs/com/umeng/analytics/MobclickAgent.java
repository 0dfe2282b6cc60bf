package com.umeng.analytics;

/**
 * Plain stand-in for the Umeng analytics agent (not served): it records nothing.
 */
public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
