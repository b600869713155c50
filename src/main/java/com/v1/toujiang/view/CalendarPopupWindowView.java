/*
 * Shows a month calendar in a full-width drop-down popup anchored below a given view, with arrow
 * buttons that page the calendar backward and forward. The constructor inflates the layout and
 * wires the arrows once. Callers then attach a calendar listener and a dismiss listener, label the
 * visible month through setMonthTitle, and call show with the date to display. setBackgroundAlpha
 * changes the alpha of the host activity's window and leaves restoring it to the caller.
 */
package com.v1.toujiang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.v1.toujiang.R;

import java.util.Date;

public class CalendarPopupWindowView {

    /**
     * Popup that hosts the inflated calendar layout; it is created once in initView and reused by
     * every show and dismiss call.
     */
    private MyPopupWindow popupWindow;
    private Context mContext;
    private View rootView;
    private TextView monthTitle;
    private ImageView previousView;
    private ImageView nextView;
    private CompactCalendarView compactCalendarView;

    /**
     * The context must be an Activity for setBackgroundAlpha to work; rootView is the anchor the
     * popup drops down from.
     */
    public CalendarPopupWindowView(Context mContext, View rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.calendar_dialog_layout, null);
        monthTitle = (TextView) popView.findViewById(R.id.month_title);
        previousView = (ImageView) popView.findViewById(R.id.last_month);
        nextView = (ImageView) popView.findViewById(R.id.next_month);
        compactCalendarView = (CompactCalendarView) popView.findViewById(R.id.compactcalendar_view);

        // Width matches the parent and height wraps the calendar content.
        popupWindow = new MyPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background and making the popup focusable lets it receive key input, so the
        // back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//上个月
                // Only pages the calendar; the title text is not touched here and changes only
                // when setMonthTitle is called.
                if (compactCalendarView != null) {
                    compactCalendarView.showPreviousMonth();
                }
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //下个月
                if (compactCalendarView != null) {
                    compactCalendarView.showNextMonth();
                }
            }
        });
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Casts the stored context to Activity, so a non-Activity context throws
        // ClassCastException here; 1.0 is opaque and smaller values dim the whole window behind
        // the popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    public void setCompactCalendarViewListener(CompactCalendarView.CompactCalendarViewListener compactCalendarViewListener) {
        compactCalendarView.setListener(compactCalendarViewListener);
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setMonthTitle(int year, int month) {
        // Joins the month name, two spaces and the year; for month 3 the text is 三月 followed by
        // two spaces and the year.
        String monthTitles = getMonth(month) + "  " + year;
        monthTitle.setText(monthTitles);
    }


    /**
     * Maps 1 to 12 onto Chinese month names; any other value, including 0, leaves the month part
     * of the title blank.
     */
    private String getMonth(int month) {
        String monthStr = "";
        switch (month) {
            case 1:
                monthStr = "一月";
                break;
            case 2:
                monthStr = "二月";
                break;
            case 3:
                monthStr = "三月";
                break;
            case 4:
                monthStr = "四月";
                break;
            case 5:
                monthStr = "五月";
                break;
            case 6:
                monthStr = "六月";
                break;
            case 7:
                monthStr = "七月";
                break;
            case 8:
                monthStr = "八月";
                break;
            case 9:
                monthStr = "九月";
                break;
            case 10:
                monthStr = "十月";
                break;
            case 11:
                monthStr = "十一月";
                break;
            case 12:
                monthStr = "十二月";
                break;
            default:
                break;
        }
        return monthStr;
    }


    /**
     * 显示弹框
     *
     * @param date 当前日期
     */
    public void show(Date date) {
        // The date is set first so the calendar already shows that date's month when the popup
        // appears below the anchor.
        compactCalendarView.setCurrentDate(date);
        popupWindow.showAsDropDown(rootView);
    }

    /**
     * 取消弹框
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
