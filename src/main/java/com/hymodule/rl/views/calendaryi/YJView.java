/*
 * Vertical view that shows a yi line, a ji line and a row of red holiday labels built from lists.
 * A click anywhere on the view goes to onDetailClick. A click on a holiday label goes to
 * onHolidayClick with that label's text. Both go through the single listener given to setListener.
 */
package com.hymodule.rl.views.calendaryi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class YJView extends LinearLayout {
    private final TextView yiText;
    private final TextView jiText;
    private final LinearLayout holidayLayout;
    private YJListener listener;

    public interface YJListener {
        void onDetailClick();

        void onHolidayClick(String holiday);
    }

    public YJView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        yiText = new TextView(context);
        jiText = new TextView(context);
        holidayLayout = new LinearLayout(context);
        addView(yiText);
        addView(jiText);
        addView(holidayLayout);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must be called before the view is clickable, because the click goes
                // straight to listener.
                listener.onDetailClick();
            }
        });
    }

    public void setListener(YJListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> yi, List<String> ji, List<String> holidays) {
        // A null list leaves only the prefix, so a null yi shows 宜 followed by a space.
        yiText.setText("宜 " + (yi == null ? "" : TextUtils.join(" ", yi)));
        jiText.setText("忌 " + (ji == null ? "" : TextUtils.join(" ", ji)));
        // Old labels are removed first, so each call rebuilds the row instead of appending to it.
        holidayLayout.removeAllViews();
        if (holidays == null) {
            return;
        }
        // final lets each click listener keep its own holiday text.
        for (final String holiday : holidays) {
            TextView holidayText = new TextView(getContext());
            holidayText.setText(holiday);
            holidayText.setTextColor(0xFFC62828);
            // The padding values are raw pixels.
            holidayText.setPadding(0, 8, 24, 8);
            holidayText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onHolidayClick(holiday);
                }
            });
            holidayLayout.addView(holidayText);
        }
    }
}
