// Stand-in for the calendar widget library's lunar text, handing on to cn.6tail:lunar.
package com.haibin.calendarview;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

public class LunarCalendar {
    /** The lunar day's text, or the month's name on its first day. */
    public static String numToChinese(int month, int day, int leap) {
        I18n.init();
        return day == 1 ? (leap == 1 ? "闰" : "") + LunarUtil.MONTH[month] + "月" : LunarUtil.DAY[day];
    }
}
