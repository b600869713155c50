/*
 * A dialog whose content, a rounded dark box with a CircularProgress centred in it, is built in
 * onCreate, sized in dp and converted to px with the display density. The window background is
 * made transparent so only the box shows, and a touch outside leaves it open; the theme passed to
 * the constructor governs the rest of the window.
 */
package com.v1.toujiang.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A small modal "working" dialog: a turning ring on a dark rounded square, not cancelable by
 * touching outside.
 */
public class CustomNewProgressDialog extends Dialog {

    public CustomNewProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are given in dp and multiplied by density; at a density of 2 the box is 160 px
        // square and the ring 72 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int boxSize = (int) (80 * density);
        int ringSize = (int) (36 * density);

        FrameLayout box = new FrameLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        CircularProgress progress = new CircularProgress(getContext());
        box.addView(progress, new FrameLayout.LayoutParams(ringSize, ringSize, Gravity.CENTER));
        // Passing explicit layout params keeps the box at its fixed size instead of filling the
        // window.
        setContentView(box, new FrameLayout.LayoutParams(boxSize, boxSize));

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background lets the rounded corners of the box show instead of
            // the theme's window frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
