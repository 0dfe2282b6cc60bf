/*
 * Builds a PageSourceEvent that carries a small HTML list, a SiteConfig with every list rule null,
 * and a PageLoader as its tag. It runs an HtmlListParser as the loader's only task, waits for the
 * parser's thread and then idles the main looper. onFinish must run exactly once. The saved
 * subscription config is written before the loader is created.
 */
package com.obdavex.Widget.web.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obdavex.Widget.fetch.ItemListener;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.network.PageSourceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlListParserTest {

    // 站点没有列表规则时，该站点的解析结束并计入搜索完成
    @Test
    public void siteWithoutListRuleStillEndsTheSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 本地保存的订阅配置，版本与应用一致（键名在应用中是隐藏字符串，运行时为""）
        activity.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "{\"\": 5}").commit();
        // Incremented by onFinish, which is the only outcome the test checks.
        AtomicInteger finished = new AtomicInteger();
        PageLoader loader = new PageLoader(activity, false, new ItemListener() {
            @Override
            public void onItem(MatchCandidate item) {
            }

            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        // Nineteen nulls, one for each rule argument after the 0, so no list rule is set.
        String[] none = new String[19];
        SiteConfig site = new SiteConfig("type", "host", "name", "link", "image", null, null, null, null, null, 0,
                none[0], none[1], none[2], none[3], none[4], none[5], none[6], none[7], none[8], none[9],
                none[10], none[11], none[12], none[13], none[14], none[15], none[16], none[17], none[18]);
        PageSourceEvent event = new PageSourceEvent();
        event.setSource("<ul><li><a href=\"/v/1\">One</a></li></ul>");
        event.setPayload(site);
        event.setTag(loader);
        // Tasks are cleared before the parser is added, so its end is the one the loader counts
        // toward finishing.
        loader.clearTasks();
        HtmlListParser parser = new HtmlListParser(event, loader);
        loader.addTask(parser);
        // Waits at most 10 seconds for the parser thread; idling the main looper then runs
        // whatever the parser posted there before the count is read.
        parser.join(10000);
        ShadowLooper.idleMainLooper();
        // Exactly one, so the search ends once and is not finished twice.
        assertEquals(1, finished.get());
    }
}
