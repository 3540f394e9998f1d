package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer, not served): while the
 * player is full screen, turning the device turns the screen between the two landscape sides.
 */
public class OrientationUtils {
    private final OrientationEventListener listener;

    public OrientationUtils(final Activity activity, final StandardGSYVideoPlayer player) {
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                // This stub acts only in full screen and only turns between the two landscape
                // sides; the library's OrientationUtils also turns the screen back to portrait.
                if (degrees == ORIENTATION_UNKNOWN || !player.isIfCurrentIsFullscreen()) {
                    return;
                }
                if (degrees > 45 && degrees < 135) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (degrees > 225 && degrees < 315) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
        listener.enable();
    }

    public void releaseListener() {
        listener.disable();
    }
}
