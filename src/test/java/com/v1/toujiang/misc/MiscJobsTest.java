/*
 * Exercises several me-tab and web-page features under Robolectric against the test backend, with
 * MiscSupport.RecordingWebView shadowing WebView so that loaded URLs are recorded. Setup fetches
 * the backend and clears the LoginInfo singleton. meTab opens the home screen, switches to the
 * personal tab and clears pending started activities. Tests seed data through MiscSupport.post,
 * tap through the screens, then check lists, toasts, dialogs, the clipboard and what the backend
 * kept. The web tests push messages into the page's native bridge and read the app's replies back
 * out of the recorded URLs through pageMessage.
 */
package com.v1.toujiang.misc;

import static com.v1.toujiang.misc.MiscSupport.click;
import static com.v1.toujiang.misc.MiscSupport.follow;
import static com.v1.toujiang.misc.MiscSupport.open;
import static com.v1.toujiang.misc.MiscSupport.post;
import static com.v1.toujiang.misc.MiscSupport.waitFor;
import static com.v1.toujiang.misc.MiscSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.AboutUserProtocolActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MyCollectActivity;
import com.v1.toujiang.activity.OpenAccountActivity;
import com.v1.toujiang.activity.OpinionSuggestActivity;
import com.v1.toujiang.activity.SettingActivity;
import com.v1.toujiang.activity.VideoPlayerActivityJin;
import com.v1.toujiang.activity.VideoViewActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.view.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 14 and 35-38, each from the screen the user comes from. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiscSupport.RecordingWebView.class)
public class MiscJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Dropping the singleton starts each test logged out unless the test creates an account.
        LoginInfo.setInstance(null);
    }

    private MainPageNewActivity meTab() throws Exception {
        final MainPageNewActivity main = open(MainPageNewActivity.class, null);
        click(main, R.id.lay_personal);
        // The personal tab's views appear after the switch, so the collect row is polled for.
        waitFor(() -> main.findViewById(R.id.mine_collect_fl) != null);
        // Clears the activities started while opening the home screen, so later checks see only
        // what the next tap starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void myFavoritesListNewestFirstAndDeleteOne() throws Exception {
        String token = MiscSupport.newAccount();
        // Two favourites are added on the server, 101 first and then 102.
        post(token, "/favorite/add", "aid", "101", "type_id", "1", "el_type", "1");
        post(token, "/favorite/add", "aid", "102", "type_id", "1", "el_type", "1");
        MainPageNewActivity main = meTab();
        click(main, R.id.mine_collect_fl);
        MyCollectActivity collect = follow(main, MyCollectActivity.class);
        final RecyclerView list = collect.findViewById(R.id.classify_recyclerview);
        // Waits for both adapter items and both child views, since getChildAt below needs the rows
        // laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View first = list.getChildAt(0);
        // Newest first: the top row must carry the title the backend gives the later favourite.
        assertEquals("三分钟看懂量价背离", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.ll_delete).performClick();
        // Delete opens a confirm dialog, and its delete view confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The server keeps one favourite after the delete.
        assertEquals(1, MiscSupport.favoriteCount(token));
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        MainPageNewActivity main = meTab();
        click(main, R.id.mine_feedback_fl);
        OpinionSuggestActivity form = follow(main, OpinionSuggestActivity.class);
        // nanoTime makes the text unique, so the last entry the backend kept can be matched to
        // this test.
        String text = "希望增加夜间模式 " + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_content)).setText(text);
        ((EditText) form.findViewById(R.id.et_contact)).setText("qq 10001");
        click(form, R.id.rl_operator);
        // The operator is chosen from a dialog, and the chosen label is written back into the
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.liantong).performClick();
        assertEquals("中国联通", ((TextView) form.findViewById(R.id.et_operator)).getText().toString());
        click(form, R.id.tv_commit);
        waitForToast("感谢您的反馈");
        assertTrue(form.isFinishing());
        // The backend's feedback list is read, and its last entry must be this submission.
        Map<String, String> kept = MiscSupport.feedback().get(MiscSupport.feedback().size() - 1);
        assertEquals(text, kept.get("content"));
        assertEquals("qq 10001", kept.get("contact"));
        assertEquals("中国联通", kept.get("operator"));
    }

    /** The banner of an H5 activity opens the page; the page's bridge calls reach the app. */
    @Test
    public void webPageLoadsAndItsBridgeReachesTheApp() throws Exception {
        // A logged-in account, so the page's login-init message reports isLogin 1 and the user's
        // id.
        MiscSupport.newAccount();
        String link = Constant.SERVER_IP_USER_BUILD + "/page/activity";
        WebViewActivity3 web = openBannerPage(link);
        BridgeWebView bridge = web.findViewById(R.id.video_webview);
        WebView page = (WebView) bridge.getView();
        MiscSupport.RecordingWebView shadow = Shadow.extract(page);
        // The last URL the web view loaded must be the banner link.
        assertEquals(link, shadow.loaded.get(shadow.loaded.size() - 1));
        // Robolectric runs no page, so onPageFinished is called by hand; the app then sends its
        // judgeLoginInit message to the page.
        shadow.getWebViewClient().onPageFinished(page, link);
        // The message's data is itself a JSON string, so it is parsed a second time.
        JsonObject info = new JsonParser().parse(pageMessage(shadow, "judgeLoginInit").get("data").getAsString()).getAsJsonObject();
        assertEquals("1", info.get("isLogin").getAsString());
        assertEquals(LoginInfo.getInstance().getUserId(), info.get("userId").getAsString());

        // The object the app registered under V1JsBridgeNative is the entry point for calls from
        // the page to the app.
        BridgeWebView.NativeReceiver fromPage = (BridgeWebView.NativeReceiver) shadow.getJavascriptInterface("V1JsBridgeNative");
        // A submitLive call with callback id cb_1: the app must open VideoViewActivity with the
        // URL and answer cb_1 with androidPlayer.
        fromPage.postMessage("{\"handlerName\":\"submitLive\",\"data\":\"rtmp://live.example/1\",\"callbackId\":\"cb_1\"}");
        TestSupport.waitUntil(() -> true);
        assertEquals("rtmp://live.example/1", follow(web, VideoViewActivity.class).getIntent().getStringExtra("url"));
        assertEquals("androidPlayer", pageMessage(shadow, "cb_1").get("responseData").getAsString());

        // The videoPlay data is a JSON string whose source is percent-encoded; the app must decode
        // it into the path extra.
        fromPage.postMessage("{\"handlerName\":\"videoPlay\",\"data\":\"{\\\"source\\\":\\\"http%3A%2F%2Fv.example%2Fa.mp4\\\"}\"}");
        TestSupport.waitUntil(() -> true);
        assertEquals("http://v.example/a.mp4", follow(web, VideoPlayerActivityJin.class).getIntent().getStringExtra("path"));

        // submitFromWeb with share must open the share sheet dialog.
        fromPage.postMessage("{\"handlerName\":\"submitFromWeb\",\"data\":\"share\"}");
        TestSupport.waitUntil(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat) != null);
    }

    /** Every platform of the sheet goes through the share stand-in, which cancels; copy puts the link on the clipboard. */
    @Test
    public void shareSheetOfAWebPageOnEachPlatform() throws Exception {
        String link = Constant.SERVER_IP_USER_BUILD + "/page/activity";
        WebViewActivity3 web = openBannerPage(link);
        // Each of these four platforms must end in the same cancelled toast; the toasts are reset
        // first so an earlier one cannot satisfy the wait.
        for (int platform : new int[]{R.id.share_qq, R.id.share_wechat, R.id.share_qq_zone, R.id.share_wechat_quan}) {
            ShadowToast.reset();
            click(web, R.id.ll_right);
            ShadowDialog.getLatestDialog().findViewById(platform).performClick();
            waitForToast("分享已取消");
        }
        ShadowToast.reset();
        click(web, R.id.ll_right);
        // This platform instead opens an editing dialog whose content must include the link, and
        // sharing from it ends in the same cancelled toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina).performClick();
        Dialog weibo = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) weibo.findViewById(R.id.tv_shared_content)).getText().toString().contains(link));
        weibo.findViewById(R.id.tv_share).performClick();
        waitForToast("分享已取消");

        click(web, R.id.ll_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fuzhi).performClick();
        // Copying happens at once, so the toast and the clipboard are checked without waiting.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutUsAgreementAndOpenAccountOpenTheirPages() throws Exception {
        MainPageNewActivity main = meTab();
        click(main, R.id.mine_about_us_fl);
        AboutUserProtocolActivity about = follow(main, AboutUserProtocolActivity.class);
        // Each page is checked by its title and by the last URL its web view loaded.
        assertPage(about, "关于我们", "http://static.example/app/aboutus.html");
        click(main, R.id.ll_openuser);
        assertPage(follow(main, OpenAccountActivity.class), "开户", "http://static.example/app/kaihu_list.html");
        click(main, R.id.mine_settings_fl);
        SettingActivity settings = follow(main, SettingActivity.class);
        click(settings, R.id.user_xieyi);
        assertPage(follow(settings, AboutUserProtocolActivity.class), "用户使用协议", "http://docs.example/app/service_agreement.html");
        // Tapping back on the about page finishes it.
        click(about, R.id.ll_back);
        assertTrue(about.isFinishing());
    }

    private static void assertPage(AboutUserProtocolActivity page, String title, String link) {
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        // getView returns the platform WebView inside the page's web view wrapper, which is where
        // the recording shadow is attached.
        MiscSupport.RecordingWebView shadow = Shadow.extract(((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView());
        assertEquals(link, shadow.getLastLoadedUrl());
    }

    /** Opens WebViewActivity3 the way the home banner does for an H5 activity. */
    static WebViewActivity3 openBannerPage(String link) {
        // These extras mirror what the home banner supplies for an H5 activity, with adLink as the
        // URL to load.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity3.class);
        intent.putExtra("adLink", link);
        intent.putExtra("type", 1);
        intent.putExtra("desc", "签到、分享、评论都有奖励");
        intent.putExtra("showShare", true);
        intent.putExtra("title", "新手任务赢投资币");
        return open(WebViewActivity3.class, intent);
    }

    /** The message the app sent to the page that names the handler or answers the callback id. */
    static JsonObject pageMessage(MiscSupport.RecordingWebView shadow, String handlerOrResponseId) {
        // Scans every recorded URL for the bridge's JavaScript call, cuts out the quoted argument
        // and decodes it into a message. A message matches on handlerName for calls the app
        // starts, or on responseId for answers. Exactly one match is required, so a missing or
        // repeated message fails.
        List<JsonObject> found = new ArrayList<>();
        String prefix = "{WebViewJavascriptBridge._handleMessageFromNative(";
        for (String url : shadow.loaded) {
            int at = url.indexOf(prefix);
            if (at >= 0) {
                // Takes the text between the prefix and the last ");}", which is the quoted JSON
                // string literal passed to the bridge.
                String quoted = url.substring(at + prefix.length(), url.lastIndexOf(");}"));
                // Two parses: the first unquotes the string literal, and the second reads the
                // message object inside it.
                JsonObject message = new JsonParser().parse(new JsonParser().parse(quoted).getAsString()).getAsJsonObject();
                if (handlerOrResponseId.equals(str(message, "handlerName")) || handlerOrResponseId.equals(str(message, "responseId"))) {
                    found.add(message);
                }
            }
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static String str(JsonObject o, String key) {
        // A missing key yields null, so the equals checks in pageMessage are simply false for it.
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
