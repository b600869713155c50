/*
 * Supplies the day pages of the calendar event tab from a list of CalendarDetailFragment given by
 * setFragments, one page per list entry in list order.
 */
package com.v1.toujiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.v1.toujiang.fragment.CalendarDetailFragment;

import java.util.ArrayList;

/**
 * Day pages of the calendar event tab, one CalendarDetailFragment per day.
 */
public class CalendarViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<CalendarDetailFragment> mFragments = new ArrayList<>();

    public CalendarViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<CalendarDetailFragment> fragments) {
        // Keeps the given list itself; null becomes an empty list, giving no pages.
        mFragments = fragments != null ? fragments : new ArrayList<CalendarDetailFragment>();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list held by the adapter, not a copy.
     */
    public ArrayList<CalendarDetailFragment> getFragments() {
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
