/*
 * Gives the app one entry point to the video stack by handing each call to one of four
 * collaborators. The video core handles broadcast requests, preview and full screen; the camera
 * implementation handles capture settings and preview; the media core handles local and remote
 * render surfaces and receiving; the YUV implementation handles custom frames and the local-camera
 * preference. Apart from the disable_local_access flag, which it stores itself in
 * SharedPreferences, the manager keeps no state of its own. The YUV implementation looks this
 * manager up by the key "video" and calls back into it while routing frames.
 */
package com.drabefen.base.sdk.video;

import android.app.Application;
import android.content.Context;
import android.view.SurfaceView;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;
import com.drabefen.sdk.utils.SharedPreferencesUtils;

/**
 * Each public method forwards its arguments unchanged, so results and error codes are the
 * collaborator's own.
 */
public class VideoManager extends BaseManager {

    /**
     * Broadcast and preview state: apply, agree, switch state, full screen and receive flags.
     */
    private IVideoCoreInterface iVideoCoreInterface;
    /**
     * Camera capture side; addBytes casts it to CameraOpImpl, so it must stay that type.
     */
    private ICameraCoreInterface iCameraCoreInterface;
    /**
     * Custom YUV frame routing and the persisted use_local_camera preference.
     */
    private IYUVInterface iyuvInterface;
    /**
     * Render surfaces and remote stream reception, addressed by render ids and user/channel pairs.
     */
    private IMediaCoreInterface iMediaCoreInterface;

    /**
     * SharedPreferences is initialised before the implementations are built, so the preference
     * reads made by the YUV implementation at construction, and by get_disable_local_access later,
     * have storage ready.
     */
    public VideoManager(Application application) {
        SharedPreferencesUtils.init(application);
        iVideoCoreInterface = new VideoCoreOpImpl();
        iCameraCoreInterface = new CameraOpImpl();
        iMediaCoreInterface = new MediaCoreImpl();
        // Building YUVOpImpl starts its background decode thread, so each manager instance owns
        // one such thread.
        iyuvInterface = new YUVOpImpl(application);
    }

    /**
     * 添加yuv数据到CameraOpImpl
     * @param data
     */
    public void addBytes(byte[] data){
        ((CameraOpImpl)iCameraCoreInterface).addBytes(data);
    }

    public void addCameraModelListener(CameraModelListener listener){
        iCameraCoreInterface.addCameraModelListener(listener);
    }

    /**
     * VideoModelListener
     * @param listener
     */
    public void addEventListener(VideoModelListener listener){
        iVideoCoreInterface.addEventListener(listener);
    }


    /**
     * One call covers both answers: agree true grants the user's request and false refuses it.
     */
    public int agreeApplyVideo(BaseUser user, boolean agree){
        return iVideoCoreInterface.agreeOrDisAgreeApply(user, agree);
    }

    /**
     * true sends a request to open video and false withdraws a pending request; the int is the
     * core's result.
     */
    public int applyBroadcastVideo(boolean apply){
        if(apply){
            return iVideoCoreInterface.applyOpenVideo();
        }else {
            return iVideoCoreInterface.abandonApply();
        }
    }

    public void applyParam(){
        iCameraCoreInterface.applyParam();
    }

    /**
     * Toggles the user's video state on the default channel; the overload below picks the channel.
     */
    public int broadcastVideo(BaseUser user){
        return iVideoCoreInterface.switchVideoState(user);
    }

    /**
     * 直播视频
     * @param user 用户
     * @param streamType 视频通道
     */
    public int broadcastVideo(BaseUser user, VideoChannel streamType){
        return iVideoCoreInterface.switchVideoState(user,streamType);
    }

    public void changeVideoToFirst(VideoInfo videoInfo){
        iVideoCoreInterface.changeVideoToFirst(videoInfo);
    }

    public void change_camera_mode(boolean flag){
        iCameraCoreInterface.change_camera_mode(flag);
    }

    /**
     * The int is passed on as is, even though it is named width.
     */
    public void change_captureType(int width){
        iCameraCoreInterface.change_captureType(width);
    }

