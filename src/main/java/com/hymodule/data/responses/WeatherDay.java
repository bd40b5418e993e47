/*
 * Holds one day's lunarText and its yi, ji and luck lists behind read-only getters; nothing in
 * this class sets them.
 */
package com.hymodule.data.responses;

import java.util.List;

public class WeatherDay {
    private String lunarText;
    private List<String> yi;
    private List<String> ji;
    private List<String> luck;

    public String getLunarText() {
        return lunarText;
    }

    public List<String> getYi() {
        return yi;
    }

    public List<String> getJi() {
        return ji;
    }

    public List<String> getLuck() {
        return luck;
    }
}
