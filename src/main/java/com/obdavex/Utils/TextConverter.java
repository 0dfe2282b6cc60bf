/*
 * NFKC folds full-width forms to plain ones, e.g. "ＡＢ１" to "AB1"; null stays null.
 */
package com.obdavex.Utils;

import java.text.Normalizer;

/**
 * 全角字符转半角（兼容字符规范化）
 */
public class TextConverter {
    public static String convert(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }
}
