/*
 * Runs a calendar screen made of a month view, an info strip, a yi/ji almanac panel and a personal
 * fortune section. The info strip shows the lunar date, the week number, stem-branch text and the
 * day's weather. onViewCreated finds the views, wires the listeners and subscribes to the
 * CalendarModule and WhiteWeatherModel LiveData, then loads the selected day. Each selection runs
 * loadDayData, which does a local almanac lookup, builds the lunar text and fires module requests,
 * and then refreshWeather, which reads the WeatherResponse cached in UserCache. Observers draw the
 * async results: scheme marks, luck ratings and cached weather. A location event, received through
 * EventBus while the view exists, starts a weather request.
 */
package com.hy.mainui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hycalendar.rilimodule.R;
import cn.hyweather.module.bugly.BuglyHelper;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.LunarCalendar;
import com.haibin.calendarview.LunarUtil;
import com.hy.custom.HolidayUtils;
import com.hy.mainui.adapters.CalendarToolsAdapter;
import com.hy.mainui.cache.UserCache;
import com.hy.mainui.utils.CalendarDayFactory;
import com.hy.mainui.utils.CalendarUtils;
import com.hy.mainui.utils.TextFormatUtil;
import com.hy.mainui.utils.WeatherIconUtil;
import com.hymodule.AlmanacRepo;
import com.hymodule.WebActivity;
import com.hymodule.caiyundata.responses.weather.WeatherResponse;
import com.hymodule.common.NumberUtil;
import com.hymodule.common.ToastUtil;
import com.hymodule.common.base.BaseActivity;
import com.hymodule.common.base.BaseApplication;
import com.hymodule.common.base.BaseFragment;
import com.hymodule.common.utils.CollectionUtils;
import com.hymodule.data.responses.CalendarDetailResponse;
import com.hymodule.data.responses.HolidayResponse;
import com.hymodule.data.responses.LuckResponse;
import com.hymodule.data.responses.WeatherDay;
import com.hymodule.entity.AlmanacEntity;
import com.hymodule.location.LocationEvent;
import com.hymodule.models.CalendarModule;
import com.hymodule.models.WhiteWeatherModel;
import com.hymodule.rl.CircleProgressBar.CircleProgressBar;
import com.hymodule.rl.dialog.CalendarPickerDialog;
import com.hymodule.rl.dialog.OnDatePickListener;
import com.hymodule.rl.views.calendaryi.YJView;
import com.hymodule.update.UpdateManager;
import com.hymodule.utils.AqiUtil;
import com.hymodule.utils.WeatherTextUtil;
import com.hymodule.views.TitleView;
import com.jaeger.library.StatusBarUtil;

