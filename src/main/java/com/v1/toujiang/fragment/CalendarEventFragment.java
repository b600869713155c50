/*
 * Displays a week as a fixed horizontal strip of days over a ViewPager holding one
 * CalendarDetailFragment page per day. A tap on a day sets the month title and selectedDate and
 * moves the pager. A page change highlights the matching day and reloads that page. initView has
 * to run before initData, which fills the adapters created there and asks the hosting
 * CalendarActivity for its calendar data. refreshCalendarData installs a new week and title and
 * retargets each page to its new day.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.CalendarActivity;
import com.v1.toujiang.adapter.CalendarShowAdapter;
import com.v1.toujiang.adapter.CalendarViewPagerAdapter;
import com.v1.toujiang.domain.CalendarShowBean;
import com.v1.toujiang.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;

public class CalendarEventFragment extends AbsCalendarFragment{

    /**
     * Days in the strip, in page order; index i matches page i.
     */
    private ArrayList<CalendarShowBean> mCalendarList = new ArrayList<>();

    /**
     * Event pages in the same order as mCalendarList. They are created once and reused when the
     * view is rebuilt.
     */
    private ArrayList<CalendarDetailFragment> mFragments = new ArrayList<>();
    private CalendarViewPagerAdapter pagerAdapter;
    private CalendarShowAdapter calendarShowAdapter;

    private View rootView;
    private TextView monthText;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    /**
     * Last handled page, starting at 0. Both the pager listener and the strip click listener write
     * it.
     */
    private int curPosition;
    /**
     * Date of the most recently tapped day, returned by getSelectedDate. It stays null until the
     * first tap.
     */
    private Date selectedDate;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_event_fragment_layout,null);
        initView();
        initData();
        return rootView;
    }

    private void initView(){
        monthText = (TextView) rootView.findViewById(R.id.month_top);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        calendarShowAdapter = new CalendarShowAdapter(getActivity(),mRecyclerView,onItemClickListener);
        mRecyclerView.setAdapter(calendarShowAdapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getActivity(),CustomLinearLayoutManager.HORIZONTAL,false);
        // Scrolling is disabled, so the strip shows a fixed row of days.
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        pagerAdapter = new CalendarViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // For seven pages, this limit keeps all of them alive while the user switches days.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Does nothing when this page is already current. Otherwise the strip marks the
                // day, and the page reloads with no argument, keeping its tag.
                if (curPosition != position){
                    curPosition = position;
                    if (calendarShowAdapter != null){
                        calendarShowAdapter.notifyData(position);
                    }
                    mFragments.get(position).refreshFragmentData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Given to the strip adapter in initView. It is assigned during construction, so it is ready
     * when initView runs.
     */
    public CalendarShowAdapter.OnItemClickListener onItemClickListener = new CalendarShowAdapter.OnItemClickListener() {
        @Override
        public void onSelected(int position, CalendarShowBean calendarShowBean) {
            // One-digit months get a leading zero, so the title reads year, 年, two-digit month, 月.
            // Month 5 shows as "05", and month 12 as "12".
            if (calendarShowBean.getMonth() < 10){
                monthText.setText(calendarShowBean.getYear() + "年" + "0" + calendarShowBean.getMonth() + "月");
            }else {
                monthText.setText(calendarShowBean.getYear() + "年" + calendarShowBean.getMonth() + "月");
            }
            selectedDate = calendarShowBean.getDate();
            // Switching to another page triggers onPageSelected, which marks and reloads it.
            // curPosition is then set to the tapped index.
            mViewPager.setCurrentItem(position);
            curPosition = position;
        }
    };

    private void initData(){
        // The strip is bound to the field list before the activity supplies data, so later updates
        // appear through the same list.
        calendarShowAdapter.setDataList(mCalendarList);
        calendarShowAdapter.notifyDataSetChanged();

        ((CalendarActivity) getActivity()).setCalendarData();

        // One detail page per day, tagged yyyyMMdd. A new view keeps the pages built before, which
        // its pager finds again in the child fragment manager.
        if (mFragments.isEmpty())
        for (CalendarShowBean bean:mCalendarList) {
            // The tag joins the year, the zero-padded month and getDateName unchanged. For
            // example, month 9 becomes "09".
            String year = bean.getYear() +"";
            String month ;
            if (bean.getMonth() < 10){
                month =  "0" + bean.getMonth();
            }else {
                month = bean.getMonth() +"";
            }
            String day = bean.getDateName();

            Bundle bundle = new Bundle();
            bundle.putString("tag", year + month + day);
            CalendarDetailFragment calendarDetailFragment = new CalendarDetailFragment();
            calendarDetailFragment.setArguments(bundle);
            mFragments.add(calendarDetailFragment);
        }

        // Gives the page list to the pager, including a list kept from a previous view.
        pagerAdapter.setFragments(mFragments);
    }

    @Override
    public void refreshCalendarData(ArrayList<CalendarShowBean> mCalendarList, String monthTitle) { // mCalendarList 是7天的数据
        // Ignored until initView has built the strip adapter.
        if (calendarShowAdapter != null) {
            // The week is replaced only by a non-null list of exactly seven days. Otherwise the
            // old days stay, while the title is still set and the pages reloaded.
            if (mCalendarList != null && mCalendarList.size() == 7){
                this.mCalendarList.clear();
                this.mCalendarList.addAll(mCalendarList);
                calendarShowAdapter.setDataList(this.mCalendarList);
                calendarShowAdapter.notifyDataSetChanged();
            }
            monthText.setText(monthTitle);
            int position = 0;
            // Each page takes the day at its own index, so this.mCalendarList must contain at
            // least as many days as there are pages. Every page receives its new tag and
            // refreshes.
            for (CalendarDetailFragment fragment : pagerAdapter.getFragments()){
                CalendarShowBean bean = this.mCalendarList.get(position);
                String year = bean.getYear() +"";
                String month ;
                if (bean.getMonth() < 10){
                    month =  "0" + bean.getMonth();
                }else {
                    month = bean.getMonth() +"";
                }
                String day = bean.getDateName();
                fragment.refreshFragmentData(year + month + day);
                position++;
            }
        }
    }

    @Override
    public Date getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