    /**
     * YUVOpImpl calls this with each custom frame's size just before addBytes, so the camera side
     * knows the dimensions of the bytes it receives.
     */
    public void change_width_height(int width, final int height){
        iCameraCoreInterface.change_width_height(width,height);
    }

    public boolean closePreviewLocalVideo(){
        return iVideoCoreInterface.closePreviewLocalVideo();
    }

    public void config_video_param(){
        iCameraCoreInterface.config_video_param();
    }

    public void direct_apply_param(VideoParam videoParam){
        iCameraCoreInterface.direct_apply_param(videoParam);
    }

    /**
     * Defaults to false when never stored. YUVOpImpl reads this on every custom frame to decide
     * between forwarding the caller's data and sending the disable picture.
     */
    public boolean get_disable_local_access(){
       return SharedPreferencesUtils.getBoolean("disable_local_access", false);
    }


    /**
     * Read from the preference store, which defaults to true.
     */
    public boolean get_use_local_camera(){
        return iyuvInterface.get_use_local_camera();
    }

    public VideoParam get_video_param(){
        return iCameraCoreInterface.get_video_param();
    }

    public boolean hasFullScreenVideo(){
        return iVideoCoreInterface.hasFullScreenVideo();
    }

    /**
     * YUVOpImpl treats false here as the cue to write frames straight to the native video device.
     */
    public boolean has_local_camera(){
        return iCameraCoreInterface.has_local_camera();
    }

    public boolean if_use_yuv(){
        return iCameraCoreInterface.if_use_yuv();
    }

    public boolean isCameraEnable(){
        return iCameraCoreInterface.isEnableLocalCamera();
    }

    public boolean isDisplayingLocalVideo(){
        return iVideoCoreInterface.isEnabledPreview();
    }

    /**
     * isPause true pauses reception of that user's channel and false resumes it.
     */
    public void pauseRemoteVideoView(long userId, byte channelIndex, boolean isPause) {
        iMediaCoreInterface.pauseOrResumeReceiveVideo(userId, channelIndex, isPause);
    }

    public void pauseRender(long surViewId, boolean isPause){
        iMediaCoreInterface.pauseRender(surViewId, isPause);
    }

    public void releaseCamera(){
        iCameraCoreInterface.releaseCamera();
    }

    public void removeCameraModelListener(CameraModelListener listener){
        iCameraCoreInterface.removeCameraModelListener(listener);
    }

    public void removeEventLisner(VideoModelListener listener){
        iVideoCoreInterface.removeEventLisner(listener);
    }

    /**
     * Until this is set true, custom frames are dropped and enabling or disabling local capture
     * only records the preference.
     */
    public void setAlready_local_preview(boolean already){
        iyuvInterface.setAlready_local_preview(already);
    }

    public void setBeautyLevel(int beautyLevel){
        iCameraCoreInterface.setBeautyLevel(beautyLevel);
    }

    public void setCameraEnable(boolean isEnable){
        iCameraCoreInterface.enableCamera(isEnable);
    }

    public void setCameraFlip(boolean cameraFlip){
        iCameraCoreInterface.setCameraFlip(cameraFlip);
    }

    public void setCameraOption(CameraOption cameraOption){
        iCameraCoreInterface.setOption(cameraOption);
    }

    public void setCameraVerFlip (boolean cameraVerFlip) {
        iCameraCoreInterface.setCameraVerFlip(cameraVerFlip);
    }

    /**
     *
     * @param channle 视频通道
     * @param id RenderID
     * @param rdm 显示模式
     */
    public void setLocalRenderDisplayMode(byte channle, long id, int rdm){
        iMediaCoreInterface.setLocalRenderDisplayMode(channle, id, rdm);
    }

    /**
     *
     * @param isEnable false 表示关闭本地视频的采集，true 表示打开本地视频的采集
     * @return 返回设置结果，0 表示成功
     */
    public int setLocalVideoCaptureEnable(boolean isEnable){
        // Returns 0 on success and -2 when enabling is asked for while no local camera exists;
        // other codes come from YUVOpImpl's capture switch.
        return iyuvInterface.UseLocalCamera(isEnable);
    }

