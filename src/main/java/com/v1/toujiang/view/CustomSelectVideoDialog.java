/*
 * Shows a bottom-anchored dialog with three entries, whose labels come from the
 * custom_select_vdieo_dialog layout, and reports each tap to a listener as an integer code.
 * onClick maps the tapped view's id to TYPE_TAKE, TYPE_LOCAL or TYPE_SURE. It passes that code to
 * the listener if one is registered, then resets mSelItem to -1. The dialog closes only on an
 * outside touch, not on any of these taps.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

public class CustomSelectVideoDialog extends MyDialog implements View.OnClickListener{

    private LinearLayoutManager mLinearLayoutManager;
    private OnSelectItemClick mOnSelectItemClick;
    private TextView tv_takepic, tv_localpic, tv_quxiao; // 拍照 ||相册上传 || 取消
    /**
     * Codes passed to OnSelectItemClick.onClick. The tv_quxiao entry reports TYPE_SURE, that is 4.
     */
    public static final int TYPE_TAKE  = 1 ;
    public static final int TYPE_LOCAL = 2 ;
    public static final int TYPE_PIC   = 3 ;
    public static final int TYPE_SURE  = 4 ;
    /**
     * Holds -1 except during a tap, between the switch and the listener call.
     */
    private int   mSelItem  = -1 ;
    private Context mCxt;


    public CustomSelectVideoDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_select_vdieo_dialog, null);

        tv_takepic = (TextView) layout.findViewById(R.id.tv_takepic);
        tv_localpic = (TextView) layout.findViewById(R.id.tv_localpic);
        tv_quxiao = (TextView) layout.findViewById(R.id.tv_quxiao);

        // The large minimum width stretches the content across the window.
        layout.setMinimumWidth(10000);

        // With gravity BOTTOM, y is an offset from the bottom edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;

        // Pushes the edited attributes to the dialog's window.
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);

        setContentView(layout);

        tv_takepic.setOnClickListener(this);
        tv_localpic.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }

    public void setOnSelectItemClick(OnSelectItemClick onSelectItemClick){
        this.mOnSelectItemClick = onSelectItemClick ;
    }

    public interface OnSelectItemClick{
        void onClick(int selItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_takepic :
                mSelItem = TYPE_TAKE ;
                break ;
            case R.id.tv_localpic :
                mSelItem = TYPE_LOCAL ;
                break ;
            case R.id.tv_quxiao :
                mSelItem = TYPE_SURE ;
                break ;
        }

        // Without a listener, the tap has no effect beyond leaving the code in mSelItem.
        if(null != mOnSelectItemClick)
        {
            mOnSelectItemClick.onClick(mSelItem);
            mSelItem = -1 ;
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
