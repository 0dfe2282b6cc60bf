/*
 * Saves a configuration whose version differs from the app's, then builds a ConfigManager. The
 * test expects the constructor to start SubscribeActivity and a later request to fail through its
 * callback. The Robolectric shadow application records started activities, so the redirect can be
 * seen without any UI running.
 */
package com.obdavex.Widget.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obdavex.Activity.SubscribeActivity;
import com.obdavex.Widget.parser.JsonObjectCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    // 本地配置的版本与应用不一致：转到订阅页，之后的配置请求都失败
    @Test
    public void configOfAnotherVersionOpensSubscriptionsAndFailsRequests() {
        Application app = RuntimeEnvironment.getApplication();
        // 本地保存的配置（键名在应用中是隐藏字符串，运行时为""）
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "{\"\": 1}").commit();
        // Building the manager is enough to run the version check; no request comes before the
        // activity is started.
        ConfigManager manager = new ConfigManager(app);

        // Returns the intent started during construction, or null if none was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());

        AtomicInteger errors = new AtomicInteger();
        manager.request("", new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject value) {
            }

            @Override
            public void onError(String error) {
                errors.incrementAndGet();
            }
        });
        // The count is read right after request, with no waiting, so the error is expected to
        // arrive before request returns.
        assertEquals(1, errors.get());
    }
}
