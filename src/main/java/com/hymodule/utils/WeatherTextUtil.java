/*
 * Maps skycon codes to Chinese weather words from a fixed code=word table. It joins a daytime code
 * and a whole-day code into one phrase.
 */
package com.hymodule.utils;

import java.util.HashMap;
import java.util.Map;

public class WeatherTextUtil {
    private static final String SKYCONS = "CLEAR_DAY=晴,CLEAR_NIGHT=晴,PARTLY_CLOUDY_DAY=多云,PARTLY_CLOUDY_NIGHT=多云,CLOUDY=阴,"
            + "LIGHT_HAZE=轻度雾霾,MODERATE_HAZE=中度雾霾,HEAVY_HAZE=重度雾霾,LIGHT_RAIN=小雨,MODERATE_RAIN=中雨,HEAVY_RAIN=大雨,"
            + "STORM_RAIN=暴雨,FOG=雾,LIGHT_SNOW=小雪,MODERATE_SNOW=中雪,HEAVY_SNOW=大雪,STORM_SNOW=暴雪,DUST=浮尘,SAND=沙尘,WIND=大风";
    private static final WeatherTextUtil INSTANCE = new WeatherTextUtil();
    private final Map<String, String> texts = new HashMap<>();

    private WeatherTextUtil() {
        // Each pair splits on = into a code and a word, and the table is built once in the private
        // constructor.
        for (String pair : SKYCONS.split(",")) {
            texts.put(pair.split("=")[0], pair.split("=")[1]);
        }
    }

    public static WeatherTextUtil getInstance() {
        return INSTANCE;
    }

    /** 白天 (startSkycon) 与全天 (skycon) 不同时为 “白天转全天”，如 晴转多云。 */
    public String getWeatherText(String skycon, String startSkycon) {
        String start = texts.get(startSkycon);
        String whole = texts.get(skycon);
        // The comparison is on the words, not the codes, so CLEAR_DAY and CLEAR_NIGHT both give 晴
        // and collapse to one word.
        return start.equals(whole) ? start : start + "转" + whole;
    }
}
