/*
 * Stores two download entries with equal TIME values in HistoryDatabase, then checks that
 * getDownloadList returns them newest first with each field read back from its own column.
 */
package com.norvotor.activity.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    @Test
    public void listsNewestFirstWithEveryColumnInPlace() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"old.zip", "new.apk"}) {
            DbItem item = new DbItem();
            item.setTitle(name);
            item.setUrl("https://example.com/" + name);
            // Both items share this time, so TIME alone cannot decide the newest-first order the
            // test expects; only the order of adding tells them apart.
            item.setTIME(1600000000L);
            item.setDownloadId("id-" + name);
            item.setType("type-" + name);
            db.addItem(item);
        }
        List<DbItem> list = db.getDownloadList();
        assertEquals(2, list.size());
        DbItem newest = list.get(0);
        assertEquals("new.apk", newest.getTitle());
        // Every setter's value is checked so that swapped columns would show up.
        assertEquals("https://example.com/new.apk", newest.getUrl());
        assertEquals(1600000000L, newest.getTIME());
        assertEquals("id-new.apk", newest.getDownloadId());
        assertEquals("type-new.apk", newest.getType());
        assertEquals("old.zip", list.get(1).getTitle());
    }
}
