/*
 * Shows a seven-day strip above a pager that holds one CalendarHolidayDeatailFragment per day, and
 * keeps the two in step. Clicking a day in the strip updates the month label, records the date and
 * moves the pager. Swiping the pager highlights the matching day and re-fetches that page.
 * refreshCalendarData, called with a new week, replaces the strip's data, retitles the month and
 * gives every page its new date key, which each page uses to reload. A date key is the year, the
 * two-digit month and the day name joined without separators.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.CalendarActivity;
import com.v1.toujiang.adapter.CalendarHolidayViewPagerAdapter;
import com.v1.toujiang.adapter.CalendarShowAdapter;
import com.v1.toujiang.domain.CalendarShowBean;
import com.v1.toujiang.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;

public class CalendarHolidayFragment extends AbsCalendarFragment {
    private View rootView;
    private TextView monthText;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    /**
     * Days shown in the strip; page i of the pager belongs to entry i.
     */
    private ArrayList<CalendarShowBean> mCalendarList = new ArrayList<CalendarShowBean>();
    private CalendarShowAdapter calendarShowAdapter;
    private CalendarHolidayViewPagerAdapter pagerAdapter;
    /**
     * Page fragments, built once in initData and shared with pagerAdapter.
     */
    private ArrayList<CalendarHolidayDeatailFragment> mFragments = new ArrayList<CalendarHolidayDeatailFragment>();
    /**
     * Null until a day in the strip is clicked.
     */
    private Date selectedDate;
    /**
     * Last selected page index, used to skip repeat selections.
     */
    private int curPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_event_fragment_layout, null);
        // initView must run first, because initData uses the adapters it creates.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        monthText = (TextView) rootView.findViewById(R.id.month_top);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        calendarShowAdapter = new CalendarShowAdapter(getActivity(), mRecyclerView, onItemClickListener);
        mRecyclerView.setAdapter(calendarShowAdapter);
        CustomLinearLayoutManager customLinearLayoutManager =
                new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The strip cannot be scrolled by the user; it only changes when new data arrives.
        customLinearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        pagerAdapter = new CalendarHolidayViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With seven days, a limit of seven keeps every page created, so no page is destroyed and
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs only when the index changes; the page is refreshed with no argument, so it
                // reloads its current date key.
                if (curPosition != position) {
                    curPosition = position;
                    if (calendarShowAdapter != null) {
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

    private void initData() {
        // The strip may still be empty here; its days come from the host activity, which must be a
        // CalendarActivity for the cast below.
        calendarShowAdapter.setDataList(mCalendarList);
        calendarShowAdapter.notifyDataSetChanged();
        ((CalendarActivity)getActivity()).setCalendarData();
        // A new view keeps the pages built before, which its pager finds again in the child
        // fragment manager.
        if (mFragments.isEmpty())
        for (CalendarShowBean calendarShowBean : mCalendarList) {
            // Month 3 gives "03" and month 11 stays "11", so the month part is always two digits;
            // the day name is appended as given.
            String year = calendarShowBean.getYear() + "";
            String month =  calendarShowBean.getMonth() < 10 ? "0" + calendarShowBean.getMonth() : calendarShowBean.getMonth() + "";
            String day = calendarShowBean.getDateName();
            Bundle bundle = new Bundle();
            bundle.putString("tag", year + month + day);
            CalendarHolidayDeatailFragment calendarHolidayDeatailFragment = new CalendarHolidayDeatailFragment();
            calendarHolidayDeatailFragment.setArguments(bundle);
            mFragments.add(calendarHolidayDeatailFragment);
        }
        // Pages exist only for the entries mCalendarList holds at this point.
        pagerAdapter.setFragments(mFragments);
    }

    @Override
    public void refreshCalendarData(ArrayList<CalendarShowBean> list, String monthTitle) {
        // Does nothing until the view has been created, since the adapter is made in initView.
        if (calendarShowAdapter != null) {
            // Only a full seven-day list replaces the strip; any other size keeps the old days but
            // still updates the title and the pages below.
            if (list != null && list.size() == 7) {
                mCalendarList.clear();
                mCalendarList.addAll(list);
                calendarShowAdapter.setDataList(mCalendarList);
                calendarShowAdapter.notifyDataSetChanged();
            }
            monthText.setText(monthTitle);
            int i = 0;
            // Pairs page i with day i; mCalendarList must hold at least as many entries as there
            // are pages, or get(i) throws.
            for (CalendarHolidayDeatailFragment calendarHolidayDeatailFragment : pagerAdapter.getFragments()) {
                CalendarShowBean calendarShowBean = mCalendarList.get(i);
                String year = calendarShowBean.getYear() + "";
                String month =  calendarShowBean.getMonth() < 10 ? "0" + calendarShowBean.getMonth() : calendarShowBean.getMonth() + "";
                String day = calendarShowBean.getDateName();
                // Each page receives its new key and starts a refresh at once.
                calendarHolidayDeatailFragment.refreshFragmentData(year + month + day);
                i++;
            }
        }
    }

    public CalendarShowAdapter.OnItemClickListener onItemClickListener = new CalendarShowAdapter.OnItemClickListener() {
        @Override
        public void onSelected(int position, CalendarShowBean calendarShowBean) {
            // The label reads year, 年, two-digit month, 月.
            if (calendarShowBean.getMonth() < 10) {
                monthText.setText(calendarShowBean.getYear() + "年" + "0" + calendarShowBean.getMonth() + "月");
            } else {
                monthText.setText(calendarShowBean.getYear() + "年" + calendarShowBean.getMonth() + "月");
            }
            selectedDate = calendarShowBean.getDate();
            mViewPager.setCurrentItem(position);
            // Recorded after moving the pager so later selection callbacks for this index do not
            // refresh the page again.
            curPosition = position;
        }
    };

    @Override
    public Date getSelectedDate() {
        // Returns null until a day has been clicked.
        return selectedDate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
