// Stand-in for the calendar widget library's lunar converter, handing on to cn.6tail:lunar.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class LunarUtil {
    /** {lunarYear, lunarMonth, lunarDay, leap 0/1} of a solar day. */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }
}
