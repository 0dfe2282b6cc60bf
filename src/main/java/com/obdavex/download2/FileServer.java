/*
 * Runs a local HTTP server on port 5555 that serves files from a root directory, and fetches
 * missing files through the SegmentDownloader before it answers. serve is the entry point. It
 * accepts only URIs that contain the root's absolute path and lie inside the root after
 * canonicalisation, passes missing files to resolveFile, and streams existing files by suffix
 * through serveFile. resolveFile either returns text rewritten from cache.loadPlaylist, or starts
 * or waits for a download of the named file and serves it if it then exists. Failures are answered
 * by notFound, a 404 text response that echoes the request URI.
 */
package com.obdavex.download2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

import com.obdavex.StringDecoder;
import com.obdavex.download.server.BaseDownloader;

public class FileServer extends BaseDownloader {

    private static final String logTag = StringDecoder.decrypt("");

    /**
     * Directory whose canonical path bounds every file that serve will stream; its absolute path
     * must also appear somewhere in the request URI.
     */
    private File rootDir;

    /**
     * Address handed to cache.resolvePlaylistUrl each time the first suffix in resolveFile is
     * requested; it is fixed for the life of the server.
     */
    private  String sourceUrl;
    /**
     * Shared downloader that resolveFile queries and drives; its isDownloading and isComplete
     * state decides when a missing file can be served.
     */
    private SegmentDownloader cache;

    public FileServer(String sourceUrl, File wwwRoot, SegmentDownloader cache) {
        // Passes a decoded string and the fixed port 5555 to the base server.
        super(StringDecoder.decrypt(""), 5555);
        this.sourceUrl = sourceUrl;
        this.rootDir = wwwRoot;
        this.cache = cache;
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
    }

    /**
     * Streams the whole file with the given MIME type, using the length that available() reports
     * right after opening, which for a FileInputStream is the remaining byte count. If the file
     * vanishes or cannot be read, the caller gets notFound instead of an exception.
     */
    private Response serveFile(Request request, File file, String mime) {
        Response res;
        try {
            InputStream is = new FileInputStream(file);
            long lengthLeft = is.available();
            res = newStreamResponse(Response.Status.OK, mime, is, lengthLeft);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return notFound(request);
        } catch (IOException e) {
            e.printStackTrace();
            return notFound(request);
        }
        return res;
    }

