/*
 * Converts between an hours-minutes-seconds text form and milliseconds. Also supplies the null
 * checks the rest of the package uses instead of == null.
 */
package com.obdavex.Widget.control.util;

import com.obdavex.StringDecoder;

import java.util.Formatter;
import java.util.Locale;

/**
 * purpose: 时间格式转换 工具类
 */
public class TimeUtil {

    public static int parseTime(String timeString) {
        if (isNull(timeString)) {
            return 0;
        }
        // Splits on a decoded delimiter and reads only the first three fields; extra fields are
        // ignored and fewer than three return 0. Each field must be an integer, or Integer.valueOf
        // throws NumberFormatException.
        String[] arr = timeString.split(StringDecoder.decrypt(""));
        if (arr.length < 3) {
            return 0;
        }
        int hours = Integer.valueOf(arr[0]);
        int minutes = Integer.valueOf(arr[1]);
        int seconds = Integer.valueOf(arr[2]);
        // Example: fields 1, 2, 3 give (3600 + 120 + 3) * 1000 = 3723000 ms. The int result
        // overflows beyond about 596 hours.
        return (hours * 3600 + minutes * 60 + seconds) * 1000;
    }

    /**
     * 格式化时间
     *
     * @param timeMs 毫秒
     * @return String
     */
    public static String formatTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // 总秒数
        int totalSeconds = timeMs / 1000;
        // Example: 3723000 ms gives totalSeconds 3723, so seconds 3, minutes 2 and hours 1. Hours
        // are not wrapped, so 90000000 ms yields 25 hours.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        // Hours, minutes and seconds are passed in that order to a decoded format pattern,
        // formatted with the default locale.
        return formatter.format(StringDecoder.decrypt(""), hours, minutes, seconds).toString();
    }

    /**
     * 判空
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }
}
