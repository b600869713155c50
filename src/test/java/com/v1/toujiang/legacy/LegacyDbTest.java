/*
 * Runs the app's greenDAO-backed services under Robolectric: VideoDB is filled with 25 rows and
 * read back both by category page and through a join with OperateDB flags, while MemoryCache
 * entries are written through to CacheDB and reloaded to check that one row per key remains.
 */
package com.v1.toujiang.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.v1.toujiang.db.dao.VideoTB;
import com.v1.toujiang.db.service.CacheDB;
import com.v1.toujiang.db.service.OperateDB;
import com.v1.toujiang.db.service.VideoDB;
import com.v1.toujiang.httpmanager.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The greenDAO database through the app's own services: the video cache pages and joins, the HTTP cache keeps one row per key. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDbTest {

    @Test
    public void videoCachePagesNewestFirstAndJoinsOperateFlags() {
        VideoDB db = VideoDB.getInstance();
        // Clears rows left by earlier tests, so the count of 25 below holds.
        db.deleteAll();
        List<VideoTB> rows = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            VideoTB v = new VideoTB();
            v.setVid("v" + i);
            // Indices 0, 5, 10, 15 and 20 go to cid 8; the other 20 rows go to cid 7.
            v.setCid(i % 5 == 0 ? "8" : "7");
            v.setTitle("title " + i);
            rows.add(v);
        }
        db.insertInTx(rows);
        assertEquals(25, db.getAllData().size());
        List<VideoTB> page = db.getSingleData("7", 1, 10);
        assertEquals(10, page.size());
        // Newest first, cid 7 page 0 holds v24, v23, v22, v21, v19, v18, v17, v16, v14 and v13, so
        // page 1 of size 10 starts at v12.
        assertEquals("v12", page.get(0).getVid());
        OperateDB.getInstance().insert("v24", "7");
        OperateDB.getInstance().insert("v24", "8");
        List<VideoTB> joined = db.getSingleQuery("7", 0, 2);
        assertEquals("v24", joined.get(0).getVid());
        // Only v24 has an operate row for cid 7, so the first joined row gets flag 1 and v23 has
        // none; an unknown cid 9 yields null rather than an empty list.
        assertEquals("1", joined.get(0).getFlag());
        assertNull(joined.get(1).getFlag());
        assertNull(db.getSingleQuery("9", 0, 10));
    }

    @Test
    public void memoryCacheWritesThroughToOneRowPerKey() {
        MemoryCache cache = new MemoryCache();
        cache.putDB("http://x/list?p=1", "{\"a\":1}");
        cache.putDB("http://x/list?p=1", "{\"a\":2}");
        // An empty key must not add a row; the size check at the end expects exactly one.
        cache.put("", "dropped");
        // putDB writes straight to the database, and the second write for the same key replaced
        // the first.
        assertEquals("{\"a\":2}", CacheDB.getInstance().getLoadCache().get("http://x/list?p=1"));
        cache.put("http://x/list?p=1", "{\"a\":3}");
        // put changes memory only, until updateInTx writes the whole cache back.
        CacheDB.getInstance().updateInTx(cache);
        MemoryCache loaded = CacheDB.getInstance().getLoadCache();
        assertEquals("{\"a\":3}", loaded.get("http://x/list?p=1"));
        assertEquals(1, loaded.memoryToCacheTB().size());
    }
}
