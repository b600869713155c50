/*
 * Supplies the day pages of the calendar data tab from a list of CalendarDataDetailFragment given
 * by setFragments, one page per list entry in list order.
 */
package com.v1.toujiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.v1.toujiang.fragment.CalendarDataDetailFragment;

import java.util.ArrayList;

/**
 * Day pages of the calendar data tab, one CalendarDataDetailFragment per day.
 */
public class CalendarDataViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<CalendarDataDetailFragment> mFragments = new ArrayList<>();

    public CalendarDataViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<CalendarDataDetailFragment> fragments) {
        // Keeps the given list itself; null becomes an empty list, giving no pages.
        mFragments = fragments != null ? fragments : new ArrayList<CalendarDataDetailFragment>();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list held by the adapter, not a copy.
     */
    public ArrayList<CalendarDataDetailFragment> getFragments() {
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
