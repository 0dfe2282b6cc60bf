/*
 * Checks Downloader against a local JDK HTTP server that streams a 300,000-byte patterned body
 * with no Content-Length. Each test makes its own OkHttp call, then hands the already-opened
 * Response to Downloader together with the URL, a target folder and a file name. It then waits on
 * a CountDownLatch that a DownloadListener callback releases, because the listener is called off
 * the test thread. One test compares the saved file byte for byte; the other runs under the German
 * default locale and needs only one progress call.
 */
package com.obdavex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Shared by both server contexts and by the byte-for-byte check, so it is filled before the
     * server starts.
     */
    private final byte[] video = new byte[300_000];

    @Before
    public void startServer() throws Exception {
        // (byte) (i * 31) gives a repeating pattern rather than a constant one, for example i = 9
        // gives 279, stored as 23, so a shifted, truncated or reordered copy fails
        // assertArrayEquals.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
                out.flush();
                Thread.sleep(2500); // the first progress report (1.5 s) comes while the body is still open
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it when the sleep is cut
                // short.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** DownloadService hands the probe's response on: the file is saved whole and the listener told. */
    @Test
    public void savesAProbedResponseIntoTheFile() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
        // execute() blocks until the response headers arrive, and the body is left unread for
        // Downloader to consume.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        File dir = tmp.newFolder("episode");

        CountDownLatch finished = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand back a result; countDown before
        // await returns makes the write visible to the test thread.
        boolean[] success = new boolean[1];
        Downloader downloader = new Downloader(response, url, dir, "1.mp4");
        downloader.setListener(new DownloadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinished(boolean ok) {
                success[0] = ok;
                finished.countDown();
            }

            @Override
            public void onPrefetchReady(String path) {
            }
        });
        downloader.start();

        // The bounded wait turns a download that never finishes into a failure instead of a hung
        // test.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertTrue(success[0]);
        assertArrayEquals(video, Files.readAllBytes(new File(dir, "1.mp4").toPath()));
    }

    /** Where the locale writes a decimal comma (Germany), progress still reaches the listener. */
    @Test
    public void reportsProgressUnderADecimalCommaLocale() throws Exception {
        // The default locale is JVM-wide, so the old one is saved here and restored in the finally
        // block for the tests that run later.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.mp4";
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            CountDownLatch progressed = new CountDownLatch(1);
            Downloader downloader = new Downloader(response, url, tmp.newFolder("episode"), "1.mp4");
            downloader.setListener(new DownloadListener() {
                @Override
                public void onProgress(float progress) {
                    progressed.countDown();
                }

                @Override
                public void onFinished(boolean ok) {
                }

                @Override
                public void onPrefetchReady(String path) {
                }
            });
            downloader.start();
            // The wait only needs one onProgress call, and the slow endpoint keeps the response
            // open long enough for that report to come before the body ends.
            assertTrue(progressed.await(5, TimeUnit.SECONDS));
            // Stops the downloader while the slow response may still be open, before the locale is
            // restored and the temporary folder is removed.
            downloader.stop();
        } finally {
            Locale.setDefault(locale);
        }
    }
}
