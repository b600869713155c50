/*
 * Checks the rules the creator flows depend on: what each form refuses and in which order, how
 * both upload screens recover from a failed upload, and that the sign-in and task bonus are each
 * granted only once. Form checks go through assertRefused, which taps next and requires the exact
 * toast with no new screen and no finish. Upload failures come from deleting the chosen clip
 * before the upload can read it. The once-only tests open two points screens before acting, so the
 * second screen still offers the action and the refusal has to come from the server.
 */
package com.v1.toujiang.creator;

import static com.v1.toujiang.creator.CreatorSupport.confirmPicker;
import static com.v1.toujiang.creator.CreatorSupport.pickPicture;
import static com.v1.toujiang.creator.CreatorSupport.text;
import static com.v1.toujiang.creator.CreatorSupport.waitFor;
import static com.v1.toujiang.creator.CreatorSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.AuthActivity;
import com.v1.toujiang.activity.JifenActivity;
import com.v1.toujiang.activity.MediaStoreVideoList;
import com.v1.toujiang.activity.UpLoadProductionActivity;
import com.v1.toujiang.activity.UpLoadProductionStep2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.Dispatcher;

/** The rules the creator jobs rest on: the forms' own checks, a failed upload, one sign-in a day, a bonus claimed once. */
@RunWith(RobolectricTestRunner.class)
public class CreatorRulesTest {

