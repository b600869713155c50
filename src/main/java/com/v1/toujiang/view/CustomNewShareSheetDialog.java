/*
 * Shows a full-screen share sheet and passes the chosen share type, with the title, url and image
 * url stored by show, to an OnShareNewSheetItemClick listener. Each button maps to one TYPE_
 * constant. Unless setOnShareSheetItemClick replaces it, the listener is the built-in handler.
 * That handler dismisses the sheet, normalizes the url, and sends the share to ShareModule or, for
 * copy, to the clipboard. show must run before a button is tapped, because the handler reads the
 * fields that show fills. The second constructor hides some buttons according to a type code.
 */
package com.v1.toujiang.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.common.core.utils.ContextProvider;
import com.common.core.utils.DensityUtils;
import com.common.core.utils.ToastUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.share.ShareModule;
import com.v1.toujiang.widgets.MyDialog;

public class CustomNewShareSheetDialog extends MyDialog implements View.OnClickListener {
    public interface OnShareNewSheetItemClick {
        void onClick(int item, String title, String url, String imageUrl);
    }

    /**
     * Share payload. show sets it and it is read only when a button is tapped, so it is null until
     * show has run.
     */
    private String title, url, imageUrl;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_QQ_SPACE = 2;
    public static final int TYPE_WEIXIN_MOMENTS = 3;
    public static final int TYPE_SINA_WEIBO = 4;
    public static final int TYPE_QQ = 5;
    public static final int TYPE_TENCET_WEIBO = 6;
    public static final int TYPE_COPY = 7;
    private Context mContext;
    /**
     * Type of the last tapped button, or -1 when there is none. It is reset to -1 after each
     * delivery to the listener.
     */
    private int mSelItem = -1;
    /**
     * Extra share fields set only by the five-argument show. desc starts empty and vid starts
     * null; the three-argument show leaves earlier values in place.
     */
    private String desc = "", vid;

    public CustomNewShareSheetDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.custom_share_sheet_dialog, null);
        linearlayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq_space).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin_moments).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_sina_weibo).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_fuzhi).setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
        // The content view is sized to the full screen width and height, and the window gravity is
        // set to centred.
        int width = DensityUtils.getScreenWidth();
        int height = DensityUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        this.setContentView(linearlayout, layoutParams);
        // Field initializers run before this constructor body, so the built-in handler is already
        // assigned here and becomes the default listener.
        setOnShareSheetItemClick(mOnShareSheetItemClick);
    }

    public CustomNewShareSheetDialog(Context context, int type) {
        super(context, R.style.dialog_headsetting);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.custom_share_sheet_dialog, null);
        linearlayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq_space).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin_moments).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_sina_weibo).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_fuzhi).setOnClickListener(this);
        // Type 1 hides only the copy button. Type 2 also hides Weibo, QQ space and QQ, which
        // leaves WeChat and Moments. Any other value shows every button.
        if (type == 1) {
            linearlayout.findViewById(R.id.ly_fuzhi).setVisibility(View.GONE);
        } else if (type == 2) {
            linearlayout.findViewById(R.id.ly_fuzhi).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_sina_weibo).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_qq_space).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_qq).setVisibility(View.GONE);
        }
        this.setCanceledOnTouchOutside(true);
        int width = DensityUtils.getScreenWidth();
        int height = DensityUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        this.setContentView(linearlayout, layoutParams);
        setOnShareSheetItemClick(mOnShareSheetItemClick);
    }

    public void setOnShareSheetItemClick(OnShareNewSheetItemClick onShareSheetItemClick) {
        this.mOnShareSheetItemClick = onShareSheetItemClick;
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view id to a TYPE_ constant. An id with no matching branch leaves
        // mSelItem unchanged.
        int i = v.getId();
        if (i == R.id.ly_weixin) {
            mSelItem = TYPE_WEIXIN;
        } else if (i == R.id.ly_qq_space) {
            mSelItem = TYPE_QQ_SPACE;
        } else if (i == R.id.ly_weixin_moments) {
            mSelItem = TYPE_WEIXIN_MOMENTS;
        } else if (i == R.id.ly_sina_weibo) {
            mSelItem = TYPE_SINA_WEIBO;
        } else if (i == R.id.ly_qq) {
            mSelItem = TYPE_QQ;
        } else if (i == R.id.tv_cancel) {
            if (isShowing())
                dismiss();
            return;
        } else if (i == R.id.ly_fuzhi) {
            mSelItem = TYPE_COPY;
        }


        if (mOnShareSheetItemClick != null) {
            mOnShareSheetItemClick.onClick(mSelItem, title, url, imageUrl);
            mSelItem = -1;
        }
    }

    private OnShareNewSheetItemClick mOnShareSheetItemClick = new OnShareNewSheetItemClick() {

        @Override
        public void onClick(int item, String title, String url, String imageUrl) {

            // The sheet closes before sharing, whatever item was tapped.
            if (isShowing()) {
                dismiss();
            }

            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
            } else {
                url = "http://m.video.example";
            }

            switch (item) {
                case TYPE_WEIXIN_MOMENTS:
                    // Moments and WeChat use the same ShareModule call and differ only in the
                    // first argument: 0 here, 1 for WeChat. Neither call passes the image url.
                    ShareModule.getInstance(mContext)
                            .onkeyshareWEiXin(0, url, title, null, desc, vid);
                    break;
                case TYPE_SINA_WEIBO:
                    // Weibo takes a single text. The title and the normalized url are each wrapped
                    // in double quotes and joined with fixed wording and a fixed suffix. The url
                    // reaches Weibo only inside this text.
                    String strShareTitle = "\"" + title + "\"" + "点此播放" + "\"" + url + "\"" + "（通过＃星海短片＃分享，@星海短片，聚合全球海量有趣有料有用的精选短视频，助你大开眼界！下载猛戳http://apps.video.example）";
                    ShareModule.getInstance(mContext).showWeiboDialog(0, strShareTitle, title, imageUrl, null, vid);
                    break;
                case TYPE_QQ:
                    // QQ and QQ space share one call, with first argument 1 for QQ and
                    // TYPE_QQ_SPACE (2) for QQ space. Unlike the WeChat calls, both pass the image
                    // url.
                    ShareModule.getInstance(mContext).onkeyshareQQ(1, url,
                            title, imageUrl, null, desc, vid);
                    break;
                case TYPE_WEIXIN:
                    ShareModule.getInstance(mContext).onkeyshareWEiXin(1, url,
                            title, null, desc, vid);
                    break;
                case TYPE_QQ_SPACE:
                    ShareModule.getInstance(mContext).onkeyshareQQ(TYPE_QQ_SPACE, url,
                            title, imageUrl, null, desc, vid);
                    break;
                case TYPE_COPY:
                    if (!TextUtils.isEmpty(url)) {
                        // Puts the normalized url on the clipboard as plain text labelled "url",
                        // using the application context, then shows a toast.
                        ClipboardManager cmb = (ClipboardManager) ContextProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("url", url));
                        ToastUtils.showToast("复制成功");
                    } else {
                        ToastUtils.showToast("地址为空");
                    }
                    break;
            }

        }
    };

    /**
     * Shows the sheet and then stores the payload. This order works because the fields are read
     * only on a later tap. desc and vid keep whatever values they had before.
     */
    public void show(String title, String url, String imageUrl) {
        super.show();
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Works like the three-argument show but also replaces desc and vid, which the WeChat, QQ and
     * Weibo calls pass on.
     */
    public void show(String title, String url, String imageUrl, String desc, String vid) {
        super.show();
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.desc = desc;
        this.vid = vid;
    }


}
