/*
 * Lets the user pick an album by tapping a tag or by typing a name, and hands the choice back to
 * the calling screen. initData starts GetDataAsync, which fetches the current user's album page
 * off the main thread and, on success, fills mAblums with one list per group before attaching
 * MyListAdapter. Each list row shows a group header plus a GridView driven by MyGridViewAdapter.
 * Tapping a tag writes its text and id into the shared fields mCurSelTag and mCurSelId, copies the
 * text into the edit box and refreshes every grid so the highlight follows. Confirm returns "data"
 * and "id" extras with RESULT_OK, while cancel and the back key return RESULT_CANCELED.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.ChooseAlbumPageInfo;
import com.v1.toujiang.domain.ChooseAlbumPageObj;
import com.v1.toujiang.domain.ChooseAlbumPageOffical;
import com.v1.toujiang.domain.ChooseAlbumPageUser;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.SpecialInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择专辑
 */
public class SelectAlbumActivity extends BaseActivity implements View.OnClickListener {
    private EditText mAblumTxt;
    private ListView mAblumLv;
    TextView mCancel;
    TextView mConfirm;
    private MyListAdapter mAdapter;
    /**
     * One inner list per group, user albums first and official albums second; group i is drawn
     * under header mAblumTag[i].
     */
    private List<ArrayList<SpecialInfo>> mAblums = new ArrayList<ArrayList<SpecialInfo>>();
    /**
     * Header texts, own albums at index 0 and hot albums at index 1; getView indexes this array by
     * group position, so it needs at least as many entries as mAblums has groups.
     */
    private String[] mAblumTag;
    /**
     * Number of grid columns, also used as the divisor when working out how many rows each grid
     * needs.
     */
    private int colnum = 4;
    /**
     * rowHeight and padding are in dp and are converted with Utils.dip2px when each grid's height
     * is set.
     */
    private int rowHeight = 45;
    private int padding = 20;
    /**
     * Each tag's displayed name is compared with this value to choose its highlighted style; it
     * starts empty, so no tag is highlighted at first.
     */
    private String mCurSelTag = "";// 当前选中的标签
    /**
     * Id of the last tapped tag; -1 means no id goes back with the result.
     */
    private long mCurSelId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_album_lay);
    }

    @Override
    protected void initView() {
        // The back arrow is hidden, so the screen is left only through the cancel label or the
        // back key, and both call back().
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_caption);
        title.setText(R.string.save_share_add_album);

        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mCancel.setVisibility(View.VISIBLE);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mConfirm.setVisibility(View.VISIBLE);

        mConfirm.setText("确定");

        mAblumTxt = (EditText) findViewById(R.id.ablumTxt);

        mAblumLv = (ListView) findViewById(R.id.ablumLv);
    }

    @Override
    protected void initData() {
        // The order of these headers must match the order in which onPostExecute adds groups to
        // mAblums.
        mAblumTag = new String[]{getResources().getString(R.string.myself_ablum),
                getResources().getString(R.string.hot_ablum)};
        // 获取所有专辑数据
        new GetDataAsync().execute();
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_cancel:// 取消
                back();
                break;
            case R.id.tv_confirm:// 确定
                // The box text is returned rather than the last tapped tag; a typed name that
                // differs from the tapped tag goes back with id -1.
                String typedTag = mAblumTxt.getText().toString();
                // Example: tapping "Travel" with id 12 and confirming returns ("Travel", 12);
                // editing the box to "Travel2" first returns ("Travel2", -1).
                if (!typedTag.equals(mCurSelTag)) {
                    mCurSelId = -1;
                }
                mCurSelTag = typedTag;
                Intent intent = new Intent();
                intent.putExtra("data", mCurSelTag);
                intent.putExtra("id", mCurSelId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default finish does not run alongside
        // back(); other keys go to the superclass.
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
        // A cancel carries an intent with no extras, so the caller must not read "data" or "id"
        // from it.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Outer list adapter with one row per album group from mAblums.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAblums.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mAblums.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlaceHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectAlbumActivity.this).inflate(
                        R.layout.select_album_lay_item, null);
                holder = new PlaceHolder();
                holder.groupHeaderTxt = (TextView) convertView.findViewById(R.id.groupHeaderTxt);
                holder.ablumGv = (GridView) convertView.findViewById(R.id.ablumGv);
                holder.ablumGv.setNumColumns(colnum);
                convertView.setTag(holder);
            } else {
                holder = (PlaceHolder) convertView.getTag();
            }

            holder.groupHeaderTxt.setText(mAblumTag[position]);
            // A new grid adapter is built on every bind, over that group's list from mAblums.
            MyGridViewAdapter adapter = new MyGridViewAdapter(mAblums.get(position));
            // size the grid so that all rows are shown
            int count = mAblums.get(position).size();
            // Rounds up: 9 tags in 4 columns gives 9 / 4 = 2 with a remainder, so 3 rows, and the
            // height becomes dip2px(3 * 45 + 20) = 155dp; an empty group gets 0 rows and only the
            // 20dp padding.
            int rows = 0;
            if (count % colnum == 0) {
                rows = count / colnum;
            } else {
                rows = count / colnum + 1;
            }
            // The height is set explicitly so that every row of the nested grid is laid out within
            // the list row.
            holder.ablumGv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(SelectAlbumActivity.this, rows
                    * rowHeight + padding)));
            holder.ablumGv.setAdapter(adapter);
            return convertView;
        }

        private class PlaceHolder {
            private TextView groupHeaderTxt;
            private GridView ablumGv;
        }

    }

    /**
     * Renders one group's SpecialInfo list as tappable text tags, reading from the list it was
     * given.
     */
    private class MyGridViewAdapter extends BaseAdapter {
        private List<SpecialInfo> lists;

        public MyGridViewAdapter(List<SpecialInfo> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int arg0) {
            return lists.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlaceHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectAlbumActivity.this).inflate(
                        R.layout.select_album_lay_item_item, null);
                holder = new PlaceHolder();
                holder.itemTxt = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (PlaceHolder) convertView.getTag();
            }
            String name = lists.get(position).getAname();
            // Falls back to getOaName when getAname is null, empty, or the literal text "null".
            if (name == null || name.equals("null") || name.equals("")) {
                name = lists.get(position).getOaName();
            }
            holder.itemTxt.setText(name);
            // The concatenation always yields a non-empty string, so every tag view gets the
            // item's id as its tag, which the click handler parses back.
            if (!TextUtils.isEmpty(lists.get(position).getId() + "")) {
                holder.itemTxt.setTag(lists.get(position).getId());
            }
            // The handler reads the text and tag from the clicked view itself, so a recycled view
            // reports the item it currently shows.
            holder.itemTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TextView tx = (TextView) arg0;
                    mCurSelTag = tx.getText().toString();
                    if (arg0.getTag() != null) {
                        mCurSelId = Long.parseLong(arg0.getTag() + "");
                    }
                    mAblumTxt.setText(mCurSelTag);
                    // Refreshing the outer list rebuilds every grid adapter, which moves the
                    // highlight to the new name and clears it from the old one.
                    mAdapter.notifyDataSetChanged();
                }
            });
            // The highlight is matched by name rather than id, so tags with the same display text
            // in both groups light up together.
            if (mCurSelTag.equals(name)) {
                holder.itemTxt.setBackgroundResource(R.drawable.select_tag_selected);
                holder.itemTxt.setTextColor(getResources().getColor(R.color.color_blue));
            } else {
                holder.itemTxt.setBackgroundResource(R.drawable.select_tag_selector);
                // Unselected tags take their text colors from a color state list resource.
                ColorStateList csl = getBaseContext().getResources().getColorStateList(
                        R.color.select_tag_color);
                if (csl != null) {
                    holder.itemTxt.setTextColor(csl);
                }
            }
            return convertView;
        }

        private class PlaceHolder {
            private TextView itemTxt;
        }
    }

    /**
     * Loads both album groups for the logged-in user's id, with a progress dialog shown before the
     * request and cancelled afterwards.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Boolean> {
        ChooseAlbumPageInfo albumPageInfo;
        private String errorMsg = "";
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Utils.getProgressDialog(SelectAlbumActivity.this,
                    getResources().getString(R.string.get_data), this);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                NetEngine engine = new NetEngine();
                albumPageInfo = engine.getAlbum(LoginInfo.getInstance().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to toString when the message is null, so errorMsg is non-empty after
                // any exception and onPostExecute shows it as a toast.
                errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.cancel();
            }
            // Only a response with no exception, code 0 and a non-null obj fills the groups; a
            // non-zero code shows the server's message instead.
            if (errorMsg.equals("")) {
                if (albumPageInfo != null) {
                    if (albumPageInfo.getCode() == 0) {
                        ChooseAlbumPageObj albumPageObj = albumPageInfo.getObj();
                        if (albumPageObj != null) {
                            ChooseAlbumPageOffical albumPamgeOffical = albumPageObj.getOfficialAlbum();
                            ChooseAlbumPageUser albumPamgeUser = albumPageObj.getUserAlbum();

                            // A user group whose rows are null is added empty so that the official
                            // group keeps its header; an official group with null rows is skipped.
                            if (albumPamgeUser != null && albumPamgeUser.getRows() != null) {
                                mAblums.add(albumPamgeUser.getRows());
                            } else {
                                mAblums.add(new ArrayList<SpecialInfo>());
                            }
                            if (albumPamgeOffical != null && albumPamgeOffical.getRows() != null) {
                                mAblums.add(albumPamgeOffical.getRows());
                            }

                            // The adapter is created only here, once mAblums holds the groups; tag
                            // clicks call mAdapter, and tags exist only after this adapter is
                            // attached.
                            mAdapter = new MyListAdapter();
                            mAblumLv.setAdapter(mAdapter);
                        }
                    } else {
                        ToastAlone.showToast(SelectAlbumActivity.this, albumPageInfo.getMsg(),
                                Toast.LENGTH_LONG);
                    }
                } else {
                    ToastAlone
                            .showToast(SelectAlbumActivity.this, errorMsg, Toast.LENGTH_LONG);
                }
            } else {
                ToastAlone.showToast(SelectAlbumActivity.this, errorMsg, Toast.LENGTH_LONG);
            }
        }
    }

}
