/*
 * A GregorianCalendar that converts its current year, month and day fields to a lunar date on each
 * call. It can format that date as one text field.
 */
package lunar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Date;
import java.util.GregorianCalendar;

public class ChineseCalendar extends GregorianCalendar {
    /** 农历日期，如 丙午年冬月初四 */
    public static final int CHINESE_DATE = 806;

    public ChineseCalendar(Date date) {
        setTime(date);
    }

    public Lunar getLunar() {
        // Calendar.MONTH is 0-based, while fromYmd wants a 1-based month.
        return Solar.fromYmd(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)).getLunar();
    }

    public String getChineseText(int field) {
        Lunar lunar = getLunar();
        return field == CHINESE_DATE ? lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() : null;
    }
}
