// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served), over the host's MediaPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a
 * FrameLayout that plays one URL with the host's MediaPlayer on a TextureView. It shows a cover
 * (thumb) until playback, a start mark while stopped, a loading mark while preparing, a back/title
 * bar and a full-screen button, and a bottom progress bar. A subclass layout (getLayoutId) may hold
 * the parts under the ids surface_container, thumb, start, loading, back, title, fullscreen and
 * bottom_progressbar. Double tap pauses/resumes, a sideways drag
 * seeks, an up/down drag changes volume (right half) or brightness (left half).
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * The values follow the library's state numbers, but the library's buffering state is never
     * entered here, so nothing shows while playback stalls mid-video.
     */
    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSED = 5, COMPLETE = 6, ERROR = 7;

    protected ViewGroup mSurfaceContainer;
    protected ViewGroup mThumb;
    protected View mStart;
    protected View mLoading;
    protected ProgressBar mBottomProgressbar;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private int state = NORMAL;
    private String url;
    private boolean looping;
    private long seekOnStart;
    private boolean touchWidget = true;
    private boolean autoFullWithSize;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation;
    private boolean needLockFull;
    private boolean locked;
    private boolean fullscreen;
    private int dismissControlTime = 2500;
    private String playTag = "";
    private int playPosition = -1;
    private GSYVideoProgressListener progressListener;
    private VideoAllCallBack videoAllCallBack;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;
    private int normalOrientation;
    private float downX, downY;
    private boolean moveDecided;
    private int downPosition, seekTimePosition, downVolume;
    private float downBrightness;
    private GestureDetector gestureDetector;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        fullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** A layout holding the player's parts, or 0 to make them all in code. */
    public int getLayoutId() {
        // This stub returns 0, so every part is built in code; the library's
        // StandardGSYVideoPlayer returns its own standard layout.
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        mSurfaceContainer = part("surface_container", new RelativeLayout(context), -1, 0);
        mThumb = part("thumb", new RelativeLayout(context), -1, 0);
        int mark = (int) (56 * getResources().getDisplayMetrics().density);
        ENPlayView start = new ENPlayView(context);
        start.setBackgroundResource(android.R.drawable.ic_media_play);
        mStart = part("start", start, mark, Gravity.CENTER);
        ENDownloadView loading = new ENDownloadView(context);
        loading.setBackgroundResource(android.R.drawable.ic_popup_sync);
        mLoading = part("loading", loading, mark, Gravity.CENTER);
        mBottomProgressbar = part("bottom_progressbar",
                new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), -2, Gravity.BOTTOM);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton = part("back", back, mark, Gravity.TOP | Gravity.START);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(mark, mark / 4, 0, 0);
        mTitleTextView = part("title", title, -3, Gravity.TOP);
        ImageView full = new ImageView(context);
        full.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton = part("fullscreen", full, mark, Gravity.BOTTOM | Gravity.END);
        mBottomProgressbar.setMax(100);

        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        mSurfaceContainer.addView(textureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStart.setOnClickListener(v -> {
            if (state == PLAYING) {
                onVideoPause();
            } else if (state == PAUSED) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                showControls();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press toggles the lock here; in the library a lock button on the
                // full-screen player does it.
                if (fullscreen && needLockFull) {
                    locked = !locked;
                }
            }
        });
        showState();
    }

    // The part under the id name in the subclass layout; without a subclass layout, the one made
    // here (size -1 fills, -2 is a thin bar, -3 a full-width row), added on top. A part a subclass
    // layout leaves out is kept off screen.
    @SuppressWarnings("unchecked")
    private <V extends View> V part(String name, V made, int size, int gravity) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View found = id == 0 ? null : findViewById(id);
        if (found != null) {
            return (V) found;
        }
        if (getLayoutId() != 0) {
            return made;
        }
        int w = size == -1 || size == -2 || size == -3 ? -1 : size;
        int h = size == -1 ? -1 : size == -2 ? (int) (3 * getResources().getDisplayMetrics().density) : size == -3 ? -2 : size;
        addView(made, new LayoutParams(w, h, gravity));
        return made;
    }

    /**
     * The cacheWithPlay flag is ignored here, so nothing is cached while playing, unlike the
     * library, which caches the video as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (this.url != null && !this.url.equals(url) && state != NORMAL) {
            release();
        }
        this.url = url;
        mTitleTextView.setText(title);
        return true;
    }

    /** Keeps the URL; nothing is prepared until startPlayLogic. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The cache path and header map are ignored here; the library caches to cachePath and
        // sends mapHeadData with the request.
        return setUp(url, cacheWithPlay, title);
    }

    public void startPlayLogic() {
        releasePlayer();
        GSYVideoManager.instance().setCurrentPlayer(this);
        requestAudioFocus();
        player = new MediaPlayer();
        player.setLooping(looping);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            if (seekOnStart > 0) {
                mp.seekTo((int) seekOnStart);
                seekOnStart = 0;
            }
            mp.start();
            state = PLAYING;
            showState();
            handler.post(progressTask);
        });
        player.setOnCompletionListener(mp -> {
            state = COMPLETE;
            showState();
            if (videoAllCallBack != null) {
                videoAllCallBack.onAutoComplete(url);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = ERROR;
            showState();
            return true;
        });
        try {
            player.setDataSource(url);
            state = PREPARING;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = ERROR;
        }
        showState();
    }

    public void onVideoPause() {
        if (state == PLAYING && player != null) {
            player.pause();
            state = PAUSED;
            showState();
        }
    }

    public void onVideoResume() {
        if (state == PAUSED && player != null) {
            player.start();
            state = PLAYING;
            showState();
            handler.post(progressTask);
        }
    }

    public void onVideoReset() {
        releasePlayer();
        state = NORMAL;
        showState();
    }

    public void release() {
        onVideoReset();
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    public boolean isInPlayingState() {
        return state == PREPARING || state == PLAYING || state == PAUSED;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        mThumb.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWidget = isTouchWiget;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    /** In full screen a long press then locks and unlocks the touch gestures. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /** Moves this player over the whole window (landscape unless autoFullWithSize finds a portrait video). */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library makes and returns a new player for full screen; this stub moves this same
        // view into the window content and returns it. The actionBar argument is ignored here.
        Activity activity = activity(context);
        if (fullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalIndex = normalParent.indexOfChild(this);
        normalOrientation = activity.getRequestedOrientation();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean portraitVideo = player != null && player.getVideoHeight() > player.getVideoWidth();
        if (!(autoFullWithSize && portraitVideo)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (!statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (showFullAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        fullscreen = true;
        return this;
    }

    public void onBackFullscreen() {
        Activity activity = activity(getContext());
        if (!fullscreen || normalParent == null || activity == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        activity.setRequestedOrientation(normalOrientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreen = false;
        locked = false;
    }

    protected void touchDoubleUp() {
        if (state == PLAYING) {
            onVideoPause();
        } else if (state == PAUSED) {
            onVideoResume();
        }
    }

    /** Decides once per drag what it changes: position (sideways), volume or brightness. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int threshold = (int) (20 * getResources().getDisplayMetrics().density);
        if (absDeltaX < threshold && absDeltaY < threshold) {
            return;
        }
        moveDecided = true;
        if (absDeltaX >= absDeltaY) {
            mChangePosition = state == PLAYING || state == PAUSED;
            downPosition = player == null ? 0 : player.getCurrentPosition();
        } else if (downX < getWidth() / 2f) {
            mBrightness = true;
            Activity activity = activity(getContext());
            downBrightness = activity == null ? 0.5f : activity.getWindow().getAttributes().screenBrightness;
            if (downBrightness < 0) {
                downBrightness = 0.5f;
            }
        } else {
            mChangeVolume = true;
            downVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Nothing is shown while dragging in this stub; the library's StandardGSYVideoPlayer shows a
     * progress, volume or brightness dialog during the drag.
     */
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int width = Math.max(getWidth(), 1), height = Math.max(getHeight(), 1);
        if (mChangePosition && player != null) {
            int duration = player.getDuration();
            seekTimePosition = Math.max(0, Math.min(duration, (int) (downPosition + deltaX * duration / width)));
        } else if (mChangeVolume) {
            int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, downVolume + (int) (-deltaY * 3 * max / height)));
            audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } else if (mBrightness) {
            Activity activity = activity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, downBrightness - deltaY * 3 / height));
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition && player != null) {
            player.seekTo(seekTimePosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moveDecided = false;
                mChangePosition = mChangeVolume = mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchWidget) {
                    break;
                }
                if (!moveDecided) {
                    touchSurfaceMoveFullLogic(Math.abs(x - downX), Math.abs(y - downY));
                }
                touchSurfaceMove(x - downX, y - downY, y);
                break;
            case MotionEvent.ACTION_UP:
                if (touchWidget) {
                    touchSurfaceUp();
                }
                break;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (player == null || state != PLAYING) {
                return;
            }
            int duration = player.getDuration();
            int position = player.getCurrentPosition();
            int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
            mBottomProgressbar.setProgress(progress);
            if (progressListener != null) {
                // The buffered percentage is always 0 in this stub; the library reports how much
                // of the video has buffered.
                progressListener.onProgress(progress, 0, position, duration);
            }
            handler.postDelayed(this, 300);
        }
    };

    private void showState() {
        mThumb.setVisibility(state == PLAYING || state == PAUSED ? GONE : VISIBLE);
        mStart.setVisibility(state == PLAYING || state == PREPARING ? INVISIBLE : VISIBLE);
        mStart.setBackgroundResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mLoading.setVisibility(state == PREPARING ? VISIBLE : INVISIBLE);
    }

    // A tap shows the start/pause mark and the bars, which hide again after dismissControlTime.
    private void showControls() {
        mStart.setVisibility(VISIBLE);
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, dismissControlTime);
    }

    private final Runnable hideControls = this::showState;

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        if (focusListener != null) {
            audio().abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    // On losing audio focus the video is released or, when releaseWhenLossAudio is false, paused.
    private void requestAudioFocus() {
        focusListener = change -> {
            // Only a lasting focus loss is handled here; the library also pauses on a transient
            // loss.
            if (change == AudioManager.AUDIOFOCUS_LOSS) {
                if (releaseWhenLossAudio) {
                    release();
                } else {
                    onVideoPause();
                }
            }
        };
        audio().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
