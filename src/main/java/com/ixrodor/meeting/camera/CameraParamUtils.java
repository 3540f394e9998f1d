/*
 * Builds the encoder VideoParam for local camera capture. getVideoParam picks one of two builders
 * by a platform flag. Each builder starts from the config record read with index 0, caps or
 * overrides its size and frame rate, then clamps the configured bitrate around estimateBitrate's
 * figure for the final size and rate. The remote builder prefers a cached per-user, per-room
 * parameter set over the config, while the other builder range-checks beauty level and rotation
 * first.
 */
package com.ixrodor.meeting.camera;

import android.util.Log;
import android.util.Size;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

public final class CameraParamUtils {

    // Bitrate doubles each time the area triples, relative to a 320x240 base at 10000 per frame
    public static int estimateBitrate(int width, int height, int frameRate) {
        // Area ratio against 76800 pixels: 640x480 gives 4, 960x720 gives 9, and a zero dimension
        // gives 0.
        double fixedShowAreaStandardReciprocal = width * height / (320.0 * 240.0);
        // Computes 2^(log3 ratio) * 10000 * frameRate. For example, 960x720 at 15 fps gives
        // 2^2*10000*15 = 600000, and 640x480 at 15 fps gives about 2.40*150000 ≈ 359700. A ratio
        // of 0 makes the log negative infinity and the result 0.
        int outputBitrate = (int) (Math.pow(2, Math.log(fixedShowAreaStandardReciprocal) / Math.log(3)) * 10000 * frameRate);
        return outputBitrate;
    }

    /**
     * Returns whichever of the three sizes has the smallest area. defaultValue wins ties with the
     * others, and srcValue wins a tie against compValue. None of the three may be null.
     */
    public static Size pickMinAreaSize(Size defaultValue, Size srcValue, Size compValue) {
        Size pickValue = defaultValue;

        int pickValueArea = pickValue.getWidth() * pickValue.getHeight();
        // compValueArea holds srcValue's area and srcValueArea holds compValue's area; the
        // branches below are written against that pairing.
        int compValueArea = srcValue.getWidth() * srcValue.getHeight();
        int srcValueArea = compValue.getWidth() * compValue.getHeight();

        // Example: with default 640x480, src 320x240 and comp 1280x720, comp's 921600 is not below
        // src's 76800, so the else branch picks src because 76800 < 307200.
        if (srcValueArea < compValueArea) {
            pickValue = srcValueArea < pickValueArea ? compValue : pickValue;
        } else {
            pickValue = compValueArea < pickValueArea ? srcValue : pickValue;
        }

        return pickValue;
    }

    private static VideoParam buildRemoteParam(int width, int height) {
        // A null read falls back to a default-constructed VideoParam so that the field writes
        // below always have a target.
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        if (videoParam == null) {
            Log.e("CameraModel", "get remote VideoParam = null");
            videoParam = new VideoParam();
        }

        IUserModel userModel = (IUserModel) MeetingModule.getInstance().getModel(
                "USER_MODEL");
        // Without a user model or local user, the cache is queried with userId -1. Without meeting
        // info, no lookup happens at all.
        BaseUser baseUser = userModel == null ? null : userModel.getLocalUser();
        long userId = baseUser == null ? -1 : baseUser.getUserId();
        VideoParam vp = MeetingModule.getInstance().getMeetingInfo() == null ? null
                : VideoParamCache.getInstance().getVideoParam(userId,
                MeetingModule.getInstance().getMeetingInfo().roomId);
        // A cached entry replaces size, rate, bitrate, encoder and display fields wholesale, and
        // its size is not capped to the requested width and height.
        if (vp != null) {
            videoParam.frameRate = vp.frameRate;
            videoParam.bitrate = vp.bitrate;
            videoParam.encoderID = vp.encoderID;
            videoParam.width = vp.width;
            videoParam.heigth = vp.heigth;
            videoParam.denoise = vp.denoise;
            videoParam.showSysTime = vp.showSysTime;
            videoParam.encoderMode = vp.encoderMode;

            if (videoParam.frameRate < 1) {
                videoParam.frameRate = 15;
            }
        } else {
            Log.d("CameraModel", "RemoteBitrate:" + videoParam.bitrate);
            // Without a cache hit, the configured size is capped by the requested size; for
            // example, config 1280x720 with a 640x480 request gives 640x480.
            videoParam.width = Math.min(videoParam.width, width);
            videoParam.heigth = Math.min(videoParam.heigth, height);

            // A configured frame rate below 1 would also give a zero estimate.
            if (videoParam.frameRate < 1) {
                videoParam.frameRate = 15;
            }
        }

        MeetingModule meetingModule = MeetingModule.getInstance();
        if (meetingModule != null && meetingModule.getMeetingInfo() != null) {
            meetingModule.getMeetingInfo().isCultivate();
        }

        // The estimate uses the final size and rate, so the cap above also lowers the bitrate
        // target.
        int StandardBitrate = estimateBitrate(videoParam.width, videoParam.heigth,
                videoParam.frameRate);
        Log.d("CameraModel", "StandardBitrate:" + StandardBitrate);
        // The bitrate from cache or config is kept between half and 1.3 times the estimate.
        // encoderID and verFlip are then forced whichever source supplied the rest.
        videoParam.bitrate = clampBitrate(videoParam.bitrate, StandardBitrate);
        videoParam.encoderID = 3;
        videoParam.verFlip = true;
        return videoParam;
    }

