package com.hy.mainui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.hy.mainui.MainActivity;
import com.hy.mainui.cache.UserCache;
import com.hymodule.views.TitleView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.hycalendar.rilimodule.R;

/** Starts the app as its launcher does; the backend stand-in runs unless a test stops it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    HttpServer backend;
    MainActivity activity;
    CalendarFragment fragment;

    @Before
    public void startBackend() throws Exception {
        UserCache.getInstance().setUser(null);
        UserCache.getInstance().setWeather(null);
        backend = BackendServer.start(8765);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop(0);
        }
    }

    void launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (CalendarFragment) activity.getSupportFragmentManager().findFragmentByTag(CalendarFragment.TAG);
    }

    void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    CalendarView calendar() {
        return view(R.id.calendarView);
    }

    TitleView title() {
        return view(R.id.title_view);
    }

    /** Sets the open picker dialog to the day (month 1-based) and confirms it. */
    Dialog pick(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
