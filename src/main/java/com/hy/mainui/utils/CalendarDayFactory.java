/*
 * Builds a calendar-view day from year, month and day numbers plus a scheme colour and text. The
 * month is 1-based, and the week and other fields keep their defaults.
 */
package com.hy.mainui.utils;

import com.haibin.calendarview.Calendar;

public class CalendarDayFactory {
    public static Calendar create(int year, int month, int day, int schemeColor, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        calendar.setScheme(scheme);
        return calendar;
    }
}
