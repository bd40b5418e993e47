/*
 * Gson model of luck items, one per xingZuo. getLuckItem picks the item whose xingZuo matches the
 * one derived from a birthday.
 */
package com.hymodule.data.responses;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Solar;

import java.util.Date;
import java.util.List;

public class LuckResponse {
    private List<LuckItem> items;

    /** 生日所在星座的那一项 */
    public LuckItem getLuckItem(long birthday) {
        // The library's I18n support is initialised on every call, before the Solar lookup.
        I18n.init();
        // birthday is epoch milliseconds. The solar date it falls on gives the xingZuo text, which
        // must equal an item's text exactly.
        String xingZuo = Solar.fromDate(new Date(birthday)).getXingZuo();
        for (LuckItem item : items) {
            if (xingZuo.equals(item.xingZuo)) {
                return item;
            }
        }
        // This is reached when no item matches, including when items is empty.
        return null;
    }

    /**
     * The score fields love, money, work, health and score are kept as parsed, with no range
     * applied here.
     */
    public static class LuckItem {
        private String xingZuo;
        private int luckNum;
        private String luckColor;
        private String message;
        private int love;
        private int money;
        private int work;
        private int health;
        private int score;

        public int getLuckNum() {
            return luckNum;
        }

        public String getLuckColor() {
            return luckColor;
        }

        public String getMessage() {
            return message;
        }

        public int getLove() {
            return love;
        }

        public int getMoney() {
            return money;
        }

        public int getWork() {
            return work;
        }

        public int getHealth() {
            return health;
        }

        public int getScore() {
            return score;
        }
    }
}
