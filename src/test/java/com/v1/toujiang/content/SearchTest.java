/*
 * Tests the search screen. search types a keyword into the condition field as a user does and taps
 * search, results returns the result list, and history reads the saved keywords back through
 * SearchKeyDbUtil. The tests cover reaching search from home and opening a result; how the saved
 * history grows, drops entries and is cleared; and what the user is told for a blank keyword, for
 * no matches and at the last page.
 */
package com.v1.toujiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.OptionSearchActivity;
import com.v1.toujiang.option.db.SearchKeyDbUtil;
import com.v1.toujiang.option.db.SearchKeyInfo;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 4: search (OptionSearchActivity), with the history kept in ZeroVideoProvider. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        ContentSupport.reset();
    }

    static OptionSearchActivity open() {
        return Robolectric.buildActivity(OptionSearchActivity.class).setup().get();
    }

    static void search(OptionSearchActivity a, String keyword) {
        EditText edit = (EditText) a.findViewById(R.id.search_condition_edit);
        // The tap and the explicit focus come before the text is set, so the field is focused as
        // after a real touch.
        ContentSupport.tap(edit);
        shadowOf(a).setCurrentFocus(edit);
        edit.setText(keyword);
        a.findViewById(R.id.view_search).performClick();
    }

    static RecyclerView results(OptionSearchActivity a) {
        return (RecyclerView) a.findViewById(R.id.search_video_list);
    }

    static List<String> history() {
        List<String> keys = new ArrayList<>();
        for (SearchKeyInfo info : SearchKeyDbUtil.getKeyInfo(RuntimeEnvironment.getApplication())) {
            keys.add(info.key);
        }
        return keys;
    }

    @Test
    public void searchFromHomeOpensAResultAndKeepsTheKeyword() throws Exception {
        // Tab 0 of home holds the iv_add button that opens search.
        MainPageNewActivity home = Robolectric.buildActivity(MainPageNewActivity.class, new Intent().putExtra("tag", 0)).setup().get();
        home.findViewById(R.id.iv_add).performClick();
        Intent intent = ContentSupport.next(home);
        assertEquals(OptionSearchActivity.class.getName(), intent.getComponent().getClassName());
        OptionSearchActivity a = Robolectric.buildActivity(OptionSearchActivity.class, intent).setup().get();
        // With no history saved yet, the screen shows the no-condition panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_nocondition_back).getVisibility());

        search(a, "止损");
        TestSupport.waitUntil(() -> results(a).getAdapter().getItemCount() > 0);
        // The keyword is expected to match exactly one item, which opens the video screen with aid
        // "106" and source 15.
        assertEquals(1, results(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_videolist_twinkling).getVisibility());
        results(a).getChildAt(0).findViewById(R.id.lay_item).performClick();
        Intent video = ContentSupport.next(a);
        assertEquals(VideoPlayTouJiangActivity.class.getName(), video.getComponent().getClassName());
        SwitchVideoModel model = (SwitchVideoModel) video.getSerializableExtra(VideoPlayTouJiangActivity.VIDEO_INFO);
        assertEquals("106", model.getAid());
        assertEquals(15, model.getSource());

        // A second open reads the saved history, so the history panel shows with the one keyword.
        OptionSearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_keylist_back).getVisibility());
        ListView keys = (ListView) again.findViewById(R.id.search_key_listview);
        assertEquals(1, keys.getAdapter().getCount());
        assertEquals("止损", ((SearchKeyInfo) keys.getAdapter().getItem(0)).key);
    }

    @Test
    public void historyKeepsTenDistinctKeywordsAndCanBeDeletedAndCleared() throws Exception {
        OptionSearchActivity a = open();
        // Eleven distinct keywords exceed the ten kept, so the oldest, "词1", is dropped; searching
        // "词5" again adds no duplicate, so ten remain.
        for (int i = 1; i <= 11; i++) {
            search(a, "词" + i);
        }
        search(a, "词5");
        List<String> keys = history();
        assertEquals(10, keys.size());
        assertTrue(!keys.contains("词1") && keys.contains("词2") && keys.contains("词11"));

        OptionSearchActivity b = open();
        ListView list = (ListView) b.findViewById(R.id.search_key_listview);
        // The row's delete button is taken from a view the adapter builds for position 0, which
        // the test expects to hold "词2".
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_search_key_del).performClick();
        assertEquals(9, history().size());
        assertTrue(!history().contains("词2"));

        // Clearing empties the history and switches from the history panel back to the
        // no-condition panel.
        b.findViewById(R.id.search_key_clear).performClick();
        assertEquals(0, history().size());
        assertEquals(View.VISIBLE, b.findViewById(R.id.search_nocondition_back).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.search_keylist_back).getVisibility());
    }

    @Test
    public void emptyKeywordNoResultsAndTheLastPageEachTellTheUser() throws Exception {
        OptionSearchActivity a = open();
        // A blank keyword is refused with the search_no toast and is not saved.
        search(a, "  ");
        assertEquals(ContentSupport.str(R.string.search_no), ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());

        search(a, "没有这样的内容");
        ContentSupport.waitVisible(a.findViewById(R.id.search_empty_view));
        assertEquals(0, results(a).getAdapter().getItemCount());

        search(a, "利率");
        TestSupport.waitUntil(() -> results(a).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.search_empty_view).getVisibility());
        int found = results(a).getAdapter().getItemCount();
        // Pulling up after the results loaded is expected to give the no-more-data toast and leave
        // the count unchanged, so the first page already held every match.
        ContentSupport.pullUp(a.findViewById(R.id.search_videolist_twinkling));
        ContentSupport.waitForToast(R.string.no_more_data);
        assertEquals(found, results(a).getAdapter().getItemCount());
    }
}
