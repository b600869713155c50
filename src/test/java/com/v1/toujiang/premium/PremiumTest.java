/*
 * Tests the premium tab's three lists, each a PayInfoListFragment chosen by index: recommended,
 * courses and research reports. One test walks the tab inside the main page and opens a course.
 * The other two host single list fragments through PremiumSupport.host. Those tests edit the
 * backend store's contents and lessons maps in place under the store's lock, then undo each edit
 * in a finally block so the seeded data stays as other tests expect. The pages helper adds new
 * items and drives paging by scrolling to the end twice: once to load the rest, once to reach the
 * end footer.
 */
package com.v1.toujiang.premium;

import static com.v1.toujiang.premium.PremiumSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.PayInfoListFragment;
import com.v1.toujiang.util.RecyclerViewStateUtils;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangLessonsActivity;
import com.v1.toujiang.view.recyclerviews.LoadingFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Job 7: the premium tab's recommended, course and research-report lists. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Resets the login singleton so no test inherits a user left logged in by an earlier one.
        LoginInfo.setInstance(null);
    }

    @Test
    public void premiumTabListsPaidItemsCoursesAndReportsAndOpensACourse() throws Exception {
        MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        main.findViewById(R.id.lay_subscribe).performClick();
        // The premium fragment is added only after the tab click, so the test waits for it by its
        // tag before looking it up.
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("JinPinFragment") != null);
        Fragment premium = main.getSupportFragmentManager().findFragmentByTag("JinPinFragment");
        // Waiting until the report list (index 2) has a view lets the test read the recommended
        // list's view straight after.
        TestSupport.waitUntil(() -> list(premium, 2) != null);

        RecyclerView recommend = list(premium, 0);
        TestSupport.waitUntil(() -> texts(recommend, R.id.title).size() == 3);
        assertEquals(Arrays.asList("深度：全球供应链重构下的出口结构", "基金定投进阶课：止盈怎么做", "如何读懂一只基金的季报"),
                texts(recommend, R.id.title));
        // Prices come out in two formats, a ¥ amount with two decimals or a plain count with a
        // currency word, one per item in the same order as the titles.
        assertEquals(Arrays.asList("¥6.00", "50投资币", "¥3.00"), texts(recommend, R.id.pay_price));
        assertEquals(View.VISIBLE, ((View) recommend.findViewById(R.id.focus_banner).getParent()).getVisibility());

        // The tab strip's first child holds one view per tab, so child 2 is the report tab and
        // child 1 the course tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) premium.getView().findViewById(R.id.fragment_vip_title_tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        RecyclerView reports = list(premium, 2);
        TestSupport.waitUntil(() -> texts(reports, R.id.title).size() == 2);
        assertEquals(Arrays.asList("研报：2024年宏观展望", "研报：新能源产业链景气跟踪"), texts(reports, R.id.title));

        tabs.getChildAt(1).performClick();
        RecyclerView courses = list(premium, 1);
        TestSupport.waitUntil(() -> texts(courses, R.id.title).size() == 2);
        assertEquals(Arrays.asList("共2节", "共3节"), texts(courses, R.id.label_right_top));
        // This relies on texts giving one title per child row, in child order, so the title's
        // index is also the row's child index.
        View row = courses.getChildAt(texts(courses, R.id.title).indexOf("从零开始读财报"));
        Intent next = PremiumSupport.startedBy(main, row);
        assertEquals(VideoPlayTouJiangLessonsActivity.class.getName(), next.getComponent().getClassName());
        // The lessons screen receives the chosen course as a SwitchVideoModel, whose aid must be
        // 201.
        assertEquals("201", ((SwitchVideoModel) next.getSerializableExtra(VideoPlayTouJiangLessonsActivity.VIDEO_INFO)).getAid());
    }

    @Test
    public void recommendedAndReportListsPageAfterTheirLastItemUntilAnEmptyPage() throws Exception {
        // Recommended: 11 new items over 3 seeded ones give a first page of 10 new items and 14
        // rows in all after one more page. Reports: 19 new items fill most of a 20-row page, and
        // the second page brings the total to 21. In both cases the seeded item named last ends
        // the list.
        pages(PayInfoListFragment.INDEX_RECOMMEND, 11, 10, 14, "如何读懂一只基金的季报");
        pages(PayInfoListFragment.INDEX_REPORT, 19, 20, 21, "研报：新能源产业链景气跟踪");
    }

    @Test
    public void emptyAnswersShowTheEmptyStateOnEveryTab() throws Exception {
        // The store's maps are reached through reflection and changed in place, so the removed
        // entries are copied out first and put back in finally.
        Map<String, Store.Content> contents = PremiumSupport.field("contents");
        Map<String, Store.Lesson> lessons = PremiumSupport.field("lessons");
        Map<String, Store.Lesson> savedLessons = new LinkedHashMap<>();
        Map<String, Store.Content> savedPaid = new LinkedHashMap<>();
        synchronized (PremiumSupport.store()) {
            savedLessons.putAll(lessons);
            lessons.clear();
            for (Store.Content c : contents.values()) {
                // Only paid contents are taken out of the map; unpaid ones stay. All lessons are
                // removed.
                if (c.paid()) {
                    savedPaid.put(c.aid, c);
                }
            }
            contents.keySet().removeAll(savedPaid.keySet());
        }
        try {
            // Indexes 0 to 2 cover the recommended, course and report lists. The empty view is
            // searched from two levels above each RecyclerView.
            for (int index = 0; index < 3; index++) {
                assertEquals("暂无数据", PremiumSupport.emptyTitle((View) PremiumSupport.host(index).getParent().getParent()));
            }
        } finally {
            synchronized (PremiumSupport.store()) {
                lessons.putAll(savedLessons);
                contents.putAll(savedPaid);
            }
        }
    }

    /** Adds that many items newer than the seeded ones, then pages the tab through all of them. */
    private static void pages(int index, int added, int pageSize, int total, String oldest) throws Exception {
        Map<String, Store.Content> contents = PremiumSupport.field("contents");
        List<String> aids = new ArrayList<>();
        synchronized (PremiumSupport.store()) {
            for (int i = 1; i <= added; i++) {
                Store.Content c = new Store.Content();
                // The aid carries the tab index so that the items added by the two pages calls
                // never share a key.
                c.aid = "p7-" + index + "-" + i;
                c.uid = "1001";
                c.title = "付费样例" + i;
                c.chargeType = "1";
                c.price = 100;
                // The new items join the report list only when the report tab is paged; otherwise
                // report is false.
                c.report = index == PayInfoListFragment.INDEX_REPORT;
                c.time = System.currentTimeMillis();
                // A seq above 900,000,000 ranks these items ahead of the seeded ones, and item
                // number added has the highest seq, which is why its title must head the first
                // page.
                c.seq = 900000000L + i;
                contents.put(c.aid, c);
                aids.add(c.aid);
            }
        }
        try {
            RecyclerView rv = PremiumSupport.host(index);
            TestSupport.waitUntil(() -> texts(rv, R.id.title).size() == pageSize);
            assertEquals("付费样例" + added, texts(rv, R.id.title).get(0));
            // The first scroll must load every remaining item. The second scroll, with nothing
            // left, must bring the end footer without adding rows.
            PremiumSupport.scrollToEnd(rv);
            TestSupport.waitUntil(() -> texts(rv, R.id.title).size() == total);
            assertEquals(oldest, texts(rv, R.id.title).get(total - 1));
            PremiumSupport.scrollToEnd(rv);
            TestSupport.waitUntil(() -> RecyclerViewStateUtils.getFooterViewState(rv) == LoadingFooter.State.TheEnd);
            assertEquals(total, texts(rv, R.id.title).size());
        } finally {
            synchronized (PremiumSupport.store()) {
                contents.keySet().removeAll(aids);
            }
        }
    }

    private static RecyclerView list(Fragment premium, int index) {
        for (Fragment f : premium.getChildFragmentManager().getFragments()) {
            // Each child fragment must carry ARG_INDEX in its arguments. Fragments without a view
            // yet are skipped, and null comes back when none match.
            if (f.getArguments().getInt(PayInfoListFragment.ARG_INDEX) == index && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
