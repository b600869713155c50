/*
 * Shows a bottom-anchored confirmation dialog whose title text comes from the constructor, and
 * forwards its two buttons to an OnItemClick listener: sure goes to onSureClick, no to onNoClick.
 * setOnItemClick must be called before the user can tap either button, since onClick calls the
 * listener directly.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

public class CustomUploadVideoDialog extends MyDialog implements View.OnClickListener{

    private EditText et_content;
    private View ll_sure;
    private Context mCxt;
    private  String title;
    public CustomUploadVideoDialog(Context context,String title) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        this.title = title;
        LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_cancel_upload, null);
        TextView tv_quxiao = (TextView) linearlayout.findViewById(R.id.tv_quxiao);
        TextView sure = (TextView) linearlayout.findViewById(R.id.sure);
        TextView no = (TextView) linearlayout.findViewById(R.id.no);
        // The caller's title replaces the text of tv_quxiao; the button texts come from the
        // layout.
        tv_quxiao.setText(title);
        linearlayout.setMinimumWidth(10000);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        // Bottom gravity with x of 0 and the oversized minimum width gives a full-width sheet
        // along the screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(linearlayout);
        sure.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View view) {
        // Only the sure and no ids are registered here; the dialog does not dismiss itself, so the
        // listener decides whether to close it.
        switch (view.getId()){
            case R.id.no:
                onItemClick.onNoClick();
                break;
            case R.id.sure:
                onItemClick.onSureClick();
                break;
        }
    }



    /**
     * Callback pair for the two buttons; exactly one method runs per tap.
     */
    public interface OnItemClick{
        void onSureClick();
        void onNoClick();
    }
}
