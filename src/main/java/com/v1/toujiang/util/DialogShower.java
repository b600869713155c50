/*
 * Wraps a caller's view in a dialog with no title and a transparent window background, so only the
 * view shows, centred at its own size.
 */
package com.v1.toujiang.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a custom view in a borderless dialog.
 */
public class DialogShower {

    /**
     * Shows the view centred in a dialog without title or frame and returns the shown dialog.
     */
    public static Dialog showDialogCenter(Activity activity, View contentView, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // cancelable controls both back-key dismissal and dismissal by touching outside.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // When the activity is finishing, the dialog is built but not shown, so callers cannot
        // assume the returned dialog is visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
