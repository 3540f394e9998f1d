/*
 * Scans a code and routes the decoded text. The text can come from the live camera, from an image
 * picked in the gallery, or from a hardware scanner's broadcast on two device models. onResume
 * opens the camera once a preview surface exists, and onPause closes it. While the camera is open,
 * a CaptureActivityHandler created in initCamera runs the decoding and hands results to
 * handleDecode. handleDecode picks what to do from scanType and the text's content: return it to
 * the caller, open a web page, or send an HTTP request. The request's reply arrives in onResponse
 * or onErrorResponse, matched by request id 1 or 2.
 */
package com.Zxing;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.Zxing.camera.CameraManager;
import com.Zxing.decoding.BitmapLuminanceSource;
import com.Zxing.decoding.CaptureActivityHandler;
import com.Zxing.decoding.DecodeFormatManager;
import com.Zxing.decoding.InactivityTimer;
import com.Zxing.util.UriUtils;
import com.Zxing.view.ViewfinderView;
import com.bumptech.glide.Glide;
import com.elvozo.activity.OpenLockActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.FriendsActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.service.ScanService;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.BaiduSpeech;
import com.xiaofeng.utils.ImageUtil;
import com.xiaofeng.utils.Scan5501LUtils;

import app.log.Logger2;
import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen scanner activity. It is also the Volley listener for its own unlock and query
 * requests and the surface callback for the camera preview.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, VolleyRequestHelper.ResponseListener {
    /**
     * Rewinds the beep after each play so the same prepared player can be started again on the
     * next decode without preparing it again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * Created only by initCamera after the camera driver opens, and set back to null in onPause.
     * It is null whenever no camera session is running.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed. onResume reads it to decide
     * whether to open the camera at once or wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * This field and characterSet are only ever assigned null in this class, so the decoding
     * handler is always constructed with null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * playBeep and vibrate are both set again on every onResume. playBeep becomes false whenever
     * the ringer is not in normal mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Read from the "saoyisao" extra and defaults to 1. A value of 2 selects the unlock layout and
     * flow, 3 or 4 return the raw text, and any other value routes by the text's content.
     */
    private int scanType;
    /**
     * Registered only on the two hardware scanner models, which is why onDestroy unregisters it
     * only when it is non-null.
     */
    private ScanReceiver receiver;
    private String deviceModel = Build.MODEL;
    private CustomProgress progressDialog;
    /**
     * Built anew for each successful request-2 response. Any earlier pool is released first, and
     * onDestroy releases the last one.
     */
    private SoundPool soundPool;
    /**
     * Scheduled once, one second after onCreate, and only on one scanner model. It posts to the UI
     * thread to arm the hardware scanner. A TimerTask can be scheduled only once, and each
     * activity instance has its own task.
     */
    TimerTask scanTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if ("NF4000".equals(Build.MODEL)) {
                    ScanService.armScanner();
                }
            });
        }
    };
    /**
     * True means the next toggleLight call turns the light on. It starts true, so the first toggle
     * opens the light.
     */
    boolean torchOn = true;
    /**
     * Set by onActivityResult from the chosen image and read by the background loading thread that
     * onActivityResult starts.
     */
    private String photoPath;

    /**
     * Opens the camera on the given surface. On any IO or runtime failure it shows a toast and
     * returns without creating a handler, so no decoding runs until a later resume succeeds. A
     * handler is built only when none exists, and onPause clears it so each resume gets a fresh
     * one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtils.show("相机打开失败，请检查相机权限");
            return;
        } catch (RuntimeException e) {
            ToastUtils.show("相机打开失败，请检查相机权限");
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Starts CommonWebActivity with four string extras. Every caller in this class passes "2" for
     * sign and "1" for titleshow.
     */
    private void openWebPage(String title, String sign, String titleshow, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sign", sign);
        intent.putExtra("titleshow", titleshow);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Decodes a QR code from a bitmap on the calling thread. It limits the reader to QR formats
     * and a UTF-8 hint and binarizes with HybridBinarizer. It returns null when the reader throws
     * a not-found, checksum or format exception.
     */
    public static Result decodeQRCode(Bitmap mBitmap) {
        Result result = null;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);

        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        if (decodeFormats.isEmpty()) {
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        // 获得待解析的图片
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BitmapLuminanceSource source = new BitmapLuminanceSource(mBitmap);
//  使用ZXing解析二维码
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader mqr = new QRCodeReader();
        try {
            result = mqr.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        if (result == null) {
            return null;
        }
        return result;
    }

    /**
     * Returns the text to the caller with result code 300, not RESULT_OK, under the "result"
     * extra, then closes. Callers must check for 300.
     */
    private void returnResult(String str) {
        Intent intent = new Intent();
        intent.putExtra("result", str);
        setResult(300, intent);
        finish();
    }

    /**
     * Sends the whole decoded text as the device id in a GET with request id 1. The answer is
     * handled in onResponse or onErrorResponse.
     */
    private void unlockDevice(String str) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "1");
        params.put("deviceid", str);
        params.put("serialnum", "123");
        params.put("operateType", "0");
        params.put("sccid", "");
        VolleyRequestHelper.get("http://www.mall.example/ea/danche/sajax_ea_diaoyongKaiSuo.jspa", params, this, 1);
    }

    /**
     * If every character fits in ISO-8859-1, re-reads those bytes as GB2312 to recover Chinese
     * text decoded with a single-byte charset. ASCII-only text comes back unchanged. Text with any
     * character outside ISO-8859-1 is returned as is. It returns "" if the charset is unsupported,
     * and handleDecode treats that as a failed scan.
     */
    private String convertCharset(String str) {
        String formart = "";
        try {
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
                formart = new String
                        (str.getBytes(StandardCharsets.ISO_8859_1), "GB2312");
                Log.i("1234      ISO8859-1", formart);
            } else {

                formart = str;
                Log.i("1234      stringExtra", str);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }

    /**
     * Appends the user id as sccid and sends the URL with request id 2, whose boolean "bl" reply
     * is handled in onResponse.
     */
    private void queryScanCode(String url) {
        Map<String, String> params = new HashMap<>();
        VolleyRequestHelper.get(url + "&sccid=" + StaticUser.userid, params, this, 2);
    }

    /**
     * Wires the default layout used when scanType is not 2. The light and album controls exist
     * twice in this layout, and each pair triggers the same action.
     */
    private void initView() {
        findViewById(R.id.mo_scanner_back).setOnClickListener(this);
        findViewById(R.id.mo_scanner_light).setOnClickListener(this);
        findViewById(R.id.mo_scanner_photo).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("二维码");
        RTextView photo = findViewById(R.id.tv_service);
        photo.setText("相册");
        photo.setOnClickListener(v -> openAlbum());
        findViewById(R.id.ll_scanner_light).setOnClickListener(v -> toggleLight());
    }

    /**
     * Builds the beep player once, only while playBeep is true, at 10 percent volume on the music
     * stream so the volume keys control it. If loading fails, mediaPlayer stays null and
     * playBeepAndVibrate plays nothing.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Opens the document picker for images. Request code 234 is the one onActivityResult checks
     * for.
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), 234);
    }

    /**
     * Plays the prepared beep if there is one and vibrates for 200 ms when vibrate is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Keeps the dialog in progressDialog so the unlock reply, success or error, can dismiss it.
     */
    private void showUnlockProgress() {
        progressDialog = CustomProgress.show(this, "开锁中...", false, null);
    }

    /**
     * Handles only a successful pick with request code 234. The file path is read first from the
     * DATA column. If that is null, a helper chosen by SDK level resolves it from the URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 234) {
                String[] proj = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(Objects.requireNonNull(data.getData()), proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        photoPath = cursor.getString(column_index);
                        if (photoPath == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                photoPath = ImageUtil.getFilePathFromURI(getApplicationContext(), data.getData());
                            } else {
                                photoPath = UriUtils.getPath(getApplicationContext(), data.getData());
                            }
                            Log.e("123path  Utils", String.valueOf(photoPath));
                        }
                        Log.e("123path", String.valueOf(photoPath));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Glide's submit().get() blocks, so the image is loaded at up to 400x400 on a new
                // thread. Decoding and handleDecode then run back on the UI thread, because
                // handleDecode starts activities and shows toasts.
                Executors.defaultThreadFactory().newThread(() -> {
                    try {
                        Bitmap bitmap = Glide.with(this).asBitmap().load(photoPath).submit(400, 400).get();
                        runOnUiThread(() -> {
                            Result result = decodeQRCode(bitmap);
                            if (result == null) {
                                Log.i("123", "   -----------");
                                ToastUtils.show("未识别到二维码");
                            } else {
                                Log.i("123result", result.toString());
                                // A gallery decode has no preview bitmap, so null is passed.
                                handleDecode(result, null);
                            }
                        });
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> ToastUtils.show("图片加载失败"));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();


            }
        }
    }

    /**
     * Called for every decoded code from the camera and gallery paths. Hardware scanner broadcasts
     * skip it. It resets the inactivity timer, signals the user, converts the charset, then routes
     * the text. Branches that return early keep the activity open or have already finished it. The
     * others fall through to finish at the end.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultText = rawResult.toString();
        resultText = convertCharset(resultText);
        Logger2.logError(resultText);


        if (!"".equals(resultText)) {
            // In unlock mode, only text containing "755" starts an unlock. Otherwise it returns
            // without finishing so the user can scan again.
            if (scanType == 2) {
                if (resultText.contains("755")) {
                    showUnlockProgress();
                    unlockDevice(resultText);
                    BaiduSpeech.getInstance(MyApplication.getInstance()).setData("扫描成功");
                } else {
                    ToastUtils.show("扫描失败，请选择正确的单车二维码扫描！");
                    BaiduSpeech.getInstance(MyApplication.getInstance()).setData("扫描失败，请选择正确的单车二维码扫描！");
                }
                return;
            } else if (scanType == 3 || scanType == 4) {
                returnResult(resultText);
                BaiduSpeech.getInstance(MyApplication.getInstance()).setData("扫描成功");
                return;
            } else if (resultText.contains("scancode.jspa")) {
                String huoDong = resultText.substring(resultText.indexOf("=") + 1, resultText.indexOf("=") + 3);

                switch (huoDong) {
                    case "02":
                        resultText += ("&sccid=" + StaticUser.userid);
                        //加入购物车
                        openWebPage("扫码加入购物车", "2", "1", resultText);
                        break;
                    case "03":
                        resultText += ("&sccid=" + StaticUser.userid);
                        //扫码商城
                        openWebPage("扫码商城", "2", "1", resultText);
                        break;
                    // queryScanCode adds sccid itself, so the text is passed on unchanged here.
                    case "04":
                        queryScanCode(resultText);
                        break;
                    default:
                        resultText += ("&sccid=" + StaticUser.userid);
                        //扫码付款
                        openWebPage("扫码付款", "2", "1", resultText);
                        break;
                }
                Logger2.logError(huoDong);
            } else if (resultText.contains("wfjuser")) {
                Intent intent = new Intent(this, FriendsActivity.class);
                int ampIndex = resultText.indexOf("&");
                String sccid = resultText.substring(resultText.indexOf("=") + 1, ampIndex >= 0 ? ampIndex : resultText.length());
                Logger2.logError(sccid);
                intent.putExtra("sccid", sccid);
                startActivity(intent);
            } else if (resultText.contains("2009201861") && resultText.length() == 20) {
                //开通购物卡
                openWebPage("开通购物卡", "2", "1", "http://www.mall.example/ea/giftcard/ea_appGiftCard.jspa?cardNumber=" + resultText + "&sccid=" + StaticUser.userid);
                return;
            } else {
                // Web links open in the web page and keep the scanner underneath. Any other text
                // goes back to the caller, and returnResult finishes the activity itself.
                if (resultText.contains("http://") || resultText.contains("https://")) {
                    openWebPage("未知网页", "2", "1", resultText);
                } else {
                    returnResult(resultText);
                }
                BaiduSpeech.getInstance(MyApplication.getInstance()).setData("扫描成功");
                return;
            }
        } else {
            // Reached when the converted text is empty, for example when convertCharset failed.
            ToastUtils.show("扫描失败！");
            BaiduSpeech.getInstance(MyApplication.getInstance()).setData("扫描失败");
        }
        finish();

    }

    public void backClose(View view) {
        finish();
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Null before initCamera succeeds and after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Called from onCreate only for the unlock layout (scanType 2), which has its own help and
     * light controls.
     */
    @Override
    public void init(Context context) {

        TextView help = findViewById(R.id.tv_help);
        help.setOnClickListener(this);
        findViewById(R.id.ll_light).setOnClickListener(CaptureActivity.this);
    }


    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    /**
     * 闪光灯的开关
     */
    protected void toggleLight() {
        // The flag flips before the light call, so it always records what the next call should do.
        if (torchOn) {
            torchOn = false;
            CameraManager.get().openLight();
        } else {
            torchOn = true;
            CameraManager.get().closeLight();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids from both layouts share this one switch.
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.ll_light:
                toggleLight();
                break;
            case R.id.mo_scanner_light:
                toggleLight();
                break;
            case R.id.mo_scanner_photo:
                openAlbum();
                break;
            case R.id.mo_scanner_back:
                finish();
                break;
        }
    }

    /**
     * Picks the layout from scanType. Both layouts must contain the viewfinder and preview ids,
     * because they are looked up after either branch. CameraManager.init must run here, before
     * onResume calls CameraManager.get.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        scanType = getIntent().getIntExtra("saoyisao", 1);
        if (scanType == 2) {
            setContentView(R.layout.activity_chaungke_sao);
            init(this);
        } else {
            setContentView(R.layout.mo_scanner_main);
            initView();
        }

        //开启NF4000扫码监听
        if ("NF4000".equals(deviceModel)) {
            // Arms the hardware scanner once, one second later. The service and receiver are set
            // up right away, and both listen for the same "com.qs.scancode" broadcast.
            new Timer().schedule(scanTask, 1000);
            try {
                Intent intent = new Intent(this, ScanService.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intent);
                receiver = new ScanReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.qs.scancode");
                registerReceiver(receiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ("5501L".equals(deviceModel)) {
            //开启5501L扫码监听
            Scan5501LUtils scan = new Scan5501LUtils("scan");
            scan.init(this);

            receiver = new ScanReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qs.scancode");
            registerReceiver(receiver, filter);
        }
        Application application = this.getApplication();
        CameraManager.init(application);

        viewfinderView = findViewById(R.id.mo_scanner_viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Receives codes from the hardware scanner. The "code" extra is returned to the caller
     * directly, with no beep, charset conversion or content routing. Extras that are null fail the
     * requireNonNull check.
     */
    class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String scanResult = Objects.requireNonNull(intent.getExtras()).getString("code");
            returnResult(scanResult);
        }
    }

    /**
     * Stops the inactivity timer, unregisters the receiver if one was registered, closes the
     * scanner helper on its model, and releases both audio objects.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if ("5501L".equals(deviceModel)) {
            Scan5501LUtils.closeCommonApi();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }


        super.onDestroy();
    }


    @Override
    public void onErrorResponse(VolleyError error, int request) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Logger2.logError(error.toString());
        ToastUtils.show("扫描失败，请重新扫描");
        finish();
    }

    /**
     * The decoding handler is stopped and dropped before the camera driver closes. Setting it to
     * null makes initCamera build a new one on the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public <T> void onResponse(T response, int request) {
        Logger2.logError(response.toString());
        if (response == null) {
            ToastUtils.show("扫描失败，请重新扫描");
            finish();
            return;
        }
        if (request == 1) {
            JSONObject json = null;
            try {
                // The progress dialog was shown by showUnlockProgress, which handleDecode always
                // calls just before unlockDevice sends request 1.
                progressDialog.dismiss();
                json = new JSONObject(response.toString());
                String result = json.getString("fanhui");
                switch (result) {
                    case "1":
                        //开锁成功
                        startActivity(new Intent(this, OpenLockActivity.class));
                        ToastUtils.show("开锁成功");
                        finish();
                        break;
                    case "2":
                        //开锁失败
                        ToastUtils.show("开锁失败请重新扫描");
                        break;
                    case "3":
                        ToastUtils.show("开锁失败请重新扫描");
                        break;
                    case "4":
                        ToastUtils.show("您的金币不足，请充值后再骑行");
                        break;
                    case "0":
                        ToastUtils.show("开锁失败请重新扫描");
                        break;
                    case "5":
                        ToastUtils.show("您还没有缴纳押金，请充值后在骑行");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (request == 2) {
            JSONObject json = null;
            try {
                json = new JSONObject(response.toString());
                boolean bl = json.getBoolean("bl");
                try {
                    if (bl) {
                        ToastUtils.show("操作成功");
                        if (soundPool != null) {
                            soundPool.release();
                        }
                        // The pool allows up to 10 streams on the system stream. The beep plays
                        // only in the load-complete callback, and only when status is 0 (success),
                        // because a sample cannot play before loading finishes.
                        SoundPool sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        soundPool = sp;
                        sp.setOnLoadCompleteListener((pool, sampleId, status) -> {
                            if (status == 0) {
                                pool.play(sampleId, 1, 1, 0, 0, 1);
                            }
                        });
                        sp.load(CaptureActivity.this, R.raw.mo_scanner_beep, 1);
                        BaiduSpeech.getInstance(MyApplication.getInstance()).setData("签到成功");
                    } else {
                        ToastUtils.show("操作失败");
                        BaiduSpeech.getInstance(MyApplication.getInstance()).setData("操作失败");
                    }
                } catch (Exception e) {
                    ToastUtils.show("未知错误");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Required for camera preview on old platform versions. Newer versions set this type
            // automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
