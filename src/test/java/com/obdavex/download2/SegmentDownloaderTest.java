/*
 * Checks that SegmentDownloader sends its playlist request with the headers given through
 * setHeaders. A local server answers every path with a one-segment, ended M3U8 playlist and
 * records each request's path and Referer header in a queue. The test starts the downloader on the
 * server URL with "12345" put in front of it. It then waits up to 10 seconds for the first
 * recorded request and compares it with the expected path and Referer.
 */
package com.obdavex.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Its hidden strings are "": every URL counts as carrying the 5-character POST marker, and the
 * playlist's base URL is cut with lastIndexOf("") + 1, which throws at SegmentDownloader.java:405.
 * What runs before that: the playlist request itself.
 */
public class SegmentDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Capacity 10: a handler that adds past that throws IllegalStateException on the server thread
     * instead of blocking.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getFirst gives null for an absent header, so a request without Referer is recorded
            // as "<path> null" and fails the comparison with a readable message.
            requests.add(exchange.getRequestURI().getPath()
                    + " " + exchange.getRequestHeaders().getFirst("Referer"));
            byte[] playlist = "#EXTM3U\n#EXTINF:10,\n0.ts\n#EXT-X-ENDLIST\n".getBytes();
            // The body length is sent up front, so the playlist goes out with a Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(200, playlist.length);
            exchange.getResponseBody().write(playlist);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestsThePlaylistWithTheGivenHeaders() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/index.m3u8";
        // The asserted path has no "12345", so the test also shows that the downloader reached the
        // server's path from the prefixed string.
        SegmentDownloader downloader = new SegmentDownloader("12345" + url, tmp.newFolder("cache"));
        downloader.setHeaders(Collections.singletonMap("Referer", "http://127.0.0.1/page"));
        downloader.start();

        // poll gives null when nothing arrives within the wait, which assertNotNull then reports.
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/video/index.m3u8 http://127.0.0.1/page", request);
    }
}
