package com.xiaofeng.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Records phone calls: while the call receiver is started, the microphone is recorded from the
 * moment a call goes off-hook until it is idle again, into
 * files/Podcasts/&lt;record dir&gt;/&lt;file name&gt;. When such a call has ended, the
 * "callPhoneNumber" event is posted (the auto-dial list waits for it to go on).
 */
public class CallRecord {

    private static final String TAG = "CallRecord";

    private final Context context;
    private final boolean logEnable;
    private final int outputFormat;
    private final int audioSource;
    private final String recordDirName;
    private final boolean showSeed;
    private String fileName = "record";
    private MediaRecorder recorder;
    private boolean receiverRegistered;
    private boolean inCall;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                inCall = true;
                startRecording();
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                stopRecording();
                if (inCall) {
                    inCall = false;
                    EventBus.getDefault().post(new MessageEvent("callPhoneNumber"));
                }
            }
        }
    };

    private CallRecord(Builder builder) {
        context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        logEnable = builder.logEnable;
        outputFormat = builder.outputFormat;
        audioSource = builder.audioSource;
        recordDirName = builder.recordDirName;
        showSeed = builder.showSeed;
    }

    /** The name (without extension) of the next recording. */
    public void changeRecordFileName(String fileName) {
        this.fileName = fileName;
    }

    public void startCallReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            receiverRegistered = true;
        }
    }

    /** Stops listening for calls and ends a recording in progress. */
    public void stopCallReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        inCall = false;
        stopRecording();
    }

    private void startRecording() {
        if (recorder != null) {
            return;
        }
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), recordDirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            log("cannot create " + dir);
            return;
        }
        String name = fileName + (showSeed ? "_" + System.currentTimeMillis() : "") + extension();
        File file = new File(dir, name);
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(audioSource);
            r.setOutputFormat(outputFormat);
            r.setAudioEncoder(outputFormat == MediaRecorder.OutputFormat.MPEG_4
                    ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
            log("recording " + file);
        } catch (IOException | RuntimeException e) {
            r.release();
            log("recording failed: " + e);
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            log("stop failed: " + e);
        }
        recorder.release();
        recorder = null;
        log("recording stopped");
    }

    private String extension() {
        if (outputFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return ".m4a";
        }
        if (outputFormat == MediaRecorder.OutputFormat.THREE_GPP) {
            return ".3gp";
        }
        return ".amr";
    }

    private void log(String message) {
        if (logEnable) {
            Log.i(TAG, message);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean logEnable;
        private int outputFormat = MediaRecorder.OutputFormat.AMR_NB;
        private int audioSource = MediaRecorder.AudioSource.MIC;
        private String recordDirName = "CallRecord";
        private boolean showSeed;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        public Builder setRecordDirName(String recordDirName) {
            this.recordDirName = recordDirName;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        /** Adds a time stamp to each file name. */
        public Builder setShowSeed(boolean showSeed) {
            this.showSeed = showSeed;
            return this;
        }

        public CallRecord build() {
            return new CallRecord(this);
        }
    }
}
