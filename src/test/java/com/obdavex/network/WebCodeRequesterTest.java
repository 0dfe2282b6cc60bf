/*
 * Checks WebCodeRequester's request modes through what it posts on the default EventBus: a
 * PageSourceEvent for a loaded page or a PageLoadError for a failed one. A local server serves
 * /page with the current value of the page field and counts the hits, while /fail answers 500 with
 * no body. The test registers itself on the bus, queues every event it receives and reads them
 * with timed polls. One test runs every mode against both paths and checks that the id, tag and
 * payload pass through; the other shows when the two local modes answer from the saved copy and
 * when they go to the network.
 */
package com.obdavex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.obdavex.network.WebCodeRequester.RequestMode;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCodeRequesterTest {

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler threads read it while the test thread changes it.
     */
    private volatile String page = "first";
    /**
     * Counts /page requests across server threads, so the tests can tell whether a call went to
     * the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            hits.incrementAndGet();
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Unregistered in tearDown, so the default bus keeps no reference to a finished test
        // instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    /**
     * With the default posting thread mode, events arrive on whichever thread posts them, hence
     * the thread-safe queue.
     */
    @Subscribe
    public void onSource(PageSourceEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onError(PageLoadError error) {
        events.add(error);
    }

    private Object next() throws InterruptedException {
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertTrue(event != null);
        return event;
    }

    /**
     * Half a second with no event shows that a request produced exactly one event.
     */
    private void assertNoMoreEvents() throws InterruptedException {
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void postsPageOrErrorOncePerRequestInEachMode() throws Exception {
        WebCodeRequester requester = new WebCodeRequester(this, app);
        Object payload = new Object();
        for (RequestMode mode : RequestMode.values()) {
            // The mode name is put in the query, which gives each mode its own URL, so copies
            // saved under one mode never answer another.
            requester.request(7, base + "/page?" + mode, mode, payload, 0);
            PageSourceEvent event = (PageSourceEvent) next();
            assertEquals("first", event.getSource());
            assertEquals(7, event.getRequestId());
            assertSame(this, event.getTag());
            assertSame(payload, event.getPayload());

            // The expected code is the request id 3, not the HTTP status 500.
            requester.request(3, base + "/fail?" + mode, mode, payload, 0);
            PageLoadError error = (PageLoadError) next();
            assertEquals(3, error.getCode());
            assertSame(this, error.getExtra());
            assertSame(payload, error.getData());
            assertEquals(base + "/fail?" + mode, error.getUrl());
            assertNoMoreEvents();
        }
        // NET_RETURN left no saved copy, while NET_RETURN_AND_SAVE_LOCAL stored the page it
        // returned.
        assertNull(WebCodeRequester.getLocalSource(app, base + "/page?NET_RETURN"));
        assertEquals("first", WebCodeRequester.getLocalSource(app, base + "/page?NET_RETURN_AND_SAVE_LOCAL"));
    }

    @Test
    public void localModesAnswerFromTheSavedCopy() throws Exception {
        WebCodeRequester requester = new WebCodeRequester(this, app);
        String whenFirst = base + "/page?first";
        String refresh = base + "/page?refresh";
        // Both requests are sent before either event is read, and their order is not checked; the
        // hit count of 2 shows that each first call went to the network.
        requester.request(0, whenFirst, RequestMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST);
        requester.request(0, refresh, RequestMode.LOCAL_RETURN_AND_NET_REFRESH);
        next();
        next();
        assertEquals(2, hits.get());

        // Changes what the server returns, so an answer of "first" can only have come from the
        // saved copy.
        page = "second";
        requester.request(0, whenFirst, RequestMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST);
        // The count is still 2 after this call, so SAVE_WHEN_FIRST answered from the copy and made
        // no request.
        assertEquals("first", ((PageSourceEvent) next()).getSource());
        assertNoMoreEvents();
        assertEquals(2, hits.get());

        requester.request(0, refresh, RequestMode.LOCAL_RETURN_AND_NET_REFRESH);
        // REFRESH also answers with the old copy, but the count rises to 3 and the saved copy
        // becomes "second" by the time it is checked, after the half-second wait of
        // assertNoMoreEvents.
        assertEquals("first", ((PageSourceEvent) next()).getSource());
        assertNoMoreEvents();
        assertEquals(3, hits.get());
        assertEquals("second", WebCodeRequester.getLocalSource(app, refresh));
    }
}
