/*
 * Runs a camera barcode scan and shows the decoded text as a toast before closing. onResume either
 * starts the camera at once, when the preview surface already exists, or waits for surfaceCreated.
 * The hasSurface flag, shared with the surface callbacks, decides which. The decode handler
 * created in initCamera delivers results to handleDecode, which gives sound and vibration
 * feedback, then finishes the screen. onPause stops the handler and the camera driver, so each
 * resume rebuilds them.
 */
package com.elvozo.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zxing.CaptureActivity;
import com.Zxing.camera.CameraManager;
import com.Zxing.decoding.CaptureActivityHandler;
import com.Zxing.decoding.InactivityTimer;
import com.Zxing.view.ViewfinderView;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

public class ChaungkeSaoActivity extends CaptureActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		// Rewinding after each play lets the same prepared player be started again for the next
		// scan.
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	private ViewfinderView viewfinderView;
	private TextView helpView;
	private CaptureActivityHandler captureHandler;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private LinearLayout lightLayout;
	/**
	 * Starts true, so the first toggle turns the light on.
	 */
	boolean lightOff = true;

	/**
	 * If the driver fails to open, the method returns silently with no handler, so no decoding
	 * happens until a later resume.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The handler is created only when none exists; onPause nulls it so the next resume makes
		// a fresh one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
			Log.e("--Main--", "handler == null");
		}
	}

	private String returnResult(String stringExtra) {
		String stringExtra2 = "";
		try {
			if (Charset.forName("ISO-8859-1").newEncoder()
					.canEncode(stringExtra)) {
				stringExtra2 = new String(stringExtra.getBytes("ISO-8859-1"),
						"");
				stringExtra=stringExtra2;
				Log.i("1234      ISO8859-1", stringExtra);
				return stringExtra;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return stringExtra;
		}
		Log.i("1234      stringExtra", stringExtra);
		return stringExtra;
	}

	/**
	 * Runs only when beeping is allowed and no player exists yet. An IO failure leaves mediaPlayer
	 * null, which makes later feedback silently skip the beep.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.mo_scanner_beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both stereo channels are set to one tenth of full volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Feedback for a successful decode: beep if the player was prepared, then a 200 ms vibration
	 * when vibrate is set.
	 */
	private void openAlbum() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {

		// Reports activity to the inactivity timer before anything else on each decode.
		inactivityTimer.onActivity();
		openAlbum();
		String stringExtra = returnResult(result.toString());
		// When the converted text is empty, the toast is empty. Otherwise the toast shows the raw
		// result string, not the converted one.
		if (stringExtra.equals("")) {
			stringExtra = "";
		} else {
			stringExtra = result.toString();
		}
		ToastUtils.show(stringExtra);
		finish();
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void init(Context context) {
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.mo_scanner_viewfinder_view);
		helpView = (TextView) findViewById(R.id.tv_help);
		helpView.setOnClickListener(this);
		lightLayout = (LinearLayout) findViewById(R.id.ll_light);
		lightLayout.setOnClickListener(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void toggleLight() {
		if (lightOff) {
			lightOff = false;
			CameraManager.get().openLight();
		} else {
			lightOff = true;
			CameraManager.get().closeLight();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_light:
			// 切换闪光灯
			toggleLight();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaungke_sao);
		init(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stopping the decode handler before closing the driver keeps decoding from running on a
		// closed camera.
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView localSurfaceView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
		SurfaceHolder localSurfaceHolder = localSurfaceView.getHolder();
		// When the surface survived from before, the camera starts now. Otherwise this activity
		// registers for surface callbacks and surfaceCreated starts it.
		if (this.hasSurface) {
			initCamera(localSurfaceHolder);
			Log.e("--Main--", "hasSurface的值为true");
		} else {
			localSurfaceHolder.addCallback(this);
			localSurfaceHolder.setType(3);
			Log.e("--Main--", "hasSurface的值为false");
		}
		Log.e("--Main--",
				(localSurfaceHolder == null) ? "surfaceHolder==null"
						: "surfaceHolder有值");

		this.decodeFormats = null;
		this.characterSet = null;
		this.playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
		// this session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// The guard prevents a second camera start if the surface is reported as created more than
		// once.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Cleared so the next onResume waits for a new surface instead of starting the camera on a
		// destroyed one.
		hasSurface = false;

	}

}
