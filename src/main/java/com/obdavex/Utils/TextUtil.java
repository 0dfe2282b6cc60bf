/*
 * Removes everything but letters and digits of any script, spaces included.
 */
package com.obdavex.Utils;

/**
 * 去掉标题中的标点与修饰字符，只留文字和数字
 */
public class TextUtil {
    public static String clean(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
