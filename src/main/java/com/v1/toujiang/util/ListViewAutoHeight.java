/*
 * Sets a ListView's height to the sum of its rows' measured heights plus dividers, so the list
 * shows every row at once.
 */
package com.v1.toujiang.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewAutoHeight {
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter Adapter = listView.getAdapter();

        // With no adapter the height is left unchanged.
        if (Adapter == null) {
            return;
        }
        // 固定列表高度
        int totalHeight = 0;
        for (int i = 0; i < Adapter.getCount(); i++) {
            // 获取listview的每一个item
            View listItem = Adapter.getView(i, null, listView);
            // Both specs 0 mean UNSPECIFIED, so each row reports its natural height whatever the
            // list's width.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
            System.out.println("totalHeight---------->"+totalHeight);
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, Adapter.getCount() - 1));
        //Adapter.getCount()-1减去1是因为填充之外不需要再添加间隙
        System.out.println("间隙高度----------》"+listView.getDividerHeight() * (Adapter.getCount() -1));
        // 设置参数
        listView.setLayoutParams(params);
    }
}
