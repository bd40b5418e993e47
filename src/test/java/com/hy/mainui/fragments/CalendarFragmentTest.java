/*
 * Drives the real MainActivity under Robolectric and checks what the calendar fragment shows and
 * starts as days, the user, the location and the backend answers change; a few tests call pure
 * helpers directly. UI tests call start() after @Before has dropped cached weather, started
 * BackendServer on port 8765 and granted coarse location. @After clears the stored user and stops
 * the server. Results of background requests are awaited by polling: the main looper is idled
 * until a LiveData holds a value or a condition holds, and the wait fails after ten seconds.
 */
package com.hy.mainui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.hy.mainui.MainActivity;
import com.hy.mainui.cache.UserCache;
import com.hymodule.caiyundata.responses.weather.WeatherResponse;
import com.hymodule.data.responses.CalendarDetailResponse;
import com.hymodule.data.responses.LuckResponse;
import com.hymodule.utils.AqiUtil;
import com.hymodule.utils.WeatherTextUtil;
import com.hymodule.views.TitleView;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.hycalendar.rilimodule.R;
import ganzhi.ChineseCalendarUtil;

/** Every action from the app's start, as MainActivity joins the app; the backend stand-in runs unless a test stops it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    HttpServer backend;
    MainActivity activity;
    /**
     * Null until start() runs, or when no fragment was added under CalendarFragment.TAG.
     */
    CalendarFragment fragment;

    @Before
    public void startBackend() throws Exception {
        // UserCache's shared instance outlives a single test, so weather cached by an earlier test
        // is dropped first.
        UserCache.getInstance().setWeather(null);
        // Same port as BackendServer.main's default; the server listens on loopback only.
        backend = BackendServer.start(8765);
        // Granted before the activity is built, so location is already permitted when it starts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    void start() {
        // setup() creates, starts, resumes and shows the activity, so the fragment's views exist
        // when tests look them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (CalendarFragment) activity.getSupportFragmentManager().findFragmentByTag(CalendarFragment.TAG);
    }

    @After
    public void stopBackend() {
        // Drops any user a test stored, so the next test begins with none.
        UserCache.getInstance().setUser(null);
        if (backend != null) {
            backend.stop(0);
        }
    }

    // the screen for today, picking a day, back

    @Test
    public void opensOnToday() {
        start();
        LocalDate today = LocalDate.now();
        // Title-bar children: 0 is back, 1 holds the year-month text and 2 opens the menu.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(title().getChildAt(1)));
        assertTrue(text(R.id.tv_week), text(R.id.tv_week).matches("第\\d+周 星期. 今天"));
        assertTrue(text(R.id.tv_ganzhi), text(R.id.tv_ganzhi).matches("..月 ..日 ..时"));
        // Almanac view children: 0 is the good-for line, 1 the avoid line, and 2 wraps the
        // festival text.
        assertTrue(yj(0), yj(0).matches("宜 .+"));
        // No user is stored, so the fortune input panel is open.
        assertEquals(View.VISIBLE, view(R.id.ll_yunshi_input).getVisibility());
    }

    @Test
    public void picksADay() {
        start();
        // Clicking the title opens the date dialog that pick() fills in.
        title().performClick();
        // Month 2 is 1-based here; pick() converts it for DatePicker.
        pick(2026, 2, 17);
        // tv_today shows the lunar month name, 正月 on lunar new year's day.
        assertEquals("2026年2月 正月", text(title().getChildAt(1)) + " " + text(R.id.tv_today));
        assertTrue(text(R.id.tv_week), text(R.id.tv_week).matches("第\\d+周 星期二 \\d+天[前后]"));
        // 17 Feb 2026 is lunar new year's day: year 丙午, month 庚寅, day 壬戌.
        assertEquals("丙午年 庚寅月 壬戌日 春节", text(R.id.tv_ganzhi));
        assertTrue(yj(0), yj(0).startsWith("宜 祭祀 塞穴 结网"));
        assertEquals("忌 嫁娶 入宅", yj(1));
        assertEquals("春节", text(festival()));
        // 甲子日 in 庚子月: the almanac slot (0 - 10) % 12 was negative
        select("2026-12-16");
        // select() goes through scrollToCalendar, which fires the select listener with isClick
        // false, so the almanac refreshes without a tap.
        assertTrue(yj(0), yj(0).startsWith("宜 交易 进人口 祭祀"));
    }

    @Test
    public void refusesADayOutOfRange() {
        start();
        title().performClick();
        // 1900 lies below CalendarView's 1901..2099 year range.
        pick(1900, 6, 1);
        assertEquals("超出日期选择范围", ShadowToast.getTextOfLatestToast());
        // Only the day of month is compared; the selection stays on today.
        assertEquals(LocalDate.now().getDayOfMonth(), calendar().getSelectedCalendar().getDay());
    }

    @Test
    public void backFinishes() {
        start();
        title().getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hourGanZhiFollowsTheDayStem() {
        // Ten consecutive days cover all ten day stems, so each of the five hour-stem starts is
        // checked.
        for (int day = 12; day < 22; day++) {
            for (int hour = 0; hour < 23; hour++) {
                // Month 11 is December in the 0-based form, matching fromYmdHms(2026, 12, ...).
                int dayIndex = ChineseCalendarUtil.getDayIndex(2026, 11, day);
                assertEquals(Solar.fromYmdHms(2026, 12, day, hour, 0, 0).getLunar().getTimeInGanZhi(),
                        ChineseCalendarUtil.getGanZhiText(ChineseCalendarUtil.getHourIndex(dayIndex, hour)));
            }
        }
        assertEquals("甲子", CalendarFragment.getGanZhi(-5));
    }

    // work-day and holiday marks, failed requests

    @Test
    public void marksArriveFromTheBackend() throws Exception {
        start();
        // The marks are set only after the detail request has answered.
        waitFor(fragment.calendarModule.detailLiveData);
        // From BackendServer's table: 14 Feb and 10 Oct are adjusted work days (班), and 17 Feb and
        // 1 Oct are days off (假).
        assertEquals("班 班 假 假", scheme("2026-02-14") + " " + scheme("2026-10-10") + " " + scheme("2026-02-17") + " " + scheme("2026-10-01"));
        // a date not in yyyyMMdd form leaves the marks as they were
        fragment.calendarModule.detailLiveData.setValue(new Gson().fromJson("{days:[{workDates:['20260301','2026年3月2日']}]}", CalendarDetailResponse.class));
        // Even the well-formed 20260301 stays unmarked and 14 Feb keeps 班, so one bad date causes
        // the whole update to be dropped.
        assertNull(scheme("2026-03-01"));
        assertEquals("班", scheme("2026-02-14"));
    }

    @Test
    public void failedRequestsPostTheirCodes() throws Exception {
        // With the server stopped before start(), every request the fragment makes fails.
        backend.stop(0);
        backend = null;
        // With a user stored, three requests fail and post the codes 1, 2 and 3.
        UserCache.getInstance().setUser(new UserCache.User("张三", 0, true, false));
        start();
        final Set<Integer> codes = new HashSet<>();
        // observeForever needs no lifecycle owner, but it replays only the latest value set before
        // it; refreshAll() asks again so all three codes arrive.
        fragment.calendarModule.errorLiveData.observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                codes.add(code);
            }
        });
        fragment.refreshAll();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codes.size() == 3;
            }
        });
        // A HashSet of small Integers iterates in ascending order, which gives [1, 2, 3].
        assertEquals("[1, 2, 3]", codes.toString());
        assertEquals(View.GONE, view(R.id.rl_luck_info).getVisibility());
        // INVISIBLE hides the weather text but keeps its space, unlike GONE for the luck box.
        assertEquals(View.INVISIBLE, view(R.id.tv_wea).getVisibility());
    }

    // fortune entry, the daily luck, modify birthday

    @Test
    public void fortuneEntryRefusesMissingValuesThenShowsTheLuck() throws Exception {
        start();
        view(R.id.btn_open).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.ed_user_name)).setText("张三");
        view(R.id.btn_open).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // Opens the birthday date dialog.
        view(R.id.tv_user_birth).performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // A birthday after today is refused with a toast, and the dialog stays open.
        Dialog dialog = pick(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        dialog.onBackPressed();
        assertEquals("请选择正确的生日", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // pick() takes the latest dialog, which is the one still open.
        pick(1990, 3, 21);
        assertFalse(dialog.isShowing());
        view(R.id.btn_open).performClick();
        assertEquals("张三的运势", text(R.id.tv_my_yunshi));
        waitFor(fragment.calendarModule.luckLiveData);
        // 21 March 1990 falls under 白羊, so the backend's 白羊 item is chosen.
        assertTrue(text(R.id.tv_luck_msg), text(R.id.tv_luck_msg).startsWith("白羊座今日"));
        // luckNum is one digit because BackendServer draws it with nextInt(10).
        assertTrue(text(R.id.tvluck_num_value).matches("\\d") && !text(R.id.tvluck_color_value).isEmpty());
        // Each rating comes from 1 + nextInt(5), so it is at least 1.
        assertTrue(((RatingBar) view(R.id.rat_love)).getRating() >= 1);
    }

    @Test
    public void pencilRefillsTheInputPanel() {
        // The birthday is stored as epoch millis at local midnight, the form millis() builds.
        UserCache.getInstance().setUser(new UserCache.User("李四", millis("1988-12-22"), false, false));
        start();
        // The pencil reopens the input panel filled from the stored user.
        view(R.id.iv_modify_birth).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_yunshi_input).getVisibility());
        assertEquals("李四 1988-12-22", text(R.id.ed_user_name) + " " + text(R.id.tv_user_birth));
    }

    @Test
    public void luckItemIsTheBirthdaysConstellation() {
        LuckResponse luck = new Gson().fromJson("{items:[{xingZuo:'双鱼',luckNum:1},{xingZuo:'白羊',luckNum:2},{xingZuo:'射手',luckNum:3},{xingZuo:'摩羯',luckNum:4}]}", LuckResponse.class);
        // The edges are 20 Mar for 双鱼, 21 Mar for 白羊, 21 Dec for 射手 and 22 Dec for 摩羯, so the
        // numbers read 1 2 3 4.
        assertEquals("1 2 3 4", luck.getLuckItem(millis("1990-03-20")).getLuckNum() + " " + luck.getLuckItem(millis("1990-03-21")).getLuckNum()
                + " " + luck.getLuckItem(millis("1990-12-21")).getLuckNum() + " " + luck.getLuckItem(millis("1990-12-22")).getLuckNum());
    }

    // address and the selected day's weather

    @Test
    public void locationBringsAddressAndTheSelectedDaysWeather() throws Exception {
        start();
        Address address = new Address(Locale.CHINA);
        address.setLocality("武汉市");
        // Reflection reaches the activity's own geocoder field, so its shadow can return the
        // prepared address.
        Field geocoder = MainActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(activity)).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.6);
        location.setLongitude(114.3);
        // The fake fix comes from the network provider, which the coarse permission from @Before
        // covers.
        shadowOf((LocationManager) activity.getSystemService(MainActivity.LOCATION_SERVICE)).simulateLocation(location);
        // The weather response follows the location; BackendServer seeds it from the day and the
        // coordinates.
        waitFor(fragment.whiteWeatherModel.weatherLiveData);
        assertEquals("武汉市", text(R.id.tv_address_show));
        // The backend's AQI is random from 15 to 314, so any band may appear.
        assertTrue(text(R.id.tv_aqi), text(R.id.tv_aqi).matches("空气[优良]|.+污染"));
        // a day whose daytime skycon differs from today's
        WeatherResponse.Daily daily = UserCache.getInstance().getWeather().getDaily();
        int day = 1;
        // Finds the first day after today whose daytime skycon differs from today's, so a text
        // shown for the wrong day would fail; this relies on such a day existing among the 15.
        while (daily.getStartSkyconList().get(day).getValue().equals(daily.getStartSkyconList().get(0).getValue())) {
            day++;
        }
        select(LocalDate.now().plusDays(day).toString());
        // The expected text is built from the same day's whole-day and daytime skycons.
        String weather = WeatherTextUtil.getInstance().getWeatherText(daily.getSkycon(day).getValue(), daily.getStartSkyconList().get(day).getValue());
        assertTrue(text(R.id.tv_wea), text(R.id.tv_wea).matches(weather + " -?\\d+~-?\\d+℃"));
        view(R.id.tv_wea).performClick();
        // The click opens the web page with the configured weather URL as the url extra.
        assertEquals(activity.getString(R.string.rl_WEB_WEATHER_URL), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Day 15 is past the 15-day forecast (indices 0..14), so no weather is shown.
        select(LocalDate.now().plusDays(15).toString());
        assertEquals(View.INVISIBLE, view(R.id.tv_wea).getVisibility());
    }

    @Test
    public void aqiLevelsChangeAtTheBandEdges() {
        StringBuilder levels = new StringBuilder();
        // Each band's upper edge is paired with the next value; the edge itself stays in the lower
        // band.
        for (int aqi : new int[]{50, 51, 100, 101, 150, 151, 200, 201, 300, 301}) {
            levels.append(AqiUtil.getAqiLevel(aqi + "")).append(' ');
        }
        assertEquals("优 良 良 轻度污染 轻度污染 中度污染 中度污染 重度污染 重度污染 严重污染 ", levels.toString());
    }

    // the festival page and the title-bar menu

    @Test
    public void festivalOpensItsPage() {
        start();
        select("2026-02-17");
        festival().performClick();
        // The link is the festival-page URL with the festival's name appended.
        assertEquals(activity.getString(R.string.url_jieri) + "春节", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void menuOpensMessagesClosesOnAboutAndStartsBuglyUpgradesWhenCustomUpdateIsOff() throws Exception {
        start();
        // Each menu item dismisses the popup as it acts.
        assertFalse(clickInMenu(R.id.tv_msg).isShowing());
        assertEquals(activity.getString(R.string.url_msg), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertFalse(clickInMenu(R.id.tv_about).isShowing());
        // Reset so that only the update click can turn it on again before the wait ends.
        Beta.autoCheckUpgrade = false;
        assertFalse(clickInMenu(R.id.tv_update).isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Beta.autoCheckUpgrade && Bugly.applicationContext != null;
            }
        });
    }

    /**
     * Opens the title-bar menu, clicks one item and returns the popup so the caller can check that
     * it closed.
     */
    PopupWindow clickInMenu(int item) {
        title().getChildAt(2).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        return menu;
    }

    /**
     * Returns at once if the LiveData already holds a value from earlier.
     */
    void waitFor(final LiveData<?> data) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.getValue() != null;
            }
        });
    }

    void waitUntil(Callable<Boolean> condition) throws Exception {
        // Checks the condition, then asserts the deadline, idles the main looper to run posted
        // work and sleeps 20 ms so background threads can finish.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes a 1-based month and hands DatePicker its 0-based month. It returns the dialog so
     * callers can check isShowing.
     */
    Dialog pick(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    void select(String day) {
        LocalDate date = LocalDate.parse(day);
        // scrollToCalendar without smoothing fires the select listener as a tap would, but with
        // isClick false.
        calendar().scrollToCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), false);
    }

    /**
     * The scheme is read from the selected Calendar, which CalendarView builds with the mark
     * copied in; null means no mark.
     */
    String scheme(String day) {
        select(day);
        return calendar().getSelectedCalendar().getScheme();
    }

    static long millis(String day) {
        // Local midnight in the default zone.
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return text(view(id));
    }

    String text(View view) {
        return ((TextView) view).getText().toString();
    }

    String yj(int line) {
        return text(((ViewGroup) view(R.id.yj_view)).getChildAt(line));
    }

    View festival() {
        // The festival text is the first child of the almanac view's third child.
        return ((ViewGroup) ((ViewGroup) view(R.id.yj_view)).getChildAt(2)).getChildAt(0);
    }

    CalendarView calendar() {
        return view(R.id.calendarView);
    }

    TitleView title() {
        return view(R.id.title_view);
    }
}