    /**
     * Reached only from serve, for files that do not exist yet. Two suffix checks choose the path.
     * If neither suffix matches, or the first branch ends in a JSONException, control falls
     * through to the second check and finally to notFound.
     */
    public Response resolveFile(Request request, File file) {

        if (file.getAbsolutePath().endsWith(StringDecoder.decrypt(""))) {
            StringDecoder.decrypt("");

            try {
                // Resolves the real address from sourceUrl, loads its text and fetches the key
                // file before rewriting; an IOException or NullPointerException anywhere here
                // becomes a 404.
                String url = cache.resolvePlaylistUrl(sourceUrl);
                String content = cache.loadPlaylist(url);

                cache.downloadKeyFile();

                // Each pass deletes every match of a decoded pattern; replaceAll reads its
                // argument as a regular expression, so special characters in it are significant.
                content = content.replaceAll(StringDecoder.decrypt(""), "");
                content = content.replaceAll(StringDecoder.decrypt(""), "");

                // The rewritten text is built per request and never written under rootDir, so the
                // file stays missing and each request for it repeats the load.
                return newTextResponse(Response.Status.OK, StringDecoder.decrypt(""), content);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return notFound(request);
            } catch (IOException e) {
                e.printStackTrace();
                return notFound(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (file.getAbsolutePath().endsWith(StringDecoder.decrypt(""))) {
            StringDecoder.decrypt("");
            
            // Keeps what follows the last occurrence of the decoded separator; if the separator is
            // absent, lastIndexOf returns -1 and the whole absolute path becomes the name.
            String filename = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(StringDecoder.decrypt("")) + 1);

            // 先判断文件是否下载中
            if (cache.isDownloading(filename)) {
                StringDecoder.decrypt("");
                // 等待下载任务结束
                while (cache.isDownloading(filename)) {
                }
                // 此时下载任务结束，判断文件是否存在，存在则返回提供该文件，否则404
                if (file.exists()) {
                    // Served only when the finished download actually produced the file; a failed
                    // download leaves it absent, and the 404 branch runs.
                    return serveFile(request, file, StringDecoder.decrypt(""));
                } else {
                    return notFound(request);
                }
            } else {
                // 启动下载
                String localPath = StringDecoder.decrypt("") + filename;
                // Starts the download for this name with the flag false. The wait below checks the
                // downloader's overall isComplete, not this file alone.
                cache.resumeMatching(filename, false);

                // 等待下载任务结束
                while (!cache.isComplete()) {
                }

                // 此时下载任务结束，判断文件是否存在，存在则返回提供该文件，否则404
                if (file.exists()) {
                    String storePath = StringDecoder.decrypt("") + filename + StringDecoder.decrypt("");
                    return serveFile(request, file, StringDecoder.decrypt(""));
                } else {
                    return notFound(request);
                }
            }
        }

        return notFound(request);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. Appending the separator keeps a sibling such as /data/www2 from passing for a root of
     * /data/www, while the root itself still passes. An IOException during canonicalisation counts
     * as outside.
     */
    private boolean isInsideRoot(File file) {
        try {
            String base = rootDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wraps the root's absolute path between two decoded strings; getProxyUrl returns exactly this
     * value.
     */
    public String getRootPath() {
        StringDecoder.decrypt("");
        return StringDecoder.decrypt("") + rootDir.getAbsolutePath() +  StringDecoder.decrypt("");
    }

    public String getProxyUrl() {
        return getRootPath();
    }

    /**
     * Builds a 404 text body that includes the request URI; serveFile and resolveFile also use it
     * for read and download failures.
     */
    public Response notFound(Request request) {

        String msg = StringDecoder.decrypt("") +
                StringDecoder.decrypt("") +
                request.getUri() + StringDecoder.decrypt("") +
                StringDecoder.decrypt("");

        return newTextResponse(Response.Status.NOT_FOUND, StringDecoder.decrypt(""), msg);
    }

    @Override
    public Response serve(Request request) {
        Response response = null;
        String filename = null;
        // This is a substring test on the raw URI, so the root path may appear anywhere in it. The
        // File below treats the whole URI as a filesystem path, and isInsideRoot is what confines
        // it.
        if (request.getUri().contains(rootDir.getAbsolutePath())) {
            filename =StringDecoder.decrypt("") + request.getUri();
            File destFile = new File(request.getUri());
            if (!isInsideRoot(destFile)) {
                return notFound(request);
            }
            // Missing files go to resolveFile, which can hold this request until a download
            // finishes.
            if (!destFile.exists()) {
                StringDecoder.decrypt("");
                return resolveFile(request, destFile);
            }
            StringDecoder.decrypt("");
            // Only three suffixes are served, each with its own MIME string; any other existing
            // file under the root still gets a 404. For the first suffix, the companion path is
            // the absolute path plus a decoded suffix.
            if (request.getUri().endsWith(StringDecoder.decrypt(""))) {
                File file = new File(destFile.getAbsolutePath() + StringDecoder.decrypt(""));
                // 等待该伴随文件被删除后再提供
                if (file.exists()) {
                    while (file.exists()) {
                    }
                }
                response = serveFile(request, destFile, StringDecoder.decrypt(""));
            } else if (request.getUri().endsWith(StringDecoder.decrypt(""))) {
                response = serveFile(request, destFile, StringDecoder.decrypt(""));
            } else if (request.getUri().endsWith(StringDecoder.decrypt(""))) {
                response = serveFile(request, destFile, StringDecoder.decrypt(""));
            } else {
                response = notFound(request);
            }
        } else {
            response = notFound(request);
        }

        return response;
    }
}
