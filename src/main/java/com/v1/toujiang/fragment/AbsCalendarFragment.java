/*
 * Abstract calendar fragment: subclasses report the selected date and redraw from a list of
 * calendar entries plus a date string.
 */
package com.v1.toujiang.fragment;

import android.support.v4.app.Fragment;

import com.v1.toujiang.domain.CalendarShowBean;

import java.util.ArrayList;
import java.util.Date;

public abstract class AbsCalendarFragment extends Fragment {

    public abstract Date getSelectedDate();
    public abstract void refreshCalendarData(ArrayList<CalendarShowBean> list, String date);
}
