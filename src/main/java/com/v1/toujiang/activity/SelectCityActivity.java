/*
 * Shows a searchable city picker. getCitys fetches the city list over HTTP, and refreshListView
 * puts the located or passed-in city first with pinyin "#". filledData then sorts and groups the
 * cities by first letter into a flat list of header rows (type 1) and city rows (type 0). The
 * inner adapter displays that list, pins the header rows and maps the index bar through
 * `sections`. Each keystroke in the search box re-runs filledData and attaches a new adapter.
 * Tapping a city row posts a fresh CityInfo on EventBus and closes the screen. initView must
 * assign the views before setListener and the callbacks in getCitys use them.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.CityListEntityRsponse;
import com.v1.toujiang.httpresponse.databean.CityInfo;
import com.v1.toujiang.httpresponse.databean.CityListBean;
import com.v1.toujiang.util.WindowUtils;
import com.v1.toujiang.view.PinnedSectionListView.CharacterParser;
import com.v1.toujiang.view.PinnedSectionListView.ClearEditText;
import com.v1.toujiang.view.PinnedSectionListView.PinnedSectionIndexListView;
import com.v1.toujiang.view.PinnedSectionListView.PinyinComparator;
import com.v1.toujiang.view.PinnedSectionListView.SortIndexModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {


    private android.view.View mLoading;
    private android.widget.Button btnReload;
    private TextView tv_main_title,tv_title;
    PinnedSectionIndexListView lv;
    SimpleAdapter mAdapter;
    private static final int CATA_DATA_TAG = 0x12d;
    //存放的是CityInfo型数据
    private ArrayList<CityInfo> cityList = new ArrayList<>();
    /**
     * Flat rows read by the adapter: each header row is followed by its city rows. filledData
     * rebuilds it from scratch on every load and every keystroke.
     */
    private ArrayList<SortIndexModel> items = new ArrayList<>();
    /**
     * Set once any entry's pinyin is not a single letter A–Z. While set, row 0 is drawn as the
     * "current location" label and clicks on it are ignored.
     */
    private boolean haveOther = false;//是否有非字母开头的

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * 搜索栏
     */
    private ClearEditText mClearEditText;
    /**
     * Header rows in list order, returned by getSections. Index i holds the header whose
     * sectionPosition is i, and its listPosition is where the index bar jumps.
     */
    private SortIndexModel[] sections;

    /**
     * Both values are filled from the launching intent. They default to empty, so with no extras
     * refreshListView adds no current-city entry.
     */
    private String curCityCode = "";
    private String curCityName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // The keys are the literal strings shown, so the caller must put its extras under
            // exactly these names. A missing key gives null, which TextUtils.isEmpty treats like
            // empty.
            curCityCode = intent.getStringExtra("Constant.CurCityCode");
            curCityName = intent.getStringExtra("Constant.CurCityName");
        }
    }
    
    @Override
    protected void initView() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mLoading = findViewById(R.id.loading);
        btnReload = (Button) findViewById(R.id.btnReload);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.change_city);
        tv_main_title.setVisibility(View.VISIBLE);

        lv = (PinnedSectionIndexListView) findViewById(R.id.listview);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {

        getCitys();
    }

    private void refreshListView() {
        // The located city wins over the city passed in, and at most one of them is inserted. Its
        // pinyin "#" fails the [A-Z] test in filledData, so it is filed under "#" and sets
        // haveOther.
        if(!TextUtils.isEmpty(Constant.LocationCityCid)){
            CityInfo curpos = new CityInfo();
            curpos.setPinyin("#");
            curpos.setCid(Constant.LocationCityCid);
            curpos.setCname(Constant.LocationCityName);
            curpos.setAd_json(Constant.LocationCityAd);
            cityList.add(0, curpos);
        }else{
            if(!TextUtils.isEmpty(curCityName)) {
                CityInfo curpos = new CityInfo();
                curpos.setPinyin("#");
                curpos.setCid(curCityCode);
                curpos.setCname(curCityName);
                curpos.setAd_json(Constant.CurCityAd);
                cityList.add(0, curpos);
            }
        }
        // An empty filter puts every city into items. A new adapter is attached so the list and
        // its index read the rebuilt items and sections.
        filledData(cityList, "");
        mAdapter = new SimpleAdapter(SelectCityActivity.this);
        lv.setAdapter(mAdapter);
    }
    private void getCitys() {

        // The request is asynchronous, and both callbacks hide the loading view. On error the
        // reload button is shown. If the body's data is null, nothing else changes.
        V1VideoHttpApi.getInstance().getCityList(new GenericsCallback<CityListEntityRsponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                mLoading.setVisibility(View.GONE);
                btnReload.setVisibility(View.VISIBLE);
                Toast.makeText(SelectCityActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(CityListEntityRsponse response, int id) {
                mLoading.setVisibility(View.GONE);
                if(((CityListBean)response.getBody()).getData() !=null){
                    List<CityInfo> datalist = ((CityListBean)response.getBody()).getData();
                    // Empties the list in place before copying the server data, so a reload does
                    // not append to older entries.
                    cityList.removeAll(cityList);
                    cityList.addAll(datalist);
                    // refreshListView adds the current-city entry after the replace, so each load
                    // has just one.
                    refreshListView();
                }
            }
        });

    }


    @Override
    protected void setListener() {

        lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
                                    long id) {

                SortIndexModel item = (SortIndexModel) lv.getAdapter().getItem(position);
                // With haveOther set, position 0 is the label row, not a city.
                if (haveOther && position == 0) {//第一行不处理
                    return;
                }
                // Header rows (type 1) are not selectable.
                if (item.type != 1 && item != null) {

                    // Only the name, id and ad json are copied into the posted object. Listeners
                    // get the choice through EventBus, not through an activity result.
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCname(item.getCityData().getCname());
                    cityInfo.setCid(item.getCityData().getCid());
                    cityInfo.setAd_json(item.getCityData().getAd_json());
                    EventBus.getDefault().post(cityInfo);

                    finish();
                }
            }
        });


        findViewById(R.id.ll_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The back button reports RESULT_CANCELED. Picking a city calls finish without
                // setting a result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        btnReload.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                btnReload.setVisibility(View.GONE);
                getCitys();
            }
        });

        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change refilters the full cityList, not the previous result. The adapter is
                // recreated so the section indexer picks up the new sections array.
                filledData(cityList, s.toString());
                mAdapter = null;
                mAdapter = new SimpleAdapter(SelectCityActivity.this);
                lv.setAdapter(mAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds items and sections from the given cities, keeping those whose Chinese name contains
     * the filter or whose pinyin from getSelling starts with it. For example, three cities with
     * pinyin "B", "B" and "S" give header B (section 0, row 0), two city rows at 1 and 2, then
     * header S (section 1, row 3) and a city at row 4. sections becomes [B, S].
     */
    private void filledData(ArrayList<CityInfo> cityList2, String string) {
        items.clear();
        List<SortIndexModel> mSortList = new ArrayList<SortIndexModel>();
        List<SortIndexModel> SectionArray = new ArrayList<SortIndexModel>();
        for (int i = 0; i < cityList2.size(); i++) {
            // 汉字转换成拼音
            if (TextUtils.isEmpty(string)) {
                SortIndexModel sortIndexModel = new SortIndexModel(0, cityList2.get(i).getCname());
                sortIndexModel.setCityData(cityList2.get(i));
                String sortString = cityList2.get(i).getPinyin().toUpperCase();
                // The whole pinyin string must be one letter after upper-casing. A value such as
                // "BJ" is filed under "#".
                if (sortString.matches("[A-Z]")) {
                    sortIndexModel.setSortLetters(sortString.toUpperCase());
                } else {
                    haveOther = true;
                    sortIndexModel.setSortLetters("#");
                }
                mSortList.add(sortIndexModel);
                continue;
            }
            if (cityList2.get(i).getCname().indexOf(string.toString()) != -1 || characterParser.getSelling(cityList2.get(i).getCname())
                    .startsWith(string.toString())) {
                SortIndexModel sortIndexModel = new SortIndexModel(0, cityList2.get(i).getCname());
                sortIndexModel.setCityData(cityList2.get(i));
                String sortString = cityList2.get(i).getPinyin().toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortIndexModel.setSortLetters(sortString.toUpperCase());
                } else {
                    haveOther = true;
                    sortIndexModel.setSortLetters("#");
                }
                mSortList.add(sortIndexModel);
            }
        }

        if (mSortList.size() > 0) {
            // The sort puts equal letters next to each other. The grouping loop below opens a new
            // header whenever the letter changes, so unsorted input would repeat headers.
            Collections.sort(mSortList, pinyinComparator);
        }
        // sectionpos starts at -1 so the first header gets section 0. listpos counts headers and
        // cities alike, so it always equals the row's index in items.
        int sectionpos = -1;
        int listpos = 0;
        String Letter = "";
        for (SortIndexModel model : mSortList) {
            if (!Letter.equals(model.getSortLetters())) {
                Letter = model.getSortLetters();
                // A header row carries its letter as text and has no city data.
                SortIndexModel itemSec = new SortIndexModel(1, Letter);
                itemSec.sectionPosition = ++sectionpos;
                itemSec.listPosition = listpos++;
                items.add(itemSec);
                SectionArray.add(itemSec);
            }
            model.sectionPosition = sectionpos;
            model.listPosition = listpos++;
            items.add(model);
        }
        // The temporary lists are cleared after copying. items and sections hold the result.
        sections = new SortIndexModel[SectionArray.size()];
        SectionArray.toArray(sections);
        mSortList.clear();
        SectionArray.clear();
    }

    /**
     * Serves items as two view types and pins only header rows. SectionIndexer converts between a
     * section index and a row using the listPosition and sectionPosition that filledData stored.
     */
    private class SimpleAdapter extends BaseAdapter implements PinnedSectionIndexListView.PinnedSectionListAdapter, SectionIndexer {
        private LayoutInflater inflater;

        private SimpleAdapter(Context cxt) {
            inflater = LayoutInflater.from(cxt);
        }

        @Override
        public int getItemViewType(int position) {
            // type is 0 or 1, which stays below the count of 2 returned by getViewTypeCount.
            return items.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
            PlaceHolder holder;
            // A new view stores its holder in its tag, and a recycled view reuses it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_pinned_section_simple_index_listview_item, null);

                holder = new PlaceHolder();
                holder.curlocal = (TextView) convertView.findViewById(R.id.curlocal);
                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (PlaceHolder) convertView.getTag();
            }

            SortIndexModel SortModel = items.get(position);
            // Every field is set on each bind, because a recycled view may keep the visibility,
            // height or colour of another row kind.
            holder.textView1.setTextColor(Color.parseColor("#000000"));
            // Row 0 shows only the fixed label and hides the city text.
            if (haveOther && position == 0) {
                holder.curlocal.setBackgroundColor(Color.parseColor("#f2f2f2"));
                holder.curlocal.setHeight((int) (35 * WindowUtils.getDensity(SelectCityActivity.this)));
                holder.curlocal.setVisibility(View.VISIBLE);
                holder.textView1.setVisibility(View.GONE);
                holder.curlocal.setText("您当前可能在");
            } else {
                holder.curlocal.setVisibility(View.GONE);
                holder.textView1.setVisibility(View.VISIBLE);
                holder.textView1.setText(SortModel.text);
                holder.textView1.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Heights are dp times screen density. Headers are 35 and cities 45, so a density of
            // 2.0 gives 70 and 90 pixels.
            if (SortModel.type == 1) {
                holder.textView1.setBackgroundColor(Color.parseColor("#f4f5f6"));
                holder.textView1.setHeight((int) (35 * WindowUtils.getDensity(SelectCityActivity.this)));
            } else {
                holder.textView1.setHeight((int) (45 * WindowUtils.getDensity(SelectCityActivity.this)));
                holder.textView1.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }

        private class PlaceHolder {
            private TextView curlocal;
            private TextView textView1;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // A section past the last one is clamped to the last.
            if (section >= sections.length) {
                section = sections.length - 1;
            }

            return sections[section].listPosition;
        }

        @Override
        public int getSectionForPosition(int position) {
            // A position past the end is clamped to the last row.
            if (position >= items.size()) {
                position = items.size() - 1;
            }
            return items.get(position).sectionPosition;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only headers (type 1) stay pinned at the top while the list scrolls.
            return viewType == 1;
        }
    }
}
