/*
 * Plays a recording whose file name arrives in the launching intent, and shows a name derived from
 * that file name, the total duration and a progress bar. The MediaPlayer is prepared
 * asynchronously. Its prepared callback stores durationMs, and the play and ±15 s seek buttons
 * ignore taps while that value is 0. Starting playback creates a Timer that copies the player
 * position to the progress bar once a second on the UI thread. onDestroy stops and releases the
 * player and cancels the timer.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.StringUtils;

import app.base.BaseActivity;
import app.constant2.AppConstants;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayRecordingActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage;
    private RTextView actionText;
    private MediaPlayer player;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Total length in milliseconds, set only in onPrepared. It stays 0 if the data source failed
     * to load, which keeps every playback button inert.
     */
    private int durationMs;
    private TextView nameText;
    private ProgressBar progressBar;
    private RTextView subtractButton;
    private RTextView pauseButton;
    private RTextView addButton;
    private TextView timeText;
    private TextView durationText;

    public void backClose(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_recording);
        this.init(this);
    }

    /** * 初始化视图 * @param context */
    @Override
    protected void initView(Context context) {
        backImage = findViewById(R.id.iv_top_back);
        titleText = findViewById(R.id.tv_top_title);
        actionText = findViewById(R.id.tv_action);

        nameText = findViewById(R.id.tv_record_name);
        progressBar = findViewById(R.id.progressBar2);
        subtractButton = findViewById(R.id.rtv_time_subtract);
        pauseButton = findViewById(R.id.rtv_time_pause);
        addButton = findViewById(R.id.rtv_time_add);
        timeText = findViewById(R.id.tv_record_time);
        durationText = findViewById(R.id.tv_record_duration);
    }

    /** * 初始化数据 * @param context */
    @Override
    protected void initData(Context context) {
        titleText.setText("播放录音");
        player = new MediaPlayer();

        Intent intent = getIntent();
        String fileName = intent.getStringExtra("fileName");
        String recordTime = intent.getStringExtra("time");
        timeText.setText(recordTime + "");

        if (!TextUtils.isEmpty(fileName)) {
            String nameStr = fileName;
            // The part before the first underscore is passed to MobileCheckUtil.getPerson. For
            // example "abc_123" looks up "abc". A name without an underscore leaves nameText
            // unchanged.
            if (fileName.contains("_")) {
                String[] split = nameStr.split("_");
                String name = MobileCheckUtil.getPerson(split[0]);
                nameText.setText(name);
            }
            // No separator is inserted, so recordDir is used exactly as given before the file
            // name.
            String recordPath = AppConstants.recordDir + fileName;
            try {
                // If this throws, prepareAsync is never reached, onPrepared never fires and
                // durationMs stays 0.
                player.setDataSource(recordPath);
                //异步准备
                player.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //暂停播放按钮
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    pauseButton.setText("播放");
                    //当前为播放状态---暂停
                    player.pause();
                } else {
                    // Tapping before preparation finishes does nothing, because starting an
                    // unprepared player is not allowed.
                    if (durationMs == 0) {
                        return;
                    }
                    //当前为暂停状态---播放
                    pauseButton.setText("暂停");
                    player.start();
                    // The bar's maximum uses the same millisecond units as getCurrentPosition, so
                    // progress maps directly.
                    progressBar.setMax(player.getDuration());
                    // Any earlier timer is cancelled first, so repeated play taps leave only one
                    // task updating the bar.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                    }
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's background thread. The view update is
                            // posted to the UI thread, and player is checked again there because
                            // onDestroy sets it to null.
                            if (player != null && player.isPlaying()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (player != null) {
                                            progressBar.setProgress(player.getCurrentPosition());
                                        }
                                    }
                                });
                            }
                        }
                    };
                    // Starts immediately and repeats every 1000 ms until the timer is cancelled.
                    timer.schedule(timerTask, 0, 1000);
                }
            }
        });
        //播放录音监听回调
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成---设置按钮显示、进度条

                pauseButton.setText("播放");
                // The timer keeps running after completion, but its task does nothing while the
                // player is not playing.
                progressBar.setProgress(0);
            }
        });
        //播放录音，设置进度移动后的回调监听
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (durationMs != 0) {
                    int dTime = durationMs;
                    int cPosition = player.getCurrentPosition();
                    // Skips forward 15 s but clamps to the end. With a 60000 ms duration and
                    // position 50000, the remainder 10000 is not above 15000, so it seeks to
                    // 60000.
                    if ((dTime - cPosition) > 15000) {
                        player.seekTo(cPosition + 15000);
                    } else {
                        player.seekTo(dTime);
                    }

                }
            }
        });
        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (durationMs != 0) {
                    int cPosition = player.getCurrentPosition();
                    // Skips back 15 s, clamped at zero. Position 40000 seeks to 25000, and
                    // position 10000 seeks to 0.
                    if (cPosition > 15000) {
                        player.seekTo(cPosition - 15000);
                    } else {
                        player.seekTo(0);
                    }
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //获取播放音频的总时长，这样页面的总时间才会显示出来
                PlayRecordingActivity.this.durationMs = player.getDuration();
                // Integer division truncates, so 61500 ms is shown as 61 seconds.
                int durationS = durationMs / 1000;
                durationText.setText(StringUtils.secToTime(durationS));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only while playing, then released and nulled, so a timer tick
        // still pending sees null and skips the update.
        if (player != null) {
           if (player.isPlaying()){
               player.stop();
           }
            player.release();
            player = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }
}
