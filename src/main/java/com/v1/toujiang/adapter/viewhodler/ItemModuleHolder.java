/*
 * Holds the views of a titled module row in a RecyclerView list: a title bar, divider lines, a
 * first block view, and both a GridView and a nested RecyclerView for the module's items. The
 * constructor passes the item view to initView, which finds each view once.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.adapter.RecommendAdapter2;

public class ItemModuleHolder extends RecyclerView.ViewHolder {
    public TextView tv_mian_title;
    public LinearLayout view_all;
    public View ll_down_view;
    public View ll_more;
    public RelativeLayout rl_title;
    public GridView gridView;
    public View view_line;
    public View top_line;
    public RecyclerView mRecyclerView;
    /**
     * Not set in this class, so it starts null.
     */
    public RecommendAdapter2.SpaceItemDecoration spaceItemDecoration;
    public View first_block;

    public ItemModuleHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Unlike ItemGuessHolder, this also finds top_line and first_block. Views used only as plain
     * View need no cast, and an id absent from the layout leaves its field null.
     */
    private void initView(View view) {
        tv_mian_title = (TextView) view.findViewById(R.id.tv_mian_title);
        ll_more = view.findViewById(R.id.ll_more);
        gridView = (GridView) view.findViewById(R.id.gridView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        view_line = view.findViewById(R.id.view_line);
        first_block = view.findViewById(R.id.first_block);
        top_line = view.findViewById(R.id.top_line);
        view_all = (LinearLayout) view.findViewById(R.id.view_all);
    }
}
