/*
 * Scrollable-container fragment with no layout (ID 0), no view setup and a null scrollable view;
 * subclasses override these.
 */
package com.v1.toujiang.fragment;

import android.view.View;

import com.common.core.scrollable.ScrollableHelper;

/**
 * 可以滚动的Fragment
 */
public class AbsScrollableFragment extends V1NewBaseFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    protected int getContentLayoutID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents(View root) {

    }

    @Override
    public View getScrollableView() {
        return null;
    }
}
