/*
 * Removes every <...> span, e.g. "<b>Ep 1</b> " becomes "Ep 1".
 */
package com.obdavex.Utils;

public class StringUtils {

    /** A result title as a plain key: its markup and surrounding blanks dropped. */
    public static String normalize(String text) {
        return text.replaceAll("<[^>]*>", "").trim();
    }
}
