/*
 * Maps a join-progress step number to its localized text through a switch over string resources.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.base.sdk.R;

/**
 * @description 进会相关工具类
 */
public class JoinUtils {

    /**
     * 获取进会的进度对应的文案
     */
    public static String getEnterMeetingProgress(Context context, int progress) {
        // Used for any step outside 0 to 10, including negative values, so there is always a
        // resource to resolve.
        int strId = R.string.entering_meeting;
        switch (progress) {
            // Steps 0 to 10 map one to one onto join_activity_enter_progress0 to 10; for example
            // progress 4 shows the join_activity_enter_progress4 text.
            case 0:
                strId = R.string.join_activity_enter_progress0;
                break;
            case 1:
                strId = R.string.join_activity_enter_progress1;
                break;
            case 2:
                strId = R.string.join_activity_enter_progress2;
                break;
            case 3:
                strId = R.string.join_activity_enter_progress3;
                break;
            case 4:
                strId = R.string.join_activity_enter_progress4;
                break;
            case 5:
                strId = R.string.join_activity_enter_progress5;
                break;
            case 6:
                strId = R.string.join_activity_enter_progress6;
                break;
            case 7:
                strId = R.string.join_activity_enter_progress7;
                break;
            case 8:
                strId = R.string.join_activity_enter_progress8;
                break;
            case 9:
                strId = R.string.join_activity_enter_progress9;
                break;
            case 10:
                strId = R.string.join_activity_enter_progress10;
                break;
            default:
                break;
        }
        // Resolved with the given context's resources, so the text follows that context's locale.
        return context.getString(strId);
    }

}
