/*
 * Decides which candidate URLs point at media, using a pool of worker threads that drain one
 * shared queue of HeaderTask items. Each worker first matches the URL's file extension against the
 * MimeRule list. Only when that gives no decision does it fetch the URL and match the response's
 * Content-Type against the same rules. On the first match the worker clears the shared queue,
 * dropping every pending candidate, and posts a DownloadResult on the default EventBus. All
 * workers share the one OkHttpClient, the rule list and the payload set in the constructor, and
 * startWorkers interrupts the previous pool before it spawns a new one.
 */
package com.obdavex.Widget.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obdavex.StringDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    /**
     * The caller supplies and fills this queue; every worker takes from this same instance and
     * clears it.
     */
    private final LinkedBlockingQueue<HeaderTask> q;
    //object data
    private String tag = StringDecoder.decrypt("");
    private Object payload;
    private OkHttpClient httpClient;
    private ArrayList<Thread> workers = new ArrayList<>();
    private ArrayList<MimeRule> rules = new ArrayList<>();

    public DownloadManager(Object payload, LinkedBlockingQueue<HeaderTask> q) {
        // Connections are always direct and use HTTP/1.1, with retry on connection failure and a
        // 15 second connect timeout; this client runs the content-type probes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS);
        this.httpClient = builder.build();
        //store meta data
        this.payload = payload;
        this.q = q;
        //extension -> MIME type rules
        this.rules.add(new MimeRule(StringDecoder.decrypt(""),
                new String[]{StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")}));
        this.rules.add(new MimeRule(StringDecoder.decrypt(""),
                new String[]{StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")}));
        this.rules.add(new MimeRule(StringDecoder.decrypt(""),
                new String[]{StringDecoder.decrypt("")}));
        this.rules.add(new MimeRule(StringDecoder.decrypt(""),
                new String[]{StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")}));
    }

    //obj method
    public void start() {
        // The default pool size is four workers.
        startWorkers(4);
    }

    public void startWorkers(int n) {
        // The old workers are only interrupted and never joined, so this returns without waiting
        // for them to exit.
        stopWorkers();
        workers = new ArrayList<Thread>();
        for (int i = 0; i < n; i++) {
            DownloadWorker w = new DownloadWorker(q);
            workers.add(w);
        }
        for (Thread w : workers) {
            try {
                w.start();
            } catch (IllegalThreadStateException e) {
                String logMessage = StringDecoder.decrypt("") + w.getId();
            }
        }
    }

    public void stopWorkers() {
        for (Thread w : workers) {
            try {
                w.interrupt();
            } catch (Exception ignored) {
                String logMessage = StringDecoder.decrypt("");
            }
        }
    }

    private class DownloadWorker extends Thread {
        private LinkedBlockingQueue<HeaderTask> q;

        DownloadWorker(LinkedBlockingQueue<HeaderTask> q) {
            this.q = q;
        }

        @Override
        public void run() { //take tasks from the queue until interrupted
            super.run();
            // take() blocks until a task arrives; an interrupt while it is blocked throws
            // InterruptedException, and the break ends the worker.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    HeaderTask task = q.take();
                    handleTask(task); //check which file it is
                } catch (InterruptedException ignored) {
                    String logInfo = StringDecoder.decrypt("");
                    break;
                }
            }
        }

        //check extension, then content type
        private void handleTask(HeaderTask task) {
            String url = task.getUrl();
            Map<String, String> headers = task.getHeaders();
            //extension of url
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String logInfo = tag;
            String msg = StringDecoder.decrypt("") + extension
                    + StringDecoder.decrypt("") + url;

            //suffix name : before content match
            boolean basedOnUrl = extension != null && !extension.equals("") && url.contains(extension);
            if (basedOnUrl) {
                extension = extension.toLowerCase();
                // Only the first rule whose name equals the extension is checked; the loop then
                // either posts or breaks.
                for (MimeRule rule : rules) {
                    if (!extension.equals(rule.getName())) {
                        continue;
                    }
                    // A matching extension posts a result with no network request, unless the URL
                    // contains the marker string; such a result carries no Response.
                    if (!url.contains(StringDecoder.decrypt(""))) {
                        logInfo = tag;
                        msg = StringDecoder.decrypt("");
                        // Clearing the queue drops pending candidates for all workers, so once one
                        // media URL is found the rest of the batch is discarded.
                        q.clear();
                        EventBus.getDefault().post(new DownloadResult(payload, rule.getMimeTypes()[0], rule.getName(), url, headers));
                        return;
                    }
                    break;
                }
                // Taken with the check above, this means the content-type probe runs only when the
                // extension was empty or absent from the URL, or when it equals this one value.
                if (!TextUtils.isEmpty(extension)
                        && !extension.equals(StringDecoder.decrypt(""))) {
                    return;
                }
            }
            //check for content type
            try {
                // The task's headers are forwarded so that the probe sends the same request
                // headers that came with the candidate.
                Request.Builder requestBuilder = new Request.Builder().get().url(url);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                // A synchronous call, so the worker blocks until the response headers arrive; the
                // body is not read here.
                Response response = httpClient.newCall(requestBuilder.build()).execute();
                if (response.isSuccessful()) {
                    MediaType type = response.body().contentType(); // MIME TYPE
                    if (type != null) {
                        // MediaType.toString keeps parameters such as "; charset=...", so an exact
                        // match can fail; the second branch below catches those cases with
                        // contains plus the marker.
                        String mime = type.toString().toLowerCase();
                        String logInformation = tag;
                        String logMsg = StringDecoder.decrypt("") + mime
                                + StringDecoder.decrypt("") + url;
                        for (MimeRule rule : rules) {
                            String[] mimeTypes = rule.getMimeTypes();
                            for (String mimeName : mimeTypes) {
                                // Both branches post the result with the still-open Response
                                // attached, so the subscriber receives that response unread.
                                if (mime.equals(mimeName)) {
                                    String information = tag;
                                    String msgPart = StringDecoder.decrypt("");
                                    q.clear();//clear the queue
                                    DownloadResult e = new DownloadResult(payload, mimeName, rule.getName(), url, headers);
                                    e.setResponse(response);
                                    EventBus.getDefault().post(e);
                                    return;
                                } else if (mime.contains(mimeName)
                                        && mime.contains(StringDecoder.decrypt(""))) {
                                    String information = tag;
                                    String msgPart = StringDecoder.decrypt("");
                                    q.clear();
                                    DownloadResult e = new DownloadResult(payload, mimeName, rule.getName(), url, headers);
                                    e.setResponse(response);
                                    EventBus.getDefault().post(e);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Unsuccessful responses and responses without a content type also reach this
                // line, so every response that is not handed on is closed.
                response.close();//no rule matched: the response goes to nobody
            } catch (IOException e) {
                //get response fail
                String logMessage = StringDecoder.decrypt("") + e.getMessage();
            }
        }
    }
}
