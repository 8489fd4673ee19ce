/*
 * Checks date rules the profile and login screens depend on. These are CalendarDialogFragment's
 * handling of a picked date in both selection modes, UIUtils' month numbering when formatting and
 * parsing, and its rejection of bad date strings. The last test covers how Auth reads a message
 * from a JSON body.
 */
package co.telvemex.vaatsalyam.utils.calendarUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.telvemex.vaatsalyam.data.remote.model.Auth;
import co.telvemex.vaatsalyam.utils.UIUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date arithmetic, month numbering and message parsing that the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    /**
     * Drives onDateSet directly with no dialog shown, passing a 0-based month as DatePicker does,
     * and renders the listener's CalendarDay as year-month-day.
     */
    private static String picked(int selection, int year, int month0, int day) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        CalendarDay[] result = new CalendarDay[1];
        fragment.mDateSelection = selection;
        fragment.mListener = date -> result[0] = date;
        fragment.onDateSet(null, year, month0, day);
        return result[0].getYear() + "-" + result[0].getMonth() + "-" + result[0].getDay();
    }

    @Test
    public void lastPeriodGivesDueDateFortyWeeksLaterAndPlainPickKeepsTheDay() {
        // In last-period mode the result is 280 days later: 1 January 2025 (month0 0) gives 8
        // October 2025, and 29 February 2024 gives 5 December 2024.
        assertEquals("2025-10-8", picked(CalendarDialogFragment.mLmpSelected, 2025, 0, 1));
        assertEquals("2024-12-5", picked(CalendarDialogFragment.mLmpSelected, 2024, 1, 29));
        // In plain-day mode the date passes through, with only the month moved to 1 to 12: month0
        // 11 comes out as 12.
        assertEquals("2025-12-31", picked(CalendarDialogFragment.mDaySelected, 2025, 11, 31));
    }

    @Test
    public void monthsAreNumberedOneToTwelve() {
        assertEquals("5 January, 2027", UIUtils.getFormattedFullDate(5, 1, 2027));
        assertEquals("31 December, 2026", UIUtils.getFormattedFullDate(31, 12, 2026));
        CalendarDay day = UIUtils.getCalendarDayFromString("5-3-1990");
        assertEquals(1990, day.getYear());
        assertEquals(3, day.getMonth());
        assertEquals(5, day.getDay());
    }

    @Test
    public void impossibleOrIncompleteDateStringsGiveNoDay() {
        // Month 13, day 32 and an empty month part each give null rather than a rolled-over or
        // default date.
        assertNull(UIUtils.getCalendarDayFromString("5-13-1990"));
        assertNull(UIUtils.getCalendarDayFromString("32-1-1990"));
        assertNull(UIUtils.getCalendarDayFromString("5--1990"));
    }

    @Test
    public void errorBodyMessageIsReadAndDefaultsToEmpty() {
        assertEquals("taken", Auth.fromJson("{\"message\":\"taken\"}").getMessage());
        // A body without a message key gives an empty string, not null.
        assertEquals("", Auth.fromJson("{\"email\":\"a@b.c\"}").getMessage());
    }
}
