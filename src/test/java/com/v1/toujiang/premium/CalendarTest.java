/*
 * Tests the finance calendar screen against the test backend's seed data. The first test opens it
 * from the circle tab. Today's data and events pages must match the seed entries for today's
 * weekday, and tapping the next day in the week strip must move the pager and show tomorrow's
 * events. The second test picks 1 October of next year through the month popup. The week must be
 * re-centred on that date, with its holidays shown and an empty state on the day before. Helpers
 * find a day page's list inside a tab's pager, read the seed entries for a weekday, and pull the
 * month view's listener out through reflection.
 */
package com.v1.toujiang.premium;

import static com.v1.toujiang.premium.PremiumSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.CalendarActivity;
import com.v1.toujiang.activity.MainPageNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 18: the finance calendar (data, events and holidays of the chosen day). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a backend holding the seed data the assertions compare against.
        TestSupport.backend();
    }

    @Test
    public void circleCalendarShowsTodaysDataAndEventsAndADayTappedInTheWeek() throws Exception {
        MainPageNewActivity main = PremiumSupport.circleTab();
        Intent intent = PremiumSupport.startedBy(main, main.findViewById(R.id.calendar));
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();

        Calendar day = Calendar.getInstance();
        List<String> data = seeded("data", "title", day);
        // An empty seed list would match an empty page at once and prove nothing, so the day must
        // have entries.
        assertFalse(data.isEmpty());
        // Position 3 of the seven day pages is the chosen day, here today.
        TestSupport.waitUntil(() -> texts(day(calendar, "CalendarDataFragment", 3), R.id.title).equals(data));

        calendar.findViewById(R.id.event_layout).performClick();
        List<String> events = seeded("events", "content", day);
        // Page 4 must also exist before going on, because the tap on the next day below reads it.
        TestSupport.waitUntil(() -> day(calendar, "CalendarEventFragment", 4) != null
                && texts(day(calendar, "CalendarEventFragment", 3), R.id.title).equals(events));

        View tab = calendar.getSupportFragmentManager().findFragmentByTag("CalendarEventFragment").getView();
        RecyclerView strip = (RecyclerView) tab.findViewById(R.id.recyclerview);
        texts(strip, R.id.date_text);
        // Strip child 4 is the day after the centred one, so the pager must move to page 4.
        strip.getChildAt(4).performClick();
        // Moves the date forward one day so that seeded() picks tomorrow's weekday, wrapping from
        // Sunday to Monday.
        day.add(Calendar.DAY_OF_MONTH, 1);
        List<String> tomorrow = seeded("events", "content", day);
        assertEquals(4, ((ViewPager) tab.findViewById(R.id.viewPager)).getCurrentItem());
        TestSupport.waitUntil(() -> texts(day(calendar, "CalendarEventFragment", 4), R.id.title).equals(tomorrow));
    }

    @Test
    public void dayPickedInTheMonthViewCentresTheWeekAndShowsItsHolidays() throws Exception {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        calendar.findViewById(R.id.holiday_layout).performClick();
        TestSupport.waitUntil(() -> day(calendar, "CalendarHolidayFragment", 3) != null);

        calendar.findViewById(R.id.iv_right).performClick();
        // The top-right button opens the month view in a popup; its content is taken from the
        // application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar oct1 = Calendar.getInstance();
        // October 1 of next year is always in the future and falls on a public holiday in the seed
        // data.
        oct1.set(oct1.get(Calendar.YEAR) + 1, Calendar.OCTOBER, 1, 0, 0, 0);
        // Calls the listener directly with that date, as a tap on the day would.
        listener((CompactCalendarView) popup.findViewById(R.id.compactcalendar_view)).onDayClick(oct1.getTime());
        // Advances time briefly so the tab can re-centre its pager and week strip.
        PremiumSupport.idle(200);

        View tab = calendar.getSupportFragmentManager().findFragmentByTag("CalendarHolidayFragment").getView();
        assertEquals(oct1.get(Calendar.YEAR) + "年10月", ((TextView) tab.findViewById(R.id.month_top)).getText().toString());
        // Index 3 of the strip is the centre, which must now be the 1st.
        assertEquals("01", texts((RecyclerView) tab.findViewById(R.id.recyclerview), R.id.date_text).get(3));
        TestSupport.waitUntil(() -> texts(day(calendar, "CalendarHolidayFragment", 3), R.id.text1).contains("中国:国庆节"));
        assertEquals("沪深交易所休市", texts(day(calendar, "CalendarHolidayFragment", 3), R.id.title).get(0));
        // Page 2 is September 30; the empty state sits two levels above its list.
        View dayBefore = (View) day(calendar, "CalendarHolidayFragment", 2).getParent().getParent();
        assertEquals("暂无数据", PremiumSupport.emptyTitle(dayBefore));
    }

    /** The list of the day page at position (0-6, 3 = the chosen day) of a calendar tab. */
    private static RecyclerView day(CalendarActivity calendar, String tabTag, int position) {
        // Returns null whenever the tab, its view, its pager, its adapter or the page is not ready
        // yet, so callers can poll until it is.
        Fragment tab = calendar.getSupportFragmentManager().findFragmentByTag(tabTag);
        ViewPager pager = tab == null || tab.getView() == null ? null : (ViewPager) tab.getView().findViewById(R.id.viewPager);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= position) {
            return null;
        }
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /** What the seed data holds for that day's weekday (1 = Monday). */
    private static List<String> seeded(String section, String key, Calendar day) throws Exception {
        // Maps Calendar weekdays (Sunday 1 to Saturday 7) onto 1 = Monday to 7 = Sunday. For
        // example, Monday is 2, so (2+5)%7+1 = 1, and Sunday is 1, so (1+5)%7+1 = 7.
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        JsonObject seed = PremiumSupport.field("seed");
        List<String> out = new ArrayList<>();
        // Keeps the section's entries in seed order, which is the order the page rows are expected
        // in.
        for (JsonElement e : seed.getAsJsonObject("calendar").getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("weekday").getAsInt() == weekday) {
                out.add(e.getAsJsonObject().get(key).getAsString());
            }
        }
        return out;
    }

    /** The listener the activity set on the month view, which the view calls when a day is tapped. */
    private static CompactCalendarView.CompactCalendarViewListener listener(CompactCalendarView view) throws Exception {
        // The listener is held in a private controller inside the library view, so two reflective
        // reads reach it; renaming either field breaks this helper.
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controller.setAccessible(true);
        Object c = controller.get(view);
        Field listener = c.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listener.get(c);
    }
}
