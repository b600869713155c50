package com.v1.toujiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: watching a short video, and a single lesson (source 17), in VideoPlayTouJiangActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        ContentSupport.reset();
    }

    static VideoPlayTouJiangActivity open(String aid, int source, String lesson, String file) throws Exception {
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid(aid);
        model.setSource(source);
        model.setParentId(lesson);
        model.setFileId(file);
        VideoPlayTouJiangActivity a = Robolectric.buildActivity(VideoPlayTouJiangActivity.class,
                new Intent().putExtra(VideoPlayTouJiangActivity.VIDEO_INFO, model)).setup().get();
        View loading = a.findViewById(R.id.video_loading_view);
        TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void viewerPlaysTheSignedUrlCommentsFollowsAndShares() throws Exception {
        ContentSupport.logInFresh();
        VideoPlayTouJiangActivity a = open("102", 1, null, null);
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
        VideoPlayTouJiangActivity a = open("2011", 17, "201", "f2011");
        TestSupport.waitUntil(() -> a.getVideoModel().getUrl() != null);
        assertTrue(a.getVideoModel().getUrl().endsWith("/media/lesson-2011.mp4"));
        assertEquals(View.GONE, a.findViewById(R.id.iv_collect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_zan).getVisibility());
        a.finish();

        VideoPlayTouJiangActivity b = open("2012", 17, "201", "f2012");
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_money).getVisibility());
        assertEquals(ContentSupport.str(R.string.pay_price, "9.90"), ContentSupport.text(b, R.id.sale_money));
        assertNull(b.getVideoModel().getUrl());
    }

    @Test
    public void videoWithoutCommentsShowsTheEmptyLabel() throws Exception {
        VideoPlayTouJiangActivity a = open("106", 1, null, null);
        ContentSupport.waitVisible(a.findViewById(R.id.comment_no_content));
    }
}
