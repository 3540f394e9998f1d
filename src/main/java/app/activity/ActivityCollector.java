/*
 * Keeps a static, app-wide list of live activities so callers can finish all of them, finish all
 * but one, or test whether one is present. BaseActivity adds each of its instances in onCreate and
 * removes it in onDestroy.
 */
package app.activity;

import android.app.Activity;
import android.util.Log;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    /**
     * Not synchronized; the lifecycle callbacks that change it run on the main thread.
     */
    public static List<Activity> activities = new ArrayList<>();

    //完全退出
    public static void exitApp() {
        Log.w("退出前个数", activities.size() + "ge");
        // finish() only schedules destruction, so removals from onDestroy don't shrink the list
        // during this loop; clear() then empties it before System.exit(0) ends the process.
        for (int i = 0; i < activities.size(); i++) {
            if (null != activities.get(i)) {

                activities.get(i).finish();
            }
        }
        activities.clear();
        System.exit(0);
        Log.w("退出后个数", activities.size() + "ge");
    }

    public static void addActivity(Activity activity) {
        Log.w("新的activity", activity.getClass().toString());
        activities.add(activity);
    }

    /**
     * 判断指定的activity是否存在
     *
     * @param className 类名
     * @return true 存在 false 不存在
     */
    public static boolean containsActivity(String className) {
        Log.w("退出前个数", activities.size() + "个");
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            Log.e("all", activity.getLocalClassName());
            // getLocalClassName() is the class name relative to the app package, so the caller
            // must pass that form.
            if (className.equals(activity.getLocalClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 除了当前activity，其它都结束
     */
    public static void finishOtherActivities(Activity activity) {
        Log.w("退出前个数", activities.size() + "个");
        for (int i = 0; i < activities.size(); i++) {
            Activity tracked = activities.get(i);
            Log.e("all", tracked.getLocalClassName());
            if (null != tracked) {
                // Reference comparison: only the exact instance passed in survives, and other
                // instances of its class are finished too; finished ones leave the list later, in
                // onDestroy.
                if (activity != tracked) {
                    Logger2.logError("close", tracked.getLocalClassName());
                    tracked.finish();
                }
            }
        }
        Log.w("最后个数", activities.size() + "ge");

    }

    public static void removeActivity(Activity activity) {
        try {
            if (null != activity) {
                Log.w("移除activity", activity.getClass().toString());
                // An activity that is not in the list leaves it unchanged.
                activities.remove(activity);
                Log.w("activitySize", activities.size() + "个");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
