/*
 * After each edit, afterTextChanged trims the editable in place before refreshing the counter, so
 * the counter never shows a negative number.
 */
package com.v1.toujiang.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows how many of the 300 characters are left in an EditText and cuts the text at 300.
 */
public class TextNumLimitWatcher implements TextWatcher {

    private static final int MAX = 300;

    private TextView mNumView;
    private EditText mEditText;

    public TextNumLimitWatcher(TextView numView, EditText editText, Context context) {
        this.mNumView = numView;
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX) {
            // Deleting here fires this watcher again; the nested pass finds exactly 300
            // characters, deletes nothing and sets the counter to 0. Pasting 320 characters leaves
            // 300 with the cursor at the end.
            s.delete(MAX, s.length());
            mEditText.setSelection(s.length());
        }
        if (mNumView != null) {
            mNumView.setText(String.valueOf(MAX - s.length()));
        }
    }
}
