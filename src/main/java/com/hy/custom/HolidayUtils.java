/*
 * Turns a calendar-view day into holiday labels. The day's millisecond time becomes a
 * ChineseCalendar, and each holiday code found for it becomes one HolidayItem with that code's
 * text.
 */
package com.hy.custom;

import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ganzhi.ChineseCalendarUtil;
import ganzhi.ChineseHolidayUtil;
import holiday.HolidayItem;
import lunar.ChineseCalendar;

public class HolidayUtils {
    public static List<HolidayItem> getHolidays(Calendar day) {
        List<HolidayItem> holidays = new ArrayList<>();
        for (int code : ChineseHolidayUtil.getHolidayInfo(new ChineseCalendar(new Date(day.getTimeInMillis())))) {
            holidays.add(new HolidayItem(ChineseCalendarUtil.getHolidayText(code)));
        }
        // The list keeps the order in which the codes were returned.
        return holidays;
    }
}
