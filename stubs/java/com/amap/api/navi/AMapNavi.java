package com.amap.api.navi;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Stand-in for the AMap navigation SDK (not served): no route is ever navigated; the built-in
 * voice speaks through the platform TextToSpeech.
 */
public class AMapNavi {

    private static AMapNavi instance;

    private final TextToSpeech tts;
    private boolean innerVoice;

    private AMapNavi(Context context) {
        Context app = context.getApplicationContext();
        tts = new TextToSpeech(app != null ? app : context, status -> {
        });
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void setUseInnerVoice(boolean useInnerVoice, boolean withCallback) {
        innerVoice = useInnerVoice;
    }

    /** Speaks the text with the built-in voice; false when that voice is off or speaking fails. */
    public boolean playTTS(String text, boolean forcePlay) {
        return innerVoice && tts.speak(text, TextToSpeech.QUEUE_ADD, null, "navi") == TextToSpeech.SUCCESS;
    }

    public void stopSpeak() {
        tts.stop();
    }

    /** No route is being navigated, so there is nothing to pause. */
    public void pauseNavi() {
    }

    /** No route is being navigated, so there is nothing to resume. */
    public void resumeNavi() {
    }

    public void destroy() {
        tts.shutdown();
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
