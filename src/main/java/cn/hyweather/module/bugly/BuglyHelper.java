/*
 * Starts Bugly with the app id read from a string resource, first setting whether Beta checks for
 * upgrades on its own.
 */
package cn.hyweather.module.bugly;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import cn.hycalendar.rilimodule.R;

public class BuglyHelper {
    public static void init(Context context, boolean autoCheckUpgrade, boolean debug) {
        Beta.autoCheckUpgrade = autoCheckUpgrade;
        Bugly.init(context, context.getString(R.string.bugly_app_id), debug);
    }
}
