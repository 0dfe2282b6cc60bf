/*
 * Runs a minimal HTTP/1.1 server on a background accept thread. start binds the socket, and each
 * accepted connection gets its own thread running handle. handle reduces the request line to a
 * decoded path, passes it to the subclass's serve, and writes the returned Response before closing
 * the socket. Headers are read past and ignored, and the reply carries Connection: close, so each
 * connection serves one request. stop closes the listening socket, which ends the accept loop.
 */
package com.obdavex.download.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 本地HTTP服务：监听子类给出的地址和端口，每个连接一个线程，把请求交给serve()。
 */
public abstract class BaseDownloader {
    private final String host;
    private final int port;
    private ServerSocket serverSocket;

    public BaseDownloader(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Called on the connection's own thread, so several calls can run at once when requests
     * overlap.
     */
    public abstract Response serve(Request request);

    public void start() throws IOException {
        // setReuseAddress takes effect only before bind; it lets a restart rebind a port whose
        // previous socket is still in TIME_WAIT.
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(host, port));
        Thread acceptThread = new Thread(() -> {
            // accept blocks until a client connects. When stop closes the socket, accept throws,
            // and the catch returns, which ends this thread.
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> handle(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // As a daemon, this thread does not keep the JVM alive on its own.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Safe to call before start, because serverSocket is still null then; a close failure is only
     * printed.
     */
    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as start and stop, under other names.
     */
    public void startServer() throws IOException {
        start();
    }

    public void stopServer() {
        stop();
    }

    private void handle(Socket socket) {
        try {
            // ISO-8859-1 maps each byte to one char, so the request line's bytes reach URLDecoder
            // unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = reader.readLine();
            // A client that closes without sending anything gets no reply; the finally block still
            // closes the socket.
            if (line == null) return;
            String[] parts = line.split(" ");
            // Reads and discards header lines up to the blank line that ends them, so the whole
            // request head is consumed before replying.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
            }
            // For "GET /a%20b.ts?x=1 HTTP/1.1", parts[1] is "/a%20b.ts?x=1". The query is then cut
            // off, leaving "/a%20b.ts", and decoding gives "/a b.ts". A request line with no space
            // falls back to "/".
            String uri = parts.length > 1 ? parts[1] : "/";
            int query = uri.indexOf('?');
            if (query >= 0) uri = uri.substring(0, query);
            // URLDecoder also turns '+' into a space, so "/a+b" reaches serve as "/a b".
            Response response = serve(new Request(URLDecoder.decode(uri, "UTF-8")));
            response.send(socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including an empty request or a failed send, so no socket
            // outlives its thread.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A negative length leaves out Content-Length; the client then reads the body until the
     * connection closes.
     */
    public Response newStreamResponse(Response.Status status, String mimeType, InputStream data, long length) {
        return new Response(status, mimeType, data, length);
    }

    public Response newTextResponse(Response.Status status, String mimeType, String text) {
        // The length counts UTF-8 bytes, not chars: "é" is one char but two bytes, giving
        // Content-Length 2.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    /**
     * Carries only the decoded path; the method, query and headers are not kept.
     */
    public static class Request {
        private final String uri;

        public Request(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class Response {
        public enum Status {
            /**
             * Pairs each HTTP code with the reason phrase that send writes into the status line.
             */
            OK(200, "OK"), NOT_FOUND(404, "Not Found");

            private final int code;
            private final String description;

            Status(int code, String description) {
                this.code = code;
                this.description = description;
            }
        }

        private final Status status;
        private final String mimeType;
        private final InputStream data;
        private final long length;

        public Response(Status status, String mimeType, InputStream data, long length) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
            this.length = length;
        }

        /**
         * Writes the status line and headers in ISO-8859-1, then the body. It closes data once the
         * body is written; the socket is closed by handle.
         */
        private void send(OutputStream out) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status.code + " " + status.description + "\r\n");
            // For example, OK with "text/plain" and 5 bytes produces "HTTP/1.1 200 OK",
            // "Content-Type: text/plain", "Content-Length: 5", then "Connection: close" and a
            // blank line.
            if (mimeType != null && !mimeType.isEmpty()) head.append("Content-Type: ").append(mimeType).append("\r\n");
            if (length >= 0) head.append("Content-Length: ").append(length).append("\r\n");
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // Copies the stream in 8 KB chunks until end of stream, whatever length was declared.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = data.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data.close();
            out.flush();
        }
    }
}
