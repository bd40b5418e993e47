/*
 * Receives the day chosen in CalendarView; scrolling passes isClick false.
 */
package listener;

import com.haibin.calendarview.Calendar;

public interface OnCalendarSelectListener {
    void onCalendarSelect(Calendar calendar, boolean isClick);
}
