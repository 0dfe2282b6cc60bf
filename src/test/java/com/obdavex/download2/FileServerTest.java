/*
 * Checks that FileServer answers 404 to a raw GET whose path names a file outside its root folder.
 * Two such paths are tried: an absolute path to a file beside the root, and a path that starts
 * inside the root and climbs out with "..". Before each test the server is built over a "cache"
 * folder in the TemporaryFolder, with a SegmentDownloader on the same root, and started; it is
 * stopped after each test.
 */
package com.obdavex.download2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileServer listens on the hidden host ("", the loopback address) at port 5555. A file inside its
 * root is served only after its hidden companion suffix ("") no longer exists: that companion is
 * the file itself, so FileServer.java:162 waits for ever. What runs before: the root check.
 */
public class FileServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileServer server;
    private File root;

    @Before
    public void startServer() throws Exception {
        root = tmp.newFolder("cache");
        // The decoy sits one level above the root and holds three bytes, so serving it would give
        // a non-empty body.
        Files.write(tmp.newFile("secret.ts").toPath(), new byte[]{1, 2, 3});
        server = new FileServer("http://127.0.0.1/index.m3u8", root, new SegmentDownloader("http://127.0.0.1/index.m3u8", root));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusesFilesOutsideItsRoot() throws Exception {
        String outside = new File(tmp.getRoot(), "secret.ts").getAbsolutePath();
        // Starts inside the root, so only a server that resolves ".." sees that it lands on the
        // decoy.
        String escaping = root.getAbsolutePath() + "/../secret.ts";
        for (String path : new String[]{outside, escaping}) {
            // Port 5555 is fixed here rather than read from the server.
            try (Socket socket = new Socket("127.0.0.1", 5555)) {
                // A read timeout makes a server that never replies fail the test instead of
                // blocking it.
                socket.setSoTimeout(5000);
                // Sends only a request line and the blank line, with no Host header; only the
                // status line of the reply is read and compared.
                socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\n\r\n").getBytes());
                String status = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                assertEquals(path, "HTTP/1.1 404 Not Found", status);
            }
        }
    }
}
