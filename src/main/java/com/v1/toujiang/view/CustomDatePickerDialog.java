/*
 * A DialogFragment that builds its layout in code: a date picker capped at the current time, above
 * a row of cancel and OK buttons. setSelectedDate may be called before or after the view exists;
 * before, it only stores the date for the picker's init, after, it also moves the picker. Both
 * buttons defer to the listener when one is set and otherwise dismiss the dialog themselves.
 */
package com.v1.toujiang.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog for picking a date (not after today), with cancel and OK buttons reported to the
 * listener; OK passes the picked day.
 */
public class CustomDatePickerDialog extends DialogFragment {

    /**
     * Once a listener is set, neither button dismisses the dialog, so the listener's own code has
     * to close it.
     */
    public interface OnDatePickerClickListener {
        void onCancelClick();

        void onAcceptClick(Date date);
    }

    /**
     * Starts as the moment of construction, so without setSelectedDate the picker opens on today.
     */
    private Date mSelectedDate = new Date();
    private OnDatePickerClickListener mListener;
    private DatePicker mDatePicker;

    public void setSelectedDate(Date date) {
        // A null date keeps the previous selection but still pushes it to the picker below.
        if (date != null) {
            mSelectedDate = date;
        }
        if (mDatePicker != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSelectedDate);
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setOnDatePickerClickListener(OnDatePickerClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as an embedded view rather than a dialog,
        // so the title request is skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        mDatePicker = new DatePicker(getActivity());
        mDatePicker.setCalendarViewShown(false);
        // Caps the pickable range at the moment the view is built, so later days cannot be chosen.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelectedDate);
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged; no date-change listener is needed because OK reads the picker directly.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        root.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) mDatePicker.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(getActivity());
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(getActivity());
        ok.setText(android.R.string.ok);
        // Width 0 with weight 1 for each button splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear zeroes the hour, minute, second and millisecond fields, so the reported
                // Date is midnight of the picked day in the default time zone rather than carrying
                // the current time.
                picked.clear();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                // Stores the pick so a later rebuild of the view reopens on the same day.
                mSelectedDate = picked.getTime();
                if (mListener != null) {
                    mListener.onAcceptClick(mSelectedDate);
                } else {
                    dismiss();
                }
            }
        });
        return root;
    }
}
