/*
 * Thin entry points that forward to WindowHelper: translucent bar, dark icons (setDarkMode) or
 * light icons (setLightMode).
 */
package com.obdavex.Widget.statusbar;

import android.app.Activity;

import com.obdavex.Widget.window.WindowHelper;

public class StatusBarUtil {

    public static void setTranslucent(Activity activity) {
        WindowHelper.setTranslucentStatusBar(activity);
    }

    public static void setDarkMode(Activity activity) {
        WindowHelper.setDarkStatusBar(activity);
    }

    public static void setLightMode(Activity activity) {
        WindowHelper.setLightStatusBar(activity);
    }
}
