/*
 * Stand-in for CalendarDay of the material-calendarview library, whose 2.x releases are not served
 * here: a calendar date with months numbered 1 to 12, holding only what the app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Unlike the library's CalendarDay, this stub has no equals or hashCode, and from stores any
 * numbers without the library's LocalDate check, which throws on an impossible date.
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** @param month 1 to 12 */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay today() {
        Calendar now = Calendar.getInstance();
        return from(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /** @return 1 to 12 */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
