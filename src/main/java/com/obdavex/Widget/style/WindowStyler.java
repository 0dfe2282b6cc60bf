/*
 * Forwards to WindowHelper: styleWindow makes the status bar translucent and styleDecor switches
 * it to dark icons.
 */
package com.obdavex.Widget.style;

import android.app.Activity;

import com.obdavex.Widget.window.WindowHelper;

public class WindowStyler {

    public static void styleWindow(Activity activity) {
        WindowHelper.setTranslucentStatusBar(activity);
    }

    public static void styleDecor(Activity activity) {
        WindowHelper.setDarkStatusBar(activity);
    }
}
