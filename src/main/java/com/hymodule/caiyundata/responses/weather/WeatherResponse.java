/*
 * Gson model of a daily forecast reply, nested as result and then daily. Daily holds per-day lists
 * for skycon, daytime skycon, temperature and air quality, and the index-based getters read the
 * same position in each list, so index 0 is the first forecast day everywhere. The getters hand
 * back the parsed lists as they are and apply no bounds or null handling.
 */
package com.hymodule.caiyundata.responses.weather;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** 彩云天气逐日预报 (result.daily) 的结构。 */
public class WeatherResponse {
    private Result result;

    public Daily getDaily() {
        // This returns null when the body has no result object, so callers must check before
        // reading any days.
        return result == null ? null : result.daily;
    }

    static class Result {
        Daily daily;
    }

    public static class Daily {
        private List<Skycon> skycon;
        /**
         * The JSON key differs from the field name, so SerializedName maps skycon_08h_20h onto
         * startSkycon.
         */
        @SerializedName("skycon_08h_20h")
        private List<Skycon> startSkycon;
        private List<Temperature> temperature;
        @SerializedName("air_quality")
        private AirQuality airQuality;

        /**
         * Dates come from the skycon list, so the position of a date here is the index to pass to
         * getSkycon and getTemperature.
         */
        public List<String> getDateList() {
            List<String> dates = new ArrayList<>();
            for (Skycon day : skycon) {
                dates.add(day.date);
            }
            return dates;
        }

        public List<Skycon> getSkyconList() {
            return skycon;
        }

        public List<Skycon> getStartSkyconList() {
            return startSkycon;
        }

        public Skycon getSkycon(int index) {
            return skycon.get(index);
        }

        public Temperature getTemperature(int index) {
            return temperature.get(index);
        }

        public AirQuality getAirQuality() {
            return airQuality;
        }
    }

    public static class Skycon {
        private String date;
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Temperature {
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }
    }

    public static class AirQuality {
        private List<AqiDay> aqi;

        public List<AqiDay> getAqiList() {
            return aqi;
        }
    }

    /**
     * avg is the day's average entry, and its chn value is what getAqiValue returns.
     */
    public static class AqiDay {
        private Aqi avg;

        public Aqi getAqi() {
            return avg;
        }
    }

    public static class Aqi {
        private double chn;

        public double getAqiValue() {
            return chn;
        }
    }
}
