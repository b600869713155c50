/*
 * Bottom input sheet for editing a description, which opens the soft keyboard as soon as it is
 * built and again when shown. The confirm view and the keyboard's done action run the same check
 * on the trimmed text, and both pass that text to OnSureClick. Only a text of 1 to 299 characters
 * hides the keyboard and dismisses the dialog. Empty or overlong text is still reported, but the
 * dialog stays open, so the listener must decide what to do with it.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

public class CustomModifyDescDialog extends MyDialog implements View.OnClickListener {
    private View ll_sure;
    private EditText et_content;
    private Context mCxt;
    private OnSureClick onSureClick;

    /**
     * Builds the sheet at once, focuses the field and toggles the keyboard so that typing can
     * start without a tap.
     */
    public CustomModifyDescDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_reset_desc, null);
        et_content = (EditText) view.findViewById(R.id.et_content);
        ll_sure = view.findViewById(R.id.ll_sure);
        view.setMinimumWidth(10000);
        android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(attributes);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);
        et_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ll_sure.setOnClickListener(this);
        // Handles only IME_ACTION_DONE; any other action returns false, so the field's default
        // handling runs.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // For example, "  hello  " trims to "hello" (5 characters), which passes the
                    // check, so the keyboard hides, "hello" is reported and the dialog closes.
                    String trim = et_content.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim) && trim.length() < 300) {
                        InputMethodManager inputManager = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (onSureClick != null) {
                            onSureClick.onClick(trim);
                        }
                        dismiss();
                        return true;
                    } else if (!TextUtils.isEmpty(trim) && trim.length() >= 300 || TextUtils.isEmpty(trim)) {
                        if (onSureClick != null) {
                            onSureClick.onClick(trim);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Set this before the user confirms; without a listener, a valid text still dismisses the
     * dialog, but nothing receives it.
     */
    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    public interface OnSureClick {
        void onClick(String desc);
    }

    @Override
    public void onClick(View v) {
        // Same rule as the done action, except that the keyboard is hidden through the clicked
        // view's window token; for example, "  hi  " reports "hi" and dismisses, while an empty
        // field reports "" and stays open.
        String trim = et_content.getText().toString().trim();
        if (!TextUtils.isEmpty(trim) && trim.length() < 300) {
            InputMethodManager inputManager = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (onSureClick != null) {
                onSureClick.onClick(trim);
            }
            dismiss();
        } else if (!TextUtils.isEmpty(trim) && trim.length() >= 300 || TextUtils.isEmpty(trim)) {
            if (onSureClick != null) {
                onSureClick.onClick(trim);
            }
        }
    }

    /**
     * After showing, this makes the field focusable again, asks the window to keep the keyboard
     * visible and requests the keyboard for the field.
     */
    @Override
    public void show() {
        super.show();
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_content, 0);
    }
}
