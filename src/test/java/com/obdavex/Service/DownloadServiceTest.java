package com.obdavex.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdavex.download2.SegmentDownloader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * DownloadService.onCreate stops at :155 (getSystemService("") is null), so the task list is put in here.
 * A started segment download stops on its hidden POST marker before any request, so no task ends
 * (and changes the counts) while the test looks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A second batch (PresentationActivity) starts the waiting tasks, not the one already running. */
    @Test
    public void startPendingStartsOnlyWaitingTasks() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).get();
        ArrayList<DownloadService.DownloadTask> tasks = new ArrayList<>();
        Field field = DownloadService.class.getDeclaredField("tasks");
        field.setAccessible(true);
        field.set(service, tasks);
        DownloadService.DownloadTask running = newTask(service, "1");
        DownloadService.DownloadTask waiting = newTask(service, "2");
        tasks.add(running);
        tasks.add(waiting);
        running.start();

        DownloadService.TaskQueue queue = service.new TaskQueue();
        queue.startPending();

        assertEquals(1193046, waiting.getState());
        assertEquals(2, queue.getActiveCount());
    }

    /** A task handed over through the event bus starts while a download slot is free. */
    @Test
    public void postedTaskStartsWhileASlotIsFree() throws Exception {
        DownloadService service = serviceWithTasks();
        DownloadService.DownloadTask task = newTask(service, "1");
        service.addDownloadTask(task);
        assertEquals(1193046, task.getState());
    }

    /** When the address can't be resolved (nothing listens), the service may stop again afterwards. */
    @Test
    public void failedAddressLookupLetsTheServiceStopAgain() throws Exception {
        DownloadService.TaskQueue queue = serviceWithTasks().new TaskQueue();
        queue.addTask("", true, "category", "title", "1", "post:http://127.0.0.1:1/episode", null, null);
        for (int i = 0; i < 100 && !queue.isReady(); i++) Thread.sleep(100);
        assertTrue(queue.isReady());
    }

    private DownloadService serviceWithTasks() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).get();
        Field field = DownloadService.class.getDeclaredField("tasks");
        field.setAccessible(true);
        field.set(service, new ArrayList<DownloadService.DownloadTask>());
        return service;
    }

    private DownloadService.DownloadTask newTask(DownloadService service, String episode) throws Exception {
        String url = "http://127.0.0.1/" + episode + ".m3u8";
        SegmentDownloader downloader = new SegmentDownloader(url, tmp.newFolder(episode));
        return service.new DownloadTask(downloader, "title", "category", episode, url, "m3u8", tmp.getRoot());
    }
}
