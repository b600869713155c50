/*
 * Drives the older screens under Robolectric against the shared test backend, using LegacySupport
 * to clear the login, create logged-in accounts, host fragments in a plain activity, and type or
 * tap. Tests start a screen, wait for its asynchronous loads, then assert on the next started
 * activity, the toast text, list adapters, or data the server returns. The private post helper
 * calls the backend directly over OkHttp to set up or read server state outside the app.
 */
package com.v1.toujiang.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.AboutIdeaActivity;
import com.v1.toujiang.activity.CollectActivity;
import com.v1.toujiang.activity.FansActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.OptionModifyNickNameActivity;
import com.v1.toujiang.activity.SelectCatalogActivity;
import com.v1.toujiang.activity.SplashActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.BuddhismFragment;
import com.v1.toujiang.fragment.LiveChannelNewFragment;
import com.v1.toujiang.fragment.MainPageMineFragment;
import com.v1.toujiang.fragment.SecondNewFragment;
import com.v1.toujiang.fragment.SubscibeDiscoverFragment;
import com.v1.toujiang.fragment.VerticalViewpagerFragment;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverBean;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The legacy screens' own jobs: the old splash, the old me tab, collecting a video, the old feeds, feedback, nickname, catalogs. */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {

    @Test
    public void oldSplashOpensHomeAfterItsTimer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 4 s, so the splash's delayed start of the home
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainPageNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oldMeTabShowsTheUserAndOpensTheirLists() throws Exception {
        // Starts logged out, so the me tab shows the logged-out label and the collect row leads to
        // login.
        LegacySupport.reset();
        FragmentActivity out = LegacySupport.host(new MainPageMineFragment());
        assertEquals("点击登录", LegacySupport.text(out, R.id.tv_username));
        assertTrue(out.findViewById(R.id.rl_collect).performClick());
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The collect row puts loginFlag 0 in the login intent; the default of -1 would mean the
        // extra is missing.
        assertEquals(0, login.getIntExtra("loginFlag", -1));

        String phone = LegacySupport.login();
        FragmentActivity in = LegacySupport.host(new MainPageMineFragment());
        // The logged-in name is a fixed prefix plus the last four digits of the phone. freshPhone
        // builds 11 digits from 136 plus eight, so substring(7) leaves four.
        assertEquals("投友" + phone.substring(7), LegacySupport.text(in, R.id.tv_username));
        assertTrue(in.findViewById(R.id.rl_fans).performClick());
        Intent fans = shadowOf(in).getNextStartedActivity();
        assertEquals("fans", fans.getStringExtra("tag"));
        // Building FansActivity from the intent the fans row launched checks that it starts with
        // those extras.
        Robolectric.buildActivity(FansActivity.class, fans).setup();
    }

    @Test
    public void collectedVideoShowsInTheCollectList() throws Exception {
        LegacySupport.reset();
        LegacySupport.login();
        V1VideoPlayActivity play = Robolectric.buildActivity(V1VideoPlayActivity.class, new Intent()
                .putExtra(V1VideoPlayActivity.VIDEO_INFO, ScreensOpenTest.video("102"))).setup().get();
        // Waits for the play screen to fill in its title, which the collect list must later show
        // for the same video.
        TestSupport.waitUntil(() -> LegacySupport.text(play, R.id.vi_video_title_tv).length() > 0);
        LegacySupport.click(play, R.id.vi_video_fav_view);
        // The toast confirms the favourite was saved before the collect list is opened.
        TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        CollectActivity list = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The list loads asynchronously, so the test waits for at least one item before comparing
        // titles.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(LegacySupport.text(play, R.id.vi_video_title_tv), LegacySupport.text(list, R.id.iv_title));
    }

    @Test
    public void oldFeedsLoadFromTheStandInAndDiscoverSubscribes() throws Exception {
        LegacySupport.reset();
        // Each feed fragment is hosted in turn and polled until its adapter holds rows served by
        // the backend.
        FragmentActivity second = LegacySupport.host(new SecondNewFragment());
        RecyclerView seconds = (RecyclerView) second.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> seconds.getAdapter().getItemCount() > 0);
        FragmentActivity themes = LegacySupport.host(BuddhismFragment.newInstance("1", "1"));
        ListView themeList = ((PullToRefreshListView) themes.findViewById(R.id.lv_listView)).getRefreshableView();
        // A ListView adapter counts header and footer views too, so real rows exist only once the
        // count exceeds both.
        TestSupport.waitUntil(() -> themeList.getAdapter().getCount() > themeList.getHeaderViewsCount() + themeList.getFooterViewsCount());
        LiveChannelNewFragment live = LiveChannelNewFragment.newInstance("1");
        FragmentActivity liveHost = LegacySupport.host(live);
        // The live channel list is loaded by an explicit refresh(null) after hosting.
        live.refresh(null);
        RecyclerView lives = (RecyclerView) liveHost.findViewById(R.id.classify_recyclerview);
        TestSupport.waitUntil(() -> lives.getAdapter().getItemCount() > 0);

        // Subscribing from the discover list needs a logged-in user.
        LegacySupport.login();
        FragmentActivity discover = LegacySupport.host(SubscibeDiscoverFragment.newInstance());
        ListView authors = ((PullToRefreshListView) discover.findViewById(R.id.listview_subscibe)).getRefreshableView();
        TestSupport.waitUntil(() -> authors.getAdapter().getCount() > authors.getHeaderViewsCount());
        // The first real row comes right after the header views.
        int first = authors.getHeaderViewsCount();
        // Builds the first author's row view and taps its check view, which sends the subscribe
        // request.
        assertTrue(authors.getAdapter().getView(first, null, authors).findViewById(R.id.ll_check).performClick());
        TestSupport.waitUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followedAuthorsIconOnTheVerticalPagerUnfollows() throws Exception {
        LegacySupport.reset();
        LegacySupport.login();
        String token = LoginInfo.getInstance().getToken();
        // Follows author 1001 on the server directly, matching the sub value of 1 set on the bean
        // below, so the pager starts in the followed state.
        post("/FollowFans/addSubscription", "token", token, "tuid", "1001");
        SubscibeDiscoverBean author = new SubscibeDiscoverBean();
        author.setPgcid("1001");
        author.setPgcname("宏观老张");
        author.setSub("1");
        VerticalViewpagerFragment page = VerticalViewpagerFragment.newInstance(author);
        FragmentActivity host = LegacySupport.host(page);
        // Tapping the add icon of an already-followed author unfollows it; any toast marks that
        // the reply arrived.
        LegacySupport.click(host, R.id.iv_add);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String follows = post("/FollowFans/myFollow", "token", token, "p", "1");
        // The follow list, fetched straight from the server, must no longer contain uid 1001.
        assertFalse(follows, follows.contains("\"uid\":\"1001\""));
        // The fragment writes the new state back into its argument bean, so sub now reads 0.
        assertEquals("0", ((SubscibeDiscoverBean) page.getArguments().getSerializable("beandata")).getSub());
    }

    /**
     * Builds a form from alternating key and value arguments; a trailing key without a value is
     * skipped because the loop needs i + 1 in range. The call blocks on execute and returns the
     * body text.
     */
    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path)
                .post(form.build()).build()).execute().body().string();
    }

    @Test
    public void feedbackNicknameAndCatalogsGoThroughTheLegacyApi() throws Exception {
        LegacySupport.reset();
        LegacySupport.login();
        AboutIdeaActivity idea = Robolectric.buildActivity(AboutIdeaActivity.class).setup().get();
        // Saving with empty input is refused with a toast checked right after the tap.
        LegacySupport.click(idea, R.id.person_sign_btn_save);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        LegacySupport.type(idea, R.id.about_idea_edit_input, "旧版反馈");
        LegacySupport.click(idea, R.id.person_sign_btn_save);
        // Sent feedback shows a dialog with a back button; waiting for that view tells it apart
        // from any other dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.aboutidea_btn_back) != null);

        OptionModifyNickNameActivity nick = Robolectric.buildActivity(OptionModifyNickNameActivity.class).setup().get();
        LegacySupport.type(nick, R.id.modify_edittext, "老用户");
        LegacySupport.click(nick, R.id.btn_confirm);
        TestSupport.waitUntil(nick::isFinishing);
        // The confirmed nickname is returned to the caller in the result intent under nickName.
        assertEquals("老用户", shadowOf(nick).getResultIntent().getStringExtra("nickName"));

        SelectCatalogActivity catalogs = Robolectric.buildActivity(SelectCatalogActivity.class,
                new Intent().putExtra("data", "")).setup().get();
        GridView grid = (GridView) catalogs.findViewById(R.id.gridView1);
        // The catalog grid fills from the backend asynchronously, so it is polled until at least
        // one item arrives.
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
    }
}
