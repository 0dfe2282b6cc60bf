/*
 * Uses CacheDao and SettingDao on Robolectric's database with the application context. The
 * favourite helper gives each entry the next id after getMaxValue, stores the name through setDate
 * and a page path through setTitle, and inserts the entry. The tests then follow rows through
 * lookup by name, update, deletion and ranged listing.
 */
package com.obdavex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CacheEntry favourite(CacheDao dao, String name, String episode) {
        CacheEntry entry = new CacheEntry();
        // The next id is the current maximum plus one: A, B and C get 1, 2 and 3, and after 1 and
        // 3 are deleted, D gets 2 + 1 = 3.
        entry.setId(dao.getMaxValue() + 1);
        entry.setDate(name);
        entry.setTitle("page/" + name);
        entry.setCategory(episode);
        dao.insert(entry);
        return entry;
    }

    @Test
    public void favouritesAreFoundByNameUpdatedListedInIdOrderAndDeleted() {
        CacheDao dao = new CacheDao(context);
        favourite(dao, "A", "1");
        favourite(dao, "B", "2");
        favourite(dao, "C", "3");
        // findById looks up the name stored with setDate, not a numeric id.
        assertEquals("page/B", dao.findById("B").getTitle());
        assertEquals(Integer.valueOf(2), dao.findRowId("B"));

        // updated by name, as the play history is: same row, new fields
        CacheEntry b = dao.findById("B");
        b.setSummary("play/url");
        // The update is keyed by name, so B keeps row 2 and gains the new summary.
        dao.update(b, "B");
        assertEquals("play/url", dao.findById("B").getSummary());
        assertEquals(Integer.valueOf(2), dao.findRowId("B"));

        // Deletes A and C by id, which leaves only B.
        dao.deleteByIds(new Integer[]{1, 3});
        favourite(dao, "D", "4");
        assertEquals(2, dao.getCount());
        assertEquals(3, dao.getMaxValue());
        // The range from 0 to the maximum id lists rows in id order: B (2), then D (3).
        ArrayList<CacheEntry> range = dao.findRange(0, dao.getMaxValue());
        assertEquals("B", range.get(0).getDate());
        assertEquals("D", range.get(1).getDate());
        // Starting at 1 leaves one of the two rows, even though up to 5 are allowed.
        assertEquals(1, dao.findRange(1, 5).size());

        dao.deleteByKey("D");
        assertNull(dao.findById("D"));
        // A was deleted by id earlier, so its name has no row either.
        assertNull(dao.findRowId("A"));
    }

    @Test
    public void downloadRecordIsKeyedByFolder() {
        SettingDao dao = new SettingDao(context);
        AppInfo info = new AppInfo();
        info.setTitle("show");
        info.setName("source");
        info.setUrl("ep1.mp4");
        // count() + 1 on an empty table gives 1, the code checked after the update.
        info.setCode(dao.count() + 1);
        dao.insert(info);

        info.setUrl("ep2.mp4");
        // The row is found again by its title, "show", so only the url changes and the code stays
        // 1.
        dao.update(info);
        AppInfo found = dao.findByKey("show");
        assertEquals("ep2.mp4", found.getUrl());
        assertEquals(1, found.getCode());

        // Deletes by the same title key, which leaves the table empty.
        dao.delete("show");
        assertNull(dao.findByKey("show"));
        assertEquals(0, dao.count());
    }
}