    @Test
    public void uploadFormNamesWhatIsMissing() throws Exception {
        CreatorSupport.newAccount();
        // These tests never open the main page, so the picker lists are cached directly before any
        // picker is used.
        CreatorSupport.cacheLists();
        // Only create() runs here; the first refusals depend on the upload still being in progress
        // when the category check passes.
        UpLoadProductionActivity upload = Robolectric.buildActivity(UpLoadProductionActivity.class,
                videoIntent(CreatorSupport.addVideo(200 * 1024))).create().get();
        // The checks fire in a fixed order (title, category, upload in progress, video present),
        // and each step fixes one gap so that the next message shows.
        assertRefused(upload, "标题不能为空");
        ((EditText) upload.findViewById(R.id.et_title)).setText("标题");
        assertRefused(upload, "请选择分类");
        upload.findViewById(R.id.rl_classify).performClick();
        confirmPicker();
        // Title and category are now set, so the only reason left is the upload that is still
        // running.
        assertRefused(upload, "视频正在上传，请稍候");
        waitForToast("视频上传成功");
        // Clearing the video after a successful upload brings back the pick area, and the form
        // then asks for a video again.
        upload.findViewById(R.id.clear_video).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_upload_video).getVisibility());
        assertRefused(upload, "请先选择要上传的视频");
    }

    @Test
    public void failedUploadAsksForTheVideoAgain() throws Exception {
        CreatorSupport.newAccount();
        File clip = CreatorSupport.addVideo(200 * 1024);
        // Only create() has run; the clip is deleted before start(), so by the time the upload
        // reads the file it is gone and the upload fails.
        ActivityController<UpLoadProductionActivity> controller = Robolectric.buildActivity(UpLoadProductionActivity.class, videoIntent(clip)).create();
        assertTrue(clip.delete());
        final UpLoadProductionActivity upload = controller.start().resume().visible().get();
        waitForToast("上传失败请重试");
        waitFor(() -> upload.findViewById(R.id.ll_upload_video).getVisibility() == View.VISIBLE);
        // After the failure the progress ring is hidden and the pick area shown, the same state as
        // before any video was chosen.
        assertEquals(View.GONE, upload.findViewById(R.id.roundProgressBar).getVisibility());
        ((EditText) upload.findViewById(R.id.et_title)).setText("标题");
        // The lists are cached only now, just before the classify picker needs them.
        CreatorSupport.cacheLists();
        upload.findViewById(R.id.rl_classify).performClick();
        confirmPicker();
        assertRefused(upload, "请先选择要上传的视频");
    }

    @Test
    public void step2CommitsNothingAfterTheVideoWasCleared() throws Exception {
        String token = CreatorSupport.newAccount();
        // false keeps the clip, so this upload succeeds.
        UpLoadProductionStep2Activity step2 = step2WithVideo(token, CreatorSupport.addVideo(200 * 1024), false);
        waitForToast("视频上传成功");
        step2.findViewById(R.id.clear_cover).performClick();
        step2.findViewById(R.id.commit).performClick();
        // Waits until OkHttp has no running or queued calls, then drains the main looper so that
        // any callback posted from a reply has run before the screen is checked.
        final Dispatcher calls = OkHttpClientManager.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(step2.isFinishing());
        // The server still reports the draft as "待上传", so nothing was committed.
        assertEquals("待上传", CreatorSupport.post("/collection/getVideoList", "token", token).getAsJsonObject("body")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("statusMessage").getAsString());
    }

    @Test
    public void step2FailedUploadLetsTheUserPickAgainOrLeave() throws Exception {
        String token = CreatorSupport.newAccount();
        // true deletes the clip after it was picked, so the upload fails.
        final UpLoadProductionStep2Activity step2 = step2WithVideo(token, CreatorSupport.addVideo(200 * 1024), true);
        waitForToast("上传失败请重试");
        assertEquals(View.GONE, step2.findViewById(R.id.roundProgressBar).getVisibility());
        assertEquals(View.VISIBLE, step2.findViewById(R.id.ll_upload_video).getVisibility());
        // After a failure the back button still finishes the screen.
        step2.findViewById(R.id.ll_back).performClick();
        assertTrue(step2.isFinishing());
    }

    @Test
    public void authFormNamesWhatIsMissing() throws Exception {
        CreatorSupport.newAccount();
        CreatorSupport.cacheLists();
        // Built with no extras; the checks below run before any field is set.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertRefused(auth, "头衔不能为空");
        ((EditText) auth.findViewById(R.id.et_title)).setText("分析师");
        assertRefused(auth, "联系电话不能为空");
        ((EditText) auth.findViewById(R.id.et_phone)).setText("13912345678");
        assertRefused(auth, "请选择认证标签");
        auth.findViewById(R.id.rl_classify).performClick();
        confirmPicker();
        // With no certificate picked, the picture check is the one that refuses.
        assertRefused(auth, "图片获取失败，请重新选择上传");
        auth.findViewById(R.id.add_image).performClick();
        pickPicture(auth);
        // Removing the image asks for confirmation; after sure, the label reverts to "上传证书" and
        // the check refuses again.
        auth.findViewById(R.id.clear_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("上传证书", text(auth, R.id.upload_tv_text));
        assertRefused(auth, "图片获取失败，请重新选择上传");
    }

    @Test
    public void signInOnlyOnceADay() throws Exception {
        CreatorSupport.newAccount();
        // Both screens are built before any sign-in, so the second still shows an enabled button
        // and its tap must be turned down by the server.
        final JifenActivity first = points();
        final JifenActivity stale = points();
        first.findViewById(R.id.mission_sign_in).performClick();
        waitFor(() -> "5".equals(text(first, R.id.jifen)));
        assertTrue(stale.findViewById(R.id.mission_sign_in).isEnabled());
        stale.findViewById(R.id.mission_sign_in).performClick();
        waitForToast("今天已经签到过了");
        // A refused sign-in must leave no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A fresh screen reads the signed-in state from the server and disables the button.
        JifenActivity later = points();
        assertEquals("已签到", text(later, R.id.mission_sign_in));
        assertFalse(later.findViewById(R.id.mission_sign_in).isEnabled());
    }

    @Test
    public void taskBonusIsClaimedOnce() throws Exception {
        String token = CreatorSupport.newAccount();
        // Reporting the app start makes the open-app task claimable; no sign-in happens here, so
        // the balance after claiming is 2.
        CreatorSupport.post("/task/startUpApp", "token", token);
        final JifenActivity first = points();
        final JifenActivity stale = points();
        first.findViewById(R.id.process_layout).performClick();
        waitFor(() -> "2".equals(text(first, R.id.jifen)));
        // The stale screen still offers the claim, so its tap reaches the server, which refuses
        // it.
        assertEquals("领取", text(stale, R.id.process_text));
        stale.findViewById(R.id.process_layout).performClick();
        waitForToast("奖励已经领取过了");
        assertEquals("已领取", text(points(), R.id.process_text));
    }

    private static JifenActivity points() throws Exception {
        // Opens the points screen with a "type" extra of "1" and waits until both the task rows
        // and the sign-in reward text have arrived.
        final JifenActivity points = Robolectric.buildActivity(JifenActivity.class, new Intent().putExtra("type", "1")).setup().get();
        final RecyclerView daily = (RecyclerView) points.findViewById(R.id.recyclerView);
        waitFor(() -> daily.getChildCount() > 0 && text(points, R.id.mission_award_num_every_day).length() > 0);
        return points;
    }

    /** Opens upload step 2 for a new draft and picks the clip from the device's video list (deleted meanwhile if asked). */
    private static UpLoadProductionStep2Activity step2WithVideo(String token, File clip, boolean deleted) throws Exception {
        // The new draft's aid comes from the create reply and ties step 2 to that draft.
        String aid = CreatorSupport.post("/upload/create", "token", token, "title", "作品", "cid", "2")
                .getAsJsonObject("body").getAsJsonObject("data").get("aid").getAsString();
        // The "uri" extra gives the screen a cover address; the test does not create that file.
        UpLoadProductionStep2Activity step2 = Robolectric.buildActivity(UpLoadProductionStep2Activity.class,
                new Intent().putExtra("aid", aid).putExtra("uri", "file:///sdcard/a.jpg")).setup().get();
        // The pick area opens a chooser dialog, and its tv_localpic entry starts the device video
        // list.
        step2.findViewById(R.id.ll_upload_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_localpic).performClick();
        Intent pick = shadowOf(step2).getNextStartedActivity();
        MediaStoreVideoList list = Robolectric.buildActivity(MediaStoreVideoList.class, pick).setup().get();
        final ListView videos = (ListView) list.findViewById(R.id.lv_list);
        waitFor(() -> videos.getAdapter().getCount() == 1);
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        // Short-circuits: the clip is deleted only when asked, and the deletion must succeed.
        assertTrue(!deleted || clip.delete());
        // Hands the video list's result back to step 2, as if the list had returned to it.
        shadowOf(step2).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return step2;
    }

    private static Intent videoIntent(File clip) {
        return new Intent(RuntimeEnvironment.getApplication(), UpLoadProductionActivity.class)
                .setData(Uri.parse(clip.getAbsolutePath())).putExtra("duration", 65000);
    }

    private static void assertRefused(Activity a, String message) {
        // Clearing recorded toasts first makes the latest toast the one this tap caused.
        ShadowToast.reset();
        a.findViewById(R.id.next).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Taking the next started activity also consumes it, so a later call sees only newer
        // starts.
        assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
