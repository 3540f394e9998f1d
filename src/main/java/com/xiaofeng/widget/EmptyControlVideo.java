/*
 * A GSY video player on its own layout that turns a full-surface horizontal swipe into a callback.
 * touchSurfaceMove records the first and latest deltas and the y position of a drag.
 * touchSurfaceMoveFullLogic clears the base player's seek, volume and brightness flags.
 * touchSurfaceUp compares the recorded values, calls TouchChange.big or small, and resets
 * everything to zero. Double taps reach the base player only while isCan is true.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xiaofeng.androidframework.R;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

/*
隐藏控制面板
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {
    /**
     * touchSurfaceUp calls this on a qualifying swipe without checking for null, so it must be set
     * before the user can drag.
     */
    private TouchChange touchChange;

    //加载控件(如loading)属于区域容器_1
    private RelativeLayout mSurfaceContainer;
    //压缩模式的封面状态_1
    private RelativeLayout mThumb;
    //    压缩模式开始按钮+底部控制条+加载控件+按钮_1
    private ENDownloadView mLoading;
    private ENPlayView mStart;
    // 底部的控制条
    public ProgressBar mBottomProgressbar;

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void init(Context context) {
        // The base init inflates the layout from getLayoutId, so these lookups must follow it.
        super.init(context);
        mSurfaceContainer = (RelativeLayout) findViewById(com.xiaofeng.androidframework.R.id.surface_container);
        mThumb = (RelativeLayout) findViewById(com.xiaofeng.androidframework.R.id.thumb);
        mLoading = (ENDownloadView) findViewById(com.xiaofeng.androidframework.R.id.loading);
        mStart = (ENPlayView) findViewById(R.id.start);
        mBottomProgressbar = (ProgressBar) findViewById(com.xiaofeng.androidframework.R.id.progressbar);
    }

    private boolean isCan = true;
    @Override
    protected void touchDoubleUp() {
        if (isCan){
            super.touchDoubleUp();
        }
    }


    public void setCanClick(boolean isCan){
        this.isCan = isCan;
    }

    public interface TouchChange {
        void big(float distance);
        void small(float distance);
    }

    public void setTouchChange(TouchChange touchChange) {
        this.touchChange = touchChange;
    }

    /**
     * Zero means not yet recorded, so the first non-zero reading of a drag is kept, while dx1, dy1
     * and yy1 take each new reading.
     */
    float dx,dy;
    float dx1,dy1,yy,yy1;

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        super.touchSurfaceMove(deltaX,deltaY,y);
        if (dx==0){
            dx = deltaX;
        }
        if (dy==0){
            dy = deltaY;
        }
        if (yy==0){
            yy = y;
        }
        dx1 = deltaX;
        dy1 = deltaY;
        yy1 = y;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // These are cleared after the base logic runs, so the base player's position, volume and
        // brightness gestures stay off during a full-screen drag.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    //控制快进快退的松开指头
    @Override
    protected void touchSurfaceUp() {
        super.touchSurfaceUp();

        // A drag counts as a swipe when y moved less than 100 and the latest horizontal delta
        // exceeds 300 in magnitude; positive goes to big and negative to small. For example, y
        // from 400 to 450 with deltaX -350 calls small(-350).
        if (Math.abs(yy-yy1)<100){
            //说明没上下滑动
            float abs = Math.abs(dx1);
            if (dx1>0){
                if (abs>300){
                    touchChange.big(dx1);
                }
            }else {
                if (abs>300){
                    touchChange.small(dx1);
                }
            }
        }
        // Reset so that the next drag records its own starting values.
        dx = dx1 =0;
        dy = dy1 = 0;
        yy = yy1 = 0;
    }

}
