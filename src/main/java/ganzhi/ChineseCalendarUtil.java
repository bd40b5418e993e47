/*
 * Reads the year, month and day positions from the lunar library's stem-branch text, computes the
 * hour's position from the day's, and maps positions back to text; holiday codes become text only
 * after ChineseHolidayUtil has stored their names.
 */
package ganzhi;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

/** 干支序号为六十甲子中的位置 (0..59)；month 从 0 起。 */
public class ChineseCalendarUtil {
    static {
        // lunar 的文字表在 I18n 初始化后才有内容
        I18n.init();
    }

    private static Lunar lunar(int year, int month, int day) {
        return Solar.fromYmd(year, month + 1, day).getLunar();
    }

    /** 以立春为界 */
    public static int getYearIndex(int year, int month, int day) {
        return LunarUtil.getJiaZiIndex(lunar(year, month, day).getYearInGanZhiByLiChun());
    }

    /** 以节气为界 */
    public static int getMonthIndex(int year, int month, int day) {
        return LunarUtil.getJiaZiIndex(lunar(year, month, day).getMonthInGanZhi());
    }

    public static int getDayIndex(int year, int month, int day) {
        return LunarUtil.getJiaZiIndex(lunar(year, month, day).getDayInGanZhi());
    }

    /** 时支由钟点得出，时干由日干推出（甲己日起甲子时）。 */
    public static int getHourIndex(int dayIndex, int hour) {
        // Each branch covers two clock hours starting at 23:00, so hours 23 and 0 both give 子 (0)
        // and hour 13 gives 未 (7).
        int zhi = (hour + 1) / 2 % 12;
        int gan = (dayIndex % 5 * 2 + zhi) % 10;
        // Solves n ≡ gan mod 10 and n ≡ zhi mod 12, which works because gan and zhi share parity;
        // +60 keeps the result positive. Example: day stem 丙 at 13:00 gives gan 1 and zhi 7, so 6
        // − 35 + 60 = 31, which is 乙未.
        return (6 * gan - 5 * zhi + 60) % 60;
    }

    public static String getGanZhiText(int index) {
        return LunarUtil.JIA_ZI[index];
    }

    public static String getGanText(int index) {
        return LunarUtil.GAN[index % 10 + 1];
    }

    public static String getZhiText(int index) {
        return LunarUtil.ZHI[index % 12 + 1];
    }

    public static String getHolidayText(int code) {
        return ChineseHolidayUtil.NAMES.get(code);
    }
}
