/*
 * Drives each creator flow end to end through the app's real activities under Robolectric,
 * starting from a freshly registered account and the me tab that CreatorSupport builds. Each test
 * taps a me-tab entry and turns the Intent that the tap started into the next activity with
 * Robolectric.buildActivity. It then fills the form, answers pickers and gallery requests through
 * CreatorSupport helpers, and checks toasts, list rows or what the backend stored. Server replies
 * arrive asynchronously, so every check that depends on a response goes through waitFor instead of
 * asserting at once. All tests share the process-wide LoginInfo singleton, which newAccount
 * replaces at the start of each test.
 */
package com.v1.toujiang.creator;

import static com.v1.toujiang.creator.CreatorSupport.confirmPicker;
import static com.v1.toujiang.creator.CreatorSupport.pickPicture;
import static com.v1.toujiang.creator.CreatorSupport.tap;
import static com.v1.toujiang.creator.CreatorSupport.text;
import static com.v1.toujiang.creator.CreatorSupport.waitFor;
import static com.v1.toujiang.creator.CreatorSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.AuthActivity;
import com.v1.toujiang.activity.AuthResultActivity;
import com.v1.toujiang.activity.JifenActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MediaStoreVideoList;
import com.v1.toujiang.activity.MissionDetailActivity;
import com.v1.toujiang.activity.MissionSuccessActivity;
import com.v1.toujiang.activity.MyProducitonActivity;
import com.v1.toujiang.activity.UpLoadProductionActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.view.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The creator jobs (29-33) from the me tab, through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreatorJobsTest {

    @Test
    public void uploadAVideoFromTheDeviceThroughOss() throws Exception {
        CreatorSupport.newAccount();
        // The MediaStore row for this 300 KB clip carries a duration of 65000 ms, which is 65 s
        // and so shows as "01:05" below.
        File clip = CreatorSupport.addVideo(300 * 1024);
        MainPageNewActivity main = CreatorSupport.meTab();
        MediaStoreVideoList list = Robolectric.buildActivity(MediaStoreVideoList.class, tap(main, R.id.mine_upload_fl)).setup().get();
        final ListView videos = (ListView) list.findViewById(R.id.lv_list);
        // The adapter fills only after the list has read MediaStore, so the test polls until the
        // one inserted clip is listed.
        waitFor(() -> videos.getAdapter().getCount() == 1);
        // Passing a freshly built row view at position 0 fires the list's item listener as a real
        // tap would, and that listener starts the upload screen.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        UpLoadProductionActivity upload = Robolectric.buildActivity(UpLoadProductionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("01:05", text(upload, R.id.tv_duration));
        // The upload starts on its own once the screen is set up; the success toast marks its end,
        // and only after it does the progress ring read 100.
        waitForToast("视频上传成功");
        assertEquals(100, ((RoundProgressBar) upload.findViewById(R.id.roundProgressBar)).getProgress());

        ((EditText) upload.findViewById(R.id.et_title)).setText("我的第一个视频");
        ((EditText) upload.findViewById(R.id.et_desc)).setText("一段简介");
        // The classify row opens a bottom sheet filled from the channel list that meTab waited
        // for; confirming its preselected entry yields "宏观".
        upload.findViewById(R.id.rl_classify).performClick();
        confirmPicker();
        assertEquals("宏观", text(upload, R.id.tv_calssify));
        // The cover button starts a gallery pick, which pickPicture answers with a generated PNG.
        upload.findViewById(R.id.view_edit_img).performClick();
        pickPicture(upload);
        upload.findViewById(R.id.next).performClick();
        // The screen finishes only after the submission is answered, so the toast is checked after
        // waiting for that.
        waitFor(upload::isFinishing);
        waitForToast("提交成功，审核通过后将自动发布");

        // The backend keeps uploads under oss/v1app/video/<userId>/, one level deeper again; the
        // test takes the first subdirectory found there.
        File day = new File(TestSupport.backend().getUploadDir(), "oss/v1app/video/" + LoginInfo.getInstance().getUserId()).listFiles()[0];
        File[] stored = day.listFiles();
        assertEquals(1, stored.length);
        // Byte-for-byte equality shows that the stored object is exactly the device file that was
        // sent.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(stored[0].toPath()));
    }

    @Test
    public void myWorksRenameAndDelete() throws Exception {
        // The token returned by newAccount lets the test create drafts through the API directly,
        // without going through the upload screens.
        String token = CreatorSupport.newAccount();
        CreatorSupport.post("/upload/create", "token", token, "title", "旧作品", "cid", "2");
        CreatorSupport.post("/upload/create", "token", token, "title", "新作品", "cid", "3");
        MainPageNewActivity main = CreatorSupport.meTab();
        final MyProducitonActivity works = Robolectric.buildActivity(MyProducitonActivity.class, tap(main, R.id.view_production)).setup().get();
        final RecyclerView rows = (RecyclerView) works.findViewById(R.id.classify_recyclerview);
        // The later draft must come first, so the list is expected newest first.
        waitFor(() -> titles(rows).equals(Arrays.asList("新作品", "旧作品")));
        // A draft created without a video carries the status text "待上传".
        assertEquals("待上传", text(rows.getChildAt(0), R.id.tv_data));

        // The row's ll_delete control opens a menu dialog offering tv_edit and tv_delete.
        rows.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // Tapping edit opens a second dialog, so the next getLatestDialog call returns the rename
        // dialog, not the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit)).setText("改过的名字");
        rename.findViewById(R.id.sure).performClick();
        waitForToast("修改成功");
        waitFor(() -> titles(rows).equals(Arrays.asList("改过的名字", "旧作品")));

        // Deletes from the last row upward so the index always points at a row still on screen:
        // with left = 1 it removes row 1 and waits for 1 item, then with left = 0 it removes row 0
        // and waits for 0.
        for (int left = 1; left >= 0; left--) {
            // The lambda needs an effectively final copy of the loop variable.
            final int count = left;
            rows.getChildAt(count).findViewById(R.id.ll_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
            waitFor(() -> rows.getAdapter().getItemCount() == count);
        }
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_nodata).getVisibility());
        // A fresh screen with no extras must also show the empty state, which proves the deletions
        // reached the server and not just the first screen's adapter.
        final MyProducitonActivity again = Robolectric.buildActivity(MyProducitonActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void authorVerificationShowsThePendingRequest() throws Exception {
        CreatorSupport.newAccount();
        MainPageNewActivity main = CreatorSupport.meTab();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, tap(main, R.id.mine_auth_root_rl)).setup().get();
        ((EditText) auth.findViewById(R.id.et_title)).setText("资深宏观分析师");
        ((EditText) auth.findViewById(R.id.et_phone)).setText("13912345678");
        auth.findViewById(R.id.rl_classify).performClick();
        confirmPicker();
        auth.findViewById(R.id.add_image).performClick();
        pickPicture(auth);
        // After a picture is picked, the button label switches to "重新上传", which shows that the
        // form accepted the image.
        assertEquals("重新上传", text(auth, R.id.upload_tv_text));
        auth.findViewById(R.id.next).performClick();
        waitFor(auth::isFinishing);
        waitForToast("认证申请已提交，请等待审核");

        // Submitting both finishes the form and starts the result screen; that screen is built
        // from the Intent recorded on the auth activity.
        final AuthResultActivity result = Robolectric.buildActivity(AuthResultActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        // The result screen fills its fields from a request, so the status text is polled before
        // the other fields are compared.
        waitFor(() -> "认证审核中".equals(text(result, R.id.status_str)));
        assertEquals("资深宏观分析师", text(result, R.id.auth_desc));
        assertEquals("宏观", text(result, R.id.auth_label));
        assertEquals("13912345678", text(result, R.id.auth_phone));

        // A new main page reloads the user; once isauth moves from the "0" that newAccount set to
        // "2", the auth row leads to the result screen instead of the form.
        MainPageNewActivity later = CreatorSupport.meTab();
        waitFor(() -> "2".equals(LoginInfo.getInstance().getIsauth()));
        assertEquals(AuthResultActivity.class.getName(), tap(later, R.id.mine_auth_root_rl).getComponent().getClassName());
    }

    @Test
    public void pointsSignInClaimATaskAndSeeTheDetail() throws Exception {
        CreatorSupport.newAccount();
        MainPageNewActivity main = CreatorSupport.meTab();
        final JifenActivity points = Robolectric.buildActivity(JifenActivity.class, tap(main, R.id.mine_mission_root_rl)).setup().get();
        final RecyclerView daily = (RecyclerView) points.findViewById(R.id.recyclerView);
        // Waits for two things: the daily task rows and the sign-in reward text, which come from
        // separate parts of the response.
        waitFor(() -> daily.getChildCount() > 0 && "今日签到可领5投资币".equals(text(points, R.id.mission_award_num_every_day)));

        points.findViewById(R.id.mission_sign_in).performClick();
        // The sign-in dialog's text is filled once the sign-in reply arrives, so it is read from
        // the dialog's decor view inside waitFor.
        final View sign = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> "签到成功，获得5投资币".equals(text(sign, R.id.dialog_sign_desc)));
        assertEquals("已签到", text(points, R.id.mission_sign_in));
        assertFalse(points.findViewById(R.id.mission_sign_in).isEnabled());
        // 5 coins from the sign-in; the open-app task below adds 2, so the balance goes 5 + 2 = 7.
        assertEquals("5", text(points, R.id.jifen));
        sign.findViewById(R.id.dialog_sign_close).performClick();

        assertEquals("打开App", text(daily.getChildAt(0), R.id.title));
        assertEquals("领取", text(daily.getChildAt(0), R.id.process_text));
        // The tap returns the Intent for the success screen straight away, while the balance and
        // the row label update only when the claim reply lands.
        Intent success = tap(points, R.id.process_layout);
        waitFor(() -> "7".equals(text(points, R.id.jifen)));
        assertEquals("已领取", text(daily.getChildAt(0), R.id.process_text));
        MissionSuccessActivity done = Robolectric.buildActivity(MissionSuccessActivity.class, success).setup().get();
        assertEquals("领取成功", text(done, R.id.dialog_mission_title));

        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class, tap(points, R.id.mission_top_right)).setup().get();
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Three rows: rows 1 and 2 hold the two earnings, newest first, so the open-app claim (+2)
        // comes before the sign-in (+5); row 0 is not checked.
        waitFor(() -> items.getChildCount() == 3);
        assertEquals("打开App", text(items.getChildAt(1), R.id.mission_detail_title));
        assertEquals("+2", text(items.getChildAt(1), R.id.mission_detail_num));
        assertEquals("每日签到", text(items.getChildAt(2), R.id.mission_detail_title));
        assertEquals("+5", text(items.getChildAt(2), R.id.mission_detail_num));
    }

    @Test
    public void pointsMallOpensTheAutoLoginPage() throws Exception {
        CreatorSupport.newAccount();
        Intent toMall = tap(CreatorSupport.meTab(), R.id.mine_mall_fl);
        String url = toMall.getStringExtra("adLink");
        // The URL must start with the mall path, the user id and an '&', so further query
        // parameters follow the uid; the message shows the actual URL if the check fails.
        assertTrue(url, url.startsWith(Constant.SERVER_IP_USER_BUILD + "/mall?uid=" + LoginInfo.getInstance().getUserId() + "&"));
        WebViewActivity3 mall = Robolectric.buildActivity(WebViewActivity3.class, toMall).setup().get();
        // The WebView is the first child of the video_webview container, not that view itself.
        WebView page = (WebView) ((ViewGroup) mall.findViewById(R.id.video_webview)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("赚投资币", text(mall, R.id.tv_right));
        // The right-hand button leads back to the points screen.
        assertEquals(JifenActivity.class.getName(), tap(mall, R.id.ll_right).getComponent().getClassName());
    }

    /**
     * Reads tv_title from the rows currently attached to the RecyclerView, so only rows laid out
     * on screen are counted, which covers the two-row lists used here.
     */
    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(text(rows.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }
}
