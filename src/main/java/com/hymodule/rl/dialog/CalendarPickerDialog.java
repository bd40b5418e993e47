/*
 * Untitled dialog with a date picker and a lunar radio button. Confirm builds a Calendar from the
 * picker and passes it, the dialog itself and the radio state to the listener.
 */
package com.hymodule.rl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RadioButton;

import java.util.Calendar;

import cn.hycalendar.rilimodule.R;

/** 确定时把日期交给 listener，由它决定是否关闭 */
public class CalendarPickerDialog extends Dialog {
    private final DatePicker datePicker;

    public CalendarPickerDialog(Context context, final OnDatePickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar_picker);
        datePicker = findViewById(R.id.date_picker);
        final RadioButton lunarRadio = findViewById(R.id.rb_lunar);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar months, so they pass through
                // unchanged. Hour, minute and second keep the current time.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                listener.onDatePicked(calendar, CalendarPickerDialog.this, lunarRadio.isChecked());
            }
        });
    }

    public void setDate(Calendar calendar) {
        // The month passes through 0-based to the picker.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** 没有存下的生日时从 1990-01-01 选起 */
    public void setDefaultDate() {
        datePicker.updateDate(1990, Calendar.JANUARY, 1);
    }
}
