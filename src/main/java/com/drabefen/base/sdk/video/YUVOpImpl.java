/*
 * Routes caller-supplied YUV frames into the video pipeline when the local camera is not in use,
 * and substitutes an NV21 picture built from a drawable while local access is disabled. Which path
 * SendYuvData takes depends on three things: the persisted use_local_camera flag (default true),
 * the manager's disable_local_access flag, and already_local_preview. When no local camera exists,
 * frames go straight to VideoDevice; otherwise they go through the manager to the camera
 * implementation. The disable picture is decoded on a dedicated HandlerThread, cached with its
 * size, and guarded by this object's lock. UseLocalCamera switches modes by posting
 * CustomImageOnOffEvent and flipping the camera mode.
 */
package com.drabefen.base.sdk.video;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ixrodor.meeting.utils.BitmapUtils;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.VideoDevice;
import com.drabefen.sdk.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class YUVOpImpl implements IYUVInterface {
    /**
     * Set from outside; while false, SendYuvData drops frames and UseLocalCamera only records the
     * preference.
     */
    private boolean already_local_preview = false;
    /**
     * Set under the lock on the frame thread and cleared on the decode thread, so it is volatile;
     * it keeps at most one decode queued.
     */
    private volatile boolean decoding;
    /**
     * Drawable resource id of the picture shown while local access is disabled.
     */
    int disablePicture;
    private int disableWidth;
    private int disableHeight;
    /**
     * Cached NV21 bytes of the disable picture, valid only for disableWidth x disableHeight; these
     * three fields are written together under this lock.
     */
    private byte[] disableData = null;
    private HandlerThread mDecoder;
    private Handler handler;
    Application application;

    YUVOpImpl(Application app) {
        this.application = app;
        SharedPreferencesUtils.init(application);
        // An absent key reads as true and is written back as true; an explicitly stored false is
        // left untouched.
        boolean use_local_camera = SharedPreferencesUtils.getBoolean("use_local_camera", true);
        if (use_local_camera) {
            SharedPreferencesUtils.putBoolean("use_local_camera", true);
        }

        // The thread must be started before getLooper, because an unstarted thread has no looper
        // to bind the handler to.
        mDecoder = new HandlerThread("_Decode_Disable_Image");
        mDecoder.start();
        handler = new Handler(mDecoder.getLooper());
    }

    /**
     * -1 means "no limit". lowerBound satisfies the pixel cap, for example 4000x3000 with a cap of
     * 1,000,000 gives ceil(sqrt(12)) = 4; upperBound keeps the shorter side at or above
     * minSideLength, for example with 500 it is min(8, 6) = 6, and 6 is returned. With both limits
     * at -1 the result is 1.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound)
            return lowerBound;

        if ((maxNumOfPixels == -1) && (minSideLength == -1))
            return 1;
        else if (minSideLength == -1)
            return lowerBound;
        else
            return upperBound;
    }

    /**
     * Sizes up to 8 round up to a power of two (6 becomes 8); larger sizes round up to a multiple
     * of 8 (10 becomes 16).
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Returns the cached buffer when the size matches; otherwise it decodes the drawable, scales
     * it, converts it to NV21 and caches the result with its size. It returns null if any step
     * throws NullPointerException.
     */
    private byte[] getDisableYUVData(int width, int height) {

        if (disableData != null && disableData.length > 0
                && width == disableWidth
                && height == disableHeight){
            return disableData;
        }
    try {
            Bitmap bitmap = BitmapFactory.decodeResource(application.getResources(), disablePicture);
            bitmap = BitmapUtils.scaleImg(bitmap, width, height);
            byte[] nv21 = BitmapUtils.bitmapToNV21(width,height, bitmap);
            // The lock keeps the buffer and its size consistent for SendYuvData, which compares
            // them under the same lock.
            synchronized (this) {
                disableData = nv21;
                disableWidth = width;
                disableHeight = height;
            }
            // Recycling is done once the bitmap has been converted, because the NV21 array no
            // longer needs its pixels.
            bitmap.recycle();
        } catch (NullPointerException e){
            e.printStackTrace();
            return null;
        }
        return disableData;
    }

    /**
     * 没有本地摄像头时，图像数据直接送到 av_core
     * @return 没有本地摄像头时返回 true，否则返回 false
     */
    private boolean need_direct_send_to_avcore(){
        // Returns true only when the "video" manager is registered and reports no local camera; a
        // missing manager gives false.
        VideoManager mgr = (VideoManager) SdkManager.getInstance().queryManager("video");
        if (null != mgr) {
            return !mgr.has_local_camera();
        }
        return false;
    }

    /**
     * Crops a centred region of the target aspect ratio at the source resolution and does not
     * resize. For 1920x1080 to 640x480: scale = 1.333, scaleHeight = 1440 > 1080, so the crop is
     * 1440x1080 at x = 240. Returns null if createBitmap fails.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        float scaleWidth = 0;
        float scaleHeight = 0;
        float x = 0;
        float y = 0;

        float height = origin.getHeight();// 原图高
        float width = origin.getWidth();// 原图宽

        if (newWidth > newHeight) {
            float scale = newWidth / newHeight;// 新的比例
            scaleHeight = width / scale;
            if (height > scaleHeight) {
                scaleWidth = width;
                y = (height - scaleHeight) / 2;
            } else {
                scaleHeight = height;
                scaleWidth = scale * height;
                x = (width - scaleWidth) / 2;
            }
            Log.e("yuvdebug", "scale:" + scale + " scaleWidth:" + scaleWidth+ " scaleHeight:" + scaleHeight);
        } else if (newWidth < newHeight) {
            float scale = newHeight / newWidth;// 新的比例
            scaleWidth = height / scale;
            if (width > scaleWidth) {
                scaleHeight = height;
                x = (width - scaleWidth) / 2;
            } else {
                scaleWidth = width;
                scaleHeight = scale * width;
                y = (height - scaleHeight) / 2;

            }

        } else {
            // For a square target, the crop is a centred square whose side is the shorter edge.
            if (width > height) {
                scaleWidth = height;
                scaleHeight = height;
                x = (width - height) / 2;
                y = 0;
            } else {
                scaleWidth = width;
                scaleHeight = width;
                y = (height - width) / 2;
            }
        }
        Bitmap resizedBitmap;
        try {
            resizedBitmap = Bitmap.createBitmap(origin,(int) x, (int)y, (int)scaleWidth, (int)scaleHeight, null, false);
            return resizedBitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps true to vertical mode 0 and false to 1 in the shared conference config.
     */
    private void setCameraVerticalMode(boolean enVerticalMode) {
        VideoManager mgr = (VideoManager) SdkManager.getInstance().queryManager("video");
        if (enVerticalMode) {
            ConfConfig.getInstance().setCameraVerticalMode(0);
        } else {
            ConfConfig.getInstance().setCameraVerticalMode(1);
        }
    }

    /**
     * Enabling is refused with -1 when there is no local camera. Otherwise it sets the vertical
     * mode and announces on the default EventBus that the custom image is on exactly when local
     * capture is off. It then switches the camera mode the same way and persists the choice.
     */
    private int startup_local_capture(boolean startup) {
        if (startup && need_direct_send_to_avcore()) { // 无法使用本地摄像头
            return -1;
        }

        setCameraVerticalMode(startup);

        VideoManager mgr = (VideoManager) SdkManager.getInstance().queryManager("video");
        CustomImageOnOffEvent customImageOnOffEvent = new CustomImageOnOffEvent();
        customImageOnOffEvent.on = !startup;

        EventBus.getDefault().post(customImageOnOffEvent);
        mgr.change_camera_mode(!startup);

        SharedPreferencesUtils.putBoolean("use_local_camera", startup);
        return 0;
    }

    @Override
    public void SendYuvData(byte[] data, int width, int height) {
        // Frames are only handled when the local camera is off and preview has started; every
        // other case returns without doing anything.
        VideoManager mgr = (VideoManager) SdkManager.getInstance().queryManager("video");

        if (!get_use_local_camera() && !mgr.get_disable_local_access() && already_local_preview) {
            // Timestamps are in whole seconds.
            long timestamp = System.currentTimeMillis() / 1000;
            if (need_direct_send_to_avcore()) {
                VideoParam param = mgr.get_video_param();
                // The rotation is re-applied only when it differs from 180, so the parameters are
                // not pushed again on every frame.
                if (null != param && param.rotationAngle != 180) {
                    param.rotationAngle = 180;
                    mgr.direct_apply_param(param);
                }
                VideoDevice.getInstance().writeVideoFrame(timestamp, data, data.length,
                        width, height, 0,
                        0, 0, width, height);
            } else {
                // The size is set before the bytes are queued so the camera side interprets them
                // correctly.
                mgr.change_width_height(width, height);
                mgr.addBytes(data);
            }
        } else  if(!get_use_local_camera() && mgr.get_disable_local_access() && already_local_preview){
            VideoParam param = mgr.get_video_param();
            if (null != param) {
                // While access is disabled, the caller's data and size are ignored; the configured
                // output size is used so the picture matches the stream.
                width = param.width;
                height = param.heigth;
            }
            long timestamp = System.currentTimeMillis() / 1000;

            // The disable picture is only sent on the direct path; with a local camera present the
            // frame is dropped.
            if (!need_direct_send_to_avcore()) {
                return;
            }
            synchronized (this) {
            if(disableData == null || disableData.length == 0
                    || width != disableWidth || height != disableHeight){
                // While a decode is pending, frames are dropped rather than queuing another
                // decode.
                if(decoding){
                    return;
                }
                decoding = true;
                // 在解码线程中生成禁用画面的 YUV 数据
                int w = width, h = height;
                handler.post(()->{
                    byte[] nv21 = getDisableYUVData(w,h);
                    // A null result clears the cache, so the next frame triggers a fresh decode
                    // attempt.
                    synchronized (this) {
                        disableData = nv21;
                    }
                    decoding = false;
                });
            }else {
                // Sends the cached picture with the current timestamp.
                VideoDevice.getInstance().writeVideoFrame(timestamp, disableData, disableData.length,
                        width, height, 0,
                        0, 0, width, height);
            }
            }
        }
    }

    @Override
    public int UseLocalCamera(boolean use) {
        if (!already_local_preview) {
            setCameraVerticalMode(use);
            SharedPreferencesUtils.putBoolean("use_local_camera", use);
            return 0;
        }

        /** 无法切换为本地摄像头 */
        if (need_direct_send_to_avcore() && use) {
            return -2;
        }

        /** 本地预览尚未开始，直接返回 */
        if (!already_local_preview) {
            return -3;
        }

        if (use) {
            return startup_local_capture(true);
        }

        int ret = startup_local_capture(false);
        if (ret == 0) {
            VideoManager mgr = (VideoManager) SdkManager.getInstance().queryManager("video");
            VideoParam param = mgr.get_video_param();
            if (null != param) {
                // After switching to custom frames, the rotation is set to 360 and applied at
                // once; on the direct path the next custom frame sets it back to 180.
                param.rotationAngle = 360;
                mgr.direct_apply_param(param);
            }
        }
        return ret;
    }

    @Override
    public boolean get_use_local_camera() {
        // Defaults to true, so custom frames are ignored until the preference is turned off.
        return SharedPreferencesUtils.getBoolean("use_local_camera", true);
    }

    @Override
    public void setAlready_local_preview(boolean already) {
        already_local_preview = already;
    }

    @Override
    public void setDisablePicture(int drawable) {
        disablePicture = drawable;
    }

    @Override
    public void set_use_local_camera(Boolean flag) {
        SharedPreferencesUtils.putBoolean("use_local_camera", flag);
    }
}
