/*
 * Points a NetworkRequest at a local server that answers with an empty 200 response. The test
 * counts both server hits and error callbacks, and runs Robolectric's main looper until an error
 * arrives. The request needs a PageLoader built on a started Activity with a saved subscription
 * config, so those come first. Exactly one error after exactly two hits shows the request tried
 * again once and then stopped.
 */
package com.obdavex.Widget.e.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obdavex.Widget.fetch.ItemListener;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.match.MatchCandidate;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

    // 页面一直返回空源代码：再请求一次后报告错误，不再无限重发
    @Test
    public void emptyPageIsRequestedAgainOnceThenReportedAsError() throws Exception {
        // Incremented on the server's thread and read on the test thread, hence atomic.
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/empty", exchange -> {
            hits.incrementAndGet();
            // A length of -1 tells HttpServer there is no body, so the page source comes back
            // empty.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // setup() drives the activity through its lifecycle so the loader gets a running
            // activity.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // 本地保存的订阅配置，版本与应用一致（键名在应用中是隐藏字符串，运行时为""）
            activity.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "{\"\": 5}").commit();
            PageLoader loader = new PageLoader(activity, false, new ItemListener() {
                @Override
                public void onItem(MatchCandidate item) {
                }

                @Override
                public void onFinish() {
                }
            });
            AtomicInteger errors = new AtomicInteger();
            new NetworkRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/empty", loader, new ValueCallback() {
                @Override
                public void onValue(String value, Object tag) {
                }

                @Override
                public void onError(Exception err) {
                    errors.incrementAndGet();
                }
            }).start();
            // Up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so
            // posted callbacks run, and the loop ends as soon as an error is seen.
            for (int i = 0; i < 500 && errors.get() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(1, errors.get());
            // More than 2 hits would mean the empty page was requested again after the retry.
            assertEquals(2, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
