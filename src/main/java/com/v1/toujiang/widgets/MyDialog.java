/*
 * A Dialog that opens with the soft keyboard hidden and takes over the back key. When the back-key
 * mode is 0, the first back press dismisses the dialog, and when isToCloseApp is set it also calls
 * AppManager's AppExit with the stored context. The constructors choose the theme, the close-app
 * flag or the back-key mode.
 */
package com.v1.toujiang.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.v1.toujiang.AppManager;
import com.v1.toujiang.util.Logger;

/**
 * 自定义Dialog重写了监听返回按钮的事件及onTouchEvent事件
 */
public class MyDialog extends Dialog {

    private final String TAG = "MyDialog";

    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialog(Context context, boolean isClose) {
        super(context);
        this.isToCloseApp = isClose;
        this.context = context;
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Any non-zero mode skips the dismiss branch in dispatchKeyEvent; the event still reaches
     * Dialog's own handling.
     */
    public MyDialog(Context context, int theme, int dispatchKeyEvent) {
        super(context, theme);
        this.dispatchKeyEvent = dispatchKeyEvent;
        this.context = context;
    }

    public MyDialog(Context context, int theme, boolean isClose) {
        super(context, theme);
        this.isToCloseApp = isClose;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		/*
		 * 设置输入框不能弹出输入法
		 */
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Public, so callers can also turn on app exit after construction.
     */
    public boolean isToCloseApp = false;
    private int dispatchKeyEvent = 0;
    private Context context = null;
    //按回退键后是否关闭指定的对话框提示框,dispatchKeyEvent=0时关闭,dispatchKeyEvent=其他数字则不直接关闭对话框;
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // A repeat count of 0 means holding the key down does not keep retriggering the
                // dismiss.
                if (event.getRepeatCount() == 0&&dispatchKeyEvent==0) {
                    Logger.i(TAG, "mydialog的dispatchKeyEvent方法执行了");
                    // The dialog is dismissed before the app exit call.
                    dismiss();
                    if (isToCloseApp) {
                        AppManager.getAppManager().AppExit(context);
                    }
                }
                break;
        }
        // Every key, including a back key that has already been handled, is still passed to
        // Dialog's dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to Dialog's dispatch unchanged.
        switch (event.getAction()) {
            default:
                return super.dispatchTouchEvent(event);
        }
    }

}
