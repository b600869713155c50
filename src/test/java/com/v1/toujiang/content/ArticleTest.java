/*
 * Drives the article detail screen against the test backend. open starts ImageTextDetailActivity
 * with a model that carries only an aid and blocks until the screen settles, and comments reads
 * how many rows the comment list holds. Each test resets login state first. The tests cover a
 * logged-in reader commenting, collecting, following and sharing; logged-out taps being sent to
 * login; the comment box refusing bad text; and the empty states for an article without comments
 * and an aid with no article.
 */
package com.v1.toujiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: reading an article (ImageTextDetailActivity, its head view, bottom bar and comment box). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each starts logged out; tests that need an account call
        // logInFresh themselves.
        ContentSupport.reset();
    }

    /** Opens the article as the lists do (a model with its aid) and waits for its detail. */
    static ImageTextDetailActivity open(String aid) throws Exception {
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid(aid);
        ImageTextDetailActivity a = Robolectric.buildActivity(ImageTextDetailActivity.class,
                new Intent().putExtra(ImageTextDetailActivity.TEXT_INFO, model)).setup().get();
        View loading = a.findViewById(R.id.video_loading_view);
        // Either condition ends the wait: the loading view goes once the detail is shown, while an
        // aid without an article, as "999" below, leaves the empty view visible instead.
        TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE || a.findViewById(R.id.video_empty_view).getVisibility() == View.VISIBLE);
        return a;
    }

    static int comments(Activity a) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen still count.
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void readerCommentsFavoritesFollowsAndShares() throws Exception {
        ContentSupport.logInFresh();
        ImageTextDetailActivity a = open("101");
        assertEquals("一季度经济数据解读：消费回暖的三个信号", ContentSupport.text(a, R.id.tv_title));
        assertTrue(ContentSupport.text(a, R.id.tv_content).startsWith("一季度社会消费品零售总额同比回升"));
        assertEquals("宏观老张", ContentSupport.text(a, R.id.tv_username));
        // Waits for the comments to load; at least two are expected for article "101", and the
        // count is kept so the new comment can be checked as exactly one more.
        TestSupport.waitUntil(() -> comments(a) >= 2);
        int before = comments(a);

        // The send label opens the comment fragment; commentBox waits until its view exists before
        // text is typed into it.
        a.findViewById(R.id.tv_send_commnet).performClick();
        View box = ContentSupport.commentBox(a);
        ((TextView) box.findViewById(R.id.send_comment_edit)).setText("消费数据讲得很清楚");
        box.findViewById(R.id.tv_publish).performClick();
        ContentSupport.waitForToast(R.string.comment_send_succeed);
        // The new comment is expected at the top of the list (child 0), and the count label is
        // expected to match the new adapter count, e.g. two loaded comments give "3".
        TestSupport.waitUntil(() -> comments(a) == before + 1);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals("消费数据讲得很清楚", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(String.valueOf(before + 1), ContentSupport.text(a, R.id.tv_comment_num));

        // The same button toggles: the first tap expects the collected toast, the second the
        // cancelled one.
        a.findViewById(R.id.iv_collect).performClick();
        ContentSupport.waitForToast(R.string.collect_succeed);
        a.findViewById(R.id.iv_collect).performClick();
        ContentSupport.waitForToast(R.string.collect_cancel_succeed);
        a.findViewById(R.id.iv_guanzhu).performClick();
        ContentSupport.waitForToast(R.string.add_subscription_succeed);

        a.findViewById(R.id.iv_share).performClick();
        ContentSupport.share(R.id.share_fuzhi);
        ContentSupport.waitForToast("复制成功");
        // The copy option puts the share link on the clipboard; only its ending, carrying aid 101,
        // is checked.
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/page/share?aid=101"));
        a.findViewById(R.id.iv_share).performClick();
        // The QQ option is expected to end with the share-cancelled toast here, not a success.
        ContentSupport.share(R.id.share_qq);
        ContentSupport.waitForToast(R.string.cancel_share);
    }

    @Test
    public void loggedOutActionsGoToLoginAndTheCommentResumesAfterIt() throws Exception {
        ImageTextDetailActivity a = open("104");
        // Logged out, each of these taps starts LoginActivity with a plain start; next pops one
        // started intent per tap, so the three checks don't see each other's intents.
        for (int id : new int[]{R.id.iv_collect, R.id.iv_guanzhu, R.id.iv_share}) {
            a.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), ContentSupport.next(a).getComponent().getClassName());
        }
        // The comment button instead starts login for a result, so that after RESULT_OK the screen
        // can go on to open the comment box.
        a.findViewById(R.id.tv_send_commnet).performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Logging in before the result is delivered lets the screen find a logged-in user when it
        // resumes the comment.
        ContentSupport.logInFresh();
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertNotNull(ContentSupport.commentBox(a));
    }

    @Test
    public void commentBoxRefusesEmptyAndOverlongTextWithoutSending() throws Exception {
        ContentSupport.logInFresh();
        ImageTextDetailActivity a = open("109");
        // Comments the server holds for "109" before the attempts; the count must be unchanged at
        // the end, showing neither refused text reached the server.
        int stored = ContentSupport.serverComments("109");
        a.findViewById(R.id.tv_send_commnet).performClick();
        View box = ContentSupport.commentBox(a);
        // Publishing with no text is refused with the not-null toast.
        box.findViewById(R.id.tv_publish).performClick();
        assertEquals(ContentSupport.str(R.string.comment_not_null), ShadowToast.getTextOfLatestToast());
        ((TextView) box.findViewById(R.id.send_comment_edit)).setText(new String(new char[140]).replace('\0', '长'));
        // The text is 140 copies of one character, built by replacing each NUL of a 140-char
        // array; a length of 140 is already refused with the under-140 toast.
        box.findViewById(R.id.tv_publish).performClick();
        assertEquals(ContentSupport.str(R.string.comment_length_should_lt_140_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, ContentSupport.serverComments("109"));
    }

    @Test
    public void noCommentsShowTheEmptyLabelAndAMissingArticleTheEmptyView() throws Exception {
        // "103" is expected to have an article but no comments, so the no-content label shows and
        // the list stays empty.
        ImageTextDetailActivity a = open("103");
        ContentSupport.waitVisible(a.findViewById(R.id.comment_no_content));
        assertEquals(0, comments(a));
        ImageTextDetailActivity missing = open("999");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.video_empty_view).getVisibility());
    }
}
