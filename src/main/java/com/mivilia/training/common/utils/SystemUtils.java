/*
 * Checks through ActivityManager whether any running process carries exactly the given package
 * name.
 */
package com.mivilia.training.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * Whether a process of the given package is running.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // When no list is available, the method reports not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only an exact name counts, so a secondary process named "package:suffix" does not
            // match.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
