/*
 * Bottom-anchored dialog with one text field that sends its trimmed text to an OnSureClick
 * listener. The field's hint shows the name being replied to. The IME send action and the confirm
 * view apply the same length rule, so both paths behave alike. The soft keyboard is requested when
 * the dialog is built and again each time show runs. Without a listener set through
 * setOnSureClick, the text is dropped, though a valid entry still closes the dialog.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

/**
 * 回复评论的输入对话框
 */
public class CustomReplyCommendDialog extends MyDialog implements View.OnClickListener {
    private OnSureClick onSureClick;
    private Context mCxt;
    private EditText et_content;
    private View ll_sure;
    private String musername;

    public CustomReplyCommendDialog(Context context, String username) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        musername = username;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.dialog_reply_commend, null);
        et_content = (EditText) linearlayout.findViewById(R.id.et_content);
        ll_sure = linearlayout.findViewById(R.id.ll_sure);
        et_content.setHint("回复： " + musername);

        // A minimum width far wider than any screen makes the content fill the window
        // horizontally. The window uses gravity BOTTOM with the given x and y offsets, applied
        // through onWindowAttributesChanged.
        linearlayout.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.x = 0;
        layoutparams.y = -1000;
        layoutparams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutparams);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(linearlayout);

        // Focuses the field and toggles the soft keyboard so the user can start typing at once.
        et_content.requestFocus();
        InputMethodManager inputmanager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ll_sure.setOnClickListener(this);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                if (actionid == EditorInfo.IME_ACTION_SEND) {
                    String content = et_content.getText().toString().trim();
                    // Trimmed text of 1 to 299 characters hides the keyboard, is delivered, and
                    // closes the dialog. Empty text or text of 300 or more is still delivered but
                    // the dialog stays open, so the listener must validate.
                    if (!TextUtils.isEmpty(content) && content.length() < 300) {
                        InputMethodManager imm = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        if (onSureClick != null)
                            onSureClick.onClick(content);
                        dismiss();
                        return true;
                    } else if ((!TextUtils.isEmpty(content) && content.length() >= 300) || TextUtils.isEmpty(content)) {
                        if (onSureClick != null)
                            onSureClick.onClick(content);
                        return true;
                    }
                }
                // Actions other than send return false, so the framework handles them as usual.
                return false;
            }
        });
    }

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    /**
     * Confirm-view path, using the same rule as the send action. For example, "ok" hides the
     * keyboard, is delivered and closes the dialog. Empty text is still delivered, but the dialog
     * stays open.
     */
    @Override
    public void onClick(View v) {
        String content = et_content.getText().toString().trim();
        if (!TextUtils.isEmpty(content) && content.length() < 300) {
            InputMethodManager imm = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (onSureClick != null)
                onSureClick.onClick(content);
            dismiss();
        } else if ((!TextUtils.isEmpty(content) && content.length() >= 300) || TextUtils.isEmpty(content)) {
            if (onSureClick != null)
                onSureClick.onClick(content);
        }
    }

    /**
     * The window exists only after super.show. The field is then made focusable, the window asks
     * for a visible soft input, and the keyboard is shown for the field.
     */
    @Override
    public void show() {
        super.show();
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_content, 0);
    }


    /**
     * Receives the trimmed reply text, which can be empty or 300 or more characters long when the
     * dialog stays open.
     */
    public static interface OnSureClick {
        void onClick(String content);
    }

}
