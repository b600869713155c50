/*
 * Tests the news flash list screen against the news flashes seeded in the backend store. Opened
 * from the circle tab, the screen must show every flash under headers for their days. A full
 * twenty-item list must reach the end footer without loading more, and an empty seed must show the
 * empty view. Two tests swap the store's newsflash seed array under the store's lock and put the
 * old array back in a finally block, so the tests that follow see the original seed.
 */
package com.v1.toujiang.premium;

import static com.v1.toujiang.premium.PremiumSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.NewsFlashListActivity;
import com.v1.toujiang.util.RecyclerViewStateUtils;
import com.v1.toujiang.view.recyclerviews.LoadingFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Job 19: the 7x24 news flash list, grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void circleNewsFlashListsTheFlashesUnderTheirDays() throws Exception {
        MainPageNewActivity main = PremiumSupport.circleTab();
        Intent intent = PremiumSupport.startedBy(main, main.findViewById(R.id.kuai_xun));
        assertEquals(NewsFlashListActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView rv = list(Robolectric.buildActivity(NewsFlashListActivity.class, intent).setup().get());

        List<String> contents = new ArrayList<>();
        List<String> days = new ArrayList<>();
        // The expected rows follow seed order. Removing and then adding each day keeps every date
        // once, in the order of its last occurrence.
        for (JsonElement e : flashes()) {
            contents.add(e.getAsJsonObject().get("content").getAsString());
            // A flash's time is now minus minutesAgo minutes. For example, minutesAgo 90 is
            // 5,400,000 ms before now, which falls on the previous date only when the test runs
            // before 01:30.
            long at = System.currentTimeMillis() - e.getAsJsonObject().get("minutesAgo").getAsLong() * 60000L;
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
            days.remove(day);
            days.add(day);
        }
        // The flash content is what the R.id.title views show, so the rows are compared with the
        // contents and not with the seed's titles.
        TestSupport.waitUntil(() -> texts(rv, R.id.title).equals(contents));
        List<String> headers = texts(rv, R.id.date);
        assertEquals(days.size(), headers.size());
        // Only the first and last headers are checked, and only by prefix, since a header may
        // carry more than the yyyy-MM-dd date.
        assertTrue(headers.get(0).startsWith(days.get(0)) && headers.get(days.size() - 1).startsWith(days.get(days.size() - 1)));
    }

    @Test
    public void scrollingToTheEndOfAFullListShowsTheEndAndLoadsNothingMore() throws Exception {
        JsonArray many = new JsonArray();
        // Twenty flashes aged 1 to 20 minutes fill the list the test expects, and scrolling to the
        // end must not add to it.
        for (int i = 0; i < 20; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("minutesAgo", 1 + i);
            o.addProperty("title", "快讯" + i);
            o.addProperty("content", "快讯内容" + i);
            many.add(o);
        }
        JsonArray saved = swapFlashes(many);
        try {
            RecyclerView rv = list(Robolectric.buildActivity(NewsFlashListActivity.class).setup().get());
            TestSupport.waitUntil(() -> texts(rv, R.id.title).size() == 20);
            PremiumSupport.scrollToEnd(rv);
            TestSupport.waitUntil(() -> RecyclerViewStateUtils.getFooterViewState(rv) == LoadingFooter.State.TheEnd);
            // After the end footer shows, the looper runs one more second so that any late page
            // would have time to add rows before the count is checked.
            PremiumSupport.idle(1000);
            assertEquals(20, texts(rv, R.id.title).size());
        } finally {
            swapFlashes(saved);
        }
    }

    @Test
    public void noFlashesShowTheEmptyState() throws Exception {
        // The empty array is swapped in before the page is built, so the page's first load already
        // sees no flashes.
        JsonArray saved = swapFlashes(new JsonArray());
        try {
            NewsFlashListActivity page = Robolectric.buildActivity(NewsFlashListActivity.class).setup().get();
            assertEquals("暂无数据", PremiumSupport.emptyTitle(page.getWindow().getDecorView()));
        } finally {
            swapFlashes(saved);
        }
    }

    /** Test setup: replaces the stand-in's news flashes, returning the previous ones. */
    private static JsonArray swapFlashes(JsonArray flashes) throws Exception {
        JsonObject seed = PremiumSupport.field("seed");
        // The swap happens under the store object's lock, the same lock the premium tests take
        // around their edits to the store.
        synchronized (PremiumSupport.store()) {
            JsonArray old = seed.getAsJsonArray("newsflash");
            seed.add("newsflash", flashes);
            return old;
        }
    }

    private static RecyclerView list(NewsFlashListActivity page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the current seed, so the expectations follow whatever flashes the backend holds at
     * that moment.
     */
    private static JsonArray flashes() throws Exception {
        JsonObject seed = PremiumSupport.field("seed");
        return seed.getAsJsonArray("newsflash");
    }
}
