/*
 * Lets the user choose one video category from a grid and returns it to the caller as "name|id".
 * onCreate reads the incoming "data" extra and keeps the part before the first "|" as the name to
 * preselect. initData attaches MyAdapter over an empty list and starts GetDataTask, which fetches
 * the categories off the main thread, copies them into catalogs and notifies the adapter.
 * Selection is the position in mCurSelIndex, set either by a name match during binding or by a
 * tap. Confirm returns a result only when a category is selected; cancel and the back key return
 * RESULT_CANCELED.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.VideoCategorieConfig;
import com.v1.toujiang.domain.VideoCategorieInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectCatalogActivity extends BaseActivity {

    private LayoutInflater mInflater;
    private View mCancel;
    private View mConfirm;
    private GridView mGV;
    /**
     * -1 until a category is preselected or tapped; while it stays -1, confirm does nothing.
     */
    private int mCurSelIndex = -1;
    private String mCurName = "";
    private MyAdapter mAdapter;
    private List<VideoCategorieInfo> catalogs = new ArrayList<VideoCategorieInfo>();

    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        mInflater = getLayoutInflater();
        setContentView(R.layout.select_catalog_lay);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            if (intent.containsKey("data")) {
                String data = intent.getString("data");
                // split takes a regex, so the pipe is escaped; "Music|7" yields "Music", and a
                // value without "|" is kept whole.
                mCurName = data.split("\\|")[0];
            }
        }
    }

    @Override
    protected void initView() {
        mCancel = findViewById(R.id.tv_cancel);
        mConfirm = findViewById(R.id.tv_confirm);
        TextView title = (TextView) findViewById(R.id.tv_caption);
        title.setText(getResources().getString(R.string.titlebar_title_addcatalog));
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.tv_title);
        mCancel.setVisibility(View.VISIBLE);
        mConfirm.setVisibility(View.VISIBLE);

        mGV = (GridView) findViewById(R.id.gridView1);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the data arrives, so the grid stays empty until
        // GetDataTask notifies it.
        mAdapter = new MyAdapter();
        mGV.setAdapter(mAdapter);
        new GetDataTask(this).execute();
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a selected category named "Music" with id 7 is returned as "Music|7",
                // the same form onCreate parses.
                if (mCurSelIndex != -1) {
                    Intent intent = new Intent();
                    String type = catalogs.get(mCurSelIndex).getName()
                            + "|" + catalogs.get(mCurSelIndex).getId();
                    intent.putExtra("data", type);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void back() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        public int getCount() {
            return catalogs.size();
        }

        public Object getItem(int position) {
            return catalogs.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            PlaceHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_catalog_lay_item, null);
                holder = new PlaceHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.textView1);
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (PlaceHolder) convertView.getTag();
            }
            holder.txt.setText(catalogs.get(position).getName());
            // Preselection happens during binding: the first bound cell whose name equals mCurName
            // becomes selected, and only while nothing is selected yet, so a later tap is never
            // overwritten.
            if (mCurSelIndex == -1) {
                if (mCurName.equals(catalogs.get(position).getName())) {
                    mCurSelIndex = position;
                }
            }
            // Both branches set the background and check mark, because a recycled cell keeps
            // whatever state it showed before.
            if(position == mCurSelIndex){
                holder.txt.setBackgroundResource(R.drawable.shape_topic_pressed);
                holder.imageView1.setVisibility(View.VISIBLE);
            }else{
                holder.txt.setBackgroundResource(R.drawable.select_topic_selector);
                holder.imageView1.setVisibility(View.GONE);
            }
            holder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured final position becomes the selection, and the refresh rebinds
                    // all cells so the check mark moves.
                    mCurSelIndex = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class PlaceHolder {
            TextView txt;
            ImageView imageView1;
        }
    }

    /**
     * Fetches the category list off the main thread behind a progress dialog, then refreshes the
     * grid.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        VideoCategorieConfig videoCates;
        private Context mCxt = null;
        private ProgressDialog pd;
        private String errorMsg = "";

        public GetDataTask(Context cxt) {
            this.mCxt = cxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Utils.getProgressDialog(mCxt, getResources().getString(R.string.get_data), this);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                NetEngine engine = new NetEngine();
                // Only ServicesException is caught here, and its message becomes errorMsg.
                videoCates = engine.getVideoCategorieInfo();
            } catch (ServicesException e) {
                this.errorMsg = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.cancel();
            }
            if (errorMsg.equals("")) {
                if (videoCates != null && videoCates.getObj().size() > 0) {
                    // Clearing first makes the list replace the old contents instead of appending
                    // to them; an empty result leaves the grid unchanged.
                    catalogs.clear();
                    catalogs.addAll(videoCates.getObj());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(mCxt, errorMsg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
