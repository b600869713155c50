/*
 * Presents share options and sends a title, text, link and image to social platforms through
 * ShareSDK, or copies the link to the clipboard. Both showShareDialog overloads open a six-entry
 * action sheet. A picked entry leads to showShare, which configures a OnekeyShare for the chosen
 * platform, to showWeiboDialog, which shows an editable text dialog whose share button posts
 * through onkeyshareWeibo, or to a clipboard copy. The open sheet is held in mCustomDialog, which
 * is cleared both when an entry is picked and when the sheet is dismissed. Outcomes reach the
 * caller through the OnShareListener passed to each call.
 */
package com.v1.toujiang.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.share.onekeyshare.OnekeyShare;
import com.v1.toujiang.share.onekeyshare.OnekeyShareTheme;
import com.v1.toujiang.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;

public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * The action sheet currently open, or null. Both showShareDialog overloads write it, and
     * releaseDialog and the dismiss listener from clearWhenDismissed clear it.
     */
    private CustomDialog mCustomDialog;
    /**
     * Last listener handed to setOnShareListener or to showShare on its non-Weibo path; the share
     * callbacks themselves use the listener passed to each call, not this field.
     */
    private OnShareListener mOnShareListener;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShareUtils mInstance;
    /**
     * Limit shown in the Weibo dialog's counter as count/140, and used to cut input that goes past
     * it.
     */
    public final int TEXT_LENGTH = 140;

    /**
     * ShareSDK is initialized with the application context, so the singleton does not hold on to
     * an Activity.
     */
    private ShareUtils(Context context) {
        ShareSDK.initSDK(context.getApplicationContext());
    }

    /**
     * Not synchronized, so calls are expected from one thread. Only the first call's context is
     * used; contexts passed later are ignored.
     */
    public static ShareUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ShareUtils(context);
        }
        return mInstance;
    }

    public ShareUtils.OnShareListener getOnShareListener() {
        return mOnShareListener;
    }

    public void setOnShareListener(ShareUtils.OnShareListener onShareListener) {
        this.mOnShareListener = onShareListener;
    }

    /**
     * The boolean given to showShare decides whether the edit page appears: true for QQ and
     * WechatMoments, false for Wechat and QZone. Every platform receives the same composed
     * content.
     */
    public void showShareDialog(final Context mContext, final String title,
                                final String url, final String imgurl,
                                final ShareUtils.OnShareListener onShareListener) {
        mCustomDialog = new CustomDialog(mContext, 3,
                new CustomDialog.OnActionSheetItemClick() {
                    @Override
                    public void onClick(final int index, String actionName) {
                        // The sheet is closed and mCustomDialog cleared before any share screen
                        // opens or the link is copied.
                        releaseDialog();
                        String content = "\"" + title + "\"点此查看\"" + url + "\"（通过＃投将＃分享，@投将，投资高手都在陪你赚钱!）";
                        switch (index) {
                            case 1:  //weibo
                                showWeiboDialog(mContext, 0, content, title,
                                        imgurl, url, onShareListener);
                                break;
                            case 2: //qq
                                showShare(mContext, QQ.NAME, true, title,
                                        content, url, imgurl, onShareListener);
                                break;
                            case 3: //微信
                                showShare(mContext, Wechat.NAME, false, title,
                                        content, url, imgurl, onShareListener);
                                break;
                            case 4: //qq空间
                                showShare(mContext, QZone.NAME, false, title,
                                        content, url, imgurl, onShareListener);
                                break;
                            case 5: //微信朋友圈
                                showShare(mContext, WechatMoments.NAME, true, title,
                                        content, url, imgurl, onShareListener);
                                break;
                            case 6: //复制链接
                                ClipboardManager clipboard = (ClipboardManager)
                                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // An empty or null url copies nothing and shows no toast.
                                if (!TextUtils.isEmpty(url)) {
                                    ClipData clip = ClipData.newPlainText("url", url);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
        // Registered before show, so dismissing by back press or an outside touch also clears
        // mCustomDialog.
        clearWhenDismissed(mCustomDialog);
        mCustomDialog.show();
    }

    /**
     * Same sheet, but each entry takes its own ShareItem from shareObject. Title, brief, link and
     * logo map to showShare's title, content, url and imgurl; for Weibo the brief becomes the
     * dialog's extra text.
     */
    public void showShareDialog(final Context mContext, final QuanziShareData.ShareObject shareObject,
                                final OnShareListener onShareListener) {
        mCustomDialog = new CustomDialog(mContext, 3,
                new CustomDialog.OnActionSheetItemClick() {
                    @Override
                    public void onClick(final int index, String actionName) {
                        releaseDialog();
                        switch (index) {
                            case 1:  //weibo
                                QuanziShareData.ShareItem item = shareObject.getWeibo();
                                // A missing item for the chosen platform shows a failure toast and
                                // returns without calling onShareListener; the same holds for
                                // every case below.
                                if (item == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showWeiboDialog(mContext, 0, item.getBrief(),
                                        item.getTitle(), item.getLogo(), item.getLink(),
                                        onShareListener);
                                break;
                            case 2: //qq好友
                                QuanziShareData.ShareItem qqfriend = shareObject.getQqfriend();
                                if (qqfriend == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showShare(mContext, QQ.NAME, true, qqfriend.getTitle(),
                                        qqfriend.getBrief(), qqfriend.getLink(),
                                        qqfriend.getLogo(), onShareListener);
                                break;
                            case 3: //微信朋友
                                QuanziShareData.ShareItem wxquan = shareObject.getWxquan();
                                if (wxquan == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showShare(mContext, Wechat.NAME, false,wxquan.getTitle(),
                                        wxquan.getBrief(), wxquan.getLink(), wxquan.getLogo(),
                                        onShareListener);
                                break;
                            case 4: //qq空间
                                QuanziShareData.ShareItem qqzone = shareObject.getQqzone();
                                if (qqzone == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showShare(mContext, QZone.NAME, false,qqzone.getTitle(),
                                        qqzone.getBrief(), qqzone.getLink(), qqzone.getLogo(),
                                        onShareListener);
                                break;
                            case 5: //微信朋友圈
                                QuanziShareData.ShareItem wxfriend = shareObject.getWxfriend();
                                if (wxfriend == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showShare(mContext, WechatMoments.NAME, true, wxfriend.getTitle(),
                                        wxfriend.getBrief(), wxfriend.getLink(), wxfriend.getLogo(),
                                        onShareListener);
                                break;
                            case 6: //复制链接
                                QuanziShareData.ShareItem copyurl = shareObject.getCopyurl();
                                if (copyurl == null) {
                                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ClipboardManager clipboard = (ClipboardManager)
                                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The copy entry needs both an item and a non-empty link; an item
                                // with an empty link ends without a toast.
                                if (!TextUtils.isEmpty(copyurl.getLink())) {
                                    ClipData clip = ClipData.newPlainText("url", copyurl.getLink());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
        clearWhenDismissed(mCustomDialog);
        mCustomDialog.show();
    }

    /**
     * Dismisses only when the sheet is still showing and always nulls the field, so a second call,
     * or a call with no sheet, does nothing.
     */
    private void releaseDialog() {
        if (mCustomDialog != null) {
            if (mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }
            mCustomDialog = null;
        }
    }

    /**
     * Clears mCustomDialog when this particular sheet is dismissed.
     */
    private void clearWhenDismissed(final CustomDialog sheet) {
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Identity check: if a newer sheet has been stored since, dismissing an older one
                // must not wipe the reference to the newer one.
                if (mCustomDialog == sheet) {
                    mCustomDialog = null;
                }
            }
        });
    }

    /**
     * 通过OnekeyShare分享到指定平台，新浪微博使用自定义弹出框
     * @param context
     * @param platformToShare 平台名称
     * @param showContentEdit 是否显示编辑页面
     * @param title
     * @param content
     * @param url
     * @param imgurl
     * @param onShareListener
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit,
                          String title, String content, String url, String imgurl,
                          OnShareListener onShareListener) {
        // A SinaWeibo target never goes through OnekeyShare; it is routed to the custom edit
        // dialog, with content as the dialog's extra text.
        if (platformToShare.equals(SinaWeibo.NAME)) {
            showWeiboDialog(context, 0, content, title, imgurl, url, onShareListener);
        } else {
            this.mOnShareListener = onShareListener;

            final OnekeyShare oks = new OnekeyShare();
            // Inverted because OnekeyShare takes a silent flag, while the caller passes whether to
            // show the edit page.
            oks.setSilent(!showContentEdit);
            if (platformToShare != null) {
                oks.setPlatform(platformToShare);
            }
            oks.setTheme(OnekeyShareTheme.CLASSIC);// 设置样式
            oks.setDialogMode();
            oks.disableSSOWhenAuthorize();

            // Title and url fill several fields. url is also used as titleUrl, url and siteUrl,
            // while title and content are reused as the venue name and description.
            oks.setTitle(title);
            oks.setTitleUrl(url);
            oks.setText(content);
            // A remote image url is preferred. With none, the launcher icon is written to the
            // cache and its local path is used.
            if (!TextUtils.isEmpty(imgurl)) {
                oks.setImageUrl(imgurl);
            } else {
                String iconpath = getIconPath(context);
                oks.setImagePath(iconpath);// 没有图片地址时使用应用图标
            }
            oks.setUrl(url);
            oks.setComment("分享");
            oks.setSite("分享");
            oks.setSiteUrl(url);
            oks.setVenueName(title);
            oks.setVenueDescription(content);

            // Callbacks go to the onShareListener argument, so a null listener makes every outcome
            // silent. onFailure receives the action code and the throwable's message.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i,
                                       HashMap<String, Object> hashMap) {
                    if (onShareListener != null) {
                        onShareListener.onSuccess(platform.getName());
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (onShareListener != null) {
                        onShareListener.onFailure(i, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (onShareListener != null) {
                        onShareListener.onCancel();
                    }
                }
            });

            oks.show(context);
        }
    }

    /**
     * Decodes the launcher mipmap and writes it as a quality-100 PNG to ic_launcher.png in the
     * cache directory, overwriting any earlier copy, then returns that path. On an exception it
     * only logs and still returns the path, so the file may be missing or may be left from an
     * earlier call.
     */
    private String getIconPath(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(),
                R.mipmap.ic_launcher);
        final String fileName = "ic_launcher.png";
        String savePath = context.getCacheDir().getAbsolutePath()
                + File.separator + fileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return savePath;
    }


    /**
     * Scans the dictionaries in list order and returns the value of the first key equal to item.
     * Returns null when nothing matches or the list is empty; a null item matches nothing, since
     * key.equals(null) is false.
     */
    private QuanziShareData.ShareItem getShareItem(ArrayList<Dictionary<String, QuanziShareData.ShareItem>> list,
                                   String item) {
        for (Dictionary<String, QuanziShareData.ShareItem> dictionary : list) {
            Enumeration<String> enumeration = dictionary.keys();
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                if (key.equals(item)) {
                    return dictionary.get(key);
                }
            }
        }
        return null;
    }

    /**
     * 调用微博分享
     *
     * @param plat
     * @param title
     */
    public void onkeyshareWeibo(Platform plat, String content, String title, String imgurl,
                                final ShareUtils.OnShareListener onShareListener) {

        // Shares directly through the given platform with no OnekeyShare UI. The type is image,
        // with title, text and image url set but no link field, so a link reaches the post only if
        // it is part of content.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageUrl(imgurl);
        // Replaces any listener already set on plat, so only the latest call's listener hears
        // results on that platform object.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (onShareListener != null) {
                    onShareListener.onSuccess(platform.getName());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (onShareListener != null) {
                    onShareListener.onFailure(i, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (onShareListener != null) {
                    onShareListener.onCancel();
                }
            }
        });
        // Results come only through the listener set above; nothing is returned.
        plat.share(sp);
    }

    /**
     * 新浪微博分享弹出框
     *
     * @param context
     * @param type     0: hide the qq option, 1: hide the sina option
     * @param title    the share title, also put in front of the content
     * @param imgurl   img url
     * @param webUrl   the url of the webPage
     */
    public void showWeiboDialog(final Context context, int type,
                                String strShareTitle, final String title,
                                final String imgurl, final String webUrl,
                                final ShareUtils.OnShareListener onShareListener) {

        // Builds a dialog holding an EditText prefilled with title, webUrl and strShareTitle
        // joined without separators, a live counter against TEXT_LENGTH, and share, cancel and
        // clear buttons. Only the share button, with non-empty trimmed text, calls
        // onkeyshareWeibo.
        View shareView = View.inflate(context,
                R.layout.dialog_one_key_share, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        // context must be an Activity: it is cast here for the window manager and again for the
        // empty-text toast.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        int width = display.getWidth();// 获取屏幕的宽

        // The content view is 90% of the screen width, for example 972 px on a 1080 px wide
        // screen.
        ViewGroup.LayoutParams textParam = new ViewGroup.LayoutParams(
                (int) (width * 0.9),
                ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setContentView(shareView, textParam);
        dialog.setCancelable(true);
        final EditText contentEt = (EditText) shareView.
                findViewById(R.id.tv_shared_content);
        final TextView contentNum = (TextView) shareView.findViewById(
                R.id.tv_content_num);
        View sinaSelect = shareView.findViewById(R.id.rl_sina);
        View qqSelect = shareView.findViewById(R.id.rl_qq_share);
        contentEt.setText(title + webUrl + strShareTitle);
        // type 0 hides the QQ row and 1 hides the Sina row; any other value leaves both visible.
        if (type == 0) {
            qqSelect.setVisibility(View.GONE);
        } else if (type == 1) {
            sinaSelect.setVisibility(View.GONE);
        }
        // The initial counter measures only strShareTitle, not the whole prefilled text, and an
        // empty strShareTitle shows 0/140; the first edit recomputes it from the full text.
        if (!strShareTitle.equals("")) {
            String number = Utils.calculateLength(strShareTitle)
                    + "/" + TEXT_LENGTH;
            contentNum.setText(number);
        } else {
            contentNum.setText("0/" + TEXT_LENGTH);
        }

        contentEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Keeps the text as it was before the edit, for the limit check in
                // afterTextChanged.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed after every change, including the change this watcher
                // makes when it trims.
                String number = Utils.calculateLength(s) + "/" + TEXT_LENGTH;
                contentNum.setText(number);
                selectionStart = contentEt.getSelectionStart();
                selectionEnd = contentEt.getSelectionEnd();
                // 超出字数限制时删除多余的输入
                if (Utils.calculateLength(temp) > TEXT_LENGTH) {
                    // When the pre-edit text measured more than TEXT_LENGTH, the overflow is cut
                    // just before the cursor. With a new length of 143 and the cursor at 50, the
                    // range 47 to 50 is deleted, the text is set again, and the selection goes
                    // back to index 50.
                    s.delete(selectionStart - (int) (Utils.calculateLength(s) - TEXT_LENGTH), selectionEnd);
                    contentEt.setText(s);
                    contentEt.setSelection(selectionStart);
                }
            }
        });

        shareView.findViewById(R.id.tv_share).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String contentStr = contentEt.getText().toString()
                                .trim();
                        // Whitespace-only text counts as empty; it keeps the dialog open and shows
                        // a toast.
                        if (!TextUtils.isEmpty(contentStr)) {
                            // The edited text replaces the prefilled content. title and imgurl go
                            // in as given, and webUrl only as far as it is still in the text.
                            onkeyshareWeibo(ShareSDK.getPlatform(context,
                                            SinaWeibo.NAME),
                                    contentStr, title, imgurl, onShareListener);
                            // Dismissed as soon as onkeyshareWeibo returns; the share outcome is
                            // reported only through onShareListener.
                            dialog.dismiss();
                        } else {
                            ToastAlone.showToast((Activity) context, "分享内容不能为空",
                                    Toast.LENGTH_SHORT);
                        }

                    }
                });

        shareView.findViewById(R.id.close_account_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        shareView.findViewById(R.id.iv_cleanup).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties the text and sets the counter to 0/140.
                        contentEt.setText("");
                        contentNum.setText("0/" + TEXT_LENGTH);
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    /**
     * Results from showShare and onkeyshareWeibo; each call passes its own listener, which may be
     * null.
     */
    public interface OnShareListener {
        /**
         * platformName comes from Platform.getName of the platform that finished.
         */
        void onSuccess(String platformName);

        /**
         * code is the action code passed to the library's onError, and msg is the throwable's
         * message.
         */
        void onFailure(int code, String msg);

        void onCancel();
    }

}