    private static void logVideoParam(VideoParam videoParam) {
        StringBuilder sb = new StringBuilder();
        sb.append("width=").append(videoParam.width).
                append(",height=").append(videoParam.heigth).
                append(",videoCsp=").append(videoParam.videoCsp).
                append(",bitrate=").append(videoParam.bitrate).
                append(",frameRate=").append(videoParam.frameRate).
                append(",horFlip=").append(videoParam.horFlip).
                append(",verFlip=").append(videoParam.verFlip).
                append(",beautyLevel=").append(videoParam.beautyLevel).
                append(",rotationAngle=").append(videoParam.rotationAngle).
                append(",encoderID=").append(videoParam.encoderID).
                append(",encoderMode=").append(videoParam.encoderMode).
                append(",keyFrameInterval=").append(videoParam.keyFrameInterval).
                append(",vbrQuality=").append(videoParam.vbrQuality).
                append(",capDevIndex=").append(videoParam.capDevIndex);
        Log.i("CameraModel", sb.toString());
    }

    /**
     * Keeps bitrate within [expBitrate/2, 1.3*expBitrate]. With expBitrate 150000 the range is
     * 75000..195000, so 300000 becomes 195000 and 50000 becomes 75000. An expBitrate of 0 forces
     * 0.
     */
    public static int clampBitrate(int bitrate, int expBitrate) {
        double maxBitrate = 1.3 * expBitrate;
        int minBitrate = expBitrate / 2;

        if (bitrate > maxBitrate) {
            bitrate = (int) maxBitrate;
        } else if (bitrate < minBitrate) {
            bitrate = minBitrate;
        }

        return bitrate;
    }

    private static VideoParam buildBossParam(int width, int height) {

        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        if (videoParam == null) {
            Log.e("CameraModel", "get boss VideoParam = null");
            videoParam = new VideoParam();
        } else {
            Log.i("CameraModel", "print boss VideoParam:");
            // Logged before and after the range checks so that both the raw and the corrected
            // config appear.
            logVideoParam(videoParam);

            // Beauty levels outside 0..5 and rotation angles outside 0..270 reset to 0. Values
            // inside those ranges pass through unchanged, including angles that are not multiples
            // of 90.
            if (videoParam.beautyLevel < 0 || videoParam.beautyLevel > 5) {
                videoParam.beautyLevel = 0;
            }

            if (videoParam.rotationAngle < 0 || videoParam.rotationAngle > 270) {
                videoParam.rotationAngle = 0;
            }
            Log.i("CameraModel", "print boss VideoParam again:");
            logVideoParam(videoParam);
        }

        videoParam.width = Math.min(videoParam.width, width);
        videoParam.heigth = Math.min(videoParam.heigth, height);

        // Defaults to 30 fps here, against 15 in the remote builder; unlike that builder, verFlip
        // is left as configured.
        if (videoParam.frameRate < 1) {
            videoParam.frameRate = 30;
        }

        int StandardBitrate = estimateBitrate(videoParam.width, videoParam.heigth,
                videoParam.frameRate);
        Log.d("CameraModel", "StandardBitrate:" + StandardBitrate);
        videoParam.bitrate = clampBitrate(videoParam.bitrate, StandardBitrate);
        videoParam.encoderID = 3;
        return videoParam;
    }


    /**
     * Both branches return a non-null VideoParam.
     */
    public static VideoParam getVideoParam(int width, int height) {
        if (PlatformFeatures.isSpecialSupport()) {
            return buildBossParam(width, height);
        }
        return buildRemoteParam(width, height);
    }
}
