package com.obdavex.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtils {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String unescapeUnicode(String text) {
        Matcher matcher = ESCAPE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded '$' or '\' from being read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String escapeUnicode(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                result.append(c);
            } else {
                result.append(String.format("\\u%04x", (int) c));
            }
        }
        return result.toString();
    }
}
