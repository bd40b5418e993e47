/*
 * Helpers for the calendar screen: one finds a day in the forecast date list, the other checks and
 * saves the entered user profile.
 */
package fortune;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.hy.mainui.cache.UserCache;
import com.hy.mainui.fragments.CalendarFragment;
import com.hymodule.common.ToastUtil;

import java.util.List;

public class DateSelectionUtil {
    /** 与该天同日的预报日期（yyyy-MM-dd 开头）的位置，没有时为 -1 */
    public static int indexOfDate(Calendar day, List<String> dateList) {
        // Month and day are zero-padded to match the forecast's date text, so month 3 and day 7
        // give -03-07.
        String prefix = String.format("%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay());
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    public static void submitUserInfo(CalendarFragment fragment, String name, Object birthTag, boolean male, boolean lunar) {
        // The name is trimmed both for this check and for saving, so a name of only spaces counts
        // as empty.
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtil.show("请输入姓名");
        } else if (birthTag == null) {
            ToastUtil.show("请选择生日");
        } else {
            // birthTag must hold a Long of epoch milliseconds. Saving replaces any earlier user,
            // and the fragment is then refreshed.
            UserCache.getInstance().setUser(new UserCache.User(name.trim(), (Long) birthTag, male, lunar));
            fragment.refreshAll();
        }
    }
}
