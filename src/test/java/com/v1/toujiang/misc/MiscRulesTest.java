/*
 * Robolectric tests that drive app screens against the backend from TestSupport, then read that
 * backend's state through MiscSupport to check what was or was not stored. The feedback form, the
 * favorites list, a web page's login message and sharing each go through the app's UI before a
 * helper reads the feedback list, the favorite count or a share count.
 * MiscSupport.RecordingWebView shadows every WebView here, so a test can reach a page's client and
 * the messages the page was sent.
 */
package com.v1.toujiang.misc;

import static com.v1.toujiang.misc.MiscSupport.click;
import static com.v1.toujiang.misc.MiscSupport.open;
import static com.v1.toujiang.misc.MiscSupport.post;
import static com.v1.toujiang.misc.MiscSupport.waitFor;
import static com.v1.toujiang.misc.MiscSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MyCollectActivity;
import com.v1.toujiang.activity.OpinionSuggestActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.view.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.friends.Wechat;

/** The rules jobs 14 and 35-37 rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiscSupport.RecordingWebView.class)
public class MiscRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Each test starts logged out; webPageOfALoggedOutUserIsToldSo depends on it.
        LoginInfo.setInstance(null);
    }

    /**
     * Each press of submit fills one more field, and each refusal toast names the next missing
     * one, which pins the check order to content, then contact, then operator.
     */
    @Test
    public void feedbackChecksItsFieldsInOrderAndKeepsTheFormOnARefusal() throws Exception {
        OpinionSuggestActivity form = open(OpinionSuggestActivity.class, null);
        int before = MiscSupport.feedback().size();
        click(form, R.id.tv_commit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_content)).setText(new String(new char[501]).replace('\0', '长'));
        // The content is 501 copies of one character; it passes the empty check and is read back
        // at the end to show the form kept it.
        click(form, R.id.tv_commit);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_contact)).setText("13900000000");
        click(form, R.id.tv_commit);
        assertEquals("请选择运营商", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MiscSupport.feedback().size());

        click(form, R.id.rl_operator);
        ShadowDialog.getLatestDialog().findViewById(R.id.other).performClick();
        click(form, R.id.tv_commit);
        // With every field set, the test waits until the latest dialog is no longer showing, then
        // checks that the activity stays open and nothing was stored.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertEquals(501, ((EditText) form.findViewById(R.id.et_content)).getText().length());
        assertEquals(before, MiscSupport.feedback().size());
    }

    /** Empty list, retry from the empty view, a refused delete, and deleting the last favorite. */
    @Test
    public void favoritesEmptyStateRetryAndDeletes() throws Exception {
        String token = MiscSupport.newAccount();
        MyCollectActivity collect = open(MyCollectActivity.class, null);
        final View noData = collect.findViewById(R.id.ll_nodata);
        final RecyclerView list = collect.findViewById(R.id.classify_recyclerview);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // The favorite is added on the backend, not in the app, so only a reload shows it; tapping
        // the no-data view is that reload.
        post(token, "/favorite/add", "aid", "103", "type_id", "1", "el_type", "1");
        noData.performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, noData.getVisibility());

        // Deleting it on the backend first makes the app's own delete fail; settle waits for that
        // call and its answer, and the row stays in the adapter.
        post(token, "/favorite/delete", "aid", "103", "type_id", "1", "el_type", "1");
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        MiscSupport.settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Once the favorite is re-added, the second in-app delete succeeds and empties both the
        // list and the backend.
        post(token, "/favorite/add", "aid", "103", "type_id", "1", "el_type", "1");
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(0, MiscSupport.favoriteCount(token));
    }

    @Test
    public void webPageOfALoggedOutUserIsToldSo() throws Exception {
        String link = Constant.SERVER_IP_USER_BUILD + "/page/about";
        WebViewActivity3 web = MiscJobsTest.openBannerPage(link);
        WebView page = (WebView) ((BridgeWebView) web.findViewById(R.id.video_webview)).getView();
        MiscSupport.RecordingWebView shadow = Shadow.extract(page);
        // Robolectric loads no page, so onPageFinished is called by hand to make the app send
        // judgeLoginInit; that message's data field is itself a JSON string and is parsed a second
        // time.
        shadow.getWebViewClient().onPageFinished(page, link);
        JsonObject info = new JsonParser().parse(MiscJobsTest.pageMessage(shadow, "judgeLoginInit").get("data").getAsString()).getAsJsonObject();
        assertEquals("0", info.get("isLogin").getAsString());
        assertEquals("0", info.get("userId").getAsString());
    }

    /**
     * A share that the platform reports done is recorded by /share/add from an article, which calls it,
     * and not from a web page, which does not. The stand-in platforms only cancel, so the test plays the
     * platform reporting success through the listener the app gave ShareUtils.
     */
    @Test
    public void shareIsRecordedOnlyWhereTheCodeCallsShareAdd() throws Exception {
        MiscSupport.newAccount();
        final int before = MiscSupport.shares("101");
        WebViewActivity3 web = MiscJobsTest.openBannerPage(Constant.SERVER_IP_USER_BUILD + "/page/share?aid=101");
        click(web, R.id.ll_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        waitForToast("分享已取消");
        ShareUtils.getInstance(web).getOnShareListener().onSuccess(Wechat.NAME);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // settle lets any request from the success handler finish, so the unchanged count shows
        // that the web page records nothing.
        MiscSupport.settle();
        assertEquals(before, MiscSupport.shares("101"));

        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid("101");
        ImageTextDetailActivity.goToImageText(web, model);
        ImageTextDetailActivity article = MiscSupport.follow(web, ImageTextDetailActivity.class);
        MiscSupport.settle();
        // Clearing the latest toast keeps the later waits from matching a toast raised before the
        // article page opened.
        ShadowToast.reset();
        click(article, R.id.iv_share);
        // The latest dialog may not be the share sheet yet, so the wait checks that it has the
        // WeChat row and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        waitForToast("取消分享");
        assertEquals(before, MiscSupport.shares("101"));
        ShareUtils.getInstance(article).getOnShareListener().onSuccess(Wechat.NAME);
        // The share record reaches the backend asynchronously, hence the wait for exactly one
        // more.
        waitFor(() -> MiscSupport.shares("101") == before + 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
