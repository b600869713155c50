/*
 * Runs the video publishing screen: it reads the video Uri and an entry mode (normal, group,
 * activity or theme) from the launching intent, fills fields from text boxes, picker results and
 * the user's account bindings, and uploads the video with that metadata. Picker activities started
 * for a result write back into shared fields (albumName, categoryId, listFriends, location,
 * relatedVideoId, scenario) through onActivityResult, and gotoPublish reads them all at the end.
 * The save button runs a fixed chain: submit checks login, publish checks for a running upload, an
 * empty title, the network and Wi-Fi, publishOfJudge checks the title's first character, and
 * GetJudgeAsync asks the server before gotoPublish runs. gotoPublish stores one Header locally,
 * starts the upload with a second Header, opens UploadingVideoActivity and finishes this screen. A
 * MediaPlayer is prepared in the background only to read the duration and frame size.
 */
package com.v1.toujiang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.iss.view.common.ToastAlone;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BindInfo;
import com.v1.toujiang.domain.Header;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.OptionInfo;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.domain.UploadInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.option.db.PersonalCenterUploadDB;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.Dialog3GUpload;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布分享
 *
 * @ClassName: SaveShareActivity2
 */
public class SaveShareActivity2 extends BaseActivity implements
        OnCheckedChangeListener {
    public final String TAG = "SaveShareActivity2";
    private static final int REQUEST_CODE_VIDEO_COVER_EDIT = 101;
    private static final int REQUEST_CODE_ALBUM = 102;
    private static final int REQUEST_CODE_QUANZI = 103;
    private static final int REQUEST_CODE_FRIENDS = 104;
    private static final int REQUEST_CODE_CATALOG = 114;
    private static final int REQUEST_CODE_LOCATION = 115;
    private static final int REQUEST_CODE_LOGIN = 120;
    private static final int REQUEST_CODE_THEME = 121;
    /**
     * Limit for the content box, compared with Utils.calculateLength of the text in the content
     * watcher; the counter shows the rest, e.g. a measure of 65 shows "5个字" and a measure of 73
     * shows "-3个字".
     */
    private static final long MAXMUN = 70;
    /**
     * Key of the int extra that selects the entry mode; fromGroup, fromActivity, fromNormal and
     * fromTheme are not keys but the marker values that initData writes into relatedVideoId.
     */
    public static String fromStr = "fromStr";
    public static String fromGroup = "fromGroup";
    public static String fromActivity = "fromActivity";
    public static String fromNormal = "fromNormal";
    public static String fromTheme = "fromTheme";
    /**
     * Values of the fromStr extra; a missing extra reads as 0, and any value other than 1, 2 or 3
     * takes the normal branch in initData.
     */
    public static final int FROM_NOMAL = 0;
    public static final int FROM_GROUP = 1;
    public static final int FROM_ACTIVITY = 2;
    public static final int FROM_THEME = 3;
    private TextView tv_location;
    private EditText et_content;
    private EditText et_title;
    private TextView contentNum;
    private ImageView tb_sina;
    private ImageView tb_tenxun;
    private ImageView tb_qq;
    private ImageView tb_weixin;
    /**
     * Share flags become true only in initUserInfo, when the matching binding is present, and
     * gotoPublish appends one digit per true flag to shareValue.
     */
    private boolean isSina = false;
    private boolean isSinaBind = false;
    private boolean isTenxun = false;
    private boolean isTenxunBind = false;
    private boolean isQq = false;
    private boolean isQQBind = false;
    private boolean isweixin = false;
    private boolean isWeixinBind = false;
    /**
     * Shared by submit, gotoLogin and saveToSdcard; each call replaces the reference, so an inner
     * listener dismisses whichever dialog the field holds when it is clicked.
     */
    private Dialog dialog;
    /**
     * Read from the "videoUri" extra, and replaced by a non-null Uri returned for request 105;
     * gotoPublish resolves it to a file path.
     */
    private Uri videoUri;


    private ImageView icon_location;

    /**
     * Video length in whole seconds, set by onPrepared; it stays -1 if the Uri is null, if
     * preparing fails, or if publishing happens before preparing ends, and it is sent as text in
     * both Headers.
     */
    private long duration = -1;
    /**
     * Built from the stored province, city and district when a location result arrives, and
     * cleared when the result is empty.
     */
    private String location = "";
    private String catalogName = "";
    /**
     * Part after the '|' of the catalog picker's "name|id" result.
     */
    private String categoryId = "";
    private String albumName = "";

    /**
     * The two address parts joined into location; which parts they are depends on whether province
     * equals city.
     */
    private String first, second;
    private String groupId = "";
    private String groupName = "";

    /**
     * Address text that is shown in tv_location and sent as the Header's virtual address field.
     */
    private String virtualAddress = "";//位置真名

    /**
     * Holds one of the fromXxx marker strings for the current mode; gotoPublish may lower the
     * theme marker to fromNormal, and it is reset to fromNormal after the upload starts.
     */
    private String relatedVideoId;
    /**
     * '#'-joined list of distinct topics from getThemes, sent in both Headers.
     */
    private String themes;

    private View mLoginLay;
    private View mLoginoutLay;
    private TextView mCatalogTxt;
    private TextView mTagTxt;
    /**
     * Filled by the friend picker result and sent as a comma-separated list of user ids.
     */
    private ArrayList<PlayerInfo> listFriends = new ArrayList<PlayerInfo>();
    private TextView mFriendTxt;
    private List<BindInfo> bangdinglist;
    /**
     * Running sum: initUserInfo adds 1 for an app1006 binding and 2 for each app1002, app1001 or
     * app1003 binding, e.g. app1006 plus app1003 gives 3; onCheckedChanged adds or takes back 1 or
     * 2.
     */
    private int ssotype;
    private String activityId = "";//活动id
    private int from = FROM_NOMAL;
    /**
     * groupId, activityId or themeId depending on the mode, and empty in normal mode; only the
     * Header stored locally carries it.
     */
    String scenario = "";//视频对应Id

    /**
     * Used only to read metadata; whichever of onPrepared or onDestroy runs first releases it and
     * sets it to null, so the other skips it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Both sizes are text, "0" until onPrepared writes the real frame size.
     */
    private String videoWidth = "";
    private String videoHeight = "";

    private TextView txtTitle = null;
    private ImageView btnSaveShare = null;
    private LinearLayout layoutToLoginBack = null;
    private ImageView btnAddFriend = null;

    private TextView txtTheme = null;
    private String themeName = "";
    private String themeId = "";
    /**
     * versionName of this package, left "" if the lookup fails; it is sent as "Android_" +
     * version.
     */
    private String version = "";
    private String packageName = "";

    /**
     * Initialises ShareSDK with this activity, then inflates the publishing layout whose ids
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_save_share2);
    }

    /**
     * Binds every view field used later; icon_location is the layout's imageView2 and btnSaveShare
     * is the header's iv_set image.
     */
    @Override
    protected void initView() {
        tv_location = (TextView) findViewById(R.id.tv_location);
        icon_location = (ImageView) findViewById(R.id.imageView2);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        contentNum = (TextView) findViewById(R.id.tv_content_num);

        mLoginLay = findViewById(R.id.loginLay);
        mLoginoutLay = findViewById(R.id.loginoutLay);
        mCatalogTxt = (TextView) findViewById(R.id.catalogTxt);
        mTagTxt = (TextView) findViewById(R.id.tagTxt);

        mFriendTxt = (TextView) findViewById(R.id.friendTxt);

        tb_sina = (ImageView) findViewById(R.id.tb_sina);
        tb_tenxun = (ImageView) findViewById(R.id.tb_tenxun);
        tb_qq = (ImageView) findViewById(R.id.tb_qq);
        tb_weixin = (ImageView) findViewById(R.id.tb_weixin);

        txtTitle = (TextView) findViewById(R.id.tv_title);
        btnSaveShare = (ImageView) findViewById(R.id.iv_set);
        layoutToLoginBack = (LinearLayout) findViewById(R.id.save_share_tologin_back);
        btnAddFriend = (ImageView) findViewById(R.id.imageView_add_friend);
        txtTheme = (TextView) findViewById(R.id.save_share_theme);
    }

    /**
     * Sets the views that depend on login, reads the entry mode and its ids from the intent, puts
     * filters and length watchers on both text boxes, starts reading the video metadata and looks
     * up the app version.
     */
    @Override
    protected void initData() {
        // The same visibility toggle is repeated in the login result case of onActivityResult, so
        // the two must change together.
        if (LoginInfo.getInstance().isLogin()) {
            mLoginLay.setVisibility(View.VISIBLE);
            layoutToLoginBack.setVisibility(View.GONE);
            btnAddFriend.setVisibility(View.VISIBLE);
            mFriendTxt.setVisibility(View.VISIBLE);
            txtTheme.setVisibility(View.VISIBLE);
        } else {
            mLoginLay.setVisibility(View.GONE);
            btnAddFriend.setVisibility(View.GONE);
            mFriendTxt.setVisibility(View.GONE);
            layoutToLoginBack.setVisibility(View.VISIBLE);
            txtTheme.setVisibility(View.GONE);
        }

        txtTitle.setText(R.string.share_title);
        btnSaveShare.setVisibility(View.VISIBLE);
        btnSaveShare.setImageResource(R.drawable.btn_share_save);

        Intent intent = getIntent();
        videoUri = (Uri) intent.getParcelableExtra("videoUri");
        relatedVideoId = intent.getStringExtra(Constant.RELATED_VIDEO_ID);
        from = intent.getIntExtra(fromStr, 0);
        // Starting at "0" gives the Header a value even if the player never prepares; onPrepared
        // overwrites both.
        videoWidth = "0";
        videoHeight = "0";
        Logger.i(TAG, "videoWidth==" + videoWidth);
        Logger.i(TAG, "videoHeight==" + videoHeight);
        Logger.i(TAG, "from==" + from);
        // Each mode fixes relatedVideoId to its marker and scenario to the matching id; theme mode
        // also fills the content box with "#name#" so that getThemes later finds the topic, e.g.
        // themeName "run" gives "#run#".
        if (from == FROM_GROUP) {
            groupName = intent.getStringExtra("groupName");
            groupId = intent.getStringExtra("groupId");
            relatedVideoId = fromGroup;
            scenario = groupId;
        } else if (from == FROM_ACTIVITY) {
            groupName = intent.getStringExtra("groupName");
            groupId = intent.getStringExtra("groupId");
            activityId = intent.getStringExtra("activityId");
            relatedVideoId = fromActivity;
            scenario = activityId;
            Logger.i(TAG, "activityId=" + activityId);
        } else if (from == FROM_THEME) {
            themeName = intent.getStringExtra("themeName");
            themeId = intent.getStringExtra("themeId");
            scenario = themeId;
            relatedVideoId = fromTheme;
            et_content.setText("#" + themeName + "#");
            Logger.i(TAG, "scenario=" + scenario);
            Logger.i(TAG, "themeId=" + themeId);
        } else {
            relatedVideoId = fromNormal;
            scenario = "";
        }
        Logger.i(TAG, "relatedVideoId=" + relatedVideoId);
        Logger.i(TAG, "scenario=" + scenario);

        // setFilters replaces the box's whole filter array; the Utility watcher is added alongside
        // the content watcher that setListener registers later.
        et_title.setFilters(Utility.GetEmojiFilter());
        //限制标题的字数
        Utility.AddTextWatcher(et_title);

        et_content.setFilters(Utility.GetEmojiFilter());
        //限制内容的字数
        Utility.AddTextWatcher(et_content);
        // Returns at once; duration and frame size arrive later in onPrepared.
        getVideoDuration(videoUri);
        if (!TextUtils.isEmpty(location)) {

            virtualAddress = location;
        }
        tv_location.setText(virtualAddress);

        // A failed lookup is ignored and leaves version as "".
        PackageManager pm = getPackageManager();
        try {
            packageName = getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (NameNotFoundException e) {

        }
    }

    /**
     * Wires every click, key and text listener; the picker clicks use startActivityForResult with
     * the request codes that onActivityResult switches on.
     */
    @Override
    protected void setListener() {
        // The location icon and text only react when there is no connection: they show a
        // no-network toast, and the text also shows that message.
        icon_location.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!Helper.checkConnection(SaveShareActivity2.this)) {
                    ToastAlone.showToast(
                            SaveShareActivity2.this,
                            getResources().getString(R.string.net_no_click), 1);
                }
            }
        });
        tv_location.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!Helper.checkConnection(SaveShareActivity2.this)) {
                    ToastAlone.showToast(
                            SaveShareActivity2.this,
                            getResources().getString(R.string.net_no_click), 1);
                    tv_location.setText(getResources().getString(
                            R.string.net_no_click));
                }
            }
        });
        // Enter in the content box hides the keyboard and returns true, which consumes the key so
        // no line break is inserted.
        et_content.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInput();
                    return true;
                } else {
                    return false;
                }
            }

        });


        // The album picker needs a login; its result arrives as REQUEST_CODE_ALBUM and sets
        // albumName.
        mTagTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (LoginInfo.getInstance().isLogin()) {
                    Intent intent = new Intent(SaveShareActivity2.this,
                            SelectAlbumActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                } else {
                    gotoLogin();
                }
            }
        });
        // Passes the current catalogName, the whole "name|id" string, as the "data" extra; the
        // result arrives as REQUEST_CODE_CATALOG.
        mCatalogTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickStatistics("android_release_classification_id", "发布_选择分类");
                Intent intent = new Intent(SaveShareActivity2.this,
                        SelectCatalogActivity.class);
                intent.putExtra("data", catalogName);
                startActivityForResult(intent, REQUEST_CODE_CATALOG);

            }
        });


        // No login check here; this view is hidden while logged out, so it can only be clicked
        // after login.
        txtTheme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickStatistics("android_release_topic_id", "发布_选择话题");
                Intent intent = new Intent(SaveShareActivity2.this, SelectThemeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_THEME);
            }
        });

        // The friend list opens for the logged-in user with flag 1 and isCanDouble true; the
        // chosen friends come back as "listdata".
        mFriendTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (LoginInfo.getInstance().isLogin()) {
                    Intent i = new Intent(SaveShareActivity2.this, MyFriendsActivity.class);
                    i.putExtra("userId", LoginInfo.getInstance().getUserId());
                    i.putExtra("isCanDouble", true);
                    i.putExtra("flag", 1);
                    startActivityForResult(i, REQUEST_CODE_FRIENDS);
                } else {
                    gotoLogin();
                }
            }
        });

        tb_sina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }

        });
        tb_tenxun.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        tb_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        tb_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Enforces the MAXMUN limit on the content box after each change and updates the
        // remaining-count label.
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int selectionStart;
            private int selectionEnd;

            // 定义需要记录的光标开始和结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 记录当前的oldInputText
                this.temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label is computed before any trimming, so it can briefly show a negative
                // count such as "-3个字".
                String number = MAXMUN - Utils.calculateLength(s) + "个字";
                contentNum.setText(number);
                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // temp is the sequence passed to beforeTextChanged; when its measure passes the
                // limit, the delete range reaches back from the cursor by the excess, e.g. a
                // measure of 73 with the cursor at 73 gives delete(70, 73).
                if (Utils.calculateLength(temp) > MAXMUN) {
                    s.delete(selectionStart
                            - (int) (Utils.calculateLength(s) - MAXMUN), selectionEnd);
                    // setText with the trimmed text runs this watcher again, and the cursor is
                    // then put back at selectionStart.
                    et_content.setText(s);
                    et_content.setSelection(selectionStart);
                }

            }
        });
        // This row is shown only while logged out and leads to the login prompt.
        layoutToLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    gotoLogin();
                }
            }
        });
        //关链去登陆
        findViewById(R.id.loginoutLay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login directly with loginFlag 110, without the prompt that gotoLogin
                // shows; the result comes back as REQUEST_CODE_LOGIN.
                Intent i = new Intent(getApplicationContext(), SettingLoginActivity.class);
                i.putExtra("loginFlag", 110);
                startActivityForResult(i, REQUEST_CODE_LOGIN);
            }
        });
        // The header's back area asks for confirmation through finishActivity instead of closing
        // at once.
        findViewById(R.id.lay_result).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Publishing starts only while logged in; otherwise the login prompt appears.
        btnSaveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginInfo.getInstance().isLogin()) {
                    SaveShareActivity2.this.submit(view);

                } else {
                    gotoLogin();
                }
            }
        });
    }

    /**
     * Asks whether to give up publishing; only the OK button finishes the activity, and cancel
     * only closes the dialog.
     */
    private void finishActivity() {
        final MyDialog dg = Utility.createDialog(this, R.style.dialog_custom);
        TextView tvDialogContent = (TextView) dg.findViewById(R.id.tv_dialog_content);
        tvDialogContent.setText("要放弃发布视频吗？");
        TextView cancel = (TextView) dg.findViewById(R.id.tv_dialog_cancel);
        TextView ok = (TextView) dg.findViewById(R.id.tv_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
                SaveShareActivity2.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.show();
    }

    /**
     * Runs on every return to this page, e.g. after the login screen, so the share icons and flags
     * follow the current bindings, and starts page statistics for "发布".
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.v1.toujiang.util.Logger.i(TAG, "返回到本页面了....222...");
        initUserInfo();
        MobclickAgent.onPageStart("发布");  //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布"); // 统计页面
    }

    /**
     * Back is consumed and the give-up dialog is shown 300 ms later through the save button's
     * handler, so the activity is not finished straight away.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnSaveShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivity();
                }
            }, 300);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the player if onPrepared has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Prepares a MediaPlayer asynchronously only to read metadata; a null Uri returns at once and
     * leaves duration -1 and both sizes "0".
     */
    private void getVideoDuration(Uri outputUri) {
        if (outputUri == null) return;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration is in milliseconds and integer division drops the rest, e.g.
                    // 125400 ms gives 125 seconds.
                    duration = mp.getDuration() / 1000;
                    videoWidth = "" + mp.getVideoWidth();
                    videoHeight = "" + mp.getVideoHeight();
                    mp.getVideoHeight();
                    // The player is released as soon as the values are read; the null check and
                    // reset stop onDestroy from releasing it a second time.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
            mMediaPlayer.setDataSource(this, outputUri);
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, then publishes while logged in; otherwise it shows the same login prompt
     * as gotoLogin, whose confirm button opens login with loginFlag 110.
     */
    public void submit(View view) {
        hideSoftInput();
        if (LoginInfo.getInstance().isLogin()) {
            // 发布 到http服务器
            publish();
        } else {
            dialog = new Dialog(this, R.style.dialog_custom);
            dialog.setContentView(R.layout.dialog_promt_login);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.close_account_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.findViewById(R.id.close_account_sure).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent i = new Intent(getApplicationContext(), SettingLoginActivity.class);
                            i.putExtra("loginFlag", 110);
                            startActivityForResult(i, REQUEST_CODE_LOGIN);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 发布
     *
     * @Title: publish
     */
    private void publish() {
        // Checks run in a fixed order, and each failure shows a message and stops: an upload
        // already running, an empty title, then no connection.
        if (UploadInfo.getInstance().isUploading()) {
            ToastAlone.showToast(this, "您还有正在上传的视频，请稍后", 1);
            return;
        }
        final String videoTitle = et_title.getText().toString();
        final String videoCommit = et_content.getText().toString();
        if (TextUtils.isEmpty(videoTitle)) {
            Toast.makeText(this, "视频标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Helper.checkConnection(SaveShareActivity2.this)) {
            ToastAlone.showToast(this, getResources()
                    .getString(R.string.net_no), 1);
            return;
        }
        // 提示
        if (!Helper.isWifi(SaveShareActivity2.this)) {
            // Off Wi-Fi, the upload-on-any-network option only adds a notice; without that option
            // Dialog3GUpload asks first, and publishing continues only through its confirm
            // callback.
            if (OptionInfo.getInstance(this).isUploadAny()) {
                ToastAlone.showToast(this, getResources().getString(
                        R.string.net_3g_upload), 1);
                publishOfJudge(videoTitle, videoCommit);
            } else {
                Dialog3GUpload dialog = new Dialog3GUpload(this);
                dialog.show(new Dialog3GUpload.OnConfirmAction() {
                    @Override
                    public void onConfirm() {
                        publishOfJudge(videoTitle, videoCommit);
                    }
                });
            }
        } else {
            // On Wi-Fi the title check runs with no prompt.
            publishOfJudge(videoTitle, videoCommit);
        }
    }

    /**
     * 发布判断
     *
     * @param title
     */
    private void publishOfJudge(String title, String detail) {
        // 标题
        String strJudge = "^[\\u4e00-\\u9fa5\\w]+";
        Pattern regex = Pattern.compile(strJudge);
        Matcher m = regex.matcher(title);
        if (m.find()) {
            // The server check runs in the background; gotoPublish is reached only from its
            // onPostExecute.
            new GetJudgeAsync(title, detail).execute();
        } else {
            ToastAlone.showToast(this, "标题不能以符号开头！", 1);
        }
    }

    /**
     * 发布
     *
     * @Title: gotoPublish
     * @param videoTitle 视频标题
     */
    private void gotoPublish(final String videoTitle, String videoCommit) {
        // Resolves the video Uri to a file path; an empty path returns with no message and nothing
        // is uploaded.
        String path = Utils.getRealFilePath(this, videoUri);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        final UploadInfo instance = UploadInfo.getInstance();
        // Joins the friends' user ids with commas and no trailing comma, e.g. u1, u2 and u3 give
        // "u1,u2,u3"; no friends gives "".
        StringBuffer friendsId = new StringBuffer();
        if (listFriends != null && listFriends.size() > 0) {
            for (int i = 0; i < listFriends.size(); i++) {
                if (i == 0) {
                    friendsId.append(listFriends.get(i).getUserId());
                } else {
                    friendsId.append("," + listFriends.get(i).getUserId());
                }
            }
        }
        // One generated id is shared by both Headers, tying the local record to the upload.
        String sourceId = UploadInfo.getUUID();
        // Starts with "0" and appends one digit per set flag in a fixed order, e.g. isSina and
        // isweixin give "047"; no flags give "0".
        String shareValue = "0";
        if (isSina) {
            shareValue = shareValue + "4";
        }
        if (isTenxun) {
            shareValue = shareValue + "5";
        }
        if (isQq) {
            shareValue = shareValue + "6";
        }
        if (isweixin) {
            shareValue = shareValue + "7";
        }
        //加入话题详情
        themes = getThemes();
        // In theme mode the marker is kept only when the content has exactly one distinct topic
        // that contains themeName; no topic, several topics (joined by '#'), or another topic
        // switch relatedVideoId to fromNormal.
        if (from == FROM_THEME) {
            //如果取出的themes不包含在话题中，则不提交给服务器
            if (themes.length() <= 0 || themes.contains("#") || !themes.contains(themeName)) {
                //服务器字段定为固定的
                relatedVideoId = fromNormal;
            }
        }
        String title = videoTitle;
        // Removes every listed symbol from the title, e.g. "(my) clip_1" becomes "my clip1";
        // single quotes are removed after that.
        String[] symbols = new String[]{"/", "\"", "[", "]", "%", "&", "_", "(", ")", "<", ">", "{", "}", "@"};
        for (int i = 0; i < symbols.length; i++) {
            if (title.contains(symbols[i])) {
                Logger.i(TAG, "包含有" + symbols[i] + "了");
                title = title.replace(symbols[i], "");
            }
        }
        if (title.contains("'")) {
            Logger.i(TAG, "包含有'了");
            title = title.replace("'", "");
        }
        // The description gets the same symbol and quote removal as the title.
        String detail = videoCommit;
        for (int i = 0; i < symbols.length; i++) {
            if (detail.contains(symbols[i])) {
                Logger.i(TAG, "包含有" + symbols[i] + "了");
                detail = detail.replace(symbols[i], "");
            }
        }
        if (detail.contains("'")) {
            Logger.i(TAG, "包含有'了");
            detail = detail.replace("'", "");
        }
        Logger.i(TAG, "即将上传的话题为themes=" + themes);
        // The locally stored Header carries the mode marker and scenario.
        final Header herder = new Header("headerMess",
                LoginInfo.getInstance().getUserId(), relatedVideoId, title,
                detail, location, scenario, duration + "",
                String.valueOf(file.length()), "mp4", sourceId, shareValue, "",
                albumName, groupId, friendsId.toString(), virtualAddress, activityId, themes
                , categoryId, "Android_" + version, videoWidth, videoHeight);
        // The Header given to the upload has an empty relatedVideoId and an empty scenario but the
        // same other fields.
        final Header herder1 = new Header("headerMess",
                LoginInfo.getInstance().getUserId(), "", title,
                detail, location, "", duration + "",
                String.valueOf(file.length()), "mp4", sourceId, shareValue, "",
                albumName, groupId, friendsId.toString(), virtualAddress, activityId, themes
                , categoryId, "Android_" + version, videoWidth, videoHeight);
        herder1.filePath = file.getAbsolutePath();
        herder.filePath = file.getAbsolutePath();
        PersonalCenterUploadDB.getInstance(SaveShareActivity2.this);
        // Records the upload locally with the full header before the upload starts.
        PersonalCenterUploadDB.insertUploadInfo(herder, SaveShareActivity2.this);
        // The upload receives the absolute path, herder1 and this activity.
        instance.startUpload(file.getAbsolutePath(), herder1, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // CLEAR_TOP with SINGLE_TOP reuses an UploadingVideoActivity already in the task, clearing
        // activities above it, instead of stacking a new one.
        Intent center = new Intent(getApplicationContext(),
                UploadingVideoActivity.class);
        center.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        center.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Resetting the marker happens before this screen finishes.
        relatedVideoId = fromNormal;
        startActivity(center);
        finish();
    }

    /**
     * 获取话题的内容
     *
     * @return
     */
    private String getThemes() {
        // Pairs '#' characters in order and returns the text between each pair, without duplicates
        // or empty entries, joined with '#'; e.g. "#a#b#a#" gives "a", since b sits between the
        // second and third '#'.
        String strDetail = et_content.getText().toString();
        char[] arr = strDetail.toCharArray();
        int num = 0;
        for (int i = 0; i < arr.length; i++) {
            if ('#' == arr[i]) {
                num++;
            }
        }
        // Fewer than two '#' means no topic.
        if (num <= 1) {
            return "";
        }
        // Each topic needs two '#', so an odd trailing '#' is ignored, e.g. "#a#b#c" has three and
        // yields one pair.
        int size = num / 2;
        String[] arrThemd = new String[size];
        int start = 0;
        int end = 0;
        for (int i = 0; i < size; i++) {
            // The first search starts at 0; later searches start just after the previous closing
            // '#', and end can only be 0 before the first pass.
            start = strDetail.indexOf("#", (end == 0 ? 0 : end + 1));
            end = strDetail.indexOf("#", start + 1);
            String s1 = strDetail.substring(start + 1, end);
            arrThemd[i] = s1;
        }
        // Removes duplicates and keeps each topic where it first appears.
        ArrayList<String> listStr = new ArrayList<>();
        for (int i = 0; i < arrThemd.length; i++) {
            String temp = arrThemd[i];
            boolean isSame = false;
            for (int j = 0; j < listStr.size(); j++) {
                String tempStr = listStr.get(j);
                if (temp.equals(tempStr)) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {
                listStr.add(temp);
            }
        }
        // Empty topics from "##" are skipped, and '#' is put only between entries.
        StringBuilder themdInfo = new StringBuilder();
        for (int i = 0; i < listStr.size(); i++) {
            if (!listStr.get(i).equals("")) {
                if (themdInfo.length() < 1) {
                    themdInfo.append(listStr.get(i));
                } else {
                    themdInfo.append("#").append(listStr.get(i));
                }
            }
        }
        return themdInfo.toString();
    }

    /**
     * Hides the keyboard for the window of the currently focused view.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the save-to-card dialog, in which only the cancel button has a handler.
     */
    @Deprecated
    public void saveToSdcard(View view) {
        dialog = new Dialog(this, R.style.dialog_custom);
        dialog.setContentView(R.layout.dialog_save_video_to_sdcard);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.close_account_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Finishes at once, without the give-up confirmation.
     */
    public void back(View view) {
        finish();
    }

    public void setCover(View view) {

    }

    /**
     * Results that are not RESULT_OK, or that have no data, are ignored, so a cancelled picker
     * leaves every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_CODE_VIDEO_COVER_EDIT: {
                Bitmap bmp = data.getParcelableExtra("bitmap");
                break;
            }
            // The album name is both shown and stored for the Header.
            case REQUEST_CODE_ALBUM: {
                mTagTxt.setText(data.getExtras().getString("data"));
                albumName = data.getExtras().getString("data");
                break;
            }
            // Only groupId is replaced; groupName keeps its value.
            case REQUEST_CODE_QUANZI: {
                groupId = data.getExtras().getString("groupId");
                break;
            }
            // Replaces the whole friend list with the returned selection and shows the count, e.g.
            // three friends show "3位好友".
            case REQUEST_CODE_FRIENDS: {
                if (data.getExtras().containsKey("listdata")) {
                    Serializable obj = data.getExtras().getSerializable("listdata");
                    if (obj != null) {
                        ArrayList<PlayerInfo> listData = (ArrayList<PlayerInfo>) obj;
                        listFriends.clear();
                        listFriends.addAll(listData);
                        mFriendTxt.setText(listData.size() + "位好友");
                    }
                }
                break;
            }
            // Expects "name|id": e.g. "Funny|12" shows "Funny", keeps the whole string as
            // catalogName and sets categoryId to "12"; a string with no '|' would throw at index
            // 1.
            case REQUEST_CODE_CATALOG: {
                mCatalogTxt.setText(data.getExtras().getString("data").split("\\|")[0]);
                catalogName = data.getExtras().getString("data");
                categoryId = data.getExtras().getString("data").split("\\|")[1];
                Logger.i(TAG, "catalogName==" + catalogName + "_categoryId=" + categoryId);
                break;
            }
            // An empty address clears location and virtualAddress and shows the plain icon; any
            // other address builds location from the saved parts and shows the lit icon.
            case REQUEST_CODE_LOCATION: {
                String address = data.getExtras().getString("data");
                tv_location.setText(address);
                if (address.equals("")) {
                    location = "";
                    virtualAddress = "";
                    tv_location.setText(location);
                    icon_location.setImageResource(R.drawable.location_label);
                } else {
                    // Reads the address parts that were saved under "currentAddress", with "" for
                    // any missing part.
                    SharedPreferences sp = getSharedPreferences(
                            "currentAddress", 0);
                    String province = sp.getString("province", "");
                    String city = sp.getString("city", "");
                    String district = sp.getString("district", "");
                    // When province equals city, the city and district are used instead, e.g.
                    // province A, city A, district B gives "AB"; otherwise province A and city C
                    // give "AC".
                    if (province.equals(city)) {
                        first = city;
                        second = district;
                    } else {
                        first = province;
                        second = city;
                    }
                    location = first + second;
                    virtualAddress = address;
                    tv_location.setText(virtualAddress);
                    icon_location.setImageResource(R.drawable.location_label_light);
                }
                break;
            }
            // A non-null returned Uri replaces the video to be uploaded.
            case 105: {
                Uri editVideoUri = data.getData();
                if (editVideoUri != null) {
                    videoUri = editVideoUri;
                }
                break;
            }
            // Applies the same login-dependent visibility as initData, for the state after the
            // login screen returns.
            case REQUEST_CODE_LOGIN: {
                if (LoginInfo.getInstance().isLogin()) {
                    mLoginLay.setVisibility(View.VISIBLE);
                    layoutToLoginBack.setVisibility(View.GONE);
                    mFriendTxt.setVisibility(View.VISIBLE);
                    btnAddFriend.setVisibility(View.VISIBLE);
                    txtTheme.setVisibility(View.VISIBLE);

                } else {
                    mLoginLay.setVisibility(View.GONE);
                    layoutToLoginBack.setVisibility(View.VISIBLE);
                    mFriendTxt.setVisibility(View.GONE);
                    btnAddFriend.setVisibility(View.GONE);
                    txtTheme.setVisibility(View.GONE);
                }
                break;
            }

            // Appends the chosen topic as "#name#" to the current content, e.g. "hello" and "run"
            // give "hello#run#"; an empty name changes nothing.
            case REQUEST_CODE_THEME: {
                String themeName = data.getExtras().getString("data");
                Logger.i(TAG, "返回的话题themdName=" + themeName);
                if (themeName.length() > 0) {
                    String content = et_content.getText().toString();
                    et_content.setText(content + "#" + themeName + "#");
                }
                Logger.i(TAG, "获取话题的名称：themeName=" + themeName);
                break;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with a cancel and a confirm button; confirm opens
     * login with loginFlag 110 and REQUEST_CODE_LOGIN.
     */
    private void gotoLogin() {
        dialog = new Dialog(SaveShareActivity2.this, R.style.dialog_custom);
        dialog.setContentView(R.layout.dialog_promt_login);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.close_account_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.close_account_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), SettingLoginActivity.class);
                        i.putExtra("loginFlag", 110);
                        startActivityForResult(i, REQUEST_CODE_LOGIN);
                    }
                });
        dialog.show();
    }

    /**
     * Sets each share flag and icon from the logged-in user's bindings; when logged out nothing
     * changes.
     */
    private void initUserInfo() {
        if (LoginInfo.getInstance().isLogin()) {
            bangdinglist = LoginInfo.getInstance().getBangdinglist();
            // A missing or empty list is replaced by a new empty list stored back into LoginInfo.
            if (bangdinglist != null && bangdinglist.size() > 0) {
                for (BindInfo bindinfo : bangdinglist) {
                    // Each type string lights one icon and sets its flag; one BindInfo can match
                    // only one type, so one pass over the list covers all four.
                    if (bindinfo != null && "app1006".equals(bindinfo.getType())) {
                        isSinaBind = true;
                        tb_sina.setImageResource(R.drawable.sina_ico);
                        isSina = true;
                        ssotype += 1;
                    }
                    if (bindinfo != null && "app1002".equals(bindinfo.getType())) {
                        isTenxunBind = true;
                        tb_tenxun.setImageResource(R.drawable.tengxun_ico);
                        isTenxun = true;
                        ssotype += 2;
                    }
                    if (bindinfo != null && "app1001".equals(bindinfo.getType())) {
                        isQQBind = true;
                        tb_qq.setImageResource(R.drawable.icon_share_qq);
                        isQq = true;
                        ssotype += 2;
                    }
                    if (bindinfo != null && "app1003".equals(bindinfo.getType())) {
                        isWeixinBind = true;
                        tb_weixin.setImageResource(R.drawable.icon_share_weixin);
                        isweixin = true;
                        ssotype += 2;
                    }
                }
            } else {
                bangdinglist = new ArrayList<>();
                LoginInfo.getInstance().setBangdinglist(bangdinglist);
            }
        }
    }

    /**
     * Adjusts ssotype with the same weights as initUserInfo, 1 for tb_sina and 2 for tb_tenxun;
     * other ids are ignored.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_sina:
                if (isChecked) {
                    ssotype += 1;
                } else {
                    ssotype -= 1;
                }
                break;
            case R.id.tb_tenxun:
                if (isChecked) {
                    ssotype += 2;
                } else {
                    ssotype -= 2;
                }
                break;
        }
    }

    /**
     * 判断该标题是否存在
     */
    private class GetJudgeAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * Progress dialog shown while the server check runs.
         */
        private ProgressDialog pd;

        /**
         * Stays "" unless the request throws; a non-empty value is shown instead of publishing.
         */
        private String errorMsg = "";
        
        /**
         * Null until the request returns a result; still null after an exception.
         */
        ResultInfo resultInfo = null;
        
        String title = "";
        
        String detail = "";

        /**
         * Keeps the already-checked title and description so that onPostExecute can pass them to
         * gotoPublish.
         */
        public GetJudgeAsync(String title, String detail) {
			this.title = title;
			this.detail = detail;
		}

		/**
		 * Shows the progress dialog on the UI thread before the request starts.
		 */
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Utils.getProgressDialog(SaveShareActivity2.this, getResources().getString(R.string.get_data), this);
            pd.show();
        }

        /**
         * The return value is always false; onPostExecute decides from errorMsg and resultInfo
         * instead.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                NetEngine engine = new NetEngine();
                resultInfo = engine.getUploadConJudge(title, detail);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the generic network error text when the exception has no message.
                errorMsg = e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.exception_net);
            }
            return false;
        }

        /**
         * Code "10" shows the server's message and stops; any other code continues to gotoPublish,
         * and a null result or an error shows a toast.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is closed first so it does not stay open over the uploading screen or
            // over the error toast.
            if (null != pd && pd.isShowing()) {
                pd.cancel();
            }
            if (errorMsg.equals("")) {
                if (resultInfo != null) {
                    if (resultInfo.getCode().equals("10")) {
                        ToastAlone.showToast(SaveShareActivity2.this, resultInfo.getMessage(), 1);
                    } else {
                    	gotoPublish(title, detail);
                    }
                } else {
                    ToastAlone.showToast(SaveShareActivity2.this, getResources().getString(R.string.exception_net), 1);
                }
            } else {
                ToastAlone.showToast(SaveShareActivity2.this, errorMsg, 1);
            }
        }
    }
}
