/*
 * Shows a share sheet whose entry rows and cancel button all report to this dialog's onClick,
 * which turns the tapped row's id into one of the TYPE constants. That value is passed to the
 * listener set with setOnShareSheetItemClick. mSelItem carries the choice only from the switch to
 * the listener call. The second constructor hides some rows according to its type argument. Cancel
 * closes the dialog without telling the listener.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

public class CustomShareSheetDialog extends MyDialog implements View.OnClickListener{

    private Context mCxt;
    public final static int TYPE_WEIXIN = 1;
    public final static int TYPE_QQ_SPACE = 2;
    public final static int TYPE_WEIXIN_MOMENTS = 3;
    public final static int TYPE_SINA_WEIBO = 4;
    public final static int TYPE_QQ = 5;
    public final static int TYPE_TENCET_WEIBO = 6;
    public final static int TYPE_COPY = 7;

    /**
     * Value from the current tap, or -1 for none; it goes back to -1 only after a listener has
     * received it, so with no listener set the last choice stays.
     */
    private int mSelItem = -1;//记录操作信息
    /**
     * Builds the sheet with every row visible.
     */
    public CustomShareSheetDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;

        LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_share_sheet_dialog, null);
        linearlayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq_space).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin_moments).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_sina_weibo).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_fuzhi).setOnClickListener(this);

        // A minimum width larger than any screen makes the content fill whatever width the dialog
        // window gives it.
        linearlayout.setMinimumWidth(10000);

        // Offsets are pushed through onWindowAttributesChanged before the content view is set.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(linearlayout);
        Window window = this.getWindow();
        // 居中显示
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
    }

    /**
     * type 1 hides only the copy row; type 2 also hides Sina Weibo, QQ Zone and QQ, leaving WeChat
     * and Moments; any other value shows every row, as the one-argument constructor does.
     */
    public CustomShareSheetDialog(Context context, int type) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;

        LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_share_sheet_dialog, null);
        linearlayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq_space).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_weixin_moments).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_sina_weibo).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_qq).setOnClickListener(this);
        linearlayout.findViewById(R.id.ly_fuzhi).setOnClickListener(this);

        if (type == 1){
            linearlayout.findViewById(R.id.ly_fuzhi).setVisibility(View.GONE);
        }else if (type == 2){
            linearlayout.findViewById(R.id.ly_fuzhi).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_sina_weibo).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_qq_space).setVisibility(View.GONE);
            linearlayout.findViewById(R.id.ly_qq).setVisibility(View.GONE);
        }

        linearlayout.setMinimumWidth(10000);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(linearlayout);
        Window window = this.getWindow();
        // 居中显示
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
    }

    /**
     * Receives the chosen TYPE value; may be null, in which case share taps are recorded but not
     * delivered.
     */
    private OnShareSheetItemClick mOnShareSheetItemClick;
    public void setOnShareSheetItemClick(OnShareSheetItemClick click){
        mOnShareSheetItemClick = click;
    }

    @Override
    public void show() {
        super.show();

    }
    @Override
    public void onClick(View view) {

        // Each share row id maps to its TYPE constant; an id not listed leaves mSelItem as it was,
        // normally -1.
        switch (view.getId()) {
            case R.id.ly_weixin:
                mSelItem = TYPE_WEIXIN;
                break;
            case R.id.ly_qq_space:
                mSelItem = TYPE_QQ_SPACE;
                break;
            case R.id.ly_weixin_moments:
                mSelItem = TYPE_WEIXIN_MOMENTS;
                break;
            case R.id.ly_sina_weibo:
                mSelItem = TYPE_SINA_WEIBO;
                break;
            case R.id.ly_qq:
                mSelItem = TYPE_QQ;
                break;
            case R.id.ly_fuzhi:
                mSelItem = TYPE_COPY;
                break;
            // Cancel returns early so the listener never sees it; dismiss is only called while the
            // dialog is showing.
            case R.id.tv_cancel:{
                if(isShowing()){
                    this.dismiss();
                }
                return;
            }

        }

        // The dialog stays open after a share choice, so closing it is up to the caller; e.g.
        // tapping ly_qq delivers 5, then mSelItem is back to -1.
        if (mOnShareSheetItemClick != null){
            mOnShareSheetItemClick.onClick(mSelItem);
            mSelItem = -1;
        }

    }

    /**
     * Callback for a share choice; type is one of the TYPE constants above.
     */
    public interface OnShareSheetItemClick{
        void onClick(int type);
    }
}
