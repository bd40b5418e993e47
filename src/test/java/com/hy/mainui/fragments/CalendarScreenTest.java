package com.hy.mainui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hymodule.rl.views.calendaryi.YJView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import ganzhi.ChineseCalendarUtil;

import cn.hycalendar.rilimodule.R;

/** Jobs 1, 2, 10: the screen for today, picking a day, back. */
public class CalendarScreenTest extends AppTestBase {
    @Test
    public void opensOnToday() {
        launch();
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", ((TextView) title().getChildAt(1)).getText());
        assertTrue(text(R.id.tv_week), text(R.id.tv_week).matches("第\\d+周 星期. 今天"));
        assertTrue(text(R.id.tv_ganzhi), text(R.id.tv_ganzhi).matches("..月 ..日 ..时"));
        assertTrue(yi().startsWith("宜 ") && yi().length() > 2);
        assertEquals(View.VISIBLE, view(R.id.ll_yunshi_input).getVisibility());
    }

    @Test
    public void picksADay() {
        launch();
        title().performClick();
        pick(2026, 2, 17);
        assertEquals("2026年2月", ((TextView) title().getChildAt(1)).getText());
        assertEquals("正月", text(R.id.tv_today));
        assertTrue(text(R.id.tv_week), text(R.id.tv_week).matches("第\\d+周 星期二 \\d+天[前后]"));
        assertEquals("丙午春节年 庚寅月 壬戌日 ", text(R.id.tv_ganzhi));
        assertTrue(yi(), yi().startsWith("宜 祭祀 塞穴 结网"));
        assertEquals("忌 嫁娶 入宅", ((TextView) ((YJView) view(R.id.yj_view)).getChildAt(1)).getText().toString());
        assertEquals("春节", ((TextView) ((android.view.ViewGroup) ((YJView) view(R.id.yj_view)).getChildAt(2)).getChildAt(0)).getText());
    }

    @Test
    public void refusesADayOutOfRange() {
        launch();
        String before = calendar().getSelectedCalendar().toString();
        title().performClick();
        pick(1900, 6, 1);
        assertEquals("超出日期选择范围", ShadowToast.getTextOfLatestToast());
        assertEquals(before, calendar().getSelectedCalendar().toString());
    }

    @Test
    public void backFinishes() {
        launch();
        title().getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void almanacOfADayWhoseSlotWentNegative() {
        launch();
        // 2026-12-16: 甲子日 in 庚子月, the slot (0 - 10) % 12 was negative
        calendar().scrollToCalendar(2026, 12, 16, false);
        assertTrue(yi(), yi().startsWith("宜 交易 进人口 祭祀"));
    }

    @Test
    public void hourGanZhiFollowsTheDayStem() {
        for (int day = 12; day < 22; day++) {
            for (int hour = 0; hour < 23; hour++) {
                Lunar lunar = Solar.fromYmdHms(2026, 12, day, hour, 0, 0).getLunar();
                int dayIndex = ChineseCalendarUtil.getDayIndex(2026, 11, day);
                assertEquals(lunar.getTimeInGanZhi(), ChineseCalendarUtil.getGanZhiText(ChineseCalendarUtil.getHourIndex(dayIndex, hour)));
            }
        }
        assertEquals("甲子", CalendarFragment.getGanZhi(-5));
    }

    String yi() {
        return ((TextView) ((YJView) view(R.id.yj_view)).getChildAt(0)).getText().toString();
    }
}
