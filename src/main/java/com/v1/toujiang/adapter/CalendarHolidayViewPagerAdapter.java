/*
 * Supplies the day pages of the calendar holiday tab from a list of CalendarHolidayDeatailFragment
 * given by setFragments, one page per list entry in list order.
 */
package com.v1.toujiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.v1.toujiang.fragment.CalendarHolidayDeatailFragment;

import java.util.ArrayList;

/**
 * Day pages of the calendar holiday tab, one CalendarHolidayDeatailFragment per day.
 */
public class CalendarHolidayViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<CalendarHolidayDeatailFragment> mFragments = new ArrayList<>();

    public CalendarHolidayViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<CalendarHolidayDeatailFragment> fragments) {
        // Keeps the given list itself; null becomes an empty list, so the pager shows no pages.
        mFragments = fragments != null ? fragments : new ArrayList<CalendarHolidayDeatailFragment>();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list held by the adapter, not a copy.
     */
    public ArrayList<CalendarHolidayDeatailFragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
