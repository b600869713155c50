/*
 * Tests the lesson player page for courses. Pages are opened from the lesson list or from an
 * intent carrying only a lesson id. Purchases are recorded straight into the backend store, so
 * that locked, partly bought and fully bought courses can be checked. Those checks cover the price
 * and per-period labels, which period plays, where tapping the price leads, and the amount
 * charged. Separate tests count play reports around pause and resume through a matcher put at the
 * head of the backend's interceptor list, and exercise commenting and collecting while logged in.
 */
package com.v1.toujiang.premium;

import static com.v1.toujiang.premium.PremiumSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PayDetailActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.PayInfoListFragment;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangLessonsActivity;
import com.v1.toujiang.videoplayer.ui.CommentEditNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** Job 8: taking a course on the lesson player page. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Clears the session so each test starts logged out; tests that need an account log in
        // themselves.
        LoginInfo.setInstance(null);
    }

    @Test
    public void courseFromTheListStaysLockedShowsPeriodsAndCommentsAndAsksLoginToBuy() throws Exception {
        RecyclerView courses = PremiumSupport.host(PayInfoListFragment.INDEX_LESSON);
        TestSupport.waitUntil(() -> texts(courses, R.id.title).contains("从零开始读财报"));
        // The row is found by its title, so the list order does not matter.
        View row = courses.getChildAt(texts(courses, R.id.title).indexOf("从零开始读财报"));
        Intent intent = PremiumSupport.startedBy((Activity) courses.getContext(), row);
        VideoPlayTouJiangLessonsActivity page = Robolectric.buildActivity(VideoPlayTouJiangLessonsActivity.class, intent).setup().get();
        // Three periods and at least one comment must be loaded before the page is checked.
        TestSupport.waitUntil(() -> periods(page).size() == 3 && !comments(page).isEmpty());

        assertEquals("从零开始读财报", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥19.80", ((TextView) page.findViewById(R.id.sale_money)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.start).getVisibility());
        assertEquals(Arrays.asList("免费", "¥9.90", "¥9.90"), periods(page));
        assertEquals(Arrays.asList("第一课听完了，期待后面的。"), comments(page));
        // A locked course has no video URL even though its first period is free.
        assertNull(page.getVideoModel().getUrl());
        // Logged out, tapping the price leads to the login screen rather than payment.
        Intent login = PremiumSupport.startedBy(page, page.findViewById(R.id.ll_money));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void courseWithEveryPeriodBoughtPlaysTheFirstPeriod() throws Exception {
        // Period 2022 is the only paid period of course 202, so with the free one this makes every
        // period bought.
        buy(PremiumSupport.login(), "2022");
        VideoPlayTouJiangLessonsActivity page = open("202");
        TestSupport.waitUntil(() -> page.getVideoModel().getUrl() != null);

        // Playback starts from the first period, 2021, whose media URL is loaded.
        assertTrue(page.getVideoModel().getUrl().endsWith("/media/lesson-2021.mp4"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_money).getVisibility());
        assertEquals(Arrays.asList("免费", "已购买"), periods(page));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.view_stub_lesson_all_recycler);
        assertTrue(list.getChildAt(0).findViewById(R.id.item_lesson_num_root).isSelected());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playReportsStopWhileThePageIsPausedAndComeBackOnResume() throws Exception {
        // Counts the periodic play reports ("1") the stand-in receives; the matcher only looks and lets them through.
        AtomicInteger reports = new AtomicInteger();
        // Only counts play reports; returning false leaves each request to be answered as usual.
        BackendServer.Matcher counter = r -> {
            if ("play_report".equals(r.query.get("ctl")) && "1".equals(r.query.get("flag"))) {
                reports.incrementAndGet();
            }
            return false;
        };
        Field interceptors = BackendServer.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        ((List<Object[]>) interceptors.get(TestSupport.backend())).add(0, new Object[]{counter, null});
        // The shadow connectivity manager reports a connected Wi-Fi network before the page is
        // built.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        buy(PremiumSupport.login(), "2022");
        ActivityController<VideoPlayTouJiangLessonsActivity> page = Robolectric.buildActivity(VideoPlayTouJiangLessonsActivity.class,
                new Intent().putExtra(VideoPlayTouJiangLessonsActivity.VIDEO_INFO, lesson("202"))).setup();
        TestSupport.waitUntil(() -> page.get().getVideoModel().getUrl() != null);
        // Advances the clock by one report interval, after which exactly one report must have
        // arrived.
        PremiumSupport.idle(5000);
        TestSupport.waitUntil(() -> reports.get() == 1);

        page.pause();
        // While paused, three intervals pass. The test then waits until OkHttp has no call in
        // flight, so any late report would already be counted, and the count must still be 1.
        PremiumSupport.idle(3 * 5000);
        TestSupport.waitUntil(() -> OkHttpClientManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(1, reports.get());

        page.resume();
        PremiumSupport.idle(5000);
        // Resuming must start reporting again: one more interval gives a second report.
        TestSupport.waitUntil(() -> reports.get() == 2);
    }

    @Test
    public void partlyBoughtCourseChargesOnlyTheUnboughtPeriodsAndPlaysNothing() throws Exception {
        // Buys period 2012, the middle one of course 201, leaving only 2013 unpaid.
        buy(PremiumSupport.login(), "2012");
        VideoPlayTouJiangLessonsActivity page = open("201");
        TestSupport.waitUntil(() -> periods(page).size() == 3);

        assertEquals(Arrays.asList("免费", "已购买", "¥9.90"), periods(page));
        // The price is one period's ¥9.90, not the full course ¥19.80, because only 2013 is still
        // unpaid.
        assertEquals("¥9.90", ((TextView) page.findViewById(R.id.sale_money)).getText().toString());
        Intent pay = PremiumSupport.startedBy(page, page.findViewById(R.id.ll_money));
        assertEquals(PayDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2013", pay.getStringExtra("packageBuyIds"));
        // Even after a second no URL is loaded, because the course is not fully bought.
        PremiumSupport.idle(1000);
        assertNull(page.getVideoModel().getUrl());
    }

    @Test
    public void loggedInUserCommentsOnTheCourseAndCollectsIt() throws Exception {
        PremiumSupport.login();
        VideoPlayTouJiangLessonsActivity page = open("202");
        TestSupport.waitUntil(() -> periods(page).size() == 2);

        page.findViewById(R.id.tv_send_commnet).performClick();
        PremiumSupport.idle(200);
        View dialog = null;
        // Takes the comment dialog fragment opened by the send button; if several are present, the
        // last one listed wins.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof CommentEditNewFragment ? f.getView() : dialog;
        }
        dialog.findViewById(R.id.tv_publish).performClick();
        // An empty comment is refused locally with a toast.
        assertEquals(page.getString(R.string.comment_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.send_comment_edit)).setText("宏观课讲得清楚");
        dialog.findViewById(R.id.tv_publish).performClick();
        TestSupport.waitUntil(() -> comments(page).contains("宏观课讲得清楚"));

        // The first tap collects the course and the second undoes it, each confirmed by its own
        // toast.
        page.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> page.getString(R.string.collect_succeed).equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> page.getString(R.string.collect_cancel_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static VideoPlayTouJiangLessonsActivity open(String lessonId) {
        Intent intent = new Intent().putExtra(VideoPlayTouJiangLessonsActivity.VIDEO_INFO, lesson(lessonId));
        return Robolectric.buildActivity(VideoPlayTouJiangLessonsActivity.class, intent).setup().get();
    }

    private static SwitchVideoModel lesson(String lessonId) {
        // Only the lesson id and the source are set; the page loads everything else from the
        // backend.
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid(lessonId);
        model.setSource(17);
        return model;
    }

    /** Test setup only: records the period as bought by the account (no payment stand-in is involved). */
    private static void buy(String uid, String periodId) throws Exception {
        // Calls the store's private addPurchase for the logged-in user, holding the store's
        // monitor so the change does not interleave with other code that locks the same store.
        Map<String, Store.User> users = PremiumSupport.field("users");
        Method add = Store.class.getDeclaredMethod("addPurchase", Store.User.class, String.class, String.class, String.class, long.class);
        add.setAccessible(true);
        synchronized (PremiumSupport.store()) {
            add.invoke(PremiumSupport.store(), users.get(uid), "period", periodId, "1", 0L);
        }
    }

    private static List<String> periods(VideoPlayTouJiangLessonsActivity page) {
        // The period list comes from a view stub and is absent until inflated, which here counts
        // as no periods.
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.view_stub_lesson_all_recycler);
        return rv == null ? Collections.<String>emptyList() : texts(rv, R.id.item_lesson_price);
    }

    private static List<String> comments(VideoPlayTouJiangLessonsActivity page) {
        // Comment texts are read from the list inside the refresh layout.
        return texts((RecyclerView) page.findViewById(R.id.refresh).findViewById(R.id.recyclerview), R.id.tv_desc);
    }
}
