/*
 * Turns a day's festival names into integer codes held in the static NAMES list, which
 * ChineseCalendarUtil.getHolidayText reads back; a code is valid as long as that list lives in the
 * process.
 */
package ganzhi;

import com.nlf.calendar.Lunar;

import java.util.ArrayList;
import java.util.List;

import lunar.ChineseCalendar;

public class ChineseHolidayUtil {
    /** 节日编号表：编号是名字在表中的位置，名字第一次出现时加入。 */
    static final List<String> NAMES = new ArrayList<>();

    /** 这一天的节日编号，农历节日在前；没有节日时为空数组。 */
    public static int[] getHolidayInfo(ChineseCalendar calendar) {
        Lunar lunar = calendar.getLunar();
        List<String> names = new ArrayList<>(lunar.getFestivals());
        names.addAll(lunar.getSolar().getFestivals());
        int[] codes = new int[names.size()];
        for (int i = 0; i < codes.length; i++) {
            if (!NAMES.contains(names.get(i))) {
                NAMES.add(names.get(i));
            }
            // Looked up after the add, so a new name gets its freshly appended position.
            codes[i] = NAMES.indexOf(names.get(i));
        }
        return codes;
    }
}
