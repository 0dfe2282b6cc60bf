/*
 * Downloads one URL into saveDir/fileName. When the response gives no length, the body is copied
 * in a single stream. Otherwise the file is presized and split into threadCount byte ranges, each
 * fetched in parallel by a SegmentThread that writes at its own offset. start() runs the first
 * request on a background thread, or reuses a Response passed to the constructor. Before sending,
 * it may strip header JSON and form or data parts out of url, and may switch to POST. A Timer
 * reports the shared downloadedBytes counter as a percentage every 1.5 seconds. Each segment saves
 * its byte count in a per-index progress file, so a later start() resumes from it.
 */
package com.obdavex.download;

import com.obdavex.Utils.CookieHelper;
import com.obdavex.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Downloader {
    /**
     * Decoded once when the class loads; it prefixes each progress line printed to stdout.
     */
    private final static String LOG_PREFIX = StringDecoder.decrypt("");
    private String url;

    /**
     * Number of byte ranges; start() may replace it with a count derived from the files already in
     * saveDir.
     */
    private int threadCount = 4;
    /**
     * Incremented by segment threads inside a synchronized block, and reset to 0 once every
     * segment has reported.
     */
    private int finishedCount = 0;//完成线程数量
    /**
     * Taken from Content-Length, or set to Integer.MIN_VALUE when none is sent, which makes the
     * reported percentage negative.
     */
    private long totalLength = 0;//总资源大小
    private DownloadListener listener;
    private File saveDir;//资源存放路径
    /**
     * Sum of the bytes written by all paths: the single stream, or every segment, including bytes
     * restored from progress files.
     */
    private long downloadedBytes = 0;
    /**
     * Volatile so that segment threads see pause() and resume() without locking.
     */
    private volatile boolean paused = false;
    private String fileName;
    //发送请求必备
    private OkHttpClient client;
    private Map<String, String> headers;
    /**
     * When set by the second constructor, start() skips building and sending its own request.
     */
    private Response response;
    private Timer timer;

    /**
     * Creates saveDir if needed and an HTTP/1.1-only client with a 15-second connect timeout that
     * retries on connection failure.
     */
    public Downloader(String url, File saveDir, String fileName) {
        this.url = url;
        if (!saveDir.exists()) saveDir.mkdirs();
        this.fileName = fileName;
        this.saveDir = saveDir;
        client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public Downloader(Response response, String url, File saveDir, String fileName) {
        this(url, saveDir, fileName);
        this.response = response;
    }

    /**
     * Computes downloaded/total*100, formats it to at most two decimals with Locale.US so the
     * decimal point is '.', then parses it back for the listener. For example, 1,500,000 of
     * 6,000,000 bytes gives "25".
     */
    private void reportProgress() {
        try {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMaximumFractionDigits(2);
            String percent = nf.format((((float) downloadedBytes) / ((float) totalLength)) * 100);
            float p = Float.parseFloat(percent);
            if (listener != null) listener.onProgress(p);
            System.out.println(LOG_PREFIX + percent + StringDecoder.decrypt(""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, and clears the listener, so several failing segments deliver at most one
     * onFinished(false). Later success callbacks are suppressed too, because they check for a
     * non-null listener.
     */
    private synchronized void notifyFailed() {/*发通知提示下载失败*/
        if (listener != null) listener.onFinished(false);
        listener = null;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Must be called before start(), which splits the file by this value and may override it.
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * saveDir must be a readable directory, because listFiles() is dereferenced directly.
     */
    public void start() {
        File[] files = saveDir.listFiles();
        int filesNum = files.length;
        // A fresh run holds 0 or 1 files, and a full resume holds the target plus one progress
        // file per thread. Any other count is read as the earlier split. For example, 3 files
        // means the target plus 2 progress files, so threadCount becomes 2.
        if (!(filesNum == (threadCount + 1) || filesNum == 1 || filesNum == 0)) {
            threadCount = filesNum - 1;
        }
        // The first progress report fires 1.5 s after start, then one every 1.5 s until cancelled.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reportProgress();
            }
        }, 1500, 1500);
        // The network call runs on a new thread, so start() returns at once and results arrive
        // only through the listener.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (response == null) {
                        Request.Builder requestBuilder = new Request.Builder();//构造请求
                        if (headers == null) headers = new LinkedHashMap<>();
                        // When url matches a decoded pattern, group 1 is cut out of url and group
                        // 2 is parsed as a JSON object. Each of its keys and string values becomes
                        // a request header.
                        if (url.matches(StringDecoder.decrypt(""))) {//获取请求头
                            Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
                            Matcher matcher = pattern.matcher(url);
                            if (matcher.find()) {
                                String matched = matcher.group(1);
                                url = url.replace(matched, "");
                                JSONObject jsonObject = new JSONObject(matcher.group(2));
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String value = jsonObject.getString(key);
                                    headers.put(key, value);
                                }
                            }
                        }

                        // URLs with this decoded prefix are sent as POST; the later substring(5)
                        // removes their first five characters before the request is built.
                        if (url.startsWith(StringDecoder.decrypt(""))) {/*post请求*/
                            String formStr = null;
                            // Group 2 holds form fields, which CookieHelper.addFormFields adds to
                            // a FormBody.
                            if (url.matches(StringDecoder.decrypt(""))) {
                                Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()) {
                                    String matched = matcher.group(1);
                                    formStr = matcher.group(2);
                                    url = url.replace(matched, "");
                                }
                            }

                            String dataStr = null;
                            // Group 2 here is a raw body, sent with CookieHelper.mediaType.
                            if (url.matches(StringDecoder.decrypt(""))) {
                                Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()) {
                                    String matched = matcher.group(1);
                                    url = url.replace(matched, "");
                                    dataStr = matcher.group(2);
                                }
                            }

                            RequestBody formBody = null;

                            if (dataStr != null) formBody = RequestBody.create(dataStr, CookieHelper.mediaType);
                            // When both parts are present, the form body replaces the raw data
                            // body.
                            if (formStr != null) {
                                FormBody.Builder builder = new FormBody.Builder();
                                CookieHelper.addFormFields(formStr, builder);
                                formBody = builder.build();
                            }

                            // Gives the POST an empty form body when neither part was found.
                            if (formBody == null) formBody = new FormBody.Builder().build();
                            url = url.substring(5);
                            requestBuilder.url(url).post(formBody);
                        } else requestBuilder.url(url).get();

                        addHeaders(requestBuilder);

                        response = client.newCall(requestBuilder.build()).execute();
                        if (!response.isSuccessful()) {
                            notifyFailed();
                            return;
                        }
                    }
                    // Replaces url with the URL of the request that produced the response, so
                    // segment requests go straight to that URL.
                    url = response.request().url().toString();

                    // OkHttp reports -1 when the length is unknown, which sends the download down
                    // the single-stream path.
                    long length = response.body().contentLength();
                    if (length <= 0) {
                        totalLength = Integer.MIN_VALUE;
                        downloadSingle(response);
                    } else {
                        totalLength = length;
                        startSegments(length);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    timer.cancel();
                    notifyFailed();
                }
            }
        }.start();
    }

    /**
     * Cancels progress reports, then flags and interrupts each segment. The loop ends at the first
     * null slot.
     */
    public void stop() {
        if (timer != null) timer.cancel();
        if (segments != null) {
            for (SegmentThread segmentThread : segments) {
                if (segmentThread == null) return;
                segmentThread.stopped = true;
                segmentThread.interrupt();
            }
        }
    }

    /**
     * Copies the whole body in 1 MiB chunks, overwriting any existing target file; success is
     * reported only if a listener is still set.
     */
    public void downloadSingle(Response response) throws IOException {
        File file = new File(saveDir + File.separator + fileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        int bufferSize = 1024 * 1024;
        byte[] bytes = new byte[bufferSize];
        int read;
        while ((read = is.read(bytes)) != -1) {
            fos.write(bytes, 0, read);
            downloadedBytes += read;
        }
        fos.flush();
        fos.close();
        is.close();
        if (listener != null) {
            listener.onFinished(true);
            timer.cancel();
        }
    }

    public void addHeaders(Request.Builder b) {
        if (headers != null) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                b.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Presizes the target so every segment can seek to its own start. The last range takes the
     * remainder. For example, length 10 with 3 threads gives a part size of 3 and ranges 0-2, 3-5
     * and 6-9.
     */
    public void startSegments(long length) throws IOException {
        File file = new File(saveDir + File.separator + fileName);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decrypt(""));
        randomAccessFile.setLength(length);
        randomAccessFile.close();

        long partSize = length / threadCount;
        segments = new SegmentThread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            long startIndex = i * partSize;
            long endIndex = ((i + 1) * partSize) - 1;
            if (i == threadCount - 1) endIndex = length - 1;
            segments[i] = new SegmentThread(startIndex, endIndex, i);
            segments[i].start();
        }
    }

    /**
     * Only segment threads read this flag; they spin between chunks until resume() clears it.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private SegmentThread[] segments;

    //下载子线程
    class SegmentThread extends Thread {
        int index;
        long startByte = 0;
        long endByte = 0;
        /**
         * Bytes of this range written so far, counting bytes restored on resume; saved as an int
         * in progressFile.
         */
        private int downloadedBytes = 0;
        public boolean stopped = false;
        /**
         * Per-index file that holds a single int at offset 0.
         */
        private RandomAccessFile progressFile;

        public SegmentThread(long start, long end, int index) {
            this.startByte = start;
            this.endByte = end;
            this.index = index;
        }

        @Override
        public void run() {
            Response re = null;
            try {
                File file = new File(saveDir + File.separator + index + StringDecoder.decrypt(""));
                // Resumes from a saved count. For example, with range 0-999 and a stored 400, the
                // request becomes 400-999 and both counters start at 400.
                if (file.exists()) {
                    progressFile = new RandomAccessFile(file, StringDecoder.decrypt(""));
                    int byteSize = progressFile.readInt();
                    downloadedBytes += byteSize;
                    Downloader.this.downloadedBytes += byteSize;
                    startByte += byteSize;
                }
                System.out.println(StringDecoder.decrypt("") + index + StringDecoder.decrypt("") + startByte + StringDecoder.decrypt("") + endByte);
                Request.Builder b = new Request.Builder()
                        .get()
                        .url(url);
                // The Range value is built from decoded pieces around startByte and endByte.
                String range = StringDecoder.decrypt("") + startByte + StringDecoder.decrypt("") + endByte;
                b.addHeader(StringDecoder.decrypt(""), range);
                addHeaders(b);
                re = client.newCall(b.build()).execute();
                // Accepts 206 Partial Content, or a plain 2xx only when this segment covers the
                // whole resource (from 0 to totalLength-1), as with a single thread on a fresh
                // run.
                if (re.code() == 206 || re.isSuccessful() && startByte == 0 && endByte == totalLength - 1) {
                    InputStream is = re.body().byteStream();
                    byte[] bys = new byte[1024];
                    int len;
                    File file2 = new File(saveDir + File.separator + fileName);
                    RandomAccessFile raf = new RandomAccessFile(file2, StringDecoder.decrypt(""));
                    if (progressFile == null) progressFile = new RandomAccessFile(file, StringDecoder.decrypt(""));
                    raf.seek(startByte);
                    while ((len = is.read(bys)) != -1) {
                        // stopped and paused are checked once per 1 KiB chunk.
                        if (stopped) break;
                        while (paused) ;
                        raf.write(bys, 0, len);
                        downloadedBytes += len;
                        // Rewrites the count in place after every chunk, so an interrupted run
                        // resumes after the last chunk written.
                        progressFile.seek(0);
                        progressFile.writeInt(downloadedBytes);
                        Downloader.this.downloadedBytes += len;
                    }
                    progressFile.close();
                    raf.close();
                    System.out.println(StringDecoder.decrypt("") + index + StringDecoder.decrypt(""));
                    synchronized (url) {
                        // The segment that completes the count deletes every progress file, resets
                        // the counter and reports success.
                        if (++finishedCount == threadCount) {
                            for (int i = 0; i < threadCount; i++)
                                new File(saveDir + File.separator + i + StringDecoder.decrypt("")).delete();
                            finishedCount = 0;
                            if (listener != null) {
                                listener.onFinished(true);
                                timer.cancel();
                            }
                        }
                    }
                } else {
                    notifyFailed(); //失败通知
                }
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailed(); //失败通知
            }
        }
    }
}
