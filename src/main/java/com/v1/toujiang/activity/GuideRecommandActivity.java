/*
 * Runs an onboarding screen that loads a list of recommended items from the server, shows them as
 * posters in a grid and lets the user toggle each one by tapping its image. The inner adapter and
 * the activity share the `count` field, which is the number of selected items, and, once data has
 * loaded, the same list of `GuideRecommandInfo` objects, so the `isSelect` flags set by taps are
 * the ones read when the ids are uploaded. Tapping the go layout proceeds only when at least three
 * items are selected, or when loading gave no data and the list is empty. Proceeding stores
 * `first_start` as false, opens the main page, posts the selected ids and finishes this activity.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.CommonResultEntity;
import com.v1.toujiang.domain.GuideRecommandEntity;
import com.v1.toujiang.domain.GuideRecommandInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuideRecommandActivity extends BaseActivity
{
    private final String TAG = "GuideRecommandActivity";
    private GridView gridView;
    private LinearLayout layoutGo;
    /**
     * Filled in place by the load callback and, once non-empty, held by reference in the adapter,
     * so selection flags written by the adapter are visible here.
     */
    private List<GuideRecommandInfo> mLstData = new ArrayList<GuideRecommandInfo>();
    private int index;
    GuideRecommandAdapter mAdapter;
    /**
     * Set whenever loading fails or returns nothing; together with an empty list it lets the user
     * leave without choosing three items.
     */
    private boolean isNoData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_guide_recommand);
        Logger.i(TAG, TAG + " 的 Oncreate执行了");
    }


    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.guide_grid_select_fenlei);
        layoutGo = (LinearLayout) findViewById(R.id.guide_lay_btn_back);
        // The adapter must exist before `getServerData` runs, because the response callback passes
        // data to `mAdapter`.
        mAdapter = new GuideRecommandAdapter(this);
        gridView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Logger.i(TAG, "initDate执行了");
        // Resets the selection counter before a fresh load so the three-item rule starts from
        // zero.
        count = 0;
        getServerData();
    }

    //获取服务器的数据
    private void getServerData() {
        String url = V1VideoHttpApi.GET_RECOMMAND_OF_GUIDE() + "&devid=" + Constant.DEVICEID;
        Logger.i(TAG, "启动推荐Url =" + url);
        // The response is parsed into `GuideRecommandEntity`; the callback only fills the list
        // when the header status is "1" and the body and its data are non-null.
        RequestManager.getInstance().getRequest(this, url, null, GuideRecommandEntity.class, 0, "GuideRecommandFragment", new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object object, int statusCode, String stringResult, String url) {
                Logger.i(TAG, "onSuccess.object=" + object);
                if (object != null) {
                    GuideRecommandEntity entity = (GuideRecommandEntity) object;
                    BaseEntity.Header header = entity.getHeader();

                    if (header != null) {
                        if (header.getStatus().equals("1")) {
                            if (header.getStatus().equals("1")) {
                                if (entity.getBody() != null) {
                                    if (entity.getBody().getData() != null) {
                                        if (mLstData != null) {
                                            mLstData.clear();
                                            // Clearing and refilling keeps the same list object,
                                            // so the adapter and `getTheScidToServer` keep sharing
                                            // one list.
                                            mLstData.addAll(entity.getBody().getData());
                                        } else {
                                            mLstData = entity.getBody().getData();
                                        }
                                        // `setLstData` ignores an empty list, so an empty response
                                        // leaves the adapter's current items in place while
                                        // `isNoData` below becomes true.
                                        mAdapter.setLstData(mLstData);
                                        mAdapter.notifyDataSetChanged();
                                        isNoData = mLstData.size() <= 0;

                                    } else {
                                        //显示暂时没有数据
                                        isNoData = true;
                                    }
                                } else {//没有数据
                                    isNoData = true;
                                }
                            } else {
                                //显示错误信息
                                isNoData = true;
                            }
                        } else {
                            //显示错误信息
                            ToastAlone.showToast(GuideRecommandActivity.this, header.getMessage(), Toast.LENGTH_SHORT);
                            // A non-"1" status shows the server's message and marks the screen as
                            // having no data.
                            isNoData = true;
                        }
                    } else {
                        //显示系统异常
                        ToastAlone.showToast(GuideRecommandActivity.this, "未知错误", Toast.LENGTH_SHORT);
                        isNoData = true;
                    }
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.i(TAG, strMsg);
                // The list is left unchanged, so if nothing was loaded earlier it stays empty and
                // the go layout can still be used.
                isNoData = true;//返回错误说明请求失败，提交按钮应该是可用的
            }
        });
    }

    @Override
    protected void setListener() {
        // With fewer than three selections a tap does nothing unless loading failed with an empty
        // list; for example, with data loaded and two items selected the tap is ignored.
        layoutGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有没有选择了够3项
                if (count >= 3) {
                    goToHomePage(GuideRecommandActivity.this);
                    return;
                }
                //判断获取失败后再次的能不能点击
                if (isNoData && mLstData.size() <= 0) {
                    // Reached only when `count` is below three, the last load gave no data and the
                    // list is empty, such as after `onFailure` on the first request.
                    goToHomePage(GuideRecommandActivity.this);
                }
            }
        });
    }

    //跳转到首页
    private void goToHomePage(Context context) {
        // Writes `first_start` as false in the private "app_info" preferences; `commit` writes
        // synchronously before the next screen starts.
        SharedPreferences sp = context.getSharedPreferences("app_info", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_start", false);
        editor.commit();
        Intent intent = new Intent(context, MainPageNewActivity.class);
        startActivity(intent);
        // The upload is started after the main page is launched but before `finish`, using this
        // activity as the request context.
        getTheScidToServer();//向服务器回传选择的id
        finish();
    }

    //获取回传给服务器的id
    private void getTheScidToServer() {
        StringBuffer buffer = new StringBuffer();
        // Walks the whole list and keeps only items with `isSelect` equal to 1; for example,
        // selected items with cid 5, scid 12 and cid 7, scid 3 give "5|12,7|3", and no selection
        // gives an empty string.
        for (int i = 0; i < mLstData.size(); i++) {
            GuideRecommandInfo obj = mLstData.get(i);
            if (obj.isSelect == 1) {
                // 选中项之间用逗号分隔
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(obj.getCid());
                buffer.append("|");
                buffer.append(obj.getScid());
            }
        }
        String strData = buffer.toString();
        Logger.i(TAG, "strData回传id==" + strData);
        goUptoServer(strData);
    }

    //回传id到服务器
    private void goUptoServer(String strData) {
        String url = V1VideoHttpApi.GET_RECOMMAND_DATA_TO_SERVER() + "&devid=" + Constant.DEVICEID;
        Logger.i(TAG, "回传cidUrl =" + url);
        ParamList list = new ParamList();
        // The selected ids are sent as one form parameter named "ids".
        list.add(new ParamList.Parameter("ids", strData));
        RequestManager.getInstance().postRequest(this, url, list, CommonResultEntity.class, 0, "GuideRecommandFragment", new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object object, int statusCode, String stringResult, String url) {
                Logger.i(TAG, "onSuccess.object=" + object);
                // Only error cases give feedback: a non-"1" status shows the server message and a
                // missing header shows a generic message, while success and failure only log.
                if (object != null) {
                    CommonResultEntity entity = (CommonResultEntity) object;
                    BaseEntity.Header header = entity.getHeader();

                    if (header != null) {
                        if (header.getStatus().equals("1")) {
                            if (header.getStatus().equals("1")) {
                                if (entity.getBody() != null) {
                                }
                            }
                        } else {
                            //显示错误信息
                            ToastAlone.showToast(GuideRecommandActivity.this, header.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        //显示系统异常
                        ToastAlone.showToast(GuideRecommandActivity.this, "未知错误", Toast.LENGTH_SHORT);
                    }
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.i(TAG, strMsg);

            }
        });


    }

    /**
     * Declared as an inner class so it can read and change the activity's `count`, `layoutGo` and
     * resources.
     */
    public class GuideRecommandAdapter extends BaseAdapter {
        private final String TAG = "GuideRecommandAdapter";
        private LayoutInflater mLayoutInflater;
        private List<GuideRecommandInfo> mLstData = new ArrayList<GuideRecommandInfo>();

        public GuideRecommandAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            mLstData = new ArrayList<GuideRecommandInfo>();
        }

        public List<GuideRecommandInfo> getLstData() {
            return mLstData;
        }

        /**
         * Null or empty input is ignored, so the adapter keeps its current list; a non-empty list
         * is stored by reference, not copied.
         */
        public void setLstData(List<GuideRecommandInfo> mLstData) {
            if (mLstData != null && mLstData.size() > 0) {
                this.mLstData = mLstData;
                notifyDataSetChanged();
            }
        }

        /**
         * Appends to whatever list is currently held, which after `setLstData` is the activity's
         * own list.
         */
        public void setAddLstData(List<GuideRecommandInfo> mLstData) {
            if (mLstData != null && mLstData.size() > 0) {
                this.mLstData.addAll(mLstData);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mLstData.size();
        }

        @Override
        public Object getItem(int position) {
            return mLstData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids, so the row position is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // New rows are inflated once and their child views are cached in a `Holder` stored as
            // the view's tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_guide_remommand, null);
                holder = new Holder();
                holder.imageBack = (ImageView) convertView
                        .findViewById(R.id.item_guide_back);
                holder.imgShow = (ImageView) convertView
                        .findViewById(R.id.item_guide_img);
                holder.imgSelect = (ImageView) convertView
                        .findViewById(R.id.item_guide_select);
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.item_guide_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The back button is shown only when three or more items are selected. Its visibility
            // is set whenever a row is bound and whenever a poster is toggled.
            if (count < 3) {
                layoutGo.setVisibility(View.GONE);
            } else {
                layoutGo.setVisibility(View.VISIBLE);
            }
            // 影片海报填充图片
            final GuideRecommandInfo info = mLstData.get(position);
            holder.txtName.setText(info.getName());
            // A recycled row may still show another item's state, so the selection look is always
            // reset from the model's `isSelect`.
            showSelection(holder, info.isSelect == 1);
            ImageLoader.getInstance().displayImage(info.getPic(), holder.imgShow, Constant.GUIDE_SHOW_IMG, null);
            //设置海报的点击事件
            final Holder itemHolder = holder;
            // The listener is set again on every bind so it always toggles the item now shown in
            // this row and not the one the row showed before.
            holder.imgShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isSelect == 0) {
                        // Each tap on an unselected poster adds one and each tap on a selected
                        // poster takes one away, so after three different posters are tapped once
                        // `count` is 3 and the go layout appears.
                        count++;
                        info.isSelect = 1;
                    } else {
                        count--;
                        info.isSelect = 0;
                    }
                    showSelection(itemHolder, info.isSelect == 1);
                    // Updated right away because the grid may not rebind any row after a tap.
                    layoutGo.setVisibility(count < 3 ? View.GONE : View.VISIBLE);
                }
            });
            return convertView;
        }

        // The tick, frame and text colour of a selected or unselected poster.
        private void showSelection(Holder holder, boolean selected) {
            holder.imgSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.imageBack.setImageResource(selected ? R.drawable.head_bg_side_selected : R.drawable.head_bg_side);
            // Colours come from the activity's resources.
            holder.txtName.setTextColor(getResources().getColor(selected ? R.color.color_text_selected : R.color.white));
        }

        private class Holder {
            public ImageView imgShow;
            public TextView txtName;
            public ImageView imageBack;
            public ImageView imgSelect;
        }

    }

    /**
     * Shared selection counter, changed by poster taps in the adapter and read by `getView` and
     * the go layout's click handler.
     */
    public int count = 0;

}
