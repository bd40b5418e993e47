// Stand-in for the calendar widget library's day (the library is not served): only the members the app calls.
package com.haibin.calendarview;

import java.time.LocalDate;

/**
 * Has no lunar, festival or current-day fields, unlike the library's Calendar.
 */
public class Calendar {
    private int year, month, day, week, schemeColor;
    private String scheme;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    /** 1-based. */
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    /** 0 = Sunday. */
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    /** This day at the current time of day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Days from other to this day. */
    public int differ(Calendar other) {
        return (int) (LocalDate.of(year, month, day).toEpochDay() - LocalDate.of(other.year, other.month, other.day).toEpochDay());
    }

    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
