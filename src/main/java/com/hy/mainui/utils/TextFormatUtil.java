/*
 * Formats a weekday index and a signed day difference as Chinese display text.
 */
package com.hy.mainui.utils;

public class TextFormatUtil {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** week: 0 = Sunday. */
    public static String getWeekText(int week) {
        return WEEKS[week];
    }

    public static String getDayDiffText(int days) {
        if (days == 0) {
            return "今天";
        }
        // Negative counts are negated, so -3 gives 3天前 and 2 gives 2天后.
        return days > 0 ? days + "天后" : -days + "天前";
    }
}
