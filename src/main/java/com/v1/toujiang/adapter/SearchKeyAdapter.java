/*
 * Lists saved search keys for a ListView through BaseAdapter, reusing row views through a
 * ViewHolder stored as the view's tag. The list arrives by constructor, setInfos or updata; only
 * updata also asks the view to redraw. Tapping a row's delete icon hands the position to the
 * CallBackDel listener when one is set; otherwise the adapter removes that entry from its own list
 * and refreshes.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.option.db.SearchKeyInfo;

import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {
    private List<SearchKeyInfo> infos;
    private Context context;

    /**
     * When set, deletion is left entirely to this callback and the adapter does not touch its
     * list.
     */
    private CallBackDel mCallBackDel;

    public interface CallBackDel{
        void  update(int position);
    }
    /**
     * With this constructor infos stays null until setInfos or updata runs, and getCount would
     * then throw.
     */
    public SearchKeyAdapter(Context context) {
        this.context = context;
    }

    public SearchKeyAdapter(Context context, List<SearchKeyInfo> infos) {
        this(context);
        this.infos = infos;
    }

    public List<SearchKeyInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<SearchKeyInfo> infos) {
        this.infos = infos;
    }

    public void setCallBackDel(CallBackDel callBackDel){
        mCallBackDel = callBackDel;
    }

    public void updata(List<SearchKeyInfo> infos) {
        this.infos = infos;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder as the tag, so inflation and lookups happen
        // only for new rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_key, null);
            holder.key = (TextView) convertView.findViewById(R.id.item_search_key_con);
            holder.del= (ImageView) convertView.findViewById(R.id.item_search_key_del);
            holder.line1=convertView.findViewById(R.id.item_search_key_line1);
            convertView.setTag(holder);
        }
        // The top divider shows only above the first row; it is reset on every call because rows
        // are recycled.
        if(position==0){
            holder.line1.setVisibility(View.VISIBLE);
        }else{
            holder.line1.setVisibility(View.GONE);
        }
        SearchKeyInfo info = infos.get(position);
        holder.key.setText(info.key);
        // The final position is captured per bind; the fallback removal edits the same list object
        // the caller passed in.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBackDel!=null){
                    mCallBackDel.update(position);
                }
                else{
                    infos.remove(position);
                    notifyDataSetChanged();
                }

            }
        });

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when an entry is removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    static class ViewHolder {
        TextView key;
        ImageView del;
        View line1;

    }
}
