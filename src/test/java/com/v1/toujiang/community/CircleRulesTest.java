/*
 * Checks the guards around the circle features: what the publish screen refuses, that a logged-out
 * user is sent to login from each action, who sees delete and follow buttons, how follow state
 * spreads across rows, and what empty or missing content shows. Checks handled on the screen
 * without the backend read the latest toast right after the click. Checks that need the backend
 * wait with waitFor or waitToast. Each test makes its own accounts, and the logged-out test clears
 * the saved login first.
 */
package com.v1.toujiang.community;

import static com.v1.toujiang.community.CommunitySupport.click;
import static com.v1.toujiang.community.CommunitySupport.inDialog;
import static com.v1.toujiang.community.CommunitySupport.next;
import static com.v1.toujiang.community.CommunitySupport.page;
import static com.v1.toujiang.community.CommunitySupport.post;
import static com.v1.toujiang.community.CommunitySupport.row;
import static com.v1.toujiang.community.CommunitySupport.start;
import static com.v1.toujiang.community.CommunitySupport.waitFor;
import static com.v1.toujiang.community.CommunitySupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.GuanZhuAndFansActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MessageListActivity;
import com.v1.toujiang.activity.MyDynamicActivity;
import com.v1.toujiang.activity.PublishQuanZhiActivity;
import com.v1.toujiang.videoplayer.QuanZiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the circle jobs rest on: the publish checks, login gates, own-post delete, follow toggling, empty and error states. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CircleRulesTest {

    /**
     * Uses performClick directly rather than click(), so there is no check that a listener handled
     * it and no wait. The toast is read at once by the caller, and the activity is returned for
     * further checks.
     */
    private static PublishQuanZhiActivity publisher(int type, String text, String link) {
        PublishQuanZhiActivity publish = start(PublishQuanZhiActivity.class, new Intent().putExtra("type", type));
        ((EditText) publish.findViewById(R.id.publish_text)).setText(text);
        ((EditText) publish.findViewById(R.id.link_text)).setText(link);
        publish.findViewById(R.id.publish_upload).performClick();
        return publish;
    }

    private static void assertToLogin(android.app.Activity from) {
        // next() removes the started intent it returns, so each call checks the latest activity
        // started since the previous call.
        assertEquals(LoginActivity.class.getName(), next(from).getComponent().getClassName());
    }

    private static int icon(View row, int id) {
        // The shadow reports which drawable resource the icon was created from, so follow state is
        // compared by resource id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void publishRefusesEmptyPostsMissingMediaAndBadLinks() throws Exception {
        String[] me = CommunitySupport.logInFresh();
        // Each case is a new publish screen: an empty text post, an image post without images, a
        // video post without a video, and a text post with an invalid link.
        publisher(PublishQuanZhiActivity.TYPE_TEXT, "", "");
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        PublishQuanZhiActivity publish = publisher(PublishQuanZhiActivity.TYPE_IMAGE, "no pictures", "");
        assertEquals("发布图片不能为空", ShadowToast.getTextOfLatestToast());
        View addTile = ((GridView) publish.findViewById(R.id.image_layout)).getChildAt(0);
        // With no image picked, the add tile hides its delete button.
        assertEquals(View.GONE, addTile.findViewById(R.id.imag_del).getVisibility());
        publish = publisher(PublishQuanZhiActivity.TYPE_VIDEO, "no video", "");
        assertEquals(publish.getString(R.string.publish_is_not_video), ShadowToast.getTextOfLatestToast());
        publish = publisher(PublishQuanZhiActivity.TYPE_TEXT, "with a link", "not a link");
        assertEquals("您输入的链接地址无效哦", ShadowToast.getTextOfLatestToast());

        // Going back with unsaved text shows a dialog instead of finishing; its item at position 1
        // then finishes the screen.
        click(publish.findViewById(R.id.ll_back));
        assertFalse(publish.isFinishing());
        ((ListView) inDialog(R.id.lv_listview)).performItemClick(null, 1, 1);
        assertTrue(publish.isFinishing());
        // None of the refused posts reached the backend.
        assertEquals(0, CommunitySupport.postsOf(me[0]).size());
    }

    @Test
    public void loggedOutUserIsSentToLoginFromEveryCircleAction() throws Exception {
        // Clears the saved login, so the circle tab opens as a logged-out user.
        CommunitySupport.logOut();
        MainPageNewActivity main = CommunitySupport.circleTab();
        View tip = page(main, 0).findViewById(R.id.new_num_tip);
        // The follow page shows a login prompt in new_num_tip in place of a message count.
        assertTrue(CommunitySupport.holds(tip, "登录后查看圈子消息"));
        click(tip);
        assertToLogin(main);
        click(CommunitySupport.cercle(main).findViewById(R.id.ll_right));
        assertToLogin(main);
        // Page 1, the hot list, still shows posts that already exist on the backend, and each
        // action on a row must send the user to login.
        View row = row(page(main, 1), "市场越是震荡，越要有耐心。好的资产不会因为一两周的波动而改变价值。");
        for (int id : new int[]{R.id.like_layout, R.id.comment_layout, R.id.share_layout, R.id.attion_bt}) {
            click(row.findViewById(id));
            assertToLogin(main);
        }

        QuanZiDetailActivity detail = CommunitySupport.detail("301");
        for (int id : new int[]{R.id.ll_zan, R.id.iv_guanzhu, R.id.iv_share}) {
            click(detail.findViewById(id));
            assertToLogin(detail);
        }
        click(detail.findViewById(R.id.tv_send_commnet));
        // The comment button starts login for a result instead of plainly, so after logging in and
        // returning RESULT_OK the detail screen goes on to show the comment dialog.
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommunitySupport.logInFresh();
        shadowOf(detail).receiveResult(login, android.app.Activity.RESULT_OK, null);
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null);
    }

    @Test
    public void onlyOwnPostsOfferDeleteNobodyFollowsThemselvesAndAGonePostShowsTheServerMessage() throws Exception {
        String[] other = CommunitySupport.register();
        CommunitySupport.newPost(other[1], "theirs " + other[0]);
        String[] me = CommunitySupport.logInFresh();
        String id = CommunitySupport.newPost(me[1], "mine " + me[0]);
        post(me[1], "/follow/action", "userid", other[0], "action", "add");
        RecyclerView follow = page(CommunitySupport.circleTab(), 0);
        View mine = row(follow, "mine " + me[0]);
        View theirs = row(follow, "theirs " + other[0]);
        // In the feed neither row offers delete, even for my own post, and my own row hides the
        // follow button.
        assertEquals(View.GONE, mine.findViewById(R.id.del).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.attion_bt).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.del).getVisibility());
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.attion_bt).getVisibility());
        click(CommunitySupport.detail(id).findViewById(R.id.iv_guanzhu));
        // The check against following oneself answers at once, so the toast is read without
        // waiting.
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());

        View row = row(start(MyDynamicActivity.class, new Intent()).findViewById(R.id.recyclerView), "mine " + me[0]);
        // The post is deleted on the backend behind the loaded list, so the delete from the screen
        // must show the server's message.
        post(me[1], "/community/delRecord", "trendId", id);
        click(row.findViewById(R.id.del));
        ((ListView) inDialog(R.id.lv_listview)).performItemClick(null, 1, 1);
        waitToast("动态不存在或已删除");
    }

    @Test
    public void followingAnAuthorChangesAllTheirRowsBothWays() throws Exception {
        String[] author = CommunitySupport.register();
        CommunitySupport.newPost(author[1], "first " + author[0]);
        CommunitySupport.newPost(author[1], "second " + author[0]);
        String[] me = CommunitySupport.logInFresh();
        post(me[1], "/follow/action", "userid", author[0], "action", "add");
        RecyclerView follow = page(CommunitySupport.circleTab(), 0);
        View first = row(follow, "first " + author[0]);
        View second = row(follow, "second " + author[0]);
        // Both rows belong to one author, so unfollowing from the first row must change the second
        // row's icon, and following again from the second must change the first.
        click(first.findViewById(R.id.attion_bt));
        waitToast("已取消关注");
        assertEquals(R.drawable.attioning, icon(second, R.id.attion_bt));
        click(second.findViewById(R.id.attion_bt));
        waitToast("关注成功");
        assertEquals(R.drawable.attioned, icon(first, R.id.attion_bt));
    }

    @Test
    public void emptyListsAndAMissingPostShowTheirStates() throws Exception {
        String[] me = CommunitySupport.logInFresh();
        // isSystemMessage false opens the circle message list, which is empty for a new account.
        MessageListActivity messages = start(MessageListActivity.class, new Intent().putExtra("isSystemMessage", false));
        waitFor(() -> CommunitySupport.holds(messages.findViewById(R.id.emptyview), "暂无数据"));
        GuanZhuAndFansActivity fans = start(GuanZhuAndFansActivity.class, new Intent().putExtra("followType", 1));
        waitFor(() -> fans.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);

        String id = CommunitySupport.newPost(me[1], "gone " + me[0]);
        post(me[1], "/community/delRecord", "trendId", id);
        // The post was deleted before its detail opens, so the loading view shows the
        // missing-content text instead of hiding.
        QuanZiDetailActivity detail = start(QuanZiDetailActivity.class, new Intent().putExtra("trendId", id));
        waitFor(() -> CommunitySupport.holds(detail.findViewById(R.id.video_loading_view), "内容不存在或已删除"));
    }
}
