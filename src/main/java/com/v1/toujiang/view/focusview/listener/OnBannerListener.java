package com.v1.toujiang.view.focusview.listener;

/**
 * Told which banner page (0-based, in the order of the images given) was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
