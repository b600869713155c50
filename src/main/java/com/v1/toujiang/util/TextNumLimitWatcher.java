package com.v1.toujiang.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows how many characters are left in an EditText and cuts the text at the limit.
 */
public class TextNumLimitWatcher implements TextWatcher {

    public static final int DEFAULT_MAX = 300;

    private TextView mNumView;
    private EditText mEditText;
    private Context mContext;
    private int mMax;

    public TextNumLimitWatcher(TextView numView, EditText editText, Context context) {
        this.mNumView = numView;
        this.mEditText = editText;
        this.mContext = context;
        this.mMax = DEFAULT_MAX;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMax) {
            s.delete(mMax, s.length());
            mEditText.setSelection(s.length());
        }
        if (mNumView != null) {
            mNumView.setText(String.valueOf(mMax - s.length()));
        }
    }
}
