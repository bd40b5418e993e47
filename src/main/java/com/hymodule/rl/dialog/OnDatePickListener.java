/*
 * Callback that receives the confirmed date, the dialog to close and the lunar flag.
 */
package com.hymodule.rl.dialog;

import android.app.Dialog;

import java.util.Calendar;

public interface OnDatePickListener {
    void onDatePicked(Calendar dateTime, Dialog dialog, boolean isLunar);
}
