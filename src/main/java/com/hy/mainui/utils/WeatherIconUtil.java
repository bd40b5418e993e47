/*
 * Maps a skycon code to a weather icon drawable by testing substrings in a fixed order. The fog
 * icon is returned when nothing matches.
 */
package com.hy.mainui.utils;

import cn.hycalendar.rilimodule.R;

public class WeatherIconUtil {
    private static final WeatherIconUtil INSTANCE = new WeatherIconUtil();

    public static WeatherIconUtil getInstance() {
        return INSTANCE;
    }

    public int getIconRes(String skycon) {
        // The order of the tests matters. PARTLY_CLOUDY_DAY reaches the CLOUDY branch, and only
        // the exact code WIND gets the wind icon.
        if (skycon.startsWith("CLEAR")) {
            return R.drawable.w_sun;
        } else if (skycon.contains("CLOUDY")) {
            return R.drawable.w_cloud;
        } else if (skycon.contains("RAIN")) {
            return R.drawable.w_rain;
        } else if (skycon.contains("SNOW")) {
            return R.drawable.w_snow;
        } else if (skycon.equals("WIND")) {
            return R.drawable.w_wind;
        }
        // 雾、霾、浮尘、沙尘
        return R.drawable.w_fog;
    }
}
