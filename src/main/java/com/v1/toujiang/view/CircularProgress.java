package com.v1.toujiang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's turning progress ring, as used by its own layouts; the same view as
 * com.common.core.view.CircularProgress.
 */
public class CircularProgress extends com.common.core.view.CircularProgress {

    public CircularProgress(Context context) {
        super(context);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
