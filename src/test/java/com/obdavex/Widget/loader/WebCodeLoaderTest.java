/*
 * Checks that WebCodeLoader keeps every callback given for a key while that key is pending. Two
 * requests for "notice" go to the shared instance for the app, and reset must then fail both,
 * giving two errors.
 */
package com.obdavex.Widget.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
public class WebCodeLoaderTest {

    // 配置到达前两处请求同一项：重置时两处都收到错误
    @Test
    public void everyCallerOfOneKeyHearsTheOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger errors = new AtomicInteger();
        // The instance is shared per application, and reset(app) below ends it.
        WebCodeLoader loader = WebCodeLoader.getInstance(app);
        loader.request("notice", counting(errors));
        // A second callback for the same key; if it replaced the first, the count would be 1
        // instead of 2.
        loader.request("notice", counting(errors));
        // Reset happens before any config arrives, so both pending callbacks can only end in
        // onError.
        WebCodeLoader.reset(app);
        assertEquals(2, errors.get());
    }

    /**
     * Each callback it returns adds one to the shared counter on error and ignores success.
     */
    private static JsonObjectCallback counting(AtomicInteger errors) {
        return new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject value) {
            }

            @Override
            public void onError(String error) {
                errors.incrementAndGet();
            }
        };
    }
}
