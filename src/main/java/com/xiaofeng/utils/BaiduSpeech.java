/*
 * Process-wide singleton that routes text-to-speech and pause, resume and teardown requests to the
 * AMap navigation engine. Each method fetches the AMapNavi instance for the application context on
 * every call, not the Context it was created with.
 */
package com.xiaofeng.utils;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.xiaofeng.myApplication.MyApplication;

public class BaiduSpeech {
    private Context context;
    private static BaiduSpeech instance;
    private BaiduSpeech(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking builds the instance once; the Context from later calls is ignored.
     */
    public static BaiduSpeech getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduSpeech.class) {
                if (instance == null) {
                    instance = new BaiduSpeech(context);
                }
            }
        }
        return instance;
    }

    public void setData(String content) {
        // Switches the engine to its built-in voice before each spoken text.
        AMapNavi.getInstance(MyApplication.getAppContext()).setUseInnerVoice(true,false);
        AMapNavi.getInstance(MyApplication.getAppContext()).playTTS(content,true);
    }
    public boolean setDataBack(String content) {
        AMapNavi.getInstance(MyApplication.getAppContext()).setUseInnerVoice(true,false);
        // Same as setData, but passes back playTTS's boolean result.
        return AMapNavi.getInstance(MyApplication.getAppContext()).playTTS(content,true);
    }
    public void pause() {
        AMapNavi.getInstance(MyApplication.getAppContext()).pauseNavi();

    }
    public void resume() {
        AMapNavi.getInstance(MyApplication.getAppContext()).resumeNavi();
    }
    public void stop() {
        AMapNavi.getInstance(MyApplication.getAppContext()).stopSpeak();
    }

    public void destroy() {
        // Destroys the shared AMapNavi instance for the whole process, not just this wrapper.
        AMapNavi.getInstance(MyApplication.getAppContext()).destroy();
    }

    public void bdSpeechPause() {
        // Does the same as pause(): both call pauseNavi.
        AMapNavi.getInstance(MyApplication.getAppContext()).pauseNavi();
    }


}
