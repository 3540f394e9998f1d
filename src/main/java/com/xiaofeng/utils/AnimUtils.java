/*
 * Builds ready-made view animations for fading, rotating, scaling and moving a view. Each static
 * method creates a fresh Animation, sets its duration and, where it takes one, a start offset, and
 * returns it unstarted for the caller to attach to a view. Scale and move slow down towards their
 * end through a DecelerateInterpolator. Rotate and scale pivot on the view's own centre.
 */
package com.xiaofeng.utils;

import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

//动画工具类
public class AnimUtils {
    //渐显渐隐动画
    public static AlphaAnimation alphaAnim(float startAlpha, float endAlpha, long duration, long startOffset) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        return alphaAnimation;
    }

    //旋转
    public static RotateAnimation rotateAnim(long duration, int fromDegrees, float toDegrees) {
        // Both pivots are 0.5 of the view's own size, so the view spins about its centre; the int
        // start angle is widened to float.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }

    //缩放动画
    public static ScaleAnimation scaleAnim(long duration, float startScale, float endScale, long startOffset) {
        // The same start and end values drive X and Y, so scaling is uniform; for example 0 to 1
        // grows the view outward from its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setStartOffset(startOffset);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    //控件移动动画
    public static TranslateAnimation translationAnim(long duration, float fromx, float tox, float fromy, float toy, long startOffset) {
        // These are absolute pixel offsets from the view's laid-out position, not fractions of its
        // size.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setStartOffset(startOffset);
        return translateAnimation;
    }

}
