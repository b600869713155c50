/*
 * Shows a financial calendar screen with three tabs, each backed by its own fragment kind, and a
 * seven-day date strip passed to whichever fragment is visible. A tab click restyles the tab
 * headers and calls changeFragment, which shows or adds the chosen fragment, carries the previous
 * fragment's selected day over, and calls setCalendarData. The title-bar icon opens a month popup;
 * a day click there stores the date and dismisses it, and the dismiss listener rebuilds the strip.
 * The year/month fields and selectedDate are shared by the popup, the strip builder and the title
 * sent to the fragment.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.CalendarShowBean;
import com.v1.toujiang.fragment.AbsCalendarFragment;
import com.v1.toujiang.fragment.CalendarDataFragment;
import com.v1.toujiang.fragment.CalendarEventFragment;
import com.v1.toujiang.fragment.CalendarHolidayFragment;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.view.CalendarPopupWindowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarActivity extends BaseActivity {

    /**
     * Tab indexes also serve as positions in fragmentTags, so the order of the tag array must
     * match these values.
     */
    private static final int DATA_FRAGMENT = 0;
    private static final int EVENT_FRAGMENT = 1;
    private static final int HOLIDAY_FRAGMENT = 2;

    private FragmentManager mFragmentManager = null;
    private RelativeLayout eventLayout;
    private RelativeLayout dataLayout;
    private RelativeLayout holidaytLayout;
    private TextView eventText;
    private TextView dataText;
    private TextView holidayText;
    private View eventLine;
    private View dataLine;
    private View holidayLine;

    private View topView;
    private LinearLayout backView;
    private LinearLayout llRight;
    private TextView mainTitle;
    private ImageView calendarView;

    private CalendarPopupWindowView calendarPopupWindowView;

    private Calendar curCalendar;
    /**
     * The seven-day strip, refilled by setCalendarData with three days before the current date,
     * the date itself and three days after.
     */
    private ArrayList<CalendarShowBean> mCalendarList = new ArrayList<CalendarShowBean>();

    private Date selectedDate;  // 当前选中日期
    private Date currentDate;   // 当前显示日期
    private int currentMonth;   // 当前显示Month
    private int currentYear;    // 当前显示Year

    /**
     * -1 means no tab chosen yet, so the first setCurPageSelected call from any tab goes through
     * and setOldPageSelected restyles nothing.
     */
    private int mCurIndex = -1;
    private String[] fragmentTags = new String[]{
            "CalendarDataFragment",
            "CalendarEventFragment",
            "CalendarHolidayFragment"};

    /**
     * The fragment now shown. Its getSelectedDate feeds the popup and is carried over when another
     * tab is chosen.
     */
    private AbsCalendarFragment mCurFragmet;

    public int getmCurIndex() {
        return mCurIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calander_activity);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle();
        mFragmentManager = getSupportFragmentManager();

        eventLayout = (RelativeLayout) findViewById(R.id.event_layout);
        dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
        holidaytLayout = (RelativeLayout) findViewById(R.id.holiday_layout);
        eventText = (TextView) findViewById(R.id.event_text);
        dataText = (TextView) findViewById(R.id.data_text);
        holidayText = (TextView) findViewById(R.id.holiday_text);
        eventLine = findViewById(R.id.event_line);
        dataLine = findViewById(R.id.data_line);
        holidayLine = findViewById(R.id.holiday_line);
    }

    @Override
    protected void initData() {
        super.initData();
        // Assigned before changeFragment, so a later click on the data tab is ignored instead of
        // adding the fragment again.
        mCurIndex = DATA_FRAGMENT;
        changeFragment(mCurIndex);
    }

    @Override
    protected void setListener() {
        super.setListener();
        eventLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        holidaytLayout.setOnClickListener(this);
    }

    private void setTitle() {
        findViewById(R.id.line).setVisibility(View.GONE);
        topView = findViewById(R.id.publicTitle);
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        calendarView = (ImageView) findViewById(R.id.iv_right);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.caijing_calendar);
        llRight.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup and its two listeners are built once, on the first icon click, and
                // reused after that.
                if (null == calendarPopupWindowView) {
                    calendarPopupWindowView = new CalendarPopupWindowView(
                            CalendarActivity.this, topView);
                    calendarPopupWindowView
                            .setCompactCalendarViewListener(new CompactCalendarView.CompactCalendarViewListener() {
                                @Override
                                public void onDayClick(Date dateClicked) {
                                    Logger.i(TAG, "onDayClick currentDay = " + dateClicked.getDay());
                                    // Deprecated Date getters give years counted from 1900 and
                                    // months from 0, hence the +1900 and +1.
                                    currentYear = dateClicked.getYear() + 1900;
                                    currentMonth = dateClicked.getMonth() + 1;
                                    currentDate = dateClicked;
                                    selectedDate = currentDate;
                                    // Dismissing fires the dismiss listener below, so the strip is
                                    // rebuilt around the clicked day.
                                    calendarPopupWindowView.dismiss();
                                }

                                @Override
                                public void onMonthScroll(Date firstDayOfNewMonth) {
                                    // Scrolling only moves the popup title's year and month. The
                                    // year and month fields, currentDate and selectedDate stay put,
                                    // so a dismiss without a day click rebuilds around the previous day.
                                    int year = firstDayOfNewMonth.getYear() + 1900;
                                    int month = firstDayOfNewMonth.getMonth() + 1;
                                    calendarPopupWindowView.setMonthTitle(year, month);
                                    Logger.i(TAG, "onDayClick currentMonth = " + month);
                                }
                            });

                    calendarPopupWindowView
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setCalendarData();
                                }
                            });
                }

                // The popup opens on the visible fragment's chosen day, with today as the fallback
                // when there is none.
                if (null != mCurFragmet)
                    selectedDate = mCurFragmet.getSelectedDate();

                if (null == selectedDate)
                    selectedDate = new Date();

                calendarPopupWindowView.show(selectedDate);

                // Only happens on the first opening. Later openings keep the year and month last
                // set by a click.
                if (null == currentDate) {
                    currentDate = new Date();
                    currentYear = currentDate.getYear() + 1900;
                    currentMonth = currentDate.getMonth() + 1;
                }
                calendarPopupWindowView.setMonthTitle(currentYear, currentMonth);
            }
        });
    }

    /**
     * Uses selectedDate as the center date when present. The title year and month are not taken
     * from selectedDate here; they keep whatever onDayClick or the first initialization last
     * stored.
     */
    public void setCalendarData() {
        if (null == currentDate) {
            currentDate = new Date();
            currentYear = currentDate.getYear() + 1900;
            currentMonth = currentDate.getMonth() + 1;
        }
        if (null != selectedDate) {
            currentDate = selectedDate;
        }
        // Cleared first because getNeedDate only appends, and the seven calls must run in
        // ascending order so the list reads from left to right by date.
        mCalendarList.clear();

        getNeedDate(currentDate, -3);
        getNeedDate(currentDate, -2);
        getNeedDate(currentDate, -1);
        getNeedDate(currentDate, 0);
        getNeedDate(currentDate, 1);
        getNeedDate(currentDate, 2);
        getNeedDate(currentDate, 3);

        refreshFragmentState();
    }

    private void refreshFragmentState() {

        if (null != mCurFragmet) {
            // Pads single-digit months, so March 2020 becomes "2020年03月" while October stays
            // "2020年10月".
            if (currentMonth < 10)
                mCurFragmet.refreshCalendarData(mCalendarList, currentYear + "年" + "0" + currentMonth + "月");
            else
                mCurFragmet.refreshCalendarData(mCalendarList, currentYear + "年" + currentMonth + "月");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.event_layout:
                // The check is repeated inside setCurPageSelected, so clicking the active tab does
                // nothing either way.
                if (mCurIndex != EVENT_FRAGMENT) {
                    setCurPageSelected(EVENT_FRAGMENT);
                }
                break;
            case R.id.data_layout:
                if (mCurIndex != DATA_FRAGMENT) {
                    setCurPageSelected(DATA_FRAGMENT);
                }
                break;
            case R.id.holiday_layout:
                if (mCurIndex != HOLIDAY_FRAGMENT) {
                    setCurPageSelected(HOLIDAY_FRAGMENT);
                }
                break;
        }
    }

    private void setCurPageSelected(int index) {
        if (index != mCurIndex) {
            switch (index) {
                case EVENT_FRAGMENT:
                    eventText.setTextColor(getResources().getColor(
                            R.color.color_ff282828));
                    eventLine.setVisibility(View.VISIBLE);
                    // Called before mCurIndex changes, so it greys out the previous tab rather
                    // than the one just highlighted.
                    setOldPageSelected();
                    break;
                case DATA_FRAGMENT:
                    dataText.setTextColor(getResources().getColor(
                            R.color.color_ff282828));
                    dataLine.setVisibility(View.VISIBLE);
                    setOldPageSelected();
                    break;
                case HOLIDAY_FRAGMENT:
                    holidayText.setTextColor(getResources().getColor(
                            R.color.color_ff282828));
                    holidayLine.setVisibility(View.VISIBLE);
                    setOldPageSelected();
                    break;
            }
            // mCurIndex is updated only after changeFragment, which does not read it.
            changeFragment(index);
            mCurIndex = index;
        }
    }

    private void setOldPageSelected() {

        switch (mCurIndex) {
            case EVENT_FRAGMENT:
                eventText.setTextColor(getResources().getColor(
                        R.color.color_ffaaaaaa));
                eventLine.setVisibility(View.GONE);
                break;
            case DATA_FRAGMENT:
                dataText.setTextColor(getResources().getColor(
                        R.color.color_ffaaaaaa));
                dataLine.setVisibility(View.GONE);
                break;
            case HOLIDAY_FRAGMENT:
                holidayText.setTextColor(getResources().getColor(
                        R.color.color_ffaaaaaa));
                holidayLine.setVisibility(View.GONE);
                break;
        }
    }

    private void changeFragment(int index) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // Each pass either shows or adds the target fragment, or hides an existing one, all within
        // one transaction, so only the chosen tab stays visible.
        for (int i = 0; i < fragmentTags.length; i++) {

            AbsCalendarFragment f = (AbsCalendarFragment) mFragmentManager.findFragmentByTag(fragmentTags[i]);

            if (i == index) {
                // Read from the outgoing fragment before mCurFragmet is replaced, so the day
                // chosen on one tab stays chosen on the next. It stays null on the first call
                // because no fragment exists yet.
                Date oldSelectedDate = null;
                if (null != f) {
                    transaction.show(f);
                    if (null != mCurFragmet)
                        oldSelectedDate = mCurFragmet.getSelectedDate();
                } else {

                    if (index == DATA_FRAGMENT)
                        f = new CalendarDataFragment();
                    else if (index == EVENT_FRAGMENT)
                        f = new CalendarEventFragment();
                    else if (index == HOLIDAY_FRAGMENT)
                        f = new CalendarHolidayFragment();

                    // Added under its tag so later calls find it with findFragmentByTag and show
                    // it instead of creating another.
                    transaction.add(R.id.lay_maincontent, f, fragmentTags[i]);
                    if (null != mCurFragmet)
                        oldSelectedDate = mCurFragmet.getSelectedDate();
                }
                mCurFragmet = f;
                if (null != oldSelectedDate)
                    selectedDate = oldSelectedDate;

                // Runs before the transaction is committed, with mCurFragmet already pointing at
                // the new fragment, so the refreshed strip goes to the tab being shown.
                setCalendarData();
            } else {
                if (null != f) {
                    transaction.hide(f);
                }
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing the change if it is restored.
        transaction.commitAllowingStateLoss();
    }

    // 此方法作用是根据当前日期，获取需要的日期
    // dateType = 当前日期 +/- x = 需要的日期
    public void getNeedDate(Date currentDate, int dateType) {
        CalendarShowBean calendarShowBean = new CalendarShowBean();
        int currentMonth = currentDate.getMonth() + 1;
        int currentYear = currentDate.getYear() + 1900;
        // Calendar in the default zone and locale, reset from the given date on each call. The
        // field is reused, so each call overwrites it.
        curCalendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        curCalendar.setTime(currentDate);

        // 判断当前是几号（是否大于当月最大天数，是否小于0）
        int day = curCalendar.get(Calendar.DAY_OF_MONTH) + dateType;

        // 当 天数 小于 0，代表上一个月了，大于当月最大天数，代表下一个月了
        if (day <= 0) {
            // Only reached for dateType below zero on days 1 to 3. For example, 2 January 2020
            // with -3 gives day -1, the month wraps to 11 (December) and the year to 2019, and
            // adding December's 31 days gives day 30.
            int onMonth = 0;
            int onYear = 0;
            Logger.i(TAG, "当月是 ： " + curCalendar.get(Calendar.MONTH));
            onMonth = curCalendar.get(Calendar.MONTH) - 1;
            if (onMonth < 0) {
                onMonth = 11;
                // onYear is only filled when the month wraps; otherwise the year from currentDate
                // stays in currentYear.
                onYear = curCalendar.get(Calendar.YEAR) - 1;
                currentYear = onYear;
                curCalendar.set(Calendar.YEAR, onYear);
            }
            currentMonth = onMonth + 1;
            // Moves to the previous month so that getActualMaximum below returns that month's
            // length.
            curCalendar.set(Calendar.MONTH, onMonth);
            Logger.i(TAG, "上一个月是 ： " + onMonth + "  ,上一个月的天数 = " + curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

            //天数应该是上一个月的最大天数
            day += curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } else if (day > curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // Subtracts the current month's length before the month moves. For example, 30
            // December 2020 with +3 gives 33 minus 31, which is day 2, the month wraps to 0 and
            // the year to 2021, so the result is 2 January 2021.
            day = day - curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int onMonth = 0;
            int onYear = 0;
            Logger.i(TAG, "当月是 ： " + curCalendar.get(Calendar.MONTH));
            onMonth = curCalendar.get(Calendar.MONTH) + 1;
            if (onMonth == 12) {
                onMonth = 0;
                onYear = curCalendar.get(Calendar.YEAR) + 1;
                currentYear = onYear;
                curCalendar.set(Calendar.YEAR, onYear);
            }
            currentMonth = onMonth + 1;
            curCalendar.set(Calendar.MONTH, onMonth);
            Logger.i(TAG, "下一个月是 ： " + onMonth + "  ,下一个月的天数 = " + curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        // Setting the day last yields the final date; DAY_OF_WEEK is read afterwards so that it
        // reflects the adjusted year, month and day.
        curCalendar.set(Calendar.DAY_OF_MONTH, day);
        int dayOfWeek = curCalendar.get(Calendar.DAY_OF_WEEK);

        // Pads single-digit days so every label is two characters wide, such as "05".
        if (day > 0 && day < 10)
            calendarShowBean.setDateName("0" + day);
        else
            calendarShowBean.setDateName("" + day);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                calendarShowBean.setWeekName("日");
                break;
            case Calendar.MONDAY:
                calendarShowBean.setWeekName("一");
                break;
            case Calendar.TUESDAY:
                calendarShowBean.setWeekName("二");
                break;
            case Calendar.WEDNESDAY:
                calendarShowBean.setWeekName("三");
                break;
            case Calendar.THURSDAY:
                calendarShowBean.setWeekName("四");
                break;
            case Calendar.FRIDAY:
                calendarShowBean.setWeekName("五");
                break;
            case Calendar.SATURDAY:
                calendarShowBean.setWeekName("六");
                break;
        }

        // 当 为0时，代表当前日期，需要自动勾选
        if (dateType == 0)
            calendarShowBean.setSelected(true);

        calendarShowBean.setDate(curCalendar.getTime());

        // Year and month are the possibly wrapped values, so a strip spanning New Year shows the
        // correct year for each day.
        calendarShowBean.setYear(currentYear);
        calendarShowBean.setMonth(currentMonth);

        mCalendarList.add(calendarShowBean);
    }
}
