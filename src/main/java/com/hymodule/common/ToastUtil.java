/*
 * Shows short toasts using the application context that BaseApplication.onCreate sets.
 */
package com.hymodule.common;

import android.widget.Toast;

import com.hymodule.common.base.BaseApplication;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
