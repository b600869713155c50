/*
 * Inflates a fixed layout of title, description and content text views into this LinearLayout.
 * Every constructor calls initView, so the layout is in place as soon as the view exists.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

public class VideoSecondCStyle extends LinearLayout{

    private Context mContext;

    public VideoSecondCStyle(Context context) {
        super(context);
        initView(context);
    }

    public VideoSecondCStyle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSecondCStyle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.video_second_cstyle_layout, this, true);

        // The three lookups are kept in locals only, so no field or method here holds the text
        // views after initView returns.
        TextView C_MainTitle = findViewById(R.id.tv_title);
        TextView C_SubTitle = findViewById(R.id.tv_desc);
        TextView C_Answer = findViewById(R.id.tv_content);

}
}
