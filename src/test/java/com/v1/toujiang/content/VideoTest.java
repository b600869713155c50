/*
 * Tests the video screen for short videos (source 1) and single lessons (source 17). intent packs
 * the aid, source, lesson id and file id into a SwitchVideoModel, open starts
 * VideoPlayTouJiangActivity with it and waits until the loading view is gone, and idle advances
 * the main looper's clock. The tests cover a logged-in viewer playing, commenting, following and
 * sharing; a paid video and a paid lesson showing a price instead of a URL; a start tap made
 * before the lesson detail arrives; comment paging across autoplay to the next video; and the
 * empty comment label.
 */
package com.v1.toujiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.videoplay.V1StandardVideo;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 6: watching a short video, and a single lesson (source 17), in VideoPlayTouJiangActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        ContentSupport.reset();
    }

    static VideoPlayTouJiangActivity open(String aid, int source, String lesson, String file) throws Exception {
        VideoPlayTouJiangActivity a = Robolectric.buildActivity(VideoPlayTouJiangActivity.class,
                intent(aid, source, lesson, file)).setup().get();
        View loading = a.findViewById(R.id.video_loading_view);
        // Waits on the loading view only, so the play URL and comments may still arrive afterwards
        // and are waited for separately.
        TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE);
        return a;
    }

    static Intent intent(String aid, int source, String lesson, String file) {
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid(aid);
        model.setSource(source);
        // The lesson id goes in as the parent id; short videos pass null for both it and the file
        // id.
        model.setParentId(lesson);
        model.setFileId(file);
        return new Intent().putExtra(VideoPlayTouJiangActivity.VIDEO_INFO, model);
    }

    @Test
    public void viewerPlaysTheSignedUrlCommentsFollowsAndShares() throws Exception {
        ContentSupport.logInFresh();
        VideoPlayTouJiangActivity a = open("102", 1, null, null);
        // The play URL is set after the screen settles, hence the wait before its ending is
        // checked.
        TestSupport.waitUntil(() -> a.getVideoModel().getUrl() != null);
        assertTrue(a.getVideoModel().getUrl().endsWith("/media/102.mp4"));
        assertEquals("三分钟看懂量价背离", ContentSupport.text(a, R.id.tv_title));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        a.findViewById(R.id.tv_send_commnet).performClick();
        View box = ContentSupport.commentBox(a);
        ((TextView) box.findViewById(R.id.send_comment_edit)).setText("量价关系终于懂了");
        box.findViewById(R.id.tv_publish).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == before + 1);
        a.findViewById(R.id.iv_guanzhu).performClick();
        ContentSupport.waitForToast(R.string.add_subscription_succeed);
        a.findViewById(R.id.iv_share).performClick();
        ContentSupport.share(R.id.share_wechat_quan);
        ContentSupport.waitForToast(R.string.cancel_share);
    }

    @Test
    public void unboughtPaidVideoShowsThePriceInsteadOfPlayingAndAsksGuestsToLogIn() throws Exception {
        // Without a login, paid video "108" is expected to show its price of 50, hide the start
        // button and set no URL; tapping the price starts login for a result.
        VideoPlayTouJiangActivity a = open("108", 1, null, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_money).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.start).getVisibility());
        assertEquals(ContentSupport.str(R.string.pay_vest_coin, "50"), ContentSupport.text(a, R.id.sale_money));
        assertNull(a.getVideoModel().getUrl());
        a.findViewById(R.id.ll_money).performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void singleLessonPlaysAFreePeriodAndLocksAPaidOne() throws Exception {
        ContentSupport.logInFresh();
        // Lesson 2011 of lesson 201 is expected to be free, so it gets a URL, while collect and
        // like are hidden; finishing it before opening the next keeps one screen at a time.
        VideoPlayTouJiangActivity a = open("2011", 17, "201", "f2011");
        TestSupport.waitUntil(() -> a.getVideoModel().getUrl() != null);
        assertTrue(a.getVideoModel().getUrl().endsWith("/media/lesson-2011.mp4"));
        assertEquals(View.GONE, a.findViewById(R.id.iv_collect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_zan).getVisibility());
        a.finish();

        VideoPlayTouJiangActivity b = open("2012", 17, "201", "f2012");
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_money).getVisibility());
        // Lesson 2012 is expected to be paid, so it shows the price 9.90 and no URL.
        assertEquals(ContentSupport.str(R.string.pay_price, "9.90"), ContentSupport.text(b, R.id.sale_money));
        assertNull(b.getVideoModel().getUrl());
    }

    @Test
    public void startTappedBeforeTheLessonDetailArrivesStillPlaysTheLesson() throws Exception {
        ContentSupport.logInFresh();
        // The screen is up but the looper has not yet handled the stand-in's detail answer.
        ActivityController<VideoPlayTouJiangActivity> screen = Robolectric.buildActivity(VideoPlayTouJiangActivity.class,
                intent("2011", 17, "201", "f2011")).create().start().resume();
        VideoPlayTouJiangActivity a = screen.get();
        // The tap comes before visible() runs the looper that delivers the detail, so the screen
        // must still start the lesson once the detail arrives.
        a.findViewById(R.id.start).performClick();
        screen.visible();
        TestSupport.waitUntil(() -> a.getVideoModel().getUrl() != null);
        assertTrue(a.getVideoModel().getUrl().endsWith("/media/lesson-2011.mp4"));
    }

    @Test
    public void nextVideoPagesItsCommentsAgainAndATapSettlesABouncingList() throws Exception {
        ContentSupport.logInFresh();
        for (int i = 1; i <= 11; i++) {
            // Eleven comments are posted to video "105" with this account's token, one more than
            // the ten expected on its first comment page.
            ContentSupport.call("/comment/add", "token", LoginInfo.getInstance().getToken(), "el_type", "1", "el_id", "105",
                    "content", "利率这段讲得好" + i);
        }
        VideoPlayTouJiangActivity a = open("102", 1, null, null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        View refresh = a.findViewById(R.id.refresh);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        ContentSupport.pullUp(refresh);
        // idle always returns true, so putting it in the condition advances the clock 20 ms on
        // each poll until the pulled list's offset has sprung back to 0.
        TestSupport.waitUntil(() -> idle(20) && list.getTranslationY() == 0);

        // End of the comments: the list only bounces; a tap while it springs back lets it settle.
        ContentSupport.pullUp(refresh);
        // Running only two tasks leaves the bounce mid-animation, with the list still shifted up,
        // when the tap arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(list.getTranslationY() < 0);
        ContentSupport.tap(refresh);
        idle(1000);
        assertEquals(0f, list.getTranslationY(), 0f);

        ((V1StandardVideo) a.findViewById(R.id.video_player)).onAutoCompletion();
        // Completing playback moves to the next video, whose comments start over with a first page
        // of 10; a pull-up from position 9 then loads the eleventh.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("利率下行周期里的资产表现", ContentSupport.text(a, R.id.tv_title));
        list.scrollToPosition(9);
        idle(0);
        ContentSupport.pullUp(refresh);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    private static boolean idle(long ms) {
        // Returns true so it can be used inside a waitUntil condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    @Test
    public void videoWithoutCommentsShowsTheEmptyLabel() throws Exception {
        VideoPlayTouJiangActivity a = open("106", 1, null, null);
        ContentSupport.waitVisible(a.findViewById(R.id.comment_no_content));
    }
}