    public void setOrientation(int orientation){
        iCameraCoreInterface.setOrientation(orientation);
    }

    public void setReceiveVideo(int vid, boolean receive){
        iVideoCoreInterface.setReceiveVideo(vid,receive);
    }
    /**
     *
     * @param id RenderID
     * @param rdm 显示模式
     */
    public void setRemoteRenderDisplayMode( long id, int rdm){
        iMediaCoreInterface.setRemoteRenderDisplayMode(id, rdm);
    }

    /**
     *
     * @param id RenderID
     * @param sf 显示视频视频
     * @param notify 回调
     */
    public void setRemoteRenderWnd(long id, SurfaceView sf, VideoRenderNotify notify){
        iMediaCoreInterface.setRemoteRenderWnd(id, sf, notify);
    }

    public void setVideoFullScreen(VideoInfo videoInfo,boolean isFullScreen){
        iVideoCoreInterface.setVideoFullScreen(videoInfo, isFullScreen);
    }

    public void setYuvDisablePicture(int drawable){
        // The drawable resource id is only stored here; it is decoded later, on the decode thread,
        // once access is disabled and frames arrive.
        iyuvInterface.setDisablePicture(drawable);
    }

    /**
     * 设置是否禁止本地视频接入
     */
    public void set_disable_local_access(boolean disable){
        // Persisted, so the setting survives restarts and is re-read on each custom frame.
        SharedPreferencesUtils.putBoolean("disable_local_access", disable);
    }

    public void set_use_local_camera(boolean flag){
        iyuvInterface.set_use_local_camera(flag);
    }

    public long startLocalVideoView(byte videoType, SurfaceView sf, VideoRenderNotify fun){
         // The returned render id is the handle later passed to stopLocalVideoView and
         // setLocalRenderDisplayMode.
         return iMediaCoreInterface.addLocalRender(videoType, sf, fun);
    }

    public void startPreview() {
        iCameraCoreInterface.startPreview();
    }

    public boolean startPreviewLocalVideo(){
        return iVideoCoreInterface.startPreviewLocalVideo();
    }

    public void startReceiveVideo(long userId, byte channelIndex, long videoId) {
        iMediaCoreInterface.startReceiveVideo(userId, channelIndex, videoId);
    }

    /**
     *
     * @param userId 用户ID
     * @param channelIndex 视频通道
     * @param sf 显示视频视频
     * @param notify 回调
     */
    public long startRemoteVideoView(long userId,  byte channelIndex, SurfaceView sf, VideoRenderNotify notify){
        // The returned id is the handle for stopRemoteVideoView, setRemoteRenderDisplayMode,
        // setRemoteRenderWnd and pauseRender.
        return iMediaCoreInterface.addRemoteRender(userId, channelIndex, sf, notify);
    }

    /**
     * 停止本地渲染
     * @param channelIndex
     */
    public void stopLocalVideoView(byte channelIndex, long id) {
        iMediaCoreInterface.removeLocalRender(channelIndex, id);
    }

    public void stopPreview(){
        iCameraCoreInterface.stopPreview();
    }

    public void stopReceiveVideo(long userId, byte channelIndex) {
        iMediaCoreInterface.stopReceiveVideo(userId, channelIndex);
    }

    public void stopRemoteVideoView(long id){
        iMediaCoreInterface.removeRemoteRender(id);
    }

    /**
     * 切换摄像头
     * @param context
     * @param mCameraImpl 摄像头ID
     * @param layoutOrientation 方向
     */
    public void switchCamera(Context context, final String mCameraImpl, int layoutOrientation) {
        // Switching is done by opening the camera with the given id string and orientation; no
        // separate release is made here.
        iCameraCoreInterface.openCamera(context, mCameraImpl, layoutOrientation);
    }



    public void writeCustomYuvVideoData(final byte[] data, final int width, final int height){
        // The YUV implementation decides, frame by frame, whether the data goes to the native
        // device, to the camera implementation, or is dropped.
        iyuvInterface.SendYuvData(data, width, height);
    }

}
