/*
 * Gson model of the adjustment schedule. Each day item pairs its working dates with its days off,
 * and each list is null when the JSON leaves it out.
 */
package com.hymodule.data.responses;

import java.util.List;

/** 调休安排：每个假期一项，日期为 yyyyMMdd。 */
public class CalendarDetailResponse {
    private List<DayItem> days;

    public List<DayItem> getDays() {
        return days;
    }

    public static class DayItem {
        private List<String> workDates;
        private List<String> holidayDates;

        public List<String> getWorkDates() {
            return workDates;
        }

        public List<String> getHolidayDates() {
            return holidayDates;
        }
    }
}
