// Stand-in for the calendar widget library's month view (the library is not served): it shows the
// selected day's month with the scheme marks and has only the members the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import listener.OnCalendarSelectListener;

public class CalendarView extends View {
    private static final int MIN_YEAR = 1901, MAX_YEAR = 2099;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    /**
     * The layout attributes go to View and are read for nothing else, while the library's view
     * takes its styling from them.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LocalDate today = LocalDate.now();
        selected = day(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void scrollToCalendar(int year, int month, int day, boolean smooth) {
        Calendar calendar = day(year, month, day);
        // The bounds here are fixed years, while the library's range is set through setRange or
        // layout attributes.
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (rangeListener != null) {
                rangeListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, false);
        }
    }

    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setWeek(LocalDate.of(year, month, day).getDayOfWeek().getValue() % 7);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
        }
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 6f;
        LocalDate first = LocalDate.of(selected.getYear(), selected.getMonth(), 1);
        int offset = first.getDayOfWeek().getValue() % 7;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int d = 1; d <= first.lengthOfMonth(); d++) {
            float x = ((offset + d - 1) % 7 + 0.5f) * w, y = ((offset + d - 1) / 7 + 0.5f) * h;
            if (d == selected.getDay()) {
                paint.setColor(0xFFFFCDD2);
                canvas.drawCircle(x, y, Math.min(w, h) / 2, paint);
            }
            paint.setColor(Color.BLACK);
            paint.setTextSize(h / 3);
            canvas.drawText(String.valueOf(d), x, y + h / 8, paint);
            String scheme = day(selected.getYear(), selected.getMonth(), d).getScheme();
            if (scheme != null) {
                paint.setColor(0xFFC62828);
                paint.setTextSize(h / 4);
                canvas.drawText(scheme, x + w / 3, y - h / 5, paint);
            }
        }
    }
}
