/*
 * Drives each circle feature end to end through the app's activities under Robolectric, with
 * accounts, posts and follows set up by direct form posts to the test backend through
 * CommunitySupport. Each test runs as a new account made in setUp, reaches a screen by clicking,
 * takes the started intent with next() and starts it with open(), then checks the UI (rows,
 * counters, toasts) and often the counts the backend stored. Order inside a test matters: follows
 * and posts are made before the circle tab opens, so the feed's first load already holds them.
 */
package com.v1.toujiang.community;

import static com.v1.toujiang.community.CommunitySupport.click;
import static com.v1.toujiang.community.CommunitySupport.inDialog;
import static com.v1.toujiang.community.CommunitySupport.next;
import static com.v1.toujiang.community.CommunitySupport.page;
import static com.v1.toujiang.community.CommunitySupport.post;
import static com.v1.toujiang.community.CommunitySupport.row;
import static com.v1.toujiang.community.CommunitySupport.text;
import static com.v1.toujiang.community.CommunitySupport.waitFor;
import static com.v1.toujiang.community.CommunitySupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.GuanZhuAndFansActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MediaStoreVideoList;
import com.v1.toujiang.activity.MessageListActivity;
import com.v1.toujiang.activity.MyDynamicActivity;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.activity.PublishQuanZhiActivity;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.videoplayer.QuanZiDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The circle jobs (15-17, 26-28, my posts) through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CircleJobsTest {

    /**
     * The logged-in account as {uid, token, nickname}; me[1] is the token for direct backend
     * posts, and me[0] is appended to post texts so rows from different accounts don't match each
     * other.
     */
    private String[] me;

    @Before
    public void setUp() throws Exception {
        // A new account per test keeps follows, posts and messages made by other tests out of this
        // test's lists.
        me = CommunitySupport.logInFresh();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the component name first makes a click that navigates to the wrong screen fail
        // here with both class names, instead of failing later inside the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CommunitySupport.start(type, intent);
    }

    /**
     * Only fills the text and submits, so any images or video must already be attached. The wait
     * ends on the success toast, not on the activity finishing.
     */
    private static void publish(Activity publish, String text) throws Exception {
        ((EditText) publish.findViewById(R.id.publish_text)).setText(text);
        click(publish.findViewById(R.id.publish_upload));
        waitToast("发布成功");
    }

    @Test
    public void feedShowsFollowedPostsAndLikesAndPlays() throws Exception {
        String[] author = CommunitySupport.register();
        CommunitySupport.newPost(author[1], "feed post " + author[0]);
        // The follow goes through the backend before the circle tab opens, so page 0, the follow
        // list, loads with the author's post in it.
        post(me[1], "/follow/action", "userid", author[0], "action", "add");
        MainPageNewActivity main = CommunitySupport.circleTab();
        View row = row(page(main, 0), "feed post " + author[0]);
        click(row.findViewById(R.id.like_layout));
        waitToast("点赞成功");
        // The count is read from the same row view that was clicked, so the row must update in
        // place after the like succeeds.
        assertEquals("1", text(row, R.id.like_num));

        // fragment_cercle_hot_ll switches to page 1, the hot list, where a video post that already
        // exists on the backend is expected.
        click(CommunitySupport.cercle(main).findViewById(R.id.fragment_cercle_hot_ll));
        View video = row(page(main, 1), "三分钟讲清楚货币基金和银行理财的区别。");
        // viewCount is read before the play click. The wait below passes only once the stored
        // count is higher, so playing must report a view to the backend.
        int views = CommunitySupport.postOf("1003", "303").get("viewCount").getAsInt();
        click(video.findViewById(R.id.video_play_icon));
        waitFor(() -> CommunitySupport.postOf("1003", "303").get("viewCount").getAsInt() > views);
    }

    @Test
    public void publishedTextPostShowsInTheFeed() throws Exception {
        MainPageNewActivity main = CommunitySupport.circleTab();
        // The list is taken before publishing, and the new row is looked up in this same list, so
        // the feed must refresh after a publish without the tab being reopened.
        RecyclerView follow = page(main, 0);
        click(CommunitySupport.cercle(main).findViewById(R.id.ll_right));
        // ll_right opens a dialog whose publish_text entry starts the publish screen; next(main)
        // returns the intent that entry started.
        click(inDialog(R.id.publish_text));
        PublishQuanZhiActivity publish = open(PublishQuanZhiActivity.class, next(main));
        publish(publish, "hello circle " + me[0]);
        // After the success toast the publish screen finishes itself.
        waitFor(publish::isFinishing);
        row(follow, "hello circle " + me[0]);
    }

    @Test
    public void publishWithPickedImagesAndAnUploadedVideo() throws Exception {
        // Registers MediaProvider under the "media" authority so MediaStore URIs used by the image
        // picker and the video list resolve to its in-memory tables. The permission grant lets
        // those screens read from it.
        Robolectric.setupContentProvider(CommunitySupport.MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40 by 30 PNG is written for the image row. The video file below is only
            // 200000 bytes with no video content; its size is all the upload gets.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[200000]);
        }
        // One ContentValues is reused: the image row gets only _data, then _data is overwritten
        // and date_added and duration are added for the video row.
        ContentValues media = new ContentValues();
        media.put("_data", image.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        media.put("_data", video.getPath());
        media.put("date_added", 1700000000);
        // A duration of 65000 ms is 65 seconds, which the final check expects stored as vtime
        // "01:05".
        media.put("duration", 65000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media);

        Activity publish = CommunitySupport.start(PublishQuanZhiActivity.class, new Intent().putExtra("type", PublishQuanZhiActivity.TYPE_IMAGE));
        // With no image picked, the grid's first tile is the add tile, and clicking it starts the
        // picker for a result.
        click(((GridView) publish.findViewById(R.id.image_layout)).getChildAt(0).findViewById(R.id.image));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = open(ImageGridActivity.class, pick);
        GridView grid = CommunitySupport.first(picker.getWindow().getDecorView(), GridView.class);
        // Waits until the picker's grid shows the single image row inserted above.
        waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The finish button is found among the touchable TextViews by the start of its label, not
        // by id.
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成(")) {
                click(v);
            }
        }
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed back to the publish screen along with the original request intent.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        publish(publish, "chart of the day");

        // A second publish screen, this time in video mode.
        publish = CommunitySupport.start(PublishQuanZhiActivity.class, new Intent().putExtra("type", PublishQuanZhiActivity.TYPE_VIDEO));
        click(publish.findViewById(R.id.video_image));
        // tv_localpic in the dialog starts MediaStoreVideoList for a result.
        click(inDialog(R.id.tv_localpic));
        Intent select = shadowOf(publish).getNextStartedActivityForResult().intent;
        MediaStoreVideoList videos = open(MediaStoreVideoList.class, select);
        ListView list = videos.findViewById(R.id.lv_list);
        // The list shows one row, from the single video_media row.
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(publish).receiveResult(select, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        // The video uploads as soon as the result arrives, before the post is submitted, so this
        // toast must come before publish() is called.
        waitToast("视频上传成功");
        publish(publish, "a minute on funds");

        // postsOf lists newest first, so index 0 is the video post and index 1 the image post,
        // whose imglist holds the one picked image.
        JsonArray mine = CommunitySupport.postsOf(me[0]);
        JsonObject content = mine.get(0).getAsJsonObject().getAsJsonObject("content");
        assertEquals("a minute on funds", content.get("text").getAsString());
        assertEquals("01:05", content.getAsJsonObject("video").get("vtime").getAsString());
        content = mine.get(1).getAsJsonObject().getAsJsonObject("content");
        assertEquals("chart of the day", content.get("text").getAsString());
        assertEquals(1, content.getAsJsonArray("imglist").size());
    }

    @Test
    public void postDetailTakesCommentsLikesUnfollowAndShares() throws Exception {
        String[] author = CommunitySupport.register();
        String id = CommunitySupport.newPost(author[1], "detail post " + author[0]);
        post(me[1], "/follow/action", "userid", author[0], "action", "add");
        MainPageNewActivity main = CommunitySupport.circleTab();
        click(row(page(main, 0), "detail post " + author[0]));
        // Clicking the feed row opens the detail screen; its head view repeats the post text.
        QuanZiDetailActivity detail = open(QuanZiDetailActivity.class, next(main));
        row(detail.findViewById(R.id.video_play_head_view), "detail post " + author[0]);

        click(detail.findViewById(R.id.tv_send_commnet));
        // The comment box is a DialogFragment found by the tag the activity shows it under; its
        // dialog holds the edit field and the publish button.
        Dialog box = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) box.findViewById(R.id.send_comment_edit)).setText("well said");
        click(box.findViewById(R.id.tv_publish));
        waitToast("评论成功");
        row(detail.findViewById(R.id.recyclerview), "well said");
        assertEquals("1", text(detail, R.id.tv_comment_num));
        click(detail.findViewById(R.id.ll_zan));
        // The like count changes only after the backend answers, so this waits instead of
        // asserting right away.
        waitFor(() -> "1".equals(text(detail, R.id.tv_zan_num)));
        click(detail.findViewById(R.id.ll_zan));
        // A second like is refused with a toast and is not stored: supportCount stays 1 below.
        waitToast("您已经赞过了");

        // The test followed the author beforehand, so this button unfollows.
        click(detail.findViewById(R.id.iv_guanzhu));
        waitToast("已取消关注");
        click(detail.findViewById(R.id.iv_share));
        click(inDialog(R.id.share_qq));
        // Under Robolectric the QQ share doesn't finish and the listener reports a cancel. Calling
        // onSuccess on the ShareUtils listener directly then takes the success path, which raises
        // shareCount on the backend to 1.
        waitToast("取消分享");
        ShareUtils.getInstance(detail).getOnShareListener().onSuccess("QQ");
        waitToast("分享成功");
        waitFor(() -> CommunitySupport.postOf(author[0], id).get("shareCount").getAsInt() == 1);
        JsonObject stored = CommunitySupport.postOf(author[0], id);
        assertEquals(1, stored.get("commentCount").getAsInt());
        assertEquals(1, stored.get("supportCount").getAsInt());
    }

    @Test
    public void fansListFollowsBackAndUnfollows() throws Exception {
        String[] fan = CommunitySupport.register();
        // The fan follows me through the backend, so my fans list (followType 1) shows a row under
        // the fan's nickname, fan[2].
        post(fan[1], "/follow/action", "userid", me[0], "action", "add");
        GuanZhuAndFansActivity fans = CommunitySupport.start(GuanZhuAndFansActivity.class, new Intent().putExtra("followType", 1));
        View row = row(fans.findViewById(R.id.classify_recyclerview), fan[2]);
        // The first click follows back and the second unfollows. With the follow-back undone, my
        // own list from /follow/getList is empty.
        click(row.findViewById(R.id.iv_guanzhu));
        waitToast(fans.getString(R.string.add_subscription_succeed));
        click(row.findViewById(R.id.iv_guanzhu));
        waitToast("已取消关注");
        assertEquals(0, post(me[1], "/follow/getList").getAsJsonObject("body").getAsJsonArray("data").size());
    }

    @Test
    public void followingListOpensTheFollowedUsersPage() throws Exception {
        String[] author = CommunitySupport.register();
        post(me[1], "/follow/action", "userid", author[0], "action", "add");
        GuanZhuAndFansActivity follows = CommunitySupport.start(GuanZhuAndFansActivity.class, new Intent().putExtra("followType", 2));
        click(row(follows.findViewById(R.id.classify_recyclerview), author[2]).findViewById(R.id.iv_user_icon));
        // The user icon starts the author's page with a serialized PersonalInfoBean extra, which
        // is checked without starting that page.
        PersonalInfoDataBean.PersonalInfoBean shown = (PersonalInfoDataBean.PersonalInfoBean) next(follows).getSerializableExtra("personalInfoBean");
        assertEquals(author[0], shown.getUid());
        assertEquals(author[2], shown.getNickname());
    }

    @Test
    public void authorPageFromTheFeedShowsTheirPostsAndUnfollows() throws Exception {
        String[] author = CommunitySupport.register();
        CommunitySupport.newPost(author[1], "home post " + author[0]);
        post(me[1], "/follow/action", "userid", author[0], "action", "add");
        MainPageNewActivity main = CommunitySupport.circleTab();
        // head_icon on a feed row opens the author's home page.
        click(row(page(main, 0), "home post " + author[0]).findViewById(R.id.head_icon));
        PersonalHomePageActivity home = open(PersonalHomePageActivity.class, next(main));
        // The fan count shows my one follow made above; the page loads it from the backend, hence
        // the wait.
        waitFor(() -> "粉丝 1".equals(text(home, R.id.funs_num)));
        row(home.findViewById(R.id.recyclerView), "home post " + author[0]);
        View title = home.findViewById(R.id.title);
        // The title bar's right-hand text reflects follow state and flips after the unfollow click
        // below.
        assertEquals("已关注", text(title, R.id.tv_right));
        click(title.findViewById(R.id.ll_right));
        waitToast("已取消关注");
        assertEquals("关注", text(title, R.id.tv_right));
    }

    @Test
    public void circleAndSystemMessagesList() throws Exception {
        String id = CommunitySupport.newPost(me[1], "my post " + me[0]);
        String[] other = CommunitySupport.register();
        // Another account likes and comments on my post through the backend. These are the two new
        // messages the follow page's tip reports below.
        post(other[1], "/community/support", "trendId", id);
        post(other[1], "/comment/add", "el_type", "2", "el_id", id, "content", "agreed", "parent_id", "0");
        MainPageNewActivity main = CommunitySupport.circleTab();
        View tip = row(page(main, 0), "您有2条新消息").findViewById(R.id.new_num_tip);
        click(tip);
        RecyclerView list = open(MessageListActivity.class, next(main)).findViewById(R.id.recyclerView);
        row(list, "赞了你的动态");
        row(list, "agreed");

        // lay_personal switches to the personal tab, whose iv_bell opens the system message list.
        click(main.findViewById(R.id.lay_personal));
        click(main.findViewById(R.id.iv_bell));
        MessageListActivity system = open(MessageListActivity.class, next(main));
        assertEquals("系统消息", text(system, R.id.tv_main_title));
        // Only checks that the system list loads at least one row.
        waitFor(() -> ((RecyclerView) system.findViewById(R.id.recyclerView)).getChildCount() > 0);
    }

    @Test
    public void myPostsDeletesAPost() throws Exception {
        CommunitySupport.newPost(me[1], "to delete " + me[0]);
        // Started directly, without switching to the circle tab, because only the personal tab is
        // needed.
        MainPageNewActivity main = CommunitySupport.start(MainPageNewActivity.class, new Intent());
        click(main.findViewById(R.id.lay_personal));
        click(main.findViewById(R.id.mine_cercle_info_fl));
        MyDynamicActivity mine = open(MyDynamicActivity.class, next(main));
        // del opens a dialog list, and clicking its item at position 1 is what goes on to delete.
        // Once the only post is gone, the list's empty view shows its text.
        click(row(mine.findViewById(R.id.recyclerView), "to delete " + me[0]).findViewById(R.id.del));
        ((ListView) inDialog(R.id.lv_listview)).performItemClick(null, 1, 1);
        waitToast("删除成功");
        row(mine.findViewById(R.id.emptyview), "暂无数据");
    }
}
