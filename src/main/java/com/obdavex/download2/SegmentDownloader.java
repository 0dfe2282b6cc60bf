/*
 * Downloads a segmented playlist and its segment files into a local directory using a pool of
 * worker threads. run calls prepare, which resolves the playlist URL (picking the
 * highest-bandwidth entry when the source lists several), fetches its text, downloads the key file
 * and parses each segment line into a TaskInfo named by its index. It then rewrites the playlist
 * to point at those local names and fills pendingQueue. Workers poll that shared queue and resume
 * partly written files from a side progress file holding an int byte count, and onSegmentDone
 * counts finished prefetch segments to fire onPrefetchReady. seek and resumeMatching refill the
 * queue from another position, and idleCount decides when onFinished(true) is sent.
 */
package com.obdavex.download2;

import android.text.TextUtils;

import com.obdavex.Utils.CookieHelper;
import com.obdavex.StringDecoder;
import com.obdavex.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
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

public class SegmentDownloader extends Thread {
    private String saveDir;//文件保存目录
    private ArrayList<TaskInfo> segments;//保存所有分段的url，以及对应的文件名(文件名从0到n)
    private DownloadListener listener;//下载进度监听器
    private int threadCount = 4;//同时下载的最大线程数，这里设置为4
    private DownloadWorker[] workers;//下载线程
    private LinkedBlockingQueue<TaskInfo> pendingQueue;//下载队列（所有未下载的分段都放在这个队列中）
    private String sourceUrl;//分段M3U8的url
    private String baseUrl;//M3U8文件的baseurl（用来拼接相对url）
    private String playlistUrl;//M3U8文件的url（如果源url输入的是根M3U8，这个就是二级M3U8的地址）
    private String playlistText;//M3U8文件的文本内容（用于分析分段信息）
    private OkHttpClient httpClient;
    /**
     * When set, resolvePlaylistUrl reads this response's body instead of fetching sourceUrl, so
     * the body must still be unread at that point.
     */
    private Response initialResponse;
    private int finishedCount = 0;//已经下载完成的分段数
    /**
     * Number of workers that found the queue empty and marked themselves waiting; reaching
     * threadCount while runForever is false triggers onFinished(true).
     */
    private int idleCount = 0;
    /**
     * How many of the first segments queued by each refill get the prefetch flag; isComplete and
     * onPrefetchReady compare finishedCount against it.
     */
    private int prefetchLimit = 1;
    /**
     * Start time that prepare passes to enqueueSegments; seek updates it for any later prepare.
     */
    private long seekTime;
    private Timer progressTimer;
    /**
     * Lets onPrefetchReady fire once; onSegmentDone clears it after firing, and seek or
     * resumeMatching can set it again.
     */
    private boolean firstReady = true;
    private boolean paused = false;
    /**
     * When set and throttled is false, a worker that finds the queue empty refills it from time 0
     * instead of going idle.
     */
    private boolean waitMode = false;
    /**
     * Shared by all workers: set when one worker reaches its fourth refill in a row, so the next
     * empty queue makes workers go idle; cleared when a waiting worker finds work again.
     */
    private boolean throttled = false;
    /**
     * Keeps workers looping on an empty queue instead of exiting, and run then schedules no
     * progress timer.
     */
    private boolean runForever = false;
    private boolean idle = false;
    private static final String TAG = StringDecoder.decode("");
    private Map<String, String> headers;


