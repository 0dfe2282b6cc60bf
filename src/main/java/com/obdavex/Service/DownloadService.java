/*
 * Runs a foreground Android service that queues, runs and persists file downloads, pairing each
 * DownloadTask with either a segmented or a plain downloader. TaskQueue.addTask persists a request
 * into the saved JSON array in SharedPreferences and then calls createTask; on the next onCreate
 * the saved entries are rebuilt without being started. Each task moves the shared activeCount up
 * and down as it starts, pauses, resumes or stops, and admission is checked against maxConcurrent.
 * When a task finishes, its files are moved to downloadDir on a worker thread, its saved entry is
 * dropped, the next waiting task is started, and the service stops itself once nothing is left.
 */
package com.obdavex.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdavex.APPAplication;
import com.obdavex.Activity.DownloadActivity;
import com.obdavex.Utils.FileUtil;
import com.obdavex.Utils.HashUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.StringDecoder;
import com.obdavex.Widget.network.FetchResult;
import com.obdavex.Widget.network.HttpFetchThread;
import com.obdavex.Widget.network.ResponseCallback;
import com.qq.e.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {

    private final String channelId = StringDecoder.decrypt("");
    private final String unused = StringDecoder.decrypt("");
    private final String subText = StringDecoder.decrypt("");
    private final String notificationTitle = StringDecoder.decrypt("");
    private final String contentText = StringDecoder.decrypt("");

    private static final String defaultTag = StringDecoder.decrypt("");

    private DownloadService instance;

    /**
     * Single TaskQueue that is posted through EventBus as the service's status object and also
     * serves as the entry point for adding tasks.
     */
    private TaskQueue manager = new TaskQueue();
    /**
     * Upper bound on simultaneously running tasks; the default of 2 is replaced in onCreate by the
     * stored preference when one exists.
     */
    private int maxConcurrent = 2;
    private int threadCount = 12;
    /**
     * Count of running tasks, shared by every DownloadTask: start and resume add one, while pause,
     * stop and recreate each subtract one.
     */
    private int activeCount = 0;
    /**
     * Cleared while an address is still being resolved in TaskQueue.addTask, so the service does
     * not stop itself while a fetch is pending.
     */
    private boolean canStopService = true;
    /**
     * When false, TaskQueue.addTask ignores every request.
     */
    private boolean taskEnabled = true;
    /**
     * Chooses between restoring and moving the finished files in onFinished.
     */
    private boolean wifiOnly;
    private File downloadDir;
    /**
     * Persisted task descriptions, kept in step with SharedPreferences so that unfinished tasks
     * can be rebuilt in onCreate.
     */
    private JSONArray savedTasks;
    /**
     * Every known task, whether running, paused or waiting; onFinished removes an entry once its
     * download completes.
     */
    private ArrayList<DownloadTask> tasks;

    /**
     * Builds the target folder from category, group and name under the external files dir, picks
     * the downloader type from kind, wraps it in a DownloadTask and appends it to tasks. A
     * response that has already been fetched is handed to the downloader so the request is not
     * repeated. The task starts only when needStart is set and a slot is free: with maxConcurrent
     * 2 and activeCount 1 it starts; with activeCount 2 it waits in its initial state until
     * onFinished or startPending picks it up.
     */
    private void createTask(String kind, boolean needStart, String category, String group, String name, String url, Map<String, String> map, Response response) {
        File downloadFile = new File(getExternalFilesDir(StringDecoder.decrypt("")),
                StringDecoder.decrypt("") + category + StringDecoder.decrypt("") + group + StringDecoder.decrypt("") + name);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }

        //复制缓存目录
        File cacheControlDir = new File(getExternalCacheDir(), StringDecoder.decrypt("") + File.separator + HashUtil.shortHash(url));
        if (cacheControlDir.exists()) {
            FileUtil.copyDirectory(cacheControlDir, downloadFile);
        }

        String log = StringDecoder.decrypt("") + downloadFile.getAbsolutePath();

        int threadCount = this.threadCount;
        DownloadTask task;
        // One value of kind selects SegmentDownloader, which runs with wait mode on; every other
        // kind goes to Downloader, which also receives kind appended to a decoded prefix.
        if (kind.equals(StringDecoder.decrypt(""))) {
            com.obdavex.download2.SegmentDownloader segmentDownloader;
            if (response == null) {
                segmentDownloader = new com.obdavex.download2.SegmentDownloader(url, downloadFile);
            } else {
                segmentDownloader = new com.obdavex.download2.SegmentDownloader(response, downloadFile);
            }
            if (map != null) {
                segmentDownloader.setHeaders(map);
            }
            segmentDownloader.setThreadCount(threadCount);
            segmentDownloader.setWaitMode(true);
            task = new DownloadTask(segmentDownloader, group, category, name, url, kind, downloadFile);
            tasks.add(task);
        } else {
            com.obdavex.download.Downloader fileDownloader;
            if (response == null) {
                fileDownloader = new com.obdavex.download.Downloader(url, downloadFile, StringDecoder.decrypt("") + kind);
            } else {
                fileDownloader = new com.obdavex.download.Downloader(response, url, downloadFile, StringDecoder.decrypt("") + kind);
            }
            if (map != null) {
                fileDownloader.setHeaders(map);
            }
            fileDownloader.setThreadCount(threadCount);
            task = new DownloadTask(fileDownloader, group, category, name, url, kind, downloadFile);
            tasks.add(task);
        }

        if (needStart && activeCount < maxConcurrent) {
            task.start();
        }
    }

    /**
     * EventBus subscriber running on the main thread, so tasks built elsewhere are added on the
     * same thread that handles clicks; the task starts only while activeCount is below
     * maxConcurrent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDownloadTask(DownloadTask downloadTask) {
        tasks.add(downloadTask);
        if (activeCount < maxConcurrent) {
            StringDecoder.decrypt("");
            downloadTask.start();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (instance != null) {
            return;
        }
        super.onCreate();
        instance = this;

        StringDecoder.decrypt("");
        EventBus.getDefault().register(this);

        Intent intent = new Intent(this, DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1, and
        // SINGLE_TOP reuses a DownloadActivity already on top.
        PendingIntent activity = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decrypt(""));
        // From Android O a notification channel is required and the service goes into the
        // foreground with id 123; older versions instead post an ongoing notification under id
        // R.string.app_name, which onDestroy cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.logo).setContentText(contentText).setSubText(subText)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setContentTitle(notificationTitle).setContentIntent(activity).build();
            startForeground(123, notification);
        } else {
            NotificationManager notificationManager2 = (NotificationManager) getSystemService(StringDecoder.decrypt(""));
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.logo).setContentText(contentText).setSubText(subText)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setContentTitle(notificationTitle).setContentIntent(activity).build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager2.notify(R.string.app_name, notification);
        }

        SharedPreferences sharedPreferences = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        // Stored settings override the field defaults, so with no saved values the service keeps
        // 12 threads per download and 2 concurrent tasks.
        threadCount = sharedPreferences.getInt(StringDecoder.decrypt(""), threadCount);
        maxConcurrent = sharedPreferences.getInt(StringDecoder.decrypt(""), maxConcurrent);
        wifiOnly = sharedPreferences.getBoolean(StringDecoder.decrypt(""), false);

        // When APPAplication.isLaunchedToday is false and the stored flag reads false, taskEnabled
        // is cleared and a toast is shown, so every later addTask call does nothing.
        if (!APPAplication.isLaunchedToday && !sharedPreferences.getBoolean(StringDecoder.decrypt(""), true)) {
            if (!sharedPreferences.getBoolean(StringDecoder.decrypt(""), true)) {
                taskEnabled = false;
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            }
        }

        downloadDir = getExternalFilesDir(StringDecoder.decrypt(""));
        // A custom download folder read from preferences is used only on API 23+ when the checked
        // permission is granted; otherwise the external files dir is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
            downloadDir = new File(sharedPreferences.getString(StringDecoder.decrypt(""), downloadDir.getAbsolutePath()));
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }
        // A missing or unparsable saved list becomes an empty array, so the restore loop below
        // simply does nothing.
        String savedTaskStr = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE).getString(StringDecoder.decrypt(""), null);
        if (savedTaskStr != null) {
            try {
                savedTasks = new JSONArray(savedTaskStr);
            } catch (JSONException e) {
                e.printStackTrace();
                savedTasks = new JSONArray();
            }
        } else {
            savedTasks = new JSONArray();
        }

        tasks = new ArrayList<>();

        if (savedTasks.length() > 0) {
            Map<String, String> map;
            for (int i = 0; i < savedTasks.length(); i++) {
                try {
                    JSONObject taskJson = savedTasks.getJSONObject(i);
                    // Headers are optional per entry; if the header JSON cannot be parsed, map is
                    // left null and the task is rebuilt without headers.
                    if (taskJson.has(StringDecoder.decrypt(""))) {
                        //解析header
                        String headerText = taskJson.getString(StringDecoder.decrypt(""));
                        map = null;
                        try {
                            JSONObject headerJson = new JSONObject(headerText);
                            Iterator<String> keys = headerJson.keys();
                            map = new HashMap<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                map.put(key, headerJson.getString(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        map = null;
                    }
                    // Restored tasks are created with needStart false and no response, so they
                    // only run once the user starts them or startPending is called.
                    createTask(taskJson.getString(StringDecoder.decrypt("")), false, taskJson.getString(StringDecoder.decrypt("")), taskJson.getString(StringDecoder.decrypt("")), taskJson.getString(StringDecoder.decrypt("")), taskJson.getString(StringDecoder.decrypt("")), map, null);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        //删除子目录中没有任何文件的目录
        for (File fileDir : getExternalFilesDir(StringDecoder.decrypt("")).listFiles()) {
            int totalCount = 0;
            for (File subDir : fileDir.listFiles()) {
                totalCount += subDir.list().length;
            }
            if (totalCount <= 0) {
                FileUtil.deleteRecursively(fileDir);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so events are no longer
        // delivered to a destroyed service.
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(StringDecoder.decrypt(""))).cancel(R.string.app_name);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The integer extra becomes the TaskQueue state, which is then broadcast to EventBus
        // subscribers.
        if (intent != null && intent.hasExtra(StringDecoder.decrypt(""))) {
            int state = intent.getIntExtra(StringDecoder.decrypt(""), 0);
            manager.setState(state);
            EventBus.getDefault().post(manager);

            //所有任务都已结束
            if (state == 7903113 && tasks.size() == 0 && canStopService) {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Wraps one downloader (segTask when segmented, fileTask otherwise), relays its progress to an
     * optionally bound list row, and keeps activeCount in step with its own state changes.
     */
    public class DownloadTask implements com.obdavex.download.DownloadListener, View.OnClickListener {

        private View view;
        private com.obdavex.download2.SegmentDownloader segTask;
        private com.obdavex.download.Downloader fileTask;
        private float progress = 0;
        private String group;
        private String category;
        private String title;
        private File dir;
        private String url;
        private String kind;
        private boolean segmented;
        /**
         * Integer state code: 4548489 is the initial value and the one recreate sets, start and
         * resume set 1193046, pause sets 1193865, and stop and onFinished set 4546851.
         */
        private int state = 4548489;

        public DownloadTask(com.obdavex.download2.SegmentDownloader segmentDownloader, String title, String category, String group, String url, String kind, File dir) {
            this.segTask = segmentDownloader;
            this.category = category;
            this.group = group;
            this.title = title;
            this.url = url;
            this.kind = kind;
            this.dir = dir;
            this.segmented = true;
            segmentDownloader.setListener(this);
        }

        public DownloadTask(com.obdavex.download.Downloader downloader, String title, String category, String group, String url, String kind, File dir) {
            this.fileTask = downloader;
            this.category = category;
            this.group = group;
            this.title = title;
            this.url = url;
            this.kind = kind;
            this.dir = dir;
            this.segmented = false;
            downloader.setListener(this);
        }

        /**
         * Tags the row with this task so it can be looked up later, and wires the button to
         * onClick. A running task shows its progress on the bar and button, the paused and initial
         * states show decoded labels, and any other state leaves the button text untouched.
         */
        public void bindView(View view) {
            String str;
            this.view = view;
            view.setTag(this);
            Button button = (Button) view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
            button.setOnClickListener(this);
            int i = this.state;
            if (i == 1193046) {
                setBarProgress((ProgressBar) view.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_close_btn_bg), (int) progress);
                str = String.valueOf(progress);
            } else if (i != 1193865) {
                if (i == 4548489) {
                    str = StringDecoder.decrypt("");
                } else {
                    return;
                }
            } else {
                str = StringDecoder.decrypt("");
            }
            setButtonText(button, str);
        }

        public void setButtonText(Button button, String text) {
            if (button == null) {
                return;
            }
            //在子线程中无法设置按钮文本状态，需配合Handler或runOnUiThread，View.post是一个简便的方法
            button.post(() -> button.setText(text));
        }

        /**
         * 是否已完成
         */
        public boolean isComplete() {
            //更新按钮文字
            if (view != null) {
                Button button = view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
                setButtonText(button, StringDecoder.decrypt(""));
            }
            //判断文件是否都已存在
            ArrayList<com.obdavex.download2.TaskInfo> tasks = segTask.getSegments();
            // Only reached for segmented tasks; every segment file reported by SegmentDownloader
            // must exist in dir, and the first missing one makes the result false.
            for (int i = 0; i < tasks.size(); i++) {
                File file = new File(dir, tasks.get(i).getFileName());
                if (!file.exists()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPrefetchReady(String path) {
        }

        public int getState() {
            return state;
        }

        /**
         * Called by the downloader on completion and synchronized so that overlapping callbacks
         * are handled one at a time. A failed result, or a success while the network is
         * unavailable, rebuilds the downloader and returns with the task in its initial state.
         * Otherwise the files are moved or restored off the main thread, the saved entry is
         * dropped, and the next waiting or paused task takes the freed slot.
         */
        @Override
        public synchronized void onFinished(boolean success) {
            state = 4546851;
            //下载失败，重新下载
            if (!success || success && !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // recreate puts the task back in its initial state, so it can be restarted from
                // the button or by startPending.
                recreate();
                if (view != null) {
                    Button button = view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
                    setButtonText(button, StringDecoder.decrypt(""));
                }
                return;
            }
            //分段下载完成后，检查所有文件分段任务是否成功
            if (segmented && !isComplete()) {
                // A segmented download can report success while a segment file is missing, so the
                // task is rebuilt rather than moved.
                recreate();
                if (view != null) {
                    Button btn = view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
                    setButtonText(btn, StringDecoder.decrypt(""));
                }
                return;
            }

            //更新按钮文字
            if (view != null) {
                Button button = view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
                setButtonText(button, StringDecoder.decrypt(""));
            }

            // The destination is downloadDir, category, title and group joined with decoded
            // separators.
            File destDir = new File(downloadDir, category + StringDecoder.decrypt("") + title + StringDecoder.decrypt("") + group);

            // File copying runs on its own thread; the status object is posted only when an
            // EventBus subscriber exists for TaskQueue.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (wifiOnly) {
                        FileUtil.restoreFiles(dir, destDir, null);
                    } else {
                        FileUtil.moveDirectory(dir, destDir);
                    }
                    if (EventBus.getDefault().hasSubscriberForEvent(manager.getClass())) {
                        manager.setState(7903113);
                        EventBus.getDefault().post(manager);
                    }
                }
            };
            thread.start();

            // stop decrements activeCount, freeing the slot that the start or resume calls below
            // rely on.
            stop();

            // Linear search for the saved entry whose url field matches; for example, with entries
            // for urls A, B and C and a url of B, removing becomes 1. A JSON error ends the search
            // without removing anything.
            int removing = -1;
            int i = 0;
            while (true) {
                try {
                    if (i >= savedTasks.length()) {
                        break;
                    }
                    JSONObject jsonObject = savedTasks.getJSONObject(i);
                    if (jsonObject.getString(StringDecoder.decrypt("")).equals(url)) {
                        removing = i;
                        break;
                    }
                    i++;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (removing != -1) {
                savedTasks.remove(removing);
                SharedPreferences.Editor edit = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE).edit();
                edit.putString(StringDecoder.decrypt(""), savedTasks.toString());
                // commit writes synchronously, so the shorter list is stored before the next task
                // starts.
                edit.commit();
            }

            // After removal, a task in its initial state is started first; a paused one is resumed
            // only if none is waiting, and at most one of them is picked.
            tasks.remove(this);
            for (DownloadTask task : tasks) {
                if (task.getState() == 4548489) {
                    task.start();
                    return;
                }
            }

            for (DownloadTask task : tasks) {
                if (task.getState() == 1193865) {
                    task.resume();
                    return;
                }
            }

            // The service stops only when no tasks are left and no address fetch is pending.
            if (tasks.size() == 0 && canStopService) {
                stopSelf();
            }
        }

        @Override
        public void onProgress(float progress) {
            if (view == null) {
                return;
            }

            // Updates are ignored unless a view is bound and the task is in the running state set
            // by start or resume; the float progress is truncated for the bar, so 42.7 shows as
            // 42.
            if (state != 1193046) {
                return;
            }

            this.progress = progress;

            setBarProgress(view.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_close_btn_bg), (int) progress);
            Button button = view.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading);
            setButtonText(button, String.valueOf(progress));
        }

        public File getDir() {
            return dir;
        }

        public String getGroup() {
            return group;
        }

        public com.obdavex.download2.SegmentDownloader getSegTask() {
            return segTask;
        }

        public String getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * A running task is paused; a paused task is resumed and a waiting task is started, but
         * only when a slot is free; taps in any other state are ignored.
         */
        @Override
        public void onClick(View view) {
            int i = this.state;
            String str = null;
            if (i == 1193046) {
                pause();
                str = StringDecoder.decrypt("");
            } else if (i != 1193865) {
                if (i != 4548489) {
                    return;
                }
                //已达到最大下载数
                if (activeCount == maxConcurrent) {
                    // With maxConcurrent 2 and activeCount 2, a toast is shown instead of
                    // starting, and the button text stays as it was.
                    Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                start();
                str = String.valueOf(progress);
            } else if (activeCount == maxConcurrent) {
                Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            } else {
                resume();
                str = String.valueOf(progress);
            }
            // The clicked view is the row's button, so it is cast back to update its text.
            setButtonText((Button) view, str);
        }

        /**
         * Lowers activeCount before pausing the downloader that matches the segmented flag.
         */
        public void pause() {
            this.state = 1193865;
            activeCount--;
            if (segmented) {
                this.segTask.pause();
            } else {
                this.fileTask.pause();
            }
        }

        /**
         * Convenience toggle; each branch also changes activeCount through pause or resume.
         */
        public void setPaused(boolean paused) {
            if (paused) {
                pause();
            } else {
                resume();
            }
        }

        /**
         * Stops the current downloader and builds a fresh one from the same url and dir with the
         * current threadCount and this task as listener, then returns the task to its initial
         * state so it can be started again.
         */
        public void recreate() {
            activeCount--;
            if (segmented) {
                if (segTask != null) {
                    segTask.stopWorkers();
                }
                segTask = new com.obdavex.download2.SegmentDownloader(getUrl(), getDir());
                segTask.setThreadCount(threadCount);
                segTask.setWaitMode(true);
                segTask.setListener(this);
            } else {
                if (fileTask != null) {
                    fileTask.stop();
                }
                fileTask = new com.obdavex.download.Downloader(getUrl(), getDir(), StringDecoder.decrypt("") + kind);
                fileTask.setThreadCount(threadCount);
                fileTask.setListener(this);
            }
            this.state = 4548489;
        }

        /**
         * Marks the task running and takes a slot before the downloader resumes.
         */
        public void resume() {
            this.state = 1193046;
            activeCount++;
            if (segmented) {
                segTask.resumeDownload();
            } else {
                fileTask.resume();
            }
        }

        /**
         * Redirects the underlying downloader's callbacks to another DownloadTask.
         */
        public void addListener(DownloadTask downloadTask) {
            if (segmented) {
                segTask.setListener(downloadTask);
            } else {
                fileTask.setListener(downloadTask);
            }
        }

        /**
         * Posts the update to the bar's UI thread, because progress callbacks can arrive on worker
         * threads.
         */
        public void setBarProgress(ProgressBar progressBar, int progress) {
            if (progressBar == null) {
                return;
            }
            progressBar.post(() -> progressBar.setProgress(progress));
        }

        /**
         * Marks the task running and counts it as active before the downloader starts, so
         * admission checks made during start already see the slot as taken.
         */
        public void start() {
            this.state = 1193046;
            activeCount++;
            if (segmented) {
                segTask.start();
            } else {
                fileTask.start();
            }
        }

        /**
         * Sets the same state code that onFinished uses and frees a slot.
         */
        public void stop() {
            state = 4546851;
            activeCount--;
            if (segmented) {
                segTask.stopWorkers();
            } else {
                fileTask.stop();
            }
        }
    }

    /**
     * Inner class of the service that reads and changes its fields directly; its state is an
     * integer that onStartCommand and onFinished set before the object is posted on EventBus.
     */
    public class TaskQueue {

        private int state = 0;

        public TaskQueue() {

        }

        /**
         * Drops the request when tasks are disabled or a task with the same url already exists.
         * One kind with no response is first resolved on a background fetch, and addTask is then
         * called again with the returned mime type as kind, the resolved url and any response.
         * Other requests are saved to preferences and then built by createTask.
         */
        public void addTask(String kind, boolean needStart, String category, String group, String name, String url, Map<String, String> map, Response response) {
            if (!taskEnabled) {
                return;
            }
            for (DownloadTask task : tasks) {
                if (task.getUrl().equals(url)) {
                    return;
                }
            }

            //需要先解析地址，解析完成后再添加
            if (response == null && kind.equals(StringDecoder.decrypt(""))) {
                // Holding canStopService false keeps onStartCommand and onFinished from stopping
                // the service until the fetch reports back.
                canStopService = false;
                HttpFetchThread httpFetchThread = new HttpFetchThread(url, new ResponseCallback() {
                    @Override
                    public void onError(String message) {
                        // The error callback may run off the main thread, so the toast is posted
                        // to the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show());
                        canStopService = true;
                    }

                    @Override
                    public void onResult(FetchResult fetchResult) {
                        if (fetchResult.getResponse() == null) {
                            // Re-entering addTask repeats the enabled and duplicate-url checks
                            // using the resolved url.
                            addTask(fetchResult.getMimeType(), needStart, category, group, name, fetchResult.getUrl(), map, null);
                        } else {
                            addTask(fetchResult.getMimeType(), needStart, category, group, name, fetchResult.getUrl(), map, fetchResult.getResponse());
                        }
                        canStopService = true;
                    }
                });
                httpFetchThread.start();
                return;
            }
            JSONObject taskJson = new JSONObject();
            try {
                taskJson.put(StringDecoder.decrypt(""), kind);
                taskJson.put(StringDecoder.decrypt(""), group);
                taskJson.put(StringDecoder.decrypt(""), category);
                taskJson.put(StringDecoder.decrypt(""), name);
                taskJson.put(StringDecoder.decrypt(""), url);
                if (map != null) {
                    taskJson.put(StringDecoder.decrypt(""), new JSONObject(map));
                }
                // The entry is appended and stored before the task exists, so even a task that
                // never runs is rebuilt on the next onCreate.
                savedTasks.put(taskJson);
                SharedPreferences.Editor edit = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE).edit();
                edit.putString(StringDecoder.decrypt(""), savedTasks.toString());
                edit.commit();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // A JSON error skips only the saving step; the task is still created.
            createTask(kind, needStart, category, group, name, url, map, response);
            return;
        }

        /**
         * True unless an address fetch started by addTask is still pending.
         */
        public boolean isReady() {
            return canStopService;
        }

        public boolean isRunning() {
            return isReady();
        }

        public int getActiveCount() {
            return activeCount;
        }

        /**
         * Returns the service's own list, so callers see and change the live task list.
         */
        public ArrayList<DownloadTask> getTasks() {
            return tasks;
        }

        public JSONArray getSavedTasks() {
            return savedTasks;
        }

        public int getState() {
            return state;
        }

        public int getRequestCode() {
            return getState();
        }

        /**
         * Set by onStartCommand from the intent extra and by the finishing thread in onFinished.
         */
        public void setState(int state) {
            this.state = state;
        }

        /**
         * Walks the tasks in order, starting each one in its initial state until the running count
         * reaches maxConcurrent. For example, with maxConcurrent 2, activeCount 0 and three
         * waiting tasks, the first two start and the loop returns before the third.
         */
        public void startPending() {
            for (DownloadTask task : tasks) {
                if (activeCount < maxConcurrent) {
                    if (task.getState() == 4548489) {
                        task.start();
                    }
                } else {
                    return;
                }
            }
        }
    }
}
