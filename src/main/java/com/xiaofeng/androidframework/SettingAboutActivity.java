/*
 * Shows an "about" screen: the installed version name, a row of links to other screens, a share
 * sheet, a QR image that can be saved, and an in-app update check. On an update, onClick compares
 * the current version name with StaticUser.codes, and after the user confirms it creates
 * progressDialog and starts a worker thread running downloadApk. downloadApk streams the APK into
 * the external cache dir and sends progress in whole megabytes through the WeakHandler. It
 * installs the file only if its package name and signatures match the running app. progressDialog
 * is shared by the click handler, the worker thread and the handler, so it must exist before the
 * thread starts.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.AppUtils;
import com.xiaofeng.utils.ImageUtils;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.log.Logger2;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private LinearLayout checkLayout;
    private LinearLayout helpLayout;
    private ImageView scanIcon;
    private ImageView shareIcon;

    private LinearLayout connLayout;
    private LinearLayout myLayout;
    private RelativeLayout customerServiceLayout;
    private RelativeLayout privacyLayout;

    /**
     * Decoded again on each scan-icon tap and kept in a field so the dialog's confirm lambda can
     * save it later.
     */
    private Bitmap qrBitmap;

    /**
     * Created only when an update is confirmed, and read by both the handler and downloadApk.
     */
    private ProgressDialog progressDialog;
    /**
     * Set before setTitle in showShareDialog; the per-platform callback may reassign it later,
     * after the title has already been read.
     */
    private String shareTitle;

    /**
     * The progress value travels in msg.what, which the download thread sends with
     * sendEmptyMessage; for example, a message with what 3 moves the bar to 3 (megabytes).
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            /**设置下载进度*/
            progressDialog.setProgress(msg.what);
            return false;
        }
    });

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Runs on the worker thread started from onClick, so every UI feedback in here goes
        // through runOnUiThread or the handler.
        URL url;
        try {
            url = new URL("http://www.platform.example/upload_files/company201009046vxdyzy4wg0000000025/upload_files/ea/Android/wfj.apk");
            HttpURLConnection conn = null;
            InputStream is = null;
            OutputStream os = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                is = conn.getInputStream();
                int length = conn.getContentLength();
                int count = 0;
                // Max and progress both use integer megabytes: a content length of 5,500,000 bytes
                // gives a max of 5, and a body under 1 MB (or an unknown length of -1) gives a max
                // of 0.
                progressDialog.setMax(length / (1024 * 1024));
                // FileOutputStream truncates, so each download overwrites the previous wuxl.apk in
                // the cache dir.
                String filePath = this.getExternalCacheDir().getPath() + "/wuxl.apk";
                os = new FileOutputStream(filePath);
                // The buffer is 1 KB and every read sends one progress message, so many
                // consecutive messages carry the same megabyte value.
                byte[] btt = new byte[1024];
                int len = 0;
                while ((len = is.read(btt)) != -1) {
                    os.write(btt, 0, len);
                    count += len;
                    // For example, count 2,621,440 bytes gives 2,621,440 / 1,048,576 = 2.
                    int mProgress = count / (1024 * 1024);

                    /**发送进度条当前进度*/
                    handler.sendEmptyMessage(mProgress);
                }
                // The finally block closes both streams again; closeQuietly only prints an
                // IOException, so a second close cannot change the result.
                is.close();
                os.close();
                os.flush();
                progressDialog.dismiss();
                // Installation proceeds only when the archive matches this app's package name and
                // signatures; otherwise a failure toast is shown and the file stays in the cache.
                if (!isSignedLikeCurrentApp(filePath)) {
                    this.runOnUiThread(() -> ToastUtils.show("安装包校验失败!"));
                    return;
                }
                this.runOnUiThread(() -> ToastUtils.show("下载成功!"));
                // setupApk receives the same path that was just written and verified.
                AppUtils.setupApk(this,filePath);
            } catch (IOException e) {
                e.printStackTrace();
                this.runOnUiThread(() -> {
                    progressDialog.dismiss();
                    ToastUtils.show("下载失败!");
                });
            } finally {
                closeQuietly(is);
                closeQuietly(os);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null so the finally block can pass streams that were never opened; close failures
     * are printed, not rethrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验安装包与当前APP的包名和签名是否一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeCurrentApp(String apkPath) {
        // getPackageArchiveInfo returns null when the file cannot be parsed, and in that case, or
        // when it has no signatures, the check fails at once.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same length and equal signatures in the same order; if the
            // app's own package lookup fails, the result is false.
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取当前APP版本名字
     */
    private String getCurrentVersionName() {
        // Resolved up front and returned only when the app's own package is not found; otherwise
        // whatever versionName holds is returned.
        String versionError = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager mPackageManager = getPackageManager();
        String mPackageName = getPackageName();
        PackageInfo mPackageInfo;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mPackageName, 0);
            String versionName = mPackageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionError;
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        // The SDK is initialised with this activity each time before the share sheet is built.
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        shareTitle = "共享资源共享金";
        // The callback runs later, once per chosen platform; for the platform named SinaWeibo it
        // swaps the text for one carrying the link.
        oks.setShareContentCustomizeCallback((platform, shareParams) -> {
            if ("SinaWeibo".equals(platform.getName())) {
                shareTitle = "下载数字地球APP，大家共享千万金http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa";
                shareParams.setText("下载数字地球APP，大家共享千万金http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa");
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);
        oks.setTitleUrl("http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa");
        oks.setText("下载数字地球  大家共享千万金");
        oks.setImageUrl("http://www.platform.example/images/WFJClient/logo2x.png");
        oks.setUrl("http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa");
        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa");
        // All three outcomes are only logged through Logger2.logError, with no UI feedback.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger2.logError("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger2.logError("分享取消");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger2.logError("分享成功");
            }
        });
        // Each name listed here is left out of the share sheet; the platforms not listed are still
        // offered.
        oks.addHiddenPlatform("SinaWeibo");
        oks.addHiddenPlatform("TencentWeibo");
        oks.addHiddenPlatform("Facebook");
        oks.addHiddenPlatform("Twitter");
        oks.addHiddenPlatform("Renren");
        oks.addHiddenPlatform("KaiXin");
        oks.addHiddenPlatform("Email");
        oks.addHiddenPlatform("Douban");
        oks.addHiddenPlatform("YouDao");
        oks.addHiddenPlatform("SohuSuishenkan");
        oks.addHiddenPlatform("Evernote");
        oks.addHiddenPlatform("LinkedIn");
        oks.addHiddenPlatform("GooglePlus");
        oks.addHiddenPlatform("FourSquare");
        oks.addHiddenPlatform("Pinterest");
        oks.addHiddenPlatform("Flickr");
        oks.addHiddenPlatform("Tumblr");
        oks.addHiddenPlatform("Dropbox");
        oks.addHiddenPlatform("VKontakte");
        oks.addHiddenPlatform("Instagram");
        oks.addHiddenPlatform("Yixin");
        oks.addHiddenPlatform("YixinMoments");
        oks.addHiddenPlatform("Mingdao");
        oks.addHiddenPlatform("Line");
        oks.addHiddenPlatform("KakaoTalk");
        oks.addHiddenPlatform("KakaoStory");
        oks.addHiddenPlatform("WhatsApp");
        oks.addHiddenPlatform("Bluetooth");
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        oks.show(this);
    }

    /**
     * Every view from initView is routed to onClick; the rows also get a TouchHighlightListener,
     * while the back, share and scan icons get a click listener only.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData(Context that) {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        checkLayout.setOnTouchListener(new TouchHighlightListener());


        helpLayout.setOnClickListener(this);
        helpLayout.setOnTouchListener(new TouchHighlightListener());

        connLayout.setOnClickListener(this);
        connLayout.setOnTouchListener(new TouchHighlightListener());

        myLayout.setOnClickListener(this);
        myLayout.setOnTouchListener(new TouchHighlightListener());

        customerServiceLayout.setOnClickListener(this);
        customerServiceLayout.setOnTouchListener(new TouchHighlightListener());

        scanIcon.setOnClickListener(this);

        // The order here does not matter, because the touch listener returns false and the click
        // still reaches onClick.
        privacyLayout.setOnTouchListener(new TouchHighlightListener());
        privacyLayout.setOnClickListener(this);
    }

    @Override
    protected void initView(Context that) {
        // Assigns every field that initData uses, so it has to run before initData; each id
        // matches a case in onClick.
        customerServiceLayout = (RelativeLayout) findViewById(R.id.lianxikefu);
        privacyLayout = (RelativeLayout) findViewById(R.id.yinsixieyi);
        backIcon = (ImageView) findViewById(R.id.fanhui);
        checkLayout = (LinearLayout) findViewById(R.id.about_check);
        helpLayout = (LinearLayout) findViewById(R.id.about_help);
        scanIcon = (ImageView) findViewById(R.id.saoma);
        shareIcon = (ImageView) findViewById(R.id.to_fenxiang);
        connLayout = (LinearLayout) findViewById(R.id.about_conn);
        myLayout = (LinearLayout) findViewById(R.id.about_my);

        TextView tv_vision = findViewById(R.id.tv_vison);
        // Shows the version name, or the error string when the package lookup fails.
        tv_vision.setText("当前版本：" + getCurrentVersionName());


    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the ids that initView looked up and initData wired to this
        // listener.
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.about_check:
                // Only the three results "noUp", "up" and "error" are handled; any other string
                // leaves this case without feedback; StaticUser.codes is shown in the dialog as
                // the latest version.
                String result = AppUtils.compareTheVersion(getCurrentVersionName(), StaticUser.codes);
                switch (result) {
                    case "noUp":
                        ToastUtil.showToast("您当前是最新版本" + getCurrentVersionName());
                        return;
                    case "up":
                        new CommomDialog(this, R.style.dialog, "检测到最新版本(" + StaticUser.codes + ")请选择是否更新",
                                (dialog, confirm) -> {
                                    if (confirm) {
                                        // Built before the thread starts, because downloadApk
                                        // calls setMax on it and the handler calls setProgress on
                                        // it.
                                        progressDialog = new ProgressDialog(SettingAboutActivity.this, R.style.BDAlertDialog);
                                        progressDialog.setTitle("下载中....");
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.show();
                                        // Android does not allow network access on the main
                                        // thread, so the download runs on a plain new thread.
                                        new Thread(() -> {
                                            downloadApk();
                                        }).start();

                                    }
                                }).setTitle("提示").show();
                        break;
                    case "error":
                        ToastUtil.showToast("获取版本失败" );

                        return;
                }
                break;
            case R.id.about_my:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.lianxikefu:
                startActivity(new Intent(this, Customerservice.class));
                break;
            case R.id.saoma:
                // Decoded from the mipmap on every tap; the image is written to the gallery as
                // WfjDownLoad.jpg only when the dialog is confirmed.
                qrBitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.saoma);
                new CommomDialog(this, R.style.dialog, "", (dialog, confirm) -> {
                    if (confirm) {
                        ImageUtils imageUtils = new ImageUtils();
                        imageUtils.saveImageToGallery(qrBitmap, "WfjDownLoad.jpg");
                    }
                }).setTitle(getString(R.string.ewm_caozuo)).setPositiveButton(
                        getString(R.string.ewm_baocun)).show();
                break;
            case R.id.about_conn:
                Intent intent = new Intent(this, ConnectionActivity.class);
                startActivity(intent);
                break;
            case R.id.about_help:
                // Help and privacy both open CommonWebActivity with the extras titleshow, title,
                // sign and url, differing in the sign value and the address.
                Intent bangzhu = new Intent(this, CommonWebActivity.class);
                bangzhu.putExtra("titleshow", "1");
                bangzhu.putExtra("title", "使用帮助");
                bangzhu.putExtra("sign", "2");
                bangzhu.putExtra("url", "http://www.platform.example/ea/industry/ea_getHelpDocList.jspa");
                startActivity(bangzhu);
                break;
            case R.id.to_fenxiang:
                showShareDialog();
                break;
            case R.id.yinsixieyi:
                Intent privacyIntent = new Intent(this, CommonWebActivity.class);
                privacyIntent.putExtra("title", "隐私政策与用户协议");
                privacyIntent.putExtra("titleshow", "1");
                privacyIntent.putExtra("url", "http://www.platform.example/page/WFJClient/privacyPolicy/pric.html");
                privacyIntent.putExtra("sign", "1");
                startActivity(privacyIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so that findViewById in initView finds the views.
        setContentView(R.layout.setting_about);
        init(this);
    }

    /**
     * 自定义监听器-点击按压颜色变灰
     */
    static class TouchHighlightListener implements View.OnTouchListener {

        /**
         * Turns the view grey (#DCDCDC) on press and transparent on release or cancel; other
         * actions such as move leave it unchanged. It always returns false, so the view's own
         * click handling still gets the event; the local named id holds a colour, not an id.
         */
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            int id = -1;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                id = Color.parseColor("#DCDCDC");
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                id = Color.parseColor("#00000000");
            } else {
                return false;
            }
            v.setBackgroundColor(id);
            return false;
        }
    }
}
