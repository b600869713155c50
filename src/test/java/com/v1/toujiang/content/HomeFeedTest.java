/*
 * Tests the home screen's channel feed. home starts MainPageNewActivity on tab 0, tabs reads the
 * channel titles from the pager adapter, openChannel taps a tab and waits for that page's list to
 * fill, and aidOf checks that an intent opens the article detail and returns its aid. setUp logs
 * out and deletes three local cache entries, so each test starts without cached channels, labels
 * or channel feed. The tests cover opening items from the banner, a module and a channel, paging a
 * channel up and down, and starting offline from the cached channel list.
 */
package com.v1.toujiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** Job 3: the home feed by channel (MainPageHeadlineNewFragment, RecommendFragment2, ClassifyNewFragment2). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Expected tab titles in tab order; openChannel uses the index in this list as the tab's
     * position.
     */
    private static final List<String> CHANNELS = Arrays.asList("推荐", "宏观", "股市", "视频", "理财");

    @Before
    public void setUp() throws Exception {
        ContentSupport.reset();
        for (String key : new String[]{"main_page_channel_list_key", "main_page_auth_label_list_key", "Classify_Fragment_3"}) {
            LocalCacheBean.deleteData(key);
        }
    }

    static MainPageNewActivity home() {
        return Robolectric.buildActivity(MainPageNewActivity.class, new Intent().putExtra("tag", 0)).setup().get();
    }

    static List<String> tabs(MainPageNewActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_viewpager);
        List<String> titles = new ArrayList<>();
        // An adapter not yet set gives an empty list, so waits on tabs simply keep polling.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** Taps the channel's tab; returns the list of its page once it shows items. */
    static RecyclerView openChannel(MainPageNewActivity a, String name) throws Exception {
        // The tab buttons are children of the first child of the tab layout, so the channel's
        // index picks its button.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_topline)).getChildAt(0);
        strip.getChildAt(CHANNELS.indexOf(name)).performClick();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_viewpager);
        // The page view is taken as the pager child at the current item's index, and the list is
        // found inside it.
        RecyclerView list = (RecyclerView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.classify_recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    static String title(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_title)).getText().toString();
    }

    static String aidOf(Intent intent) {
        assertEquals(ImageTextDetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((SwitchVideoModel) intent.getSerializableExtra(ImageTextDetailActivity.TEXT_INFO)).getAid();
    }

    @Test
    public void homeShowsChannelsAndOpensItemsFromBannerModuleAndChannel() throws Exception {
        MainPageNewActivity a = home();
        TestSupport.waitUntil(() -> tabs(a).equals(CHANNELS));
        // The first list found in the activity is taken as the recommend page's, since that page
        // is shown at start.
        RecyclerView recommend = (RecyclerView) a.findViewById(R.id.classify_recyclerview);
        TestSupport.waitUntil(() -> recommend.getAdapter().getItemCount() >= 4);
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.focus_banner)).getChildAt(0);
        TestSupport.waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The banner page whose left edge equals the pager's scroll offset is the one on
            // screen, so only that page is tapped; it is expected to open article "101".
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals("101", aidOf(ContentSupport.next(a)));
        // The first module's more link switches the pager to the video channel; idling the looper
        // lets the switch finish before the current item is read.
        recommend.getChildAt(0).findViewById(R.id.ll_more).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CHANNELS.indexOf("视频"), ((ViewPager) a.findViewById(R.id.vp_viewpager)).getCurrentItem());

        RecyclerView list = openChannel(a, "宏观");
        assertEquals("一季度经济数据解读：消费回暖的三个信号", title(list, 0));
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        assertEquals("101", aidOf(ContentSupport.next(a)));
        // The channel cache is expected right after loading, while the label cache is written
        // later, hence the wait.
        assertNotNull(LocalCacheBean.findDataByKey("main_page_channel_list_key"));
        TestSupport.waitUntil(() -> LocalCacheBean.findDataByKey("main_page_auth_label_list_key") != null);
    }

    @Test
    public void channelLoadsOlderItemsOnPullUpAndNewerOnesOnPullDown() throws Exception {
        List<Store.Content> added = new ArrayList<>();
        try {
            // 22 extra articles in channel "3" give the feed enough items to need more than one
            // page.
            for (int i = 1; i <= 22; i++) {
                added.add(ContentSupport.addArticle("3", "股市文章" + i));
            }
            MainPageNewActivity a = home();
            TestSupport.waitUntil(() -> tabs(a).equals(CHANNELS));
            RecyclerView list = openChannel(a, "股市");
            // The first load is expected to hold 20 items, and the pull-up load to bring the count
            // to 25.
            assertEquals(20, list.getAdapter().getItemCount());

            // Scrolling to the end and idling lets layout reach the bottom, so the drag on the
            // list's parent acts as a pull for more rather than a scroll.
            list.scrollToPosition(19);
            ShadowLooper.idleMainLooper();
            ContentSupport.pullUp((View) list.getParent());
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 25);

            // An article added after the loads is newer than every loaded item. The pull-down
            // should fetch only it: the count goes to 26, the refresh tip shows "1", the article
            // comes first, and it is written into the channel's cache.
            added.add(ContentSupport.addArticle("3", "股市快评"));
            list.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            ContentSupport.pullDown((View) list.getParent());
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 26);
            View page = (View) list.getParent().getParent();
            assertEquals(ContentSupport.str(R.string.refresh_num_tips, "1"), ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
            assertEquals("股市快评", title(list, 0));
            assertTrue(LocalCacheBean.findDataByKey("Classify_Fragment_3").get(0).getCContent().contains("股市快评"));
        } finally {
            // Marking the added articles deleted hides them again in the shared store, whether or
            // not the assertions passed.
            for (Store.Content c : added) {
                c.deleted = true;
            }
        }
    }

    @Test
    public void offlineStartShowsTheChannelsCachedByTheLastStart() throws Exception {
        MainPageNewActivity first = home();
        TestSupport.waitUntil(() -> tabs(first).equals(CHANNELS));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the second start offline; it must still show the same
        // tabs, read from the cache the first start wrote, and also the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(CHANNELS, tabs(home()));
        assertTrue(ShadowToast.showedToast(ContentSupport.str(R.string.net_no_notclick)));
    }
}