import fortune.DateSelectionUtil;
import ganzhi.ChineseCalendarUtil;
import ganzhi.ChineseHolidayUtil;
import holiday.HolidayItem;
import listener.OnCalendarSelectListener;
import lunar.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements View.OnClickListener so that a single onClick handles the info strip, the fortune
 * form, the weather widgets and the popup menu items.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    static Logger LOG = LoggerFactory.getLogger("CalendarFragment");
    /**
     * Shared formatter that turns the selected day into the compact date string passed to
     * requestLuck.
     */
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final String TAG = "CalendarFragment";
    private TitleView titleView;
    private CalendarView calendarView;
    private NestedScrollView infoScrollView;
    private TextView todayText;
    private TextView weekText;
    private TextView ganzhiText;
    private TextView weatherText;
    private ImageView weatherIcon;
    private TextView aqiText;
    private TextView addressText;
    private YJView yjView;
    private View toolsLayout;
    CalendarToolsAdapter toolsAdapter;
    private RecyclerView toolsRecycler;
    private LinearLayout yunshiInputLayout;
    private EditText nameEdit;
    private TextView birthText;
    private RadioButton maleRadio;
    private Button openButton;
    //运势展示页
    private LinearLayout yunshiShowLayout;
    private CircleProgressBar progressBar;
    private TextView myYunshiText;
    private TextView myBirthText;
    private ImageView modifyBirthIcon;
    private RatingBar moneyRating;
    private RatingBar loveRating;
    private RatingBar workRating;
    private RatingBar healthRating;
    private RelativeLayout luckInfoLayout;
    private TextView luckColorLabel, luckColorValue;
    private TextView luckNumLabel, luckNumValue;
    private TextView luckMsgView;
    private RelativeLayout luckLayout;
    private PopupWindow popupWindow;
    /**
     * Formats the selected day, not the stored birthday, into myBirthText on every selection and
     * at start-up.
     */
    SimpleDateFormat birthFormat = new SimpleDateFormat("(MM.dd)");
    protected CalendarPickerDialog dateDialog;
    protected CalendarPickerDialog birthDialog;
    /**
     * Set by the birth picker callback and passed unchanged to submitUserInfo when the form is
     * submitted.
     */
    boolean isLunarBirth = false;
    /**
     * Passed to CalendarDayFactory.create as the scheme value for work-day and holiday marks; this
     * class never changes either value from -1.
     */
    int workIndex = -1;
    int holidayIndex = -1;
    /**
     * Assigned in observeViewModels; onLocationSuccess calls through this field, so it depends on
     * that method having run.
     */
    WhiteWeatherModel whiteWeatherModel;
    /**
     * Assigned in observeViewModels; loadDayData calls through it, which is why onViewCreated
     * subscribes before the first load.
     */
    CalendarModule calendarModule;

    /**
     * Turns the days of a calendar detail response into scheme marks on the month view, with work
     * dates under one label and holiday dates under another. Dates are parsed as yyyyMMdd, and a
     * ParseException ends the method before setSchemeDate, so one bad string leaves the view's
     * marks as they were. A date that appears in both lists of the same item ends up with the
     * holiday mark, because holidays are put into the map last.
     */
    private void applySchemeDates(CalendarDetailResponse detail) throws ParseException {
        // A null response or an empty day list returns at once and leaves the current marks in
        // place.
        if (detail == null || !CollectionUtils.isNotEmpty(detail.getDays())) {
            return;
        }
        Map<String, com.haibin.calendarview.Calendar> schemes = new HashMap<>();
        // One Calendar instance is reused for every parsed date; each setTime fully replaces its
        // previous value.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        for (CalendarDetailResponse.DayItem item : detail.getDays()) {
            List<String> workList = item.getWorkDates();
            List<String> holidayList = item.getHolidayDates();
            if (CollectionUtils.isNotEmpty(workList)) {
                for (String day : workList) {
                    Date date = sdf.parse(day);
                    calendar.setTime(date);
                    // java.util.Calendar months are 0-based and the library's months are 1-based,
                    // hence the +1: "20240210" gives year 2024, MONTH 1, month 2 and day 10.
                    com.haibin.calendarview.Calendar scheme = CalendarDayFactory.create(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), workIndex, "班");
                    // The map is keyed by the scheme's toString, so a date listed twice keeps only
                    // the last mark written for it.
                    schemes.put(scheme.toString(), scheme);
                }
            }

            if (CollectionUtils.isNotEmpty(holidayList)) {
                for (String day : holidayList) {
                    Date date = sdf.parse(day);
                    calendar.setTime(date);
                    com.haibin.calendarview.Calendar scheme = CalendarDayFactory.create(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), holidayIndex, "假");
                    schemes.put(scheme.toString(), scheme);
                }
            }


        }
        // setSchemeDate runs only when at least one mark was built, so an empty result never wipes
        // the marks already shown.
        if (schemes.size() > 0) {
            calendarView.setSchemeDate(schemes);

        }
    }


    /**
     * Shows the birthday picker and creates it only once; later calls reuse the same dialog and
     * listener. The dialog cannot be cancelled, so it closes only after an accepted pick. After
     * show, it is preset to the stored user's birthday, or to the dialog's default date when no
     * user is stored.
     */
    private void showBirthPicker() {
        if (birthDialog == null) {
            birthDialog = new CalendarPickerDialog(getActivity(), new OnDatePickListener() {
                // The picked year, month and day are copied onto a fresh Calendar, so the time of
                // day comes from the moment of the pick. A compareWithToday result of zero or less
                // is accepted. The accepted date goes into birthText, both as yyyy-MM-dd text and
                // as epoch millis in its tag, which submitUserInfo later reads. Any positive
                // result keeps the dialog open and shows a toast.
                @Override
                public void onDatePicked(Calendar dateTime, Dialog dialog, boolean isLunar) {
                    Calendar calendar = Calendar.getInstance();
                    int year = dateTime.get(Calendar.YEAR);
                    int month = dateTime.get(Calendar.MONTH);
                    int day = dateTime.get(Calendar.DAY_OF_MONTH);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    int state = CalendarUtils.compareWithToday(calendar);
                    if (state <= 0) {
                        birthDialog.dismiss();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String dateText = format.format(calendar.getTime());
                        birthText.setText(dateText);
                        birthText.setTag(calendar.getTimeInMillis());
                        isLunarBirth = isLunar;
                    } else {
                        ToastUtil.show("请选择正确的生日");
                    }

                }
            });
        }
        // Dismisses a dialog that is already showing before show is called again.
        if (birthDialog.isShowing()) {
            birthDialog.dismiss();
        }
        birthDialog.setCancelable(false);
        birthDialog.setCanceledOnTouchOutside(false);
        birthDialog.show();
        // setDate is called after show, so the preset is applied to a dialog that is already
        // displayed.
        if (UserCache.getInstance().getUser() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(UserCache.getInstance().getUser().getBirthday());
            birthDialog.setDate(calendar);
        } else {
            birthDialog.setDefaultDate();
        }
    }

    /**
     * Null clears the stem-branch text, passes null lists to the yi/ji panel and hides it.
     * Otherwise the panel shows the day's yi, ji and luck lists. The stem-branch text is replaced
     * only when the day carries non-empty lunar text; if not, the previous text stays.
     */
    private void updateAlmanac(WeatherDay weatherDay) {
        if (weatherDay == null) {
            ganzhiText.setText("");
            yjView.setData(null, null, null);
            yjView.setVisibility(View.GONE);
            return;
        }
        //宜忌
        if (!TextUtils.isEmpty(weatherDay.getLunarText())) {
            ganzhiText.setText(weatherDay.getLunarText());
        }
        yjView.setData(weatherDay.getYi(), weatherDay.getJi(), weatherDay.getLuck());
        yjView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the info strip for one day. todayText gets a Chinese lunar date built from elements 1
     * to 3 of solarToLunar's result. weekText joins the java.util week-of-year, the weekday text
     * and a day-distance phrase from differ against today. ganzhiText gets stem-branch text from a
     * ChineseCalendar built on the day's timestamp. Any exception in the stem-branch part is only
     * printed, and ganzhiText then keeps its old text.
     */
    private void updateLunarInfo(com.haibin.calendarview.Calendar calendar) {
        int[] lunarCalendar = LunarUtil.solarToLunar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        String lunarText = LunarCalendar.numToChinese(lunarCalendar[1], lunarCalendar[2], lunarCalendar[3]);
        todayText.setText(lunarText);
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(calendar.getTimeInMillis());
        String weekStr = "第" + dateTime.get(Calendar.WEEK_OF_YEAR) + "周 " + TextFormatUtil.getWeekText(calendar.getWeek()) + " "
                + TextFormatUtil.getDayDiffText(calendar.differ(CalendarUtils.fromCalendar(Calendar.getInstance())));
        weekText.setText(weekStr);
        //干支
        try {
            ChineseCalendar cc = new ChineseCalendar(dateTime.getTime());
            int year = cc.get(Calendar.YEAR);
            int month = cc.get(Calendar.MONTH);
            int date = cc.get(Calendar.DAY_OF_MONTH);
            int hour = cc.get(Calendar.HOUR_OF_DAY);

            //获得干支序号
            int yearIndex = ChineseCalendarUtil.getYearIndex(year, month, date);
            int monthIndex = ChineseCalendarUtil.getMonthIndex(year, month, date);
            int dateIndex = ChineseCalendarUtil.getDayIndex(year, month, date);
            // The hour index comes from the day index and the hour read from cc, which is the hour
            // of the day's timestamp.
            int hourIndex = ChineseCalendarUtil.getHourIndex(dateIndex, hour);

            //干支农历日历显示
            String chineseDateStr = cc.getChineseText(ChineseCalendar.CHINESE_DATE);
            LOG.info("chineseDateStr:{}", chineseDateStr);
            String yearStr = ChineseCalendarUtil.getGanZhiText(yearIndex);
            String monthStr = ChineseCalendarUtil.getGanZhiText(monthIndex);
            String dateStr = ChineseCalendarUtil.getGanZhiText(dateIndex);
            String hourStr = ChineseCalendarUtil.getGanZhiText(hourIndex);
            // Only the first entry of the holiday info array is turned into text; a null or empty
            // array leaves holidayStr empty.
            int[] holidayInfo = ChineseHolidayUtil.getHolidayInfo(cc);
            String holidayStr = "";
            if (holidayInfo != null && holidayInfo.length > 0) {
                holidayStr = ChineseCalendarUtil.getHolidayText(holidayInfo[0]);
            }
            com.haibin.calendarview.Calendar today = CalendarUtils.fromCalendar(Calendar.getInstance());
            StringBuilder ganZhiTime = new StringBuilder();
            // A zero result means the shown day is today. Today's line shows month, day and the
            // current hour; other days show year, month, day and holiday text with no hour.
            if (today.differ(calendar) == 0) {
                ganZhiTime.append(monthStr)
                        .append("月 ")
                        .append(dateStr)
                        .append("日 ")
                        .append(hourStr)
                        .append("时");
                ganzhiText.setText(ganZhiTime.toString());

            } else {
                ganZhiTime.append(yearStr).append("年 ")
                        .append(monthStr)
                        .append("月 ")
                        .append(dateStr)
                        .append("日 ").append(holidayStr);
                ganzhiText.setText(ganZhiTime.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetail() {
    }

    /**
     * Shows a cancellable date picker, created once and reused. Picking a date dismisses it and
     * moves the month view to that date with animation. The picker is preset to the current
     * selection after show.
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new CalendarPickerDialog(getActivity(), new OnDatePickListener() {
                @Override
                public void onDatePicked(Calendar dateTime, Dialog dialog, boolean isLunar) {
                    int year = dateTime.get(Calendar.YEAR);
                    // The +1 converts the 0-based java.util month to the 1-based month that
                    // scrollToCalendar takes.
                    int month = dateTime.get(Calendar.MONTH) + 1;
                    int day = dateTime.get(Calendar.DAY_OF_MONTH);
                    LOG.info("pickDate:{}年{}月{}日", year, month, day);
                    dateDialog.dismiss();
                    calendarView.scrollToCalendar(year, month, day, true);
                }
            });
        }
        if (dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        dateDialog.setCancelable(true);
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.show();
        dateDialog.setDate(CalendarUtils.toCalendar(calendarView.getSelectedCalendar()));
    }

    /**
     * Fills the yi/ji panel from the local AlmanacRepo. It reads the day's stem-branch indexes,
     * reduces them to a fortune slot and a 0..59 day slot, and looks the pair up as a string key.
     * The month passed to ChineseCalendarUtil is the raw 0-based java.util month. The panel is
     * always made visible, even when no entity is found and both yi and ji lists are empty.
     */
    private void updateFortune(com.haibin.calendarview.Calendar calendarDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarDay.getTimeInMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int yearIndex = ChineseCalendarUtil.getYearIndex(year, month, date);
        int monthIndex = ChineseCalendarUtil.getMonthIndex(year, month, date);
        int dateIndex = ChineseCalendarUtil.getDayIndex(year, month, date);
        // Maps the day and month stem-branch indexes to a 0..11 slot. floorMod keeps it in 0..11
        // where Java's % would go negative. Example: dateIndex 10, monthIndex 5 gives (10 - 3) mod 12 = 7.
        int fortuneIndex = Math.floorMod(dateIndex - (monthIndex - 2) % 12, 12);
        // Keeps the day index within 0..59 for a non-negative index.
        int yjIndex = dateIndex % 60;
        // The two slots are joined with no separator: fortune slot 7 and day slot 34 give key
        // "734".
        String key = String.valueOf(fortuneIndex) + String.valueOf(yjIndex);

        AlmanacEntity entity = AlmanacRepo.getInstance().query(key);
        List<String> yiList = new ArrayList<>();
        List<String> jiList = new ArrayList<>();
        List<String> holidayList = new ArrayList<>();
        if (entity != null) {
            String yi = entity.getYi();
            String ji = entity.getJi();
            if (!TextUtils.isEmpty(yi)) {
                // Stored yi and ji values are dot-separated, so "a.b.c" becomes three entries
                // after trimming the outer whitespace.
                yiList.addAll(Arrays.asList(yi.trim().split("\\.")));
            } else {
                // An empty stored value is replaced by a single placeholder entry, so the list is
                // never empty when an entity exists.
                yiList.add("诸事不宜");
            }
            if (!TextUtils.isEmpty(ji)) {
                jiList.addAll(Arrays.asList(ji.trim().split("\\.")));
            } else {
                jiList.add("无");
            }
        }

        // Holiday names come from the view's current selection and not from the calendarDay
        // argument.
        List<HolidayItem> holidays = HolidayUtils.getHolidays(calendarView.getSelectedCalendar());
        if (CollectionUtils.isNotEmpty(holidays)) {
            for (HolidayItem holidayItem : holidays) {
                holidayList.add(holidayItem.getName());
            }
        }
        yjView.setData(yiList, jiList, holidayList);
        yjView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call inflates a new popup menu below the title bar, 10px up. All three items route to
     * onClick, which tells them apart by view id and dismisses the popupWindow field.
     */
    private void showPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popupwindow, null, false);
        menuView.findViewById(R.id.tv_msg).setOnClickListener(this);
        menuView.findViewById(R.id.tv_update).setOnClickListener(this);
        menuView.findViewById(R.id.tv_about).setOnClickListener(this);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.main_popwin_anim);
        // The transparent background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(titleView, 0, -10);
    }

    /**
     * With no stored user, the fortune input form is shown and the result panel hidden. With a
     * user, the panel is shown with the user's name in its heading.
     */
    private void refreshYunshi() {
        if (UserCache.getInstance().getUser() == null) {
            yunshiInputLayout.setVisibility(View.VISIBLE);
            yunshiShowLayout.setVisibility(View.GONE);
        } else {
            yunshiInputLayout.setVisibility(View.GONE);
            yunshiShowLayout.setVisibility(View.VISIBLE);
            myYunshiText.setText(UserCache.getInstance().getUser().getName() + "的运势");
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(UserCache.getInstance().getUser().getBirthday());
        }
    }

    /**
     * Returns early for a null selection, a missing title view, or a selection outside the current
     * year and month. The month comparison uses 1-based values on both sides.
     */
    private void checkTodaySelected(com.haibin.calendarview.Calendar select) {
        if (select == null || titleView == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int year = select.getYear();
        int month = select.getMonth();
        if (currentYear != year || currentMonth != month) {
            return;
        }
        int day = select.getDay();


    }

    /**
     * Shows weather for the selected day when it matches an entry in the cached daily forecast,
     * and hides the weather widgets otherwise. A match is accepted only for indexes 0 through 14.
     * Any exception while reading the lists, such as a shorter list or a null field, is swallowed,
     * and the code falls through to the hidden state. Only a full successful draw returns before
     * the hide.
     */
    private void refreshWeather() {
        WeatherResponse weatherResponse = UserCache.getInstance().getWeather();
        int selectedIndex = -1;
        if (weatherResponse != null && weatherResponse.getDaily() != null) {
            selectedIndex = DateSelectionUtil.indexOfDate(calendarView.getSelectedCalendar(), weatherResponse.getDaily().getDateList());
            LOG.info("showWeather...selectedIndex ={}", selectedIndex);
            if (selectedIndex >= 0 && selectedIndex <= 14) {
                try {
                    String skyconValue = weatherResponse.getDaily().getSkyconList().get(selectedIndex).getValue();
                    // The start skycon is taken from the selected day.
                    String skyconStartValue = weatherResponse.getDaily().getStartSkyconList().get(selectedIndex).getValue();

                    String weatherString = WeatherTextUtil.getInstance().getWeatherText(skyconValue, skyconStartValue);
                    String skycon = weatherResponse.getDaily().getSkycon(selectedIndex).getValue();
                    weatherIcon.setImageResource(WeatherIconUtil.getInstance().getIconRes(skycon));
                    // Min and max go through NumberUtil.toFloat with a default of 0 and are
                    // truncated by the int cast, so 12.7 and 21.3 show as "12~21℃".
                    String temperatureText = (int) NumberUtil.toFloat(weatherResponse.getDaily().getTemperature(selectedIndex).getMin(), 0.0F) + "~" + (int) NumberUtil.toFloat(weatherResponse.getDaily().getTemperature(selectedIndex).getMax(), 0.0F) + "℃";
                    weatherText.setText(weatherString + " " + temperatureText);
                    int aqiValue = (int) weatherResponse.getDaily().getAirQuality().getAqiList().get(selectedIndex).getAqi().getAqiValue();
                    String aqiLevel = AqiUtil.getAqiLevel(aqiValue + "");
                    // A one-character AQI level gets the air prefix, so that short labels read as
                    // a phrase.
                    if (aqiLevel.length() == 1) {
                        aqiLevel = "空气" + aqiLevel;
                    }
                    aqiText.setText(aqiLevel);
                    // The background follows the AQI bands: 0-50, 51-100, 101-150, 151-200,
                    // 201-300 and 301-500, with a last drawable above 500; an AQI of 120 picks
                    // aqibg3.
                    if (aqiValue <= 50) {
                        aqiText.setBackgroundResource(R.drawable.aqibg1);
                    } else if (aqiValue <= 100) {
                        aqiText.setBackgroundResource(R.drawable.aqibg2);
                    } else if (aqiValue <= 150) {
                        aqiText.setBackgroundResource(R.drawable.aqibg3);
                    } else if (aqiValue <= 200) {
                        aqiText.setBackgroundResource(R.drawable.aqibg4);
                    } else if (aqiValue <= 300) {
                        aqiText.setBackgroundResource(R.drawable.aqibg5);
                    } else if (aqiValue <= 500) {
                        aqiText.setBackgroundResource(R.drawable.aqibg6);
                    } else {
                        aqiText.setBackgroundResource(R.drawable.aqibg7);
                    }
                    // The argument means hidden, so false shows the widgets.
                    setWeatherVisible(false);

                    return;
                } catch (Exception e) {

                }
            }
        }
        LOG.info("hiddenWeather");
        setWeatherVisible(true);
    }

    /**
     * A negative input is clamped to 0; the stem text and branch text are both looked up with the
     * same index and joined.
     */
    public static String getGanZhi(int dateInt) {
        int index = 0;
        if (dateInt >= 0) {
            index = dateInt;
        }
        return ChineseCalendarUtil.getGanText(index) + ChineseCalendarUtil.getZhiText(index);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the weather row keeps its space and the layout
     * does not shift.
     */
    private void setWeatherVisible(boolean hidden) {
        weatherIcon.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        weatherText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        addressText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        aqiText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Wires all the listeners and needs initViews to have run first. A day selection updates the
     * title and the date text, then runs loadDayData, refreshWeather and checkTodaySelected in
     * that order. Clicks on the title open the date picker. Out-of-range selections only show a
     * toast.
     */
    private void bindListeners() {
        modifyBirthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onModifyBirth();
            }
        });

        // 黄历界面
        yjView.setListener(new YJView.YJListener() {
            @Override
            public void onDetailClick() {
                openDetail();
            }

            @Override
            public void onHolidayClick(String holiday) {
                // The holiday name is appended to the URL string resource exactly as it is.
                WebActivity.start(getActivity(), getResources().getString(R.string.url_jieri) + holiday);
            }
        });

        titleView.setLeftButton(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        titleView.setRightButton(R.drawable.menu_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        calendarView.setOnCalendarSelectListener(new OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LOG.info("calendarSelect:{},isClick:{}", calendar.toString(), isClick);
                titleView.setTitle(CalendarUtils.getTitle(calendar));
                myBirthText.setText(birthFormat.format(calendar.getTimeInMillis()));
                loadDayData(calendar);
                refreshWeather();
                checkTodaySelected(calendar);
            }
        });

        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {
                ToastUtil.show("超出日期选择范围");
            }

            @Override
            public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMinRange) {
                ToastUtil.show("超出日期选择范围");
            }

            @Override
            public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
            }
        });

        openButton.setOnClickListener(this);
        birthText.setOnClickListener(this);
        weatherIcon.setOnClickListener(this);
        weatherText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        aqiText.setOnClickListener(this);
    }

    /**
     * Looks up every view from the inflated root; the later setup steps dereference these fields.
     * The tools list uses a 4-column grid. luckInfoLayout and luckLayout both point at the same
     * view id, so showing or hiding either one affects the same view. The title and the
     * selected-date text start from the view's initial selection.
     */
    private void initViews(View rootView) {
        //工具
        toolsLayout = rootView.findViewById(R.id.ll_tools);
        toolsRecycler = rootView.findViewById(R.id.recy_tools);
        toolsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // 标题栏
        titleView = rootView.findViewById(R.id.title_view);
        // 日历视图
        calendarView = rootView.findViewById(R.id.calendarView);
        infoScrollView = rootView.findViewById(R.id.info_view);
        titleView.setTitle(CalendarUtils.getTitle(calendarView.getSelectedCalendar()));
        // 农历信息条
        todayText = rootView.findViewById(R.id.tv_today);
        weekText = rootView.findViewById(R.id.tv_week);
        ganzhiText = rootView.findViewById(R.id.tv_ganzhi);
        weatherText = rootView.findViewById(R.id.tv_wea);
        weatherIcon = rootView.findViewById(R.id.tv_wea_icon);
        aqiText = rootView.findViewById(R.id.tv_aqi);
        addressText = rootView.findViewById(R.id.tv_address_show);
        // 宜忌
        yjView = rootView.findViewById(R.id.yj_view);
        // 运势输入
        yunshiInputLayout = rootView.findViewById(R.id.ll_yunshi_input);
        maleRadio = rootView.findViewById(R.id.rad_mal);
        birthText = rootView.findViewById(R.id.tv_user_birth);
        nameEdit = rootView.findViewById(R.id.ed_user_name);
        openButton = rootView.findViewById(R.id.btn_open);
        // 运势展示
        yunshiShowLayout = rootView.findViewById(R.id.ll_yunshi_show);
        progressBar = rootView.findViewById(R.id.progress);
        myYunshiText = rootView.findViewById(R.id.tv_my_yunshi);
        myBirthText = rootView.findViewById(R.id.tv_my_birth);
        modifyBirthIcon = rootView.findViewById(R.id.iv_modify_birth);
        moneyRating = rootView.findViewById(R.id.rat_money);
        loveRating = rootView.findViewById(R.id.rat_love);
        workRating = rootView.findViewById(R.id.rat_work);
        healthRating = rootView.findViewById(R.id.rat_health);
        luckInfoLayout = rootView.findViewById(R.id.rl_luck_info);
        luckColorLabel = rootView.findViewById(R.id.tv_luck_color);
        luckColorValue = rootView.findViewById(R.id.tvluck_color_value);
        luckNumLabel = rootView.findViewById(R.id.tv_luck_num);
        luckNumValue = rootView.findViewById(R.id.tvluck_num_value);
        luckMsgView = rootView.findViewById(R.id.tv_luck_msg);
        luckLayout = rootView.findViewById(R.id.rl_luck_info);

        // Uses birthFormat, so the text has the form "(MM.dd)", for example "(02.10)".
        myBirthText.setText(birthFormat.format(calendarView.getSelectedCalendar().getTimeInMillis()));
        todayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        ganzhiText.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadDayData(com.haibin.calendarview.Calendar calendarDay) {
        // Loads one day. First the almanac panel is filled synchronously. Luck is requested only
        // when a user is stored; holidays and calendar detail are requested on every call. Finally
        // the lunar strip text is rebuilt. The requested results arrive later through the
        // observers set up in observeViewModels, and calendarModule must already be assigned. For
        // 10 February 2024, the year string is "2024" and dateText is "20240210".
        String calendarYear = calendarDay.getYear() + "";
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(calendarDay.getTimeInMillis());
        //获取当前公历日期文本值。格式为 “yyyyMMdd”
        String dateText = DATE_FORMAT.format(dateTime.getTime());
        updateFortune(calendarDay);
        //如果输入了生辰信息，查询运势
        if (UserCache.getInstance().getUser() != null) {
            calendarModule.requestLuck(calendarYear, dateText);
        }
        calendarModule.requestHolidays();
        calendarModule.requestCalendarDetail();
        updateLunarInfo(calendarDay);
    }


    /**
     * Prefills the fortune form with the stored user's name and birthday, then switches to the
     * input form and reloads the selected day. The birthday millis go into birthText's tag, so the
     * form can be submitted again without opening the picker.
     */
    private void onModifyBirth() {
        if (UserCache.getInstance().getUser() != null) {
            nameEdit.setText(UserCache.getInstance().getUser().getName());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            String dateText = format.format(new Date(UserCache.getInstance().getUser().getBirthday()));

            birthText.setText(dateText);
            birthText.setTag(UserCache.getInstance().getUser().getBirthday());
        }
        yunshiInputLayout.setVisibility(View.VISIBLE);
        yunshiShowLayout.setVisibility(View.GONE);
        loadDayData(calendarView.getSelectedCalendar());
    }

    public static BaseFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * Inflates the layout with a null parent, so the root gets no layout params from a container.
     * EventBus registration happens here and is undone in onDestroyView, so location events arrive
     * only while the view exists. The status bar is made translucent, with the title view as the
     * view to offset.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_fragment, null, false);
        registerEventBus();
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, rootView.findViewById(R.id.title_view));
        return rootView;
    }

    /**
     * EventBus throws when the same subscriber registers twice, so the isRegistered check keeps a
     * recreated view from failing.
     */
    private void registerEventBus() {
        //事件监听注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. It shows the event's address and asks the weather model for this
     * location. The response comes back through weatherLiveData, where it is cached and redrawn.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onLocationSuccess(LocationEvent event) {
        LOG.info("定位成功:{} getWeather", event.getLocationInfo());
        addressText.setText(event.getAddress());
        whiteWeatherModel.requestWeather(event.getLocationInfo());
    }

    /**
     * The order matters: views are looked up before listeners reference them, and the view models
     * are assigned before loadDayData calls calendarModule. Fortune state and weather are drawn
     * after the first day load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
        observeViewModels();
        LOG.info("requestLocation...");
        loadDayData(calendarView.getSelectedCalendar());
        //更新运势
        refreshYunshi();
        refreshWeather();
    }

    private void updateHolidays(List<HolidayResponse> response) {
    }

    /**
     * Epoch millis of the day currently selected in the month view.
     */
    public long getSelectedTime() {
        return calendarView.getSelectedCalendar().getTimeInMillis();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Both view models come from a ViewModelProvider scoped to the fragment, so they outlive a
     * view being recreated. Observers are tied to the view lifecycle, so they are removed in
     * onDestroyView. Error code 2 clears the luck section and code 3 is passed to updateHolidays
     * as null; every code is logged the same way.
     */
    public void observeViewModels() {
        calendarModule = new ViewModelProvider(this).get(CalendarModule.class);
        calendarModule.detailLiveData.observe(getViewLifecycleOwner(), new Observer<CalendarDetailResponse>() {
            @Override
            public void onChanged(CalendarDetailResponse calendarDetailResponse) {
                try {
                    applySchemeDates(calendarDetailResponse);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        calendarModule.holidayLiveData.observe(getViewLifecycleOwner(), new Observer<List<HolidayResponse>>() {
            @Override
            public void onChanged(List<HolidayResponse> holidayResponses) {
                updateHolidays(holidayResponses);
            }
        });
        calendarModule.luckLiveData.observe(getViewLifecycleOwner(), new Observer<LuckResponse>() {
            @Override
            public void onChanged(LuckResponse luckResponse) {
                updateLuck(luckResponse);
            }
        });
        calendarModule.errorLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (2 == integer.intValue()) {
                    updateLuck(null);
                } else if (3 == integer.intValue()) {
                    updateHolidays(null);
                }
                LOG.info("calendarDetail error");
            }
        });
        whiteWeatherModel = new ViewModelProvider(this).get(WhiteWeatherModel.class);
        // A non-null response replaces the cached weather, while a null one leaves the previous
        // cache in place. refreshWeather runs in both cases and redraws from whatever UserCache
        // holds.
        whiteWeatherModel.weatherLiveData.observe(getViewLifecycleOwner(), new Observer<WeatherResponse>() {
            @Override
            public void onChanged(WeatherResponse weatherResponse) {
                LOG.info("getWeather onNotify，weather:{}", weatherResponse);
                if (weatherResponse != null) {
                    UserCache.getInstance().setWeather(weatherResponse);
                } else {
                    LOG.info("weather is null");
                }
                refreshWeather();
            }
        });
        whiteWeatherModel.weatherState.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                
            }
        });

    }

    /**
     * Shows the luck for the stored user's birthday, taken from the response. A non-null response
     * is read through UserCache's user, so a user must be stored by then. With no matching item,
     * the luck layout is hidden, the texts are emptied, all four ratings are set to 0 and the ring
     * shows the no-data label. Otherwise the ring angle is the score scaled by integer math out of
     * 360: a score of 75 gives 270, and 33 gives 11880 / 100 = 118.
     */
    public void updateLuck(LuckResponse response) {
        LuckResponse.LuckItem luckItem = null;
        if (response != null) {
            luckItem = response.getLuckItem(UserCache.getInstance().getUser().getBirthday());
        }

        if (luckItem != null) {
            luckLayout.setVisibility(View.VISIBLE);
        } else {
            luckLayout.setVisibility(View.GONE);
            LOG.info("设置运势：暂无");
            luckNumValue.setText("");
            luckColorValue.setText("");
            luckMsgView.setText("");

            loveRating.setRating(0);
            moneyRating.setRating(0);
            workRating.setRating(0);
            healthRating.setRating(0);
            progressBar.update(0, "暂无");
            return;
        }
        luckNumValue.setText(luckItem.getLuckNum() + "");
        luckColorValue.setText(luckItem.getLuckColor() + "");
        luckMsgView.setText(luckItem.getMessage() + "");

        loveRating.setRating(luckItem.getLove());
        moneyRating.setRating(luckItem.getMoney());
        workRating.setRating(luckItem.getWork());
        healthRating.setRating(luckItem.getHealth());
        int luckDegree = (luckItem.getScore() * 360) / 100;
        String degreeText = luckItem.getScore() + "";
        progressBar.update(luckDegree, degreeText);
    }

    /**
     * Views are matched by reference first, for the info strip, the weather row, the submit button
     * and the birth field. Popup items are then matched by id, and each popup branch dismisses the
     * popupWindow from the most recent showPopupMenu.
     */
    @Override
    public void onClick(View view) {
        if (view == weatherText || view == weatherIcon || view == addressText || view == aqiText) {
            WebActivity.start(getActivity(), getResources().getString(R.string.rl_WEB_WEATHER_URL));
        } else if (view == todayText || view == weekText || view==ganzhiText) {
            openDetail();
        } else if (view == openButton) {
            // Hands the name, the birthText tag (birthday millis, or null if no date was set), the
            // gender flag and the lunar flag to submitUserInfo along with this fragment.
            DateSelectionUtil.submitUserInfo(CalendarFragment.this, nameEdit.getText().toString(), birthText.getTag(), maleRadio.isChecked(), isLunarBirth);
        } else if (view == birthText) {
            showBirthPicker();
        }else if (view.getId() == R.id.tv_msg) {
            WebActivity.start(getActivity(), getResources().getString(R.string.url_msg));
            popupWindow.dismiss();
        } else if (view.getId() == R.id.tv_update) {
            // Registers the update listener before checkUpdate runs. When the custom updater
            // reports that it is disabled, Bugly is initialised instead. checkUpdate casts the
            // host activity to BaseActivity, so the fragment must be hosted by one.
            UpdateManager.getInstance().setListener(new UpdateManager.OnUpdateListener() {
                @Override
                public void onCustomUpdateEnabled(int strategy) {
                    LOG.info("自定义升级开启，不开启bugly升级");
                }

                @Override
                public void onCustomUpdateDisabled(int strategy) {
                    LOG.info("自定义升级关闭，开启bugly升级");
                    BuglyHelper.init(BaseApplication.getInstance(), true, false);
                }
            }).checkUpdate("noAppKey", "noUserId",
                    "noToken",
                    true, (BaseActivity) getActivity());
            popupWindow.dismiss();
        } else if (view.getId() == R.id.tv_about) {
            popupWindow.dismiss();
        }
    }

    /**
     * 刷新运势数据
     */
    public void refreshAll() {
        // Redraws the input or result state of the fortune section, then reloads the selected day,
        // which sends a fresh luck request when a user is now stored.
        refreshYunshi();
        loadDayData(calendarView.getSelectedCalendar());
    }
}
