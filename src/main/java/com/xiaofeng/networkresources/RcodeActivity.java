/*
 * Shows the signed-in user's QR code and lets the user save or share it. A share link built from
 * StaticUser's id and phone goes to QRCodeUtil with the user's name-card image, or the logo when
 * that image cannot be fetched, and comes out as a 600 by 600 JPEG in app storage. That work runs
 * on a background thread, and the saved file is decoded into qrImageView on the UI thread. Tapping
 * the code offers saving to the gallery, and the share icon opens the OnekeyShare panel with the
 * same link.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;
import com.necer.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.ImageUtils;
import com.xiaofeng.utils.QRCodeUtil;

import app.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 我的二维码界面
 */
public class RcodeActivity extends BaseActivity{

    /**二维码画廊**/
    private ImageView qrImageView;
    /**返回按钮**/
    private ImageView backImageView;
    /**分享按钮**/
    private ImageView shareImageView;
    /**用户昵称名称**/
    private TextView nameTextView;
    /**分享地址**/
    private String shareUrl;
    /**用户名片图片地址**/
    private String cardUrl;
    /**分享主题**/
    private String shareTitle;
    /**默认logo图片地址**/
    private String logoUrl;

    /**
     * 获取图片保存地址
     */
    private String getSavePath(Context context){
        // Uses the app-specific external files directory when storage is mounted and that
        // directory is available, and in every other case falls back to the internal files
        // directory.
        String sdCardPath = null;
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file=context.getExternalFilesDir(null);
            if(file!=null) {
                sdCardPath = file.getAbsolutePath();
            }else {
                sdCardPath = context.getFilesDir().getAbsolutePath();
            }
        }else {
            sdCardPath = context.getFilesDir().getAbsolutePath();
        }
        return sdCardPath;
    }

    /**
     * 通过网络地址或得Bitmap
     */
    public static Bitmap loadBitmap(String url) {
        // This is a blocking HTTP download, so it must run off the main thread, as it does at both
        // calls in initData. It returns null when the fetch throws IOException or the stream does
        // not decode.
        URL imageUrl = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 分享
     */
    private void showShareDialog(){
        // The SDK is initialised every time, right before the share panel is built.
        MobSDK.init(RcodeActivity.this);
        OnekeyShare oks = new OnekeyShare();
        // The field is reset on each call because the customize callback can overwrite it for one
        // platform.
        shareTitle = "共享资源共享金";
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Runs for the platform the user picks, and only for SinaWeibo does it replace the text
        // with a longer title that ends in the share link.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if("SinaWeibo".equals(platform.getName())) {
                    shareTitle = "交换数字地球名片，大家齐享千万金" + shareUrl;
                    paramsToShare.setText(shareTitle);
                }
            }
        });
        // title标题
        oks.setTitle(shareTitle);
        // titleUrl跳转链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText("交换名片  添加人脉  大家共享千万金");
        //网络图片的url
        oks.setImageUrl("http://www.cardshare.example/images/WFJClient/logo2x.png");
        // url链接
        oks.setUrl(shareUrl);
        // comment是对这条分享的评论
        oks.setComment("数字地球欢迎您的加入");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);
        // 将快捷分享面板上不需要显示的平台设为隐藏
        oks.addHiddenPlatform("TencentWeibo");
        // Each platform named here is left off the panel, and any platform not listed still
        // appears.
        oks.addHiddenPlatform("ShortMessage");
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
        oks.show(RcodeActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids use the fully qualified com.xiaofeng.androidframework.R because
        // the imported R is com.necer.R, which this class uses only for app_name.
        setContentView(com.xiaofeng.androidframework.R.layout.rcode);
        init(RcodeActivity.this);
    }

    @Override
    protected void initData(Context _this) {
        //生成用户推荐链接
        shareUrl = "http://www.cardshare.example/ea/wfjshop/ea_getjspzc.jspa?sccid=" + StaticUser.userid + "&wfjuser=" + StaticUser.userPhone;
        // Each visit writes a new file named q_ followed by the current millisecond count, and the
        // final local is shared by the worker thread and the save dialog.
        final String savePath=getSavePath(RcodeActivity.this) + File.separator + "q_" + System.currentTimeMillis() + ".jpg";
    new Thread(new Runnable() {
        @Override
        public void run() {
            boolean b=false;
            // cardUrl is set in initView to the user's name-card image, and the logo is used only
            // when that image cannot be loaded. The output is 600 by 600 pixels.
            Bitmap cardBitmap = loadBitmap(cardUrl);
            if(cardBitmap != null) {
            b = QRCodeUtil.createQRImage(shareUrl, 600, 600,cardBitmap, savePath);
            }else{
                b = QRCodeUtil.createQRImage(shareUrl, 600, 600,loadBitmap(logoUrl), savePath);
            }
            // The file is decoded only when QRCodeUtil reports success, and the ImageView is set
            // on the UI thread because views may not be touched from the worker.
            if(b) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrImageView.setImageBitmap(BitmapFactory.decodeFile(savePath));
                    }
                });
            }
        }
    }).start();


    qrImageView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RcodeActivity.this, com.xiaofeng.androidframework.R.style.BDAlertDialog);
            builder.setTitle(com.xiaofeng.androidframework.R.string.ewm_caozuo);
            // The item index follows the array order, so 0 saves and 1 only dismisses.
            builder.setItems(new String[]{getString(com.xiaofeng.androidframework.R.string.ewm_baocun), getString(com.xiaofeng.androidframework.R.string.ewm_dismiss)}, (dialog, which) -> {
                switch (which) {
                    case 0:
                        // 保存到图库
                        dialog.dismiss();
                        ImageUtils imageUtils=new ImageUtils();
                        Bitmap bitmap= BitmapFactory.decodeFile(savePath);
                        // Re-decodes the saved JPEG and stores it in the gallery under the user's
                        // phone number with .jpg appended.
                        imageUtils.saveImageToGallery(bitmap,StaticUser.userPhone+".jpg");
                        break;
                    case 1:
                        // 取消
                        dialog.dismiss();
                        break;
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    });

    }

    @Override
    protected void initView(Context _this) {
        // Also sets cardUrl and logoUrl, which the background thread in initData reads, so this
        // must run before that thread starts.
        qrImageView=(ImageView)findViewById(com.xiaofeng.androidframework.R.id.geren);
        nameTextView=(TextView)findViewById(com.xiaofeng.androidframework.R.id.user_name);
        backImageView=(ImageView)findViewById(com.xiaofeng.androidframework.R.id.image_fanhui);
        shareImageView=(ImageView)findViewById(com.xiaofeng.androidframework.R.id.to_fenxiang);
        nameTextView.setText(StaticUser.userName);
        // The name-card image URL is built from the user's phone number, so each user gets their
        // own image.
        cardUrl="http://www.cardshare.example/upload_files/android/namecard/"+StaticUser.userPhone+".jpg";
        logoUrl="http://www.cardshare.example/images/ea/login/img/logo.png";
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, and the generated file stays in app storage.
                finish();
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }
}
