/*
 * Starts a local HTTP server that answers every request with 404 and records the client port of
 * each connection. One DownloadManager worker then takes two HeaderTasks from a shared queue. If
 * the second request arrives from the same client port as the first, it reused that TCP
 * connection. The server is started fresh for each test and stopped afterwards.
 */
package com.obdavex.Widget.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private HttpServer server;
    /**
     * Bounded at 10, because the handler adds from the server's threads while the test polls with
     * a timeout.
     */
    private final BlockingQueue<Integer> clientPorts = new ArrayBlockingQueue<>(10);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The remote port identifies the client's TCP connection, so two equal ports mean one
            // connection.
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] body = "no".getBytes();
            // The body length is announced and written, so the client can read the response to its
            // end.
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A probe the server refuses is released: the next probe goes over the same connection. */
    @Test
    public void refusedProbeReleasesItsConnection() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        LinkedBlockingQueue<HeaderTask> queue = new LinkedBlockingQueue<>();
        DownloadManager manager = new DownloadManager(this, queue);
        // One worker runs the two tasks one after the other, so the second request can only reuse
        // a connection the first has given back.
        manager.startWorkers(1);
        queue.add(new HeaderTask(base + "/play/first", null));
        queue.add(new HeaderTask(base + "/play/second", null));

        Integer first = clientPorts.poll(10, TimeUnit.SECONDS);
        // A null second means the second request did not arrive within 10 seconds, which
        // assertNotNull reports.
        Integer second = clientPorts.poll(10, TimeUnit.SECONDS);
        // Workers stop before the assertions, so a failed assertion leaves no worker thread
        // reading the queue.
        manager.stopWorkers();
        assertNotNull(second);
        assertEquals(first, second);
    }
}
