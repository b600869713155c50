/*
 * Builds a horizontal, vertically centered bar with 10dp side padding and 6dp top and bottom
 * padding. After inflation it checks each of three ids and creates any child the layout lacks: a
 * 32dp square avatar, a single-line name that takes the leftover width, and the follow image.
 * Created children are appended in that order after whatever children were inflated.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * The "follow the author" bar of the video page: the author's avatar (R.id.iv_icon), name
 * (R.id.tv_auther) and follow button (R.id.iv_guanzhu). Parts not given in the layout are made
 * here.
 */
public class VideoDetailsGuanzhuView extends LinearLayout {

    public VideoDetailsGuanzhuView(Context context) {
        this(context, null);
    }

    public VideoDetailsGuanzhuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        setPadding(pad, dp(6), pad, dp(6));
        // An alpha of 0xcc is about 80% opaque white.
        setBackgroundColor(0xccffffff);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 2.75, dp(10) is 27.5 + 0.5,
     * which truncates to 28.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches the whole subtree, so a matching id on a nested child also counts
        // as present and nothing is added.
        if (findViewById(R.id.iv_icon) == null) {
            ImageView icon = new ImageView(getContext());
            icon.setId(R.id.iv_icon);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setImageResource(R.drawable.icon_moren);
            addView(icon, new LayoutParams(dp(32), dp(32)));
        }
        if (findViewById(R.id.tv_auther) == null) {
            TextView author = new TextView(getContext());
            author.setId(R.id.tv_auther);
            author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            author.setTextColor(0xff333333);
            author.setSingleLine(true);
            author.setEllipsize(TextUtils.TruncateAt.END);
            // A width of 0 with weight 1 gives the name all the space left by the avatar and the
            // button, and END ellipsizing shortens long names with an ellipsis.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = dp(8);
            params.rightMargin = dp(8);
            addView(author, params);
        }
        if (findViewById(R.id.iv_guanzhu) == null) {
            ImageView follow = new ImageView(getContext());
            follow.setId(R.id.iv_guanzhu);
            follow.setImageResource(R.drawable.btn_guanzhu_2);
            addView(follow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
