/*
 * Holds the views of a titled block row in a RecyclerView list: a title bar with a more link, and
 * both a GridView and a nested RecyclerView to show the block's items. The constructor hands the
 * item view to initView, which does the lookups once.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

public class ItemGuessHolder extends RecyclerView.ViewHolder {
    public TextView tv_mian_title;
    public LinearLayout view_all;
    public View  ll_down_view;
    public View  ll_more;

    public RelativeLayout rl_title;
    public GridView gridView;
    public View view_line;
    public RecyclerView mRecyclerView;




    public ItemGuessHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * A lookup for an id missing from the inflated layout returns null, so code binding this
     * holder must check before use.
     */
    private void  initView(View view){

        tv_mian_title = (TextView) view.findViewById(R.id.tv_mian_title);
        ll_more = (View) view.findViewById(R.id.ll_more);
        gridView = (GridView) view.findViewById(R.id.gridView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        view_line = (View) view.findViewById(R.id.view_line);
        view_all = (LinearLayout) view.findViewById(R.id.view_all);
    }
}
