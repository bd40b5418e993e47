/*
 * Keeps the current user profile and the latest weather response in one process-wide instance, in
 * memory only. Setters replace the held objects, and getters return null until something has been
 * set. The fields are plain and use no locking.
 */
package com.hy.mainui.cache;

import com.hymodule.caiyundata.responses.weather.WeatherResponse;

public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private User user;
    private WeatherResponse weather;

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public WeatherResponse getWeather() {
        return weather;
    }

    public void setWeather(WeatherResponse weather) {
        this.weather = weather;
    }

    /**
     * Immutable profile of the user. The birthday is epoch milliseconds, as cast from the picker
     * tag, and male and lunar are stored but have no getters.
     */
    public static class User {
        private final String name;
        private final long birthday;
        private final boolean male;
        private final boolean lunar;

        public User(String name, long birthday, boolean male, boolean lunar) {
            this.name = name;
            this.birthday = birthday;
            this.male = male;
            this.lunar = lunar;
        }

        public String getName() {
            return name;
        }

        public long getBirthday() {
            return birthday;
        }
    }
}
