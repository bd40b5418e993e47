/*
 * Builds the almanac table once, lazily, behind a synchronized getter. Each of the 12 × 60 pairs
 * of fortune number and day ganzhi index maps to yi and ji lists from the lunar library. A query
 * is a plain map lookup and returns null for an unknown key.
 */
package com.hymodule;

import com.hymodule.entity.AlmanacEntity;
import com.nlf.calendar.util.LunarUtil;

import java.util.HashMap;
import java.util.Map;

import ganzhi.ChineseCalendarUtil;

/** 宜忌表：键由 CalendarFragment.updateFortune 组成，值是 lunar 按月支与日干支给出的宜忌，以 . 相连。 */
public class AlmanacRepo {
    private static AlmanacRepo instance;
    private final Map<String, AlmanacEntity> table = new HashMap<>();

    private AlmanacRepo() {
        // Each key is the fortune number followed by the day index as text, so fortune 3 and day
        // 45 give "345". putIfAbsent keeps the earlier entry if a key string repeats.
        for (int fortune = 0; fortune < 12; fortune++) {
            for (int day = 0; day < 60; day++) {
                // fortune = (日支 - 月支 + 2) mod 12，故月支 = 日支 + 2 - fortune；宜忌只看月支
                String month = ChineseCalendarUtil.getGanZhiText(Math.floorMod(day % 12 + 2 - fortune, 12));
                String dayGanZhi = ChineseCalendarUtil.getGanZhiText(day);
                table.putIfAbsent(String.valueOf(fortune) + day, new AlmanacEntity(String.join(".", LunarUtil.getDayYi(month, dayGanZhi)),
                        String.join(".", LunarUtil.getDayJi(month, dayGanZhi))));
            }
        }
    }

    public static synchronized AlmanacRepo getInstance() {
        if (instance == null) {
            instance = new AlmanacRepo();
        }
        return instance;
    }

    public AlmanacEntity query(String key) {
        return table.get(key);
    }
}
