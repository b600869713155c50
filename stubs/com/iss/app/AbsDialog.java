// Stand-in for the ISS framework's AbsDialog: a themed Dialog whose setContentView runs the init hooks initView, initData and setListener; setProperty sizes the window.
package com.iss.app;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        runInitHooks();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        runInitHooks();
    }

    private void runInitHooks() {
        initView();
        initData();
        setListener();
    }

    /**
     * Sizes the window to the screen's width divided by widthDivisor and its height divided by
     * heightDivisor; (1, 1) fills the screen. A divisor below 1 leaves that side wrapping its content.
     */
    public void setProperty(int widthDivisor, int heightDivisor) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = widthDivisor >= 1 ? dm.widthPixels / widthDivisor : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = heightDivisor >= 1 ? dm.heightPixels / heightDivisor : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
