/*
 * Keeps every registered Activity in one static list so that clear can finish them all at once,
 * for example on exit.
 */
package com.xiaofeng.activityManage;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * activity管理类
 * 
 */
public class ActivityManage {
	public static List<Activity> activitys = new ArrayList<Activity>();

	// 遍历所有Activity并finish
	public static void clear() {
		Log.w("退出前个数", activitys.size() + "ge");
		for (int i = 0; i < activitys.size(); i++) {
			if (null == activitys.get(i)) {
				continue;
			}
			activitys.get(i).finish();
		}
		// Emptying the list after finishing drops the references, so a later clear does not finish
		// the same activities again.
		activitys.clear();
		Log.w("退出后个数", activitys.size() + "ge");
	}

	public static void add(Activity activity) {
		Log.w("新的activity", activity.getClass().toString());
		// Nothing is deduplicated, and a null activity fails earlier on getClass.
		activitys.add(activity);
	}
}
