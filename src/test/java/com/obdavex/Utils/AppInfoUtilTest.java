/*
 * Checks that AppInfoUtil.isAndroidTV answers false for the application when the device
 * configuration is in landscape.
 */
package com.obdavex.Utils;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoUtilTest {

    // 横屏拿着的手机不是电视
    @Test
    @Config(qualifiers = "land")
    public void phoneHeldInLandscapeIsNoTv() {
        // The "land" qualifier changes only orientation; everything else stays at Robolectric's
        // default device settings.
        assertFalse(AppInfoUtil.isAndroidTV(RuntimeEnvironment.getApplication()));
    }
}
