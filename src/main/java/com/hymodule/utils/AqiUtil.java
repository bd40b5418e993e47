/*
 * Grades an AQI string into one of six Chinese levels.
 */
package com.hymodule.utils;

import com.hymodule.common.NumberUtil;

public class AqiUtil {
    private static final int[] UPPER_BOUNDS = {50, 100, 150, 200, 300};
    private static final String[] LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};

    public static String getAqiLevel(String aqi) {
        float value = NumberUtil.toFloat(aqi, 0);
        int level = 0;
        // Each bound is inclusive, so 100 stays 良 and 100.5 becomes 轻度污染. Anything above 300
        // reaches the last level, and unparsable text counts as 0, which gives 优.
        while (level < UPPER_BOUNDS.length && value > UPPER_BOUNDS[level]) {
            level++;
        }
        return LEVELS[level];
    }
}
