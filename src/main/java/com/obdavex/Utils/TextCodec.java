/*
 * UTF-8 Base64 round trip, plus conversion of Chinese numerals inside text to Arabic digits.
 */
package com.obdavex.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64编解码与中文数字转换
 */
public class TextCodec {
    private static final String DIGITS = "零一二三四五六七八九";

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // 将中文数字（如“十二”）转为阿拉伯数字，其余字符不变
    public static String chineseNumeralsToDigits(String text) {
        StringBuilder out = new StringBuilder();
        int value = -1, digit = 0;
        // A trailing space is added so a number at the very end is flushed inside the loop; it is
        // cut off again at return.
        for (char c : (text + " ").toCharArray()) {
            int d = DIGITS.indexOf(c);
            if (d >= 0 || c == '十' || c == '百') {
                value = Math.max(value, 0);
                if (d >= 0) {
                    digit = d;
                } else {
                    // A multiplier with no digit before it counts as one: 十二 gives 10 then 2, so
                    // 12; 三百零五 gives 300 then 5, so 305.
                    value += (digit == 0 ? 1 : digit) * (c == '十' ? 10 : 100);
                    digit = 0;
                }
                continue;
            }
            if (value >= 0) {
                out.append(value + digit);
                value = -1;
                digit = 0;
            }
            out.append(c);
        }
        return out.substring(0, out.length() - 1);
    }
}
