/*
 * Inflates a card for each video in a guess grid. GuessVideoHolder finds the card's image, title,
 * type, name, duration, count and description views once per holder.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.ChannelVideoBean;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

import java.util.List;

public class GuessGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;


    /**
     * Held by reference, so changes the caller makes to this list show after a refresh.
     */
    List<ChannelVideoBean>  guessItemList;

    public GuessGridAdapter(Context context, List<ChannelVideoBean> guessItemList ) {
        mContext=context;
        this.guessItemList = guessItemList;
    }

    private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, root, attrachRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuessVideoHolder(inflateView(parent.getContext(), R.layout.item_guess_grid, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        return guessItemList != null && guessItemList.size()>0 ? guessItemList.size(): 0;
    }

    /**
     * Looks up each card view once when the holder is created, so binding can reuse the references
     * without searching again.
     */
    public class GuessVideoHolder extends RecyclerView.ViewHolder {
        public RoundedImageView recommendImage;
        public TextView recommendTitle;
        public TextView recommendTypeName;
        public TextView recommendName;
        public TextView recommendDuration;
        public TextView recommendCount;
        public RelativeLayout recommendDesc;
        public View  layItem;

        public GuessVideoHolder(View view){
            super(view);
            layItem=view.findViewById(R.id.lay_item);
            recommendImage = (RoundedImageView)view.findViewById(R.id.recommend_image);
            recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
            recommendDesc = (RelativeLayout) view.findViewById(R.id.recommend_desc);
            recommendTypeName = (TextView) view.findViewById(R.id.recommend_type_name);
            recommendName = (TextView) view.findViewById(R.id.recommend_name);
            recommendDuration = (TextView) view.findViewById(R.id.recommend_duration);
            recommendCount = (TextView) view.findViewById(R.id.recommend_count);
        }
    }
}
