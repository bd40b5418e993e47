/*
 * Converts between java.util.Calendar and the calendar-view day type and compares a date with
 * today.
 */
package com.hy.mainui.utils;

import java.util.Calendar;

public class CalendarUtils {
    /** Days from today to the given day: below 0 before today, 0 today, above 0 after. */
    public static int compareWithToday(Calendar calendar) {
        return fromCalendar(calendar).differ(fromCalendar(Calendar.getInstance()));
    }

    public static com.haibin.calendarview.Calendar fromCalendar(Calendar calendar) {
        // The month gets one added because java.util.Calendar months start at 0, so MONTH 0
        // becomes month 1 for January.
        com.haibin.calendarview.Calendar day = CalendarDayFactory.create(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, null);
        // DAY_OF_WEEK runs from 1 for Sunday to 7. Subtracting one gives 0 to 6 with Sunday as 0,
        // which is what TextFormatUtil.getWeekText expects.
        day.setWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        return day;
    }

    public static Calendar toCalendar(com.haibin.calendarview.Calendar day) {
        Calendar calendar = Calendar.getInstance();
        // Only the instant is copied in; the time zone stays the device default.
        calendar.setTimeInMillis(day.getTimeInMillis());
        return calendar;
    }

    public static String getTitle(com.haibin.calendarview.Calendar day) {
        // The month is not zero-padded, so month 3 reads 3月.
        return day.getYear() + "年" + day.getMonth() + "月";
    }
}
