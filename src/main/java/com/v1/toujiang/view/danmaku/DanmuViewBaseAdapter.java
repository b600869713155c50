/*
 * Supplies the item count and the view for each position that DanmuView turns into scrolling
 * items.
 */
package com.v1.toujiang.view.danmaku;

import android.view.View;

public abstract class DanmuViewBaseAdapter {
    public abstract int getCount();
    public abstract View getView(int pos, View convertView);
}