    /**
     * Creates saveDir if missing; the client is limited to HTTP/1.1, retries failed connections
     * and uses a 15 second connect timeout.
     */
    public SegmentDownloader(String m3u8url, File saveDir) {
        sourceUrl = m3u8url;
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        this.saveDir = saveDir.getAbsolutePath();
        httpClient = new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1)).retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS).build();
    }

    /**
     * Reuses an already received response: its request URL becomes sourceUrl, and its body is read
     * later by resolvePlaylistUrl.
     */
    public SegmentDownloader(Response resp, File saveDir) {
        initialResponse = resp;
        sourceUrl = resp.request().url().toString();
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        this.saveDir = saveDir.getAbsolutePath();
        httpClient = new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1)).retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS).build();
    }

    /**
     * Returns the body text and the final URL after redirects, or null on a non-success status or
     * a declared length above 3 MiB; an unknown length (-1) passes that check.
     */
    private String[] fetch(String requestUrl) throws IOException, JSONException {
        Request.Builder builder = new Request.Builder();
        // The map is created once and kept, so headers merged here are also sent with key and
        // segment requests through addHeaders.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }

        Request request;
        Matcher m;
        if (requestUrl.matches(StringDecoder.decode(""))) {
            m = Pattern.compile(StringDecoder.decode("")).matcher(requestUrl);
            if (m.find()) {
                // The matched part is removed from the URL and its second group, a JSON object, is
                // merged into headers with later keys overwriting earlier ones.
                requestUrl = requestUrl.replace(m.group(1), "");

                JSONObject jsonObject = new JSONObject(m.group(2));
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    String v = jsonObject.getString(k);
                    headers.put(k, v);
                }
            }
        }

        if (requestUrl.startsWith(StringDecoder.decode(""))) {
            String formData = null;
            if (requestUrl.matches(StringDecoder.decode(""))) {
                m = Pattern.compile(StringDecoder.decode("")).matcher(requestUrl);
                if (m.find()) {
                    String matched = m.group(1);
                    formData = m.group(2);
                    requestUrl = requestUrl.replace(matched, "");
                }
            }

            String jsonData = null;
            if (requestUrl.matches(StringDecoder.decode(""))) {
                m = Pattern.compile(StringDecoder.decode("")).matcher(requestUrl);
                if (m.find()) {
                    requestUrl = requestUrl.replace(m.group(1), "");
                    jsonData = m.group(2);
                }
            }

            RequestBody body = null;
            if (jsonData != null) {
                body = RequestBody.create(jsonData, CookieHelper.mediaType);
            }
            // Assigned after the JSON body, so form data wins when both are present; with neither,
            // an empty form body is still posted.
            if (formData != null) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                CookieHelper.addFormFields(formData, bodyBuilder);
                body = bodyBuilder.build();
            }
            if (body == null) {
                body = new FormBody.Builder().build();
            }
            // The first five characters are dropped and the rest is used as the POST target.
            builder.url(requestUrl.substring(5)).post(body);
        } else {
            builder.url(requestUrl).get();
        }
        this.addHeaders(builder);
        request = builder.build();
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            long contentLength = response.body().contentLength();//限制小于3M
            if (contentLength > 3 * 1024 * 1024) {
                return null;
            }
            // response.request().url() is the URL after OkHttp followed redirects, so callers
            // derive baseUrl from where the content actually came from.
            return new String[]{response.body().string(), response.request().url().toString()};
        } else {
            return null;
        }
    }

    /**
     * Chooses one of four joins by testing url against decoded markers: returned unchanged, the
     * text two characters past a marker appended to baseUrl, appended to the leading part of
     * baseUrl cut at a marker found after another one, or simply appended to baseUrl.
     */
    private String resolveUrl(String baseUrl, String url) {
        if (url.startsWith(StringDecoder.decode(""))) {
            return url;
        } else if (url.indexOf(StringDecoder.decode("")) != -1) {
            return baseUrl + url.substring(url.indexOf(StringDecoder.decode("")) + 2);
        } else if (url.startsWith(StringDecoder.decode(""))) {
            String protoAndHost = baseUrl.substring(0, baseUrl.indexOf(StringDecoder.decode(""), baseUrl.indexOf(StringDecoder.decode("")) + 2));
            return protoAndHost + url;
        } else return baseUrl + url;
    }

    private void notifyStop() {
        if (listener != null) {
            listener.onFinished(false);
        }
    }

    /**
     * Order matters: resolvePlaylistUrl may already set playlistText and baseUrl when the source
     * is itself the segment list, which is why loadPlaylist is skipped then. downloadKeyFile needs
     * baseUrl and rewrites playlistText before parseSegments reads it. Any NullPointerException,
     * including those thrown for empty input, or an IO or JSON failure makes this return false,
     * which run reports as onFinished(false).
     */
    private boolean prepare() {
        try {
            playlistUrl = resolvePlaylistUrl(sourceUrl);//获取二级M3U8文件的url
            if (playlistText == null) {
                playlistText = loadPlaylist(playlistUrl);//下载M3U8文件
            }
            downloadKeyFile();//下载KEY文件
            segments = parseSegments();//解析M3U8文件
            enqueueSegments(seekTime, segments);//各个分段放入下载队列
            return true;
        } catch (NullPointerException | IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the file in saveDir after two decoded regex removals; getBytes() uses the
     * platform default charset. It is called after the key download and again after parsing.
     */
    private void writePlaylist(String playlistText) throws IOException {
        File playlistFile = new File(saveDir, StringDecoder.decode(""));//保存M3U8文件
        playlistFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(playlistFile);
        fos.write(playlistText.replaceAll(StringDecoder.decode(""), "").replaceAll(StringDecoder.decode(""), "").getBytes());
        fos.flush();
        fos.close();
    }

    /**
     * 计算下载进度，通过DownloadListener回调
     */
    private void reportProgress() {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(2);
        // Progress counts segments that have left the queue, not bytes: with 40 segments and 10
        // still pending, (40 - 10) / 40 * 100 gives 75. A segment put back after an error lowers
        // it again.
        String progress = format.format(((float) (segments.size() - pendingQueue.size()) / (float) segments.size()) * 100);
        // Formatting in the US locale to at most two decimals and parsing back rounds the value
        // while keeping '.' as the separator that parseFloat expects.
        float downloadRate = Float.parseFloat(progress);
        if (listener != null) {
            listener.onProgress(downloadRate);
        }

        System.out.println(TAG + progress + StringDecoder.decode(""));
    }
    /**
     * 将开始时间不早于startTime的片段放进下载队列
     */
    private void enqueueSegments(long startTime, ArrayList<TaskInfo> segments) {
        if (segments == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        idle = false;
        if (pendingQueue == null) {
            pendingQueue = new LinkedBlockingQueue<>();
        } else {
            pendingQueue.clear();
        }

        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStartTime() >= startTime) {
                if (pendingQueue.size() < prefetchLimit) {
                    segments.get(i).setPrefetch(true);
                }
                pendingQueue.add(segments.get(i));
            }
        }
    }

    /**
     * Unlike enqueueSegments, null segments just return. The first segment whose file name
     * contains pattern and every later one are queued; with no match the queue is left empty.
     */
    private void enqueueMatching(String pattern, ArrayList<TaskInfo> segments) {
        if (segments == null) {
            return;
        }
        System.out.println(StringDecoder.decode("") + pattern);
        idle = false;
        if (pendingQueue == null) {
            pendingQueue = new LinkedBlockingQueue<>();
        } else {
            pendingQueue.clear();
        }
        boolean flag = false;
        for (int i = 0; i < segments.size(); i++) {
            //从第一个文件名匹配的分段开始，之后的分段都加入下载队列
            if (segments.get(i).getFileName().contains(pattern)) {
                flag = true;
            }
            if (flag) {
                if (pendingQueue.size() < prefetchLimit) {
                    segments.get(i).setPrefetch(true);
                }
                pendingQueue.add(segments.get(i));
            }
        }
    }

    /**
     * 解析M3U8文件
     *
     * @return 解析的结果是一个数组，数组中的每个元素保存了某一个分段的url，以及它的保存名字（这里的names是从0到n）
     * @throws IOException
     */
    private ArrayList<TaskInfo> parseSegments() throws IOException {
        if (TextUtils.isEmpty(playlistText)) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        System.out.println(StringDecoder.decode(""));
        String[] lines = playlistText.split("\n");
        ArrayList<TaskInfo> segments = new ArrayList<>();
        int fileNum = 0;//用于切片文件命名

        long EXTINFStartTime = 0;//累加之前各分段的时长，作为当前分段的开始时间

        for (String line : lines) {
            if (line.matches(StringDecoder.decode(""))) {
                Matcher m = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE).matcher(line);
                if (m.find()) {
                    float EXTINFduration = Float.parseFloat(m.group(1));
                    DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                    String formatDuration = df.format(EXTINFduration);
                    formatDuration = formatDuration.replace(StringDecoder.decode(""), "");
                    EXTINFStartTime += Long.parseLong(formatDuration);
                }
            } else if (line.startsWith((StringDecoder.decode(""))) || line.equals("") || line.matches(StringDecoder.decode(""))) {
                continue;
            } else {
                String fileName = StringDecoder.decode("") + fileNum + StringDecoder.decode("");
                TaskInfo segmentInfo = new TaskInfo(line, fileName, EXTINFStartTime);
                segments.add(segmentInfo);
                fileNum++;
                // String.replace swaps every occurrence of the URI text for the local name, so the
                // playlist written below refers to local files.
                playlistText = playlistText.replace(line, fileName);//修改了分段的URL
            }
        }
        writePlaylist(playlistText);
        return segments;
    }
    /**
     * 删除磁盘中的缓存（清除下载的）
     */
    public void deleteCache(String bookId) {
        File file = new File(saveDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
            file.delete();
        }
    }
    /**
     * 判断预加载的分段是否都已完成
     */
    public boolean isComplete() {
        return finishedCount == prefetchLimit;
    }
    /**
     * 下载视频的key文件
     */
    public void downloadKeyFile() throws IOException {
        if (TextUtils.isEmpty(playlistText)) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        System.out.println(StringDecoder.decode(""));

        Matcher keyMatcher = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE).matcher(playlistText);
        if (keyMatcher.find()) {
            System.out.println(StringDecoder.decode("") + keyMatcher.group(1));
            String keyUrl = keyMatcher.group(1);
            File keyFile = new File(saveDir, StringDecoder.decode(""));
            if (!keyFile.exists()) {
                Request.Builder builder = new Request.Builder().get().url(resolveUrl(baseUrl, keyUrl));
                addHeaders(builder);
                Response resp = httpClient.newCall(builder.build()).execute();
                if (resp.isSuccessful()) {
                    InputStream is = resp.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(keyFile);
                    byte[] buffer = new byte[1048576];
                    int c = 0;
                    while ((c = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, c);
                    }
                    fos.flush();
                    fos.close();
                    playlistText = playlistText.replace(keyUrl, StringDecoder.decode(""));//完成下载后，替换本地playlist里面的key文件的url
                    writePlaylist(playlistText);
                    return;
                }
                notifyStop();
            }
        }
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setUrl(String url) {
        sourceUrl = url;
    }

    /**
     * 下载m3u8文件的内容
     *
     * @param url m3u8文本文件的存储地址
     * @return 获取m3u8的内容
     */
    public String loadPlaylist(String url) throws IOException, JSONException {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        System.out.println(StringDecoder.decode("") + url);
        //baseUrl用来拼接相对url
        String[] res = fetch(url);
        // fetch returns null on failure, so indexing here throws NullPointerException, which
        // prepare catches and reports as failure.
        String lastResUrl = res[1];
        baseUrl = lastResUrl.substring(0, lastResUrl.lastIndexOf(StringDecoder.decode("")) + 1);
        return res[0];
    }

    /**
     * Reads the initial response body or fetches the source, in which case sourceUrl becomes the
     * URL after redirects. Among variant entries the largest parsed bandwidth wins, and ties go to
     * the later entry because only a smaller value is skipped: 800000, 1200000, 1200000 selects
     * the third. A match of the second pattern overrides that choice.
     */
    public String resolvePlaylistUrl(String sourceUrl) throws IOException, JSONException {
        String targetUrl = null;
        int largestBps = 0;
        // This local shadows the field; the field is set only when no lower-level URL is found.
        String playlistText = null;
        if (TextUtils.isEmpty(sourceUrl)) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        System.out.println(StringDecoder.decode("") + sourceUrl);
        if (initialResponse != null) {
            playlistText = initialResponse.body().string();
        } else {
            String[] result = fetch(sourceUrl);
            playlistText = result[0];
            sourceUrl = result[1];
            this.sourceUrl = sourceUrl;
        }
        String baseUrl = sourceUrl.substring(0, sourceUrl.lastIndexOf(StringDecoder.decode("")) + 1);

        Matcher m = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE).matcher(playlistText);
        while (m.find()) {

            //有可能包含多个地址，取出数值最大的一个
            System.out.println(StringDecoder.decode(""));

            int bps = Integer.parseInt(m.group(1));
            if (bps < largestBps) continue;

            largestBps = bps;
            targetUrl = m.group(3);
        }

        Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(playlistText);
        if (matcher.find()) {
            targetUrl = resolveUrl(baseUrl, matcher.group(1));
        }
        //没有找到下级地址时，直接使用当前文件的内容
        if (targetUrl != null) {
            return resolveUrl(baseUrl, targetUrl);
        } else {
            // With no lower-level URL, this text is the segment list itself, so it and baseUrl are
            // stored, letting prepare skip loadPlaylist.
            this.playlistText = playlistText;
            this.baseUrl = sourceUrl.substring(0, sourceUrl.lastIndexOf(StringDecoder.decode("")) + 1);
            return sourceUrl;
        }
    }

    public ArrayList<TaskInfo> getSegments() {
        return segments;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setWaitMode(boolean waitMode) {
        this.waitMode = waitMode;
    }

    public void pause() {
        paused = true;
    }

    public void pauseDownload() {
        pause();
    }

    public void resumeDownload() {
        paused = false;
    }

    /**
     * 通过拖动进度条设置前向加载位置
     *
     * @param startTime 开始时间
     */
    public void seek(long startTime, boolean resetState) {
        if (pendingQueue == null) {
            return;
        }
        seekTime = startTime;
        firstReady = resetState;
        //重新加入下载队列（已下载完的文件会跳过，未完成的从之前进度继续）。
        synchronized (this) {
            finishedCount = 0;
            idleCount = 0;
        }
        synchronized (pendingQueue) {
            enqueueSegments(startTime, segments);
            System.out.println(StringDecoder.decode("") + startTime);
        }
    }

    /**
     * Same reset as seek, but refills from the first file name containing pattern, and seekTime is
     * left unchanged.
     */
    public void resumeMatching(String pattern, boolean resetState) {
        if (pendingQueue == null) {
            return;
        }
        firstReady = resetState;
        synchronized (this) {
            finishedCount = 0;
            idleCount = 0;
        }
        synchronized (pendingQueue) {
            enqueueMatching(pattern, segments);
            System.out.println(StringDecoder.decode("") + pattern);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setRunForever(boolean runForever) {
        this.runForever = runForever;
    }

    public void setResumable(boolean resumable) {
        setRunForever(resumable);
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * Cancels the progress timer and flags each worker; a worker leaves its read loop after the
     * current chunk, keeping its progress file for a later resume. Nothing waits for the threads
     * to end.
     */
    public void stopWorkers() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (workers != null) {
            for (int i = 0; i < workers.length; i++) {
                workers[i].stopped = true;
            }
        }
    }

    public void stopDownload() {
        stopWorkers();
    }

    /**
     * Matches by contains on each worker's current or last file name; workers is only created by
     * run, so this must not be called before that.
     */
    public boolean isDownloading(String fileName) {
        for (DownloadWorker t : workers) {
            if (t.fileName != null && t.fileName.contains(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a successful prepare it resets counters, starts threadCount workers (the value must be
     * set before start) and, unless runForever, reports progress every 1.5 s after an initial 1.5
     * s delay.
     */
    @Override
    public void run() {
        if (prepare()) {
            firstReady = true;
            finishedCount = 0;
            idleCount = 0;
            workers = new DownloadWorker[threadCount];//开启threadCount个线程来下载
            for (int i = 0; i < workers.length; i++) {
                //线程开始.
                workers[i] = new DownloadWorker();
                workers[i].setName(StringDecoder.decode("") + i);
                workers[i].start();
            }
            if (!runForever) {
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        reportProgress();
                    }
                }, 1500, 1500);
            }
        } else {
            idle = false;
            if (listener != null) {
                listener.onFinished(false);
            }
        }
    }

    /**
     * Uses addHeader, so a name already present on the builder gets another value instead of being
     * replaced.
     */
    public void addHeaders(Request.Builder builder) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Loops polling the shared queue until stopped. waiting marks this worker as counted in
     * idleCount, boosted marks a raised priority, and the public fields expose the current segment
     * to isDownloading.
     */
    private class DownloadWorker extends Thread {
        public boolean stopped = false;
        private boolean waiting = false;
        private boolean boosted = false;
        public long startTime;
        public String fileName;
        public String segmentUrl;
        private int retryCount = 0;

        /**
         * Runs from the finally block on every pass through the try. It gets null after an IO
         * error or an empty poll, and also gets a non-null segment that was skipped as already
         * complete, which then counts as finished. A raised priority is restored first.
         */
        public void onSegmentDone(TaskInfo segmentInfo) {
            if (segmentInfo == null) {
                System.err.println(StringDecoder.decode(""));
            } else {
                if (boosted) {
                    setPriority(Thread.NORM_PRIORITY);
                    boosted = false;
                }
                if (segmentInfo.isPrefetch()) {
                    synchronized (SegmentDownloader.this) {
                        finishedCount += 1;
                    }
                }
                // The path passed to the listener is a decoded name inside saveDir; firstReady is
                // cleared so this fires once per run, seek or resumeMatching.
                if (firstReady && finishedCount == prefetchLimit && listener != null) {
                    File saveFolder = new File(saveDir, StringDecoder.decode(""));
                    String absolutePath = saveFolder.getAbsolutePath();
                    listener.onPrefetchReady(absolutePath);
                    System.out.println(StringDecoder.decode("") + absolutePath);
                    firstReady = false;
                }
                System.out.println(StringDecoder.decode("") + finishedCount);
            }
        }

        @Override
        public void run() {
            while (!stopped) {
                if (paused) continue;
                TaskInfo segmentInfo = null;
                if (pendingQueue == null) {
                    return;
                } else if (pendingQueue.isEmpty()) {
                    if (waiting) {
                        if (runForever) {
                            continue;
                        } else {
                            return;
                        }
                    }
                    if (!waitMode || throttled) {
                        System.out.println(StringDecoder.decode("") + getName() + StringDecoder.decode(""));
                        synchronized (SegmentDownloader.this) {
                            idleCount += 1;
                        }
                        idle = true;
                        retryCount = 0;
                        waiting = true;
                        // Only when every one of threadCount workers has registered idle, and
                        // runForever is false, is completion reported and the timer cancelled.
                        if (!runForever && idleCount >= threadCount) {
                            if (listener != null) {
                                listener.onFinished(true);
                                if (progressTimer != null) {
                                    progressTimer.cancel();
                                }
                            }
                        }
                        continue;
                    } else {
                        System.out.println(StringDecoder.decode("") + getName() + StringDecoder.decode(""));
                        retryCount += 1;
                        // retryCount is per worker, but throttled is shared, so the fourth refill
                        // by any worker makes all workers go idle on the next empty queue.
                        if (retryCount == 4) {
                            throttled = true;
                        }
                        seek(0, false);
                    }
                } else if (waiting) {
                    waiting = false;
                    synchronized (SegmentDownloader.this) {
                        idleCount -= 1;
                    }
                    throttled = false;
                }
                RandomAccessFile progressFile = null;
                try {
                    //TaskInfo中存有Url、文件名和开始时间
                    segmentInfo = pendingQueue.poll();
                    // Another worker may have emptied the queue since the isEmpty check.
                    if (segmentInfo == null) continue;//队列已被其他线程取空
                    if (segmentInfo.isPrefetch()) {
                        setPriority(Thread.MAX_PRIORITY);
                        boosted = true;
                    }
                    startTime = segmentInfo.getStartTime();
                    fileName = segmentInfo.getFileName();
                    segmentUrl = segmentInfo.getUrl();
                    System.out.println(StringDecoder.decode("") + getName() + StringDecoder.decode("") + fileName + StringDecoder.decode("") + segmentUrl);
                    File progressFileName = new File(saveDir, fileName + StringDecoder.decode(""));
                    File targetFileName = new File(saveDir, fileName);
                    int downloaded = 0;//默认没有下载
                    // Target plus progress file means a partial download, resumed from the stored
                    // int. Target without progress file counts as complete, including the empty
                    // file created below for a failed status, so that segment is not requested
                    // again.
                    if (targetFileName.exists()) {
                        if (progressFileName.exists()) {
                            progressFile = new RandomAccessFile(progressFileName, StringDecoder.decode(""));
                            downloaded = progressFile.readInt();//如果目标文件存在，则读取进度文件中已经下载的字节数
                        } else {
                            continue;//已完整下载，跳过
                        }
                    }
                    Request.Builder builder = new Request.Builder().get();
                    builder.url(resolveUrl(baseUrl, segmentUrl));
                    // The body is written starting at offset downloaded, so this header carries
                    // that offset to the server.
                    builder.addHeader(StringDecoder.decode(""), StringDecoder.decode("") + downloaded + StringDecoder.decode(""));
                    addHeaders(builder);
                    Request request = builder.build();
                    Response response = httpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        if (progressFile == null) {
                            // The progress file holds one int, so resumable offsets are limited to
                            // Integer.MAX_VALUE bytes.
                            progressFile = new RandomAccessFile(progressFileName, StringDecoder.decode(""));//首次下载，创建进度临时文件，只记录一个int类型的进度。
                            progressFile.writeInt(downloaded);
                        }
                        InputStream is = response.body().byteStream();//返回的数据写入
                        RandomAccessFile fos = new RandomAccessFile(targetFileName, StringDecoder.decode(""));
                        fos.seek(downloaded);
                        byte[] buffer = new byte[1048576]; //1M
                        int c = -1;
                        // Ends at end of stream or when stopped; each chunk rewrites the int at
                        // position 0 of the progress file.
                        while ((c = is.read(buffer)) >= 0 && !stopped) {
                            downloaded += c;
                            progressFile.seek(0);
                            progressFile.writeInt(downloaded);//进度文件记录下载进度，以便之后断点续传。
                            fos.write(buffer, 0, c);//写入文件
                        }
                        progressFile.close();
                        fos.close();
                        is.close();
                        // c is negative only at end of stream, so a stopped download keeps its
                        // progress file and resumes later.
                        if (c < 0) progressFileName.delete();//读完才删除进度文件，中途停止则留待续传
                        System.out.println(StringDecoder.decode("") + getName() + StringDecoder.decode("") + fileName);
                    } else {
                        System.err.println(StringDecoder.decode("") + getName() + StringDecoder.decode(""));
                        File involid = new File(saveDir, fileName);
                        // Creates an empty target file without a progress file, which later passes
                        // treat as complete.
                        involid.createNewFile();//无效文件
                    }
                } catch (IOException e) {
                    System.err.println(StringDecoder.decode("") + getName() + e);
                    // The segment goes back to the tail of the queue and is nulled so
                    // onSegmentDone does not count it; the next attempt resumes from the progress
                    // file.
                    pendingQueue.add(segmentInfo);//下载出错，放回队列，之后从进度文件续传
                    segmentInfo = null;
                } finally {
                    onSegmentDone(segmentInfo);
                }
            }
            // Only logs; completion itself is reported from the empty-queue branch.
            if (stopped && listener != null && idleCount == threadCount) {
                System.out.println(StringDecoder.decode("") + getName() + StringDecoder.decode(""));
            }
        }
    }
}
