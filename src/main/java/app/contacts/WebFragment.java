/*
 * A WebView fragment whose page calls native features through the "Android" bridge that
 * initWebView registers. These features include receipt printing over USB, Bluetooth and
 * model-specific printers, payment and login flows, OCR, barcode lookup, photo upload, maps,
 * sharing, phone and SMS, and electronic scales. Background work (SDK calls, uploads, executor
 * print tasks, scale listeners) posts Message objects to the WeakHandler, whose what codes route
 * each result back to the page. Results reach the page through "javascript:" URLs or
 * evaluateJavascript. onActivityCreated must run first to set context, register with EventBus,
 * find views and run initWebView. onDestroy releases the scales, printer IO, executor, USB
 * receiver and printer discovery.
 */
package app.contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.log.Logger2;
import app.log.PrefUtil;
import app.network.ApiRequester;
import app.http.ApiClient;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.pay.wechat.sdk.api.WxPayHelper;
import app.pay.wechat.sdk.api.WxPayManager;
import app.pay.wechat.sdk.model.WxPayRequest;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.web.client.CustomWebViewClient;
import app.web.client.FileChooserUtil;
import app.web.dialog.NoTouchDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.Zxing.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bratatix.autoreplyprint.caprint.CAPrinterConnector;
import com.bratatix.autoreplyprint.caprint.CAPrinterDevice;
import com.bratatix.autoreplyprint.caprint.CAPrinterDiscover;
import com.elvozo.activity.ScrollLocalActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lvrenyang.io.IOCallBack;
import com.lvrenyang.io.Pos;
import com.lvrenyang.io.USBPrinting;
import com.mob.MobSDK;
import com.printsdk.cmd.PrintCmd;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.AutoCallSurroundingChoseActivity;
import com.xiaofeng.androidframework.JishiLiancheActivity;
import com.xiaofeng.androidframework.LoginActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.QiandaoRecordActivity;
import com.xiaofeng.androidframework.QiangDanActivity;
import com.xiaofeng.androidframework.QiangKeHuActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.TeamBuildingActivity;
import com.xiaofeng.androidframework.ValidateActicity;
import com.xiaofeng.androidframework.WebUpContactActivity;
import com.xiaofeng.androidframework.WordsEditActivity;
import com.xiaofeng.androidframework.videos2.PageActivity;
import com.xiaofeng.androidframework.wxapi.WXPayEntryActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.AuthResult;
import com.xiaofeng.entity.BluetoothContentBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.networkresources.PicturesActivity;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.GetCityCode;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.tools.PrintContents;
import com.xiaofeng.tools.SaveMessage;
import com.xiaofeng.tools.UsbDriver;
import com.xiaofeng.tools.WeightTools;
import com.xiaofeng.tools.WeixinPayTools;
import com.xiaofeng.utils.BaiduSpeech;
import com.xiaofeng.utils.Base64Util;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.BluthUtil;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.FileUtils;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.GsonUtils;
import com.xiaofeng.utils.ImageItem;
import com.xiaofeng.utils.ImageUtils;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.PayResult;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.PrintFileUtils;
import com.xiaofeng.utils.PrintUtils;
import com.xiaofeng.utils.RecognizeService;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.MyWxfacePayLoadingDialog;
import com.xiaofeng.widget.WebViewWithProgress;

import app.usb.scale.ScaleDriver;
import app.usb.scale.ScaleDriver.ResultCode;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("SetJavaScriptEnabled")
public class WebFragment extends Fragment implements VolleyRequestHelper.ResponseListener {


    /**
     * Permissions that must all be held before the OCR camera opens. startCameraOcr checks them
     * with EasyPermissions and, if any is missing, requests the whole set under code 10001, the
     * same code named on startActivityShow.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Passed to FileChooserUtil.getPath when onActivityResult receives request code 3.
     */
    private Intent fileChooserIntent;//系统文件管理器
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult for request code 10. It must be answered once and then cleared, so a second
     * chooser request first answers the old one with null.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Single-Uri callback answered in onActivityResult for request codes 2 and 3, then cleared so
     * a later result cannot answer it twice.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set in onActivityCreated from the inflated view. USB setup, dialogs and most bridge methods
     * use it, so they depend on that lifecycle step having already run.
     */
    private Context context;
    /**
     * ANDROID_ID read once in initWebView. showDeviceId displays it and requestPosUrl sends it as
     * posNum.
     */
    private String deviceId;
    /**
     * Treats a package as installed when its private data directory under /data/data exists.
     * changeMap uses the answer to choose between launching a map app and showing a toast.
     */
    @SuppressLint("SdCardPath")
    private boolean isAppInstalled(String path) {
        File file = new File("/data/data/" + path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * ocr 是否初始化完成
     */
    private boolean ocrReady = false;

    /**
     * @return true -> ocr 准备完成，可以开始使用
     */
    private boolean isOcrReady() {
        // ocrReady becomes true only in the token callbacks of startCameraOcr. Until then
        // startActivityShow stops here and the user is told to retry.
        if (!ocrReady) {
            ToastUtils.show("扫描初始化还未完成,请稍后重试...");
        }
        return ocrReady;
    }

    /**
     * Token from the client-credentials request in startCameraOcr. recognizeImage passes it to
     * postWithTokenAuto, so it stays null if that request has not succeeded.
     */
    private String ocrAccessToken;
    /**
     * Startup spinner shown by startCameraOcr on the UI thread and dismissed by whichever token
     * callback answers first.
     */
    CustomProgress ocrProgress;

    /**
     * 单据扫描方式
     */
    public String ocrType;


    /**
     * 开启USB打印机
     *
     * @return true 表示打印机不可用
     */
    private boolean openUsbPrinter() {
        // Tracks whether a usable printer was found. The method returns the negation, so callers
        // read true as "stop, no printer".
        boolean opened = false;
        try {
            // Scanning happens only when a driver exists and is not yet connected. An already
            // connected driver skips straight to a usable result.
            if (usbDriver != null && !usbDriver.isConnected()) {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    // Matches the same three vendor and product ID pairs that usbReceiver checks.
                    // The break below stops at the first matching device.
                    if ((device.getProductId() == 8211 && device.getVendorId() == 1305) || (device.getProductId() == 8213 && device.getVendorId() == 1305) || (device.getProductId() == 8215 && device.getVendorId() == 1305)) {// 只处理第一台匹配的设备
                        // Without permission, a broadcast PendingIntent for ACTION_USB_PERMISSION
                        // is handed to the driver. The user's answer arrives later in usbReceiver,
                        // so this call reports the printer as unusable while permission is still
                        // missing.
                        if (!usbManager.hasPermission(device)) {
                            ToastUtils.show(device.getVendorId() + "" + device.getProductId());
                            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                            // 授权Intent
                            usbDriver.setPermissionIntent(mPermissionIntent);
                            if (!usbManager.hasPermission(device)) {
                                return true;
                            }
                        }

                        // usbAttached must accept the device before openUsbDevice is tried. Only
                        // after a successful open is the printer buffer cleared.
                        opened = usbDriver.usbAttached(device);
                        if (!opened) {
                            String info = "";
                            ToastUtils.show(info);
                        } else {
                            opened = usbDriver.openUsbDevice(device);
                            if (opened) {
                                // Only product 8211 is stored in usbDevice, the target of later
                                // writes and status reads. The other two IDs are opened but leave
                                // usbDevice unchanged.
                                if (device.getProductId() == 8211) {
                                    usbDevice = device;// 视窗USB打印设备
                                }
                                cleanPrinter();
                            } else {
                                String info = "打开设备失败";
                                ToastUtils.show(info);
                            }
                        }
                        break;
                    }
                }
            } else {
                opened = true;
            }

        } catch (Exception e) {
            ToastUtils.show("");
            e.printStackTrace();
        }
        // Inverted result: true tells the caller to abort printing.
        return !opened;
    }

    /**
     * 清理打印机USB缓存
     */
    private void cleanPrinter() {
        // Sends the clean command through the driver's write form that takes no device argument,
        // the same form used below for bold and alignment settings.
        usbDriver.write(PrintCmd.SetClean());
    }

    /**
     * 依次读取打印机的四组状态
     *
     * @return 0 正常，其余为错误码
     */
    private int checkPrinterStatus(UsbDevice usbDevice) {
        // Reads four status bytes in order and returns at the first non-zero check. A failed first
        // read gives -1, while a failed later read keeps the previous 0, so the next group is
        // still tried. Example: check 1 gives 0, read 2 fails, check 3 gives 3, so the result is
        // 3.
        int nRet;
        byte[] status1 = new byte[1];
        byte[] getstatus1 = PrintCmd.GetStatus1();
        if (usbDriver.read(status1, getstatus1, usbDevice) > 0) {
            nRet = PrintCmd.CheckStatus1(status1[0]);
        } else {
            nRet = -1;
        }
        if (nRet != 0) return nRet;
        byte[] status2 = new byte[1];
        byte[] getstatus2 = PrintCmd.GetStatus2();
        if (usbDriver.read(status2, getstatus2, usbDevice) > 0) {
            nRet = PrintCmd.CheckStatus2(status2[0]);
        }
        if (nRet != 0) return nRet;
        byte[] status3 = new byte[1];
        byte[] getstatus3 = PrintCmd.GetStatus3();
        if (usbDriver.read(status3, getstatus3, usbDevice) > 0) {
            nRet = PrintCmd.CheckStatus3(status3[0]);
        }
        if (nRet != 0) return nRet;
        byte[] status4 = new byte[1];
        byte[] getstatus4 = PrintCmd.GetStatus4();
        // The fourth check is returned directly. If that read fails, the earlier value (0 at this
        // point) is returned.
        return usbDriver.read(status4, getstatus4, usbDevice) > 0 ? PrintCmd.CheckStatus4(status4[0]) : nRet;
    }
    private UsbManager usbManager;//USB管理器：负责管理USB设备的类
    /**
     * Holds only a product-8211 printer. openUsbPrinter and usbReceiver set it, the detach
     * broadcast clears it, and the direct USB print paths write to it and read its status.
     */
    UsbDevice usbDevice; //printer device usb
    /**
     * Set from USBPrinting.Open by UsbPrintOpenTask on an executor thread, and cleared by the
     * IOCallBack OnClose handlers. The print bridges read it to choose between printing now and
     * probing first.
     */
    private boolean printingOpen;//打印机状态

    /**
     * Registered in initUsbDevice for the permission action plus attach and detach, and
     * unregistered in onDestroy. It keeps the driver and usbDevice in step with plugging and
     * permission grants.
     */
    BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // On attach the driver is told first; only if it accepts is the device opened.
                // Only product 8211 becomes the current usbDevice.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    if (usbDriver.usbAttached(intent)) {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        Logger2.logError(usbDevice.toString());
                        // the usb device is printer device
                        if (((usbDevice.getProductId() == 8211) && (usbDevice.getVendorId() == 1305)) ||
                                ((usbDevice.getProductId() == 8213) && (usbDevice.getVendorId() == 1305)) ||
                                ((usbDevice.getProductId() == 8215) && (usbDevice.getVendorId() == 1305))) {
                            if (usbDriver.openUsbDevice(usbDevice)) {
                                if (usbDevice.getProductId() == 8211) {
                                    WebFragment.this.usbDevice = usbDevice;// 视窗USB打印设备
                                }
                            }
                        }
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // Detach closes a matching device in the driver and forgets it if it was the
                    // stored 8211 device.
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // the usb device is printer device
                    if (((usbDevice.getProductId() == 8211) && (usbDevice.getVendorId() == 1305)) ||
                            ((usbDevice.getProductId() == 8213) && (usbDevice.getVendorId() == 1305)) ||
                            ((usbDevice.getProductId() == 8215) && (usbDevice.getVendorId() == 1305))) {
                        usbDriver.closeUsbDevice(usbDevice);
                        if (usbDevice.getProductId() == 8211) {
                            WebFragment.this.usbDevice = null;// 视窗USB打印设备
                        }
                    }
                } else if (ACTION_USB_PERMISSION.equals(action)) {
                    // The permission reply carries the user's choice. A grant opens the device at
                    // once, so the next print finds it ready.
                    synchronized (this) {
                        //设备权限管理类
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) { //user choose YES for your previously popup window asking for grant perssion for this usb device
                            if (((usbDevice.getProductId() == 8211) && (usbDevice.getVendorId() == 1305)) ||
                                    ((usbDevice.getProductId() == 8213) && (usbDevice.getVendorId() == 1305)) ||
                                    ((usbDevice.getProductId() == 8215) && (usbDevice.getVendorId() == 1305))) {
                                if (usbDriver.openUsbDevice(usbDevice)) {
                                    if (usbDevice.getProductId() == 8211) {
                                        WebFragment.this.usbDevice = usbDevice;// 视窗USB打印设备
                                    }
                                }
                            }
                        } else { //user choose NO for your previously popup window asking for grant perssion for this usb device
                            ToastUtils.show("permission denied for device");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Command layer bound to usbPrinting by pos.Set in initWebView. The Pos-based print tasks
     * write through it.
     */
    Pos pos = new Pos();
    /**
     * IO object opened by UsbPrintOpenTask and closed in onDestroy. Its IsOpened and SetCallBack
     * calls drive the Pos print route.
     */
    USBPrinting usbPrinting = new USBPrinting();
    /**
     * Runs printer opening and print tasks off the main thread. It is shut down in onDestroy,
     * after which submit is rejected.
     */
    ExecutorService executorService = Executors.newScheduledThreadPool(30);


    // 绑定后得到的那台蓝牙设备
    private BluetoothDevice bluetoothDevice = null;

    // 接收来自打印线程、称重设备及网络请求的消息
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Routes on msg.what: the photo upload result, the OCR image URL (4112), barcode lookup
        // (1000), toolbar visibility (273–276), the terminal home URL (1001), PayTask payment
        // (4097) and authorization (200), scale status (2) and weight readings (1). Unknown codes
        // are ignored, and false is always returned.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Answers uploadWebImages. Its waiting dialog is closed before the upload's
                // returned text is handed to the page's syntony function.
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                    try {
                        loadingDialog.dismiss();
                        String images = msg.obj.toString();
                        webViewHolder.mWebView.loadUrl("javascript:syntony('" + images + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 4112 is the messageWhat that uploadFile sets, so msg.obj is the uploaded photo's
                // URL. The photo still on disk at FileUtils.getSaveFile is then recognized, either
                // by general text recognition or by recognizeImage, depending on ocrType.
                case 4112:
                    String imageUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // One ocrType value takes the text-recognition path that opens
                        // WordsEditActivity. Every other value goes to recognizeImage with the
                        // same file and URL.
                        if ("".equals(ocrType)) {

                            CustomProgress customProgress = CustomProgress.show(getContext(), "", false, true, null);

                            RecognizeService.recGeneralBasic(getContext(), FileUtils.getSaveFile(MyApplication.getAppContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    customProgress.dismiss();
                                    Logger2.logError(result);
                                    // Each words_result entry adds its words string, in order, to
                                    // the list sent for editing. The editor replies under code
                                    // 327, and onActivityResult forwards the edited words to the
                                    // page.
                                    com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(result);
                                    JSONArray cards = resultJson.getJSONArray("words_result");
                                    ArrayList<String> ocrCardInfoss = new ArrayList<>();
                                    for (int i = 0; i < cards.size(); i++) {
                                        com.alibaba.fastjson.JSONObject card = cards.getJSONObject(i);
                                        ocrCardInfoss.add(card.getString("words"));

                                    }
                                    Intent intent = new Intent(getContext(), WordsEditActivity.class);
                                    intent.putStringArrayListExtra("wordList", ocrCardInfoss);
                                    intent.putExtra("url", imageUrl);
                                    startActivityForResult(intent, 327);

                                }

                                @Override
                                public void onError(String result) {
                                    customProgress.dismiss();
                                    ToastUtils.show("");

                                }
                            });
                        } else {
                            recognizeImage(FileUtils.getSaveFile(MyApplication.getAppContext()).getAbsolutePath(), ocrType, imageUrl);

                        }
                    } else {
                        ToastUtils.show("");
                    }
                    break;

                // 1000 comes from lookupBarcode. If JsonParser accepts the reply it fills the
                // StaticUser barcode fields, and those are sent to calltiaoma; otherwise the code
                // is retried with queryBarcodeOnline.
                case 1000:
                    String barcode = (String) msg.obj;
                    try {
                        if (JsonParser.parseBarcodeSummary(barcode)) {
                            JSONObject json = new JSONObject();
                            json.accumulate("code", StaticUser.tiaomabarcode);
                            json.accumulate("name", StaticUser.tiaomaname);
                            json.accumulate("price", StaticUser.tiaomainterval);
                            json.accumulate("city", StaticUser.currentCity);
                            // Backslashes are doubled before quotes are escaped, so the JSON
                            // survives inside a single-quoted JavaScript string. In the other
                            // order, the backslashes added for quotes would be doubled too.
                            webViewHolder.mWebView.loadUrl("javascript:calltiaoma('" + json.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                        } else {
                            queryBarcodeOnline(WebFragment.this.barcode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JSONObject json = new JSONObject();
                        try {
                            json.accumulate("code", WebFragment.this.barcode);
                            json.accumulate("name", "");
                            json.accumulate("price", "");
                            json.accumulate("city", "");
                            webViewHolder.mWebView.loadUrl("javascript:calltiaoma('" + json.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    break;
                // Codes 273–276 come from shouldOverrideUrlLoading and goBackInWebView. 273 hides
                // and 274 shows the back arrow; 275 shows and 276 hides chosePifaView. The null
                // checks cover host layouts that lack those views.
                case 273:

                    if (backImageView != null) {

                        backImageView.setVisibility(View.GONE);

                    }
                    break;

                case 274:


                    if (backImageView != null) {

                        backImageView.setVisibility(View.VISIBLE);

                    }
                    break;
                case 275:
                    if (chosePifaView != null) {
                        chosePifaView.setVisibility(View.VISIBLE);
                    }


                    break;
                case 276:
                    if (chosePifaView != null) {
                        chosePifaView.setVisibility(View.GONE);
                    }
                    break;
                // 1001 answers requestPosUrl. The JSON's result field decides which URL the
                // WebView loads next, with a separate branch for an empty result. A parse error
                // leaves the page unchanged.
                case 1001:
                    String obj = (String) msg.obj;
                    Logger2.logError(obj);
                    try {
                        JSONObject objs = new JSONObject(obj);
                        String result = objs.getString("result");
                        if (TextUtils.isEmpty(result)) {

                            webViewHolder.mWebView.loadUrl("");
                        } else {

                            webViewHolder.mWebView.loadUrl("" + result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 4097 carries the result map from the PayTask thread in callAndroidAppAlipay.
                // Only the status is read, and it is reported by toast.
                case 4097:

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Logger2.logError(payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String tip = "";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tip = "";
                    } else {
                        tip = "";
                    }
                    ToastUtils.show(tip);
                    break;
                // 200 carries the authV2 map from either getUserInfoFromAuthV2 overload. Only
                // status 9000 together with result code 200 sends the auth code, user id and
                // markValue to the server; the reply then replaces the page.
                case 200:
                    @SuppressWarnings("unchecked")
                    AuthResult aResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resAutulas = aResult.getResultStatus();

                    if (TextUtils.equals(resAutulas, "9000") && TextUtils.equals(aResult.getResultCode(), "200")) {

                        String authCode = aResult.getAuthCode();
                        final CustomProgress freamentProgress = CustomProgress.show(context, "", false, null);
                        Map<String, String> aMap = new HashMap<>();
                        aMap.put("code", authCode);
                        aMap.put("", StaticUser.userid);
                        // markValue holds whatever the most recent two-argument call stored; the
                        // one-argument overload leaves it unchanged.
                        aMap.put("mark", markValue);

                        VolleyRequestHelper.get("", aMap, new VolleyRequestHelper.ResponseListener() {
                            @Override
                            public void onErrorResponse(VolleyError error, int thisId) {
                                freamentProgress.dismiss();
                            }

                            @Override
                            public <T> void onResponse(T response, int thisId) {
                                freamentProgress.dismiss();
                                String json = (String) response;
                                // The reply is rendered as HTML with a null base URL, so the page
                                // gets no origin for resolving relative links.
                                webViewHolder.mWebView.loadDataWithBaseURL(null, json, "text/html", "utf-8", null);


                            }
                        }, 100);
                    } else {
                        String authCode = TextUtils.isEmpty(aResult.getAuthCode()) ? "" : String.format("", aResult.getAuthCode());
                        ToastUtils.show(authCode);
                    }

                    break;
                // 2 is the status message built by scaleListener, with arg2 holding the number it
                // assigned. 1–5 are errors that are only logged, 6 updates the spinner text, and 8
                // reports the found device and, in mode 0, opens it.
                case 2:
                    switch (msg.arg2) {

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            String errinfo = (String) msg.obj;
                            Logger2.logError(errinfo);
                            break;
                        case 6:
                            if (weighingProgress != null) {
                                try {
                                    requireActivity().runOnUiThread(() -> weighingProgress.setMessage("正在连接电子秤"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case 8:
                            if (weighingProgress != null) {
                                try {
                                    String deviceNum = (String) msg.obj;
                                    requireActivity().runOnUiThread(() -> weighingProgress.setMessage("搜索电子秤成功\n" + deviceNum + ""));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Opening follows the scan automatically only in mode 0 with a
                            // ScaleDriver present. Mode 1 scales are driven by WeightTools
                            // instead.
                            if (weighingMode == 0 && scaleDevice != null) {
                                weighingOpenAndroid();
                            }
                            break;
                    }
                    break;
                // 1 carries a weight JSON from either scale listener. It is passed to the page's
                // getWeight, and the JavaScript return value is ignored.
                case 1:
                    String jsonString = (String) msg.obj;
                    Logger2.logError("javascript:getWeight('" + jsonString + "')");
                    webViewHolder.mWebView.evaluateJavascript("javascript:getWeight('" + jsonString + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //JS代码调用后回调的方法
                        }
                    });
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Wrapper view found in findViews. Its mWebView is the page that every bridge result is sent
     * to.
     */
    public WebViewWithProgress webViewHolder;
    private Button splashButton;
    private ImageView shareButton;
    private TextView tvPrint;
    private TextView tvPrint1;
    private TextView mainTitleView;
    private RTextView chosePifaView;
    private ImageButton shareImageButton;
    private ImageView returnImageView;
    private ImageView backImageView;
    private String currentShareUrl;
    /**
     * Title from onReceivedTitle, used by the toolbar share button.
     */
    private String pageTitle;
    /**
     * Title read in onPageFinished, used by the share ImageButton.
     */
    private String pageTitleFinished;
    /**
     * Last URL seen by shouldOverrideUrlLoading. It is returned to the host activity as backUrl
     * when chosePifaView is tapped.
     */
    private String lastUrl;
    /**
     * City id filled by lookupBarcode from the current district and city.
     */
    private String cityCode;
    /**
     * The fragment's title argument. shouldOverrideUrlLoading compares it with a string resource
     * to choose between messages 275 and 276.
     */
    private String titleArg;
    /**
     * Used by the WebView key listener to change the music stream volume.
     */
    private AudioManager audioManager;

    /**
     * Finds the WebView in this fragment's own view and the toolbar controls in the host activity.
     * The activity lookups return null when its layout lacks a view, which is why several later
     * uses check for null.
     */
    private void findViews() {

        webViewHolder = requireView().findViewById(R.id.webView1);
        splashButton = requireActivity().findViewById(R.id.splashf3);
        mainTitleView = requireActivity().findViewById(R.id.main_text);
        chosePifaView = requireActivity().findViewById(R.id.chose_pifa);
        tvPrint = requireActivity().findViewById(R.id.tv_print);
        tvPrint1 = requireActivity().findViewById(R.id.tv_print1);
        backImageView = requireActivity().findViewById(R.id.fanhui);
        // The back arrow starts hidden; handler messages 273 and 274 toggle it as pages change.
        if (backImageView != null) {
            backImageView.setVisibility(View.GONE);
        }
        //标题点击显示deviceid
        if (mainTitleView != null) {
            mainTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    showDeviceId();

                }
            });
        }

        shareButton = requireActivity().findViewById(R.id.fenxiang2);
        shareImageButton = requireActivity().findViewById(R.id.share);
        returnImageView = requireActivity().findViewById(R.id.img_return);


    }

    //蓝牙小票
    private void printBluetoothData(String data) {


        // A saved merchant Bluetooth address takes priority, and BluthUtil is then given a null
        // device. Otherwise the bonded imaging-class device found by connectBluetoothPrinter is
        // passed in, and a failed search ends with a toast.
        try {
            if (null != StaticUser.shangjai_bluetoothaddress && !"".equals(StaticUser.shangjai_bluetoothaddress)) {
                BluthUtil bluthUtil = new BluthUtil();
                bluthUtil.setPersonalIntegralData(data, null);
            } else if (connectBluetoothPrinter(context)) {
                if (bluetoothDevice != null) {
                    BluthUtil bluthUtil = new BluthUtil();
                    bluthUtil.setPersonalIntegralData(data, bluetoothDevice);
                }

            } else {
                ToastUtils.show("");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //蓝牙小票
    private void printBluetoothIntegral(String MemberName, String MemberCode, String total, String CostAmount, String CardBalance, String IntegralBalance, String MemberBalance) {


        // Same device choice as printBluetoothData, here for the member points receipt fields.
        try {
            if (null != StaticUser.shangjai_bluetoothaddress && !"".equals(StaticUser.shangjai_bluetoothaddress)) {
                BluthUtil bluthUtil = new BluthUtil();
                bluthUtil.setPersonalIntegralInfoData(MemberName, MemberCode, total, CostAmount, CardBalance, MemberCode, IntegralBalance, MemberBalance, null);
            } else if (connectBluetoothPrinter(context)) {
                if (bluetoothDevice != null) {
                    BluthUtil bluthUtil = new BluthUtil();
                    bluthUtil.setPersonalIntegralInfoData(MemberName, MemberCode, total, CostAmount, CardBalance, MemberCode, IntegralBalance, MemberBalance, bluetoothDevice);
                }

            } else {
                ToastUtils.show("");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 连接蓝牙
     *
     * @return
     */

    private boolean connectBluetoothPrinter(Context context) {
        // 获取蓝牙适配器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 检查本机是否支持蓝牙功能
        if (bluetoothAdapter == null) {
            // The method returns true only after storing a bonded device of the IMAGING major
            // class in bluetoothDevice. A missing adapter, a disabled adapter or no such device
            // gives false.
            ToastUtils.show("本机不支持蓝牙");
            return false;
        }

        // 检查本机蓝牙功能是否开启
        if (bluetoothAdapter.isEnabled()) {
        } else {
            // 打开系统设置页面以打开蓝牙功能
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // With Bluetooth off, the system enable prompt is started and false is returned at
            // once. The caller then shows its failure toast, and the user has to print again after
            // turning Bluetooth on.
            context.startActivity(intent);
            return false;
        }

        // 获取本机已经绑定的设备列表
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // Returns on the first bonded device in the IMAGING major class, so the bonded set's
        // iteration order decides which printer is used when several are paired.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    // 蓝牙已经配对成功的打印设备
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        bluetoothDevice = device;
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Runtime checks apply from API 23; below that, install-time grants mean the permission is
     * reported as held.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Exposed to the page and also called by initWebView. Returns Settings.Secure.ANDROID_ID, or
     * an empty string if reading it throws.
     */
    @JavascriptInterface
    public String forAndroidDeviceId() {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Returns Build.SERIAL, or an empty string when it is null, empty, or reading it throws.
     */
    @JavascriptInterface
    public String obtainWinXinFaceDeviceId() {
        String serialNumber;
        boolean empty;
        try {
            serialNumber = Build.SERIAL;
            empty = TextUtils.isEmpty(serialNumber);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (empty) {
            return "";
        }
        return serialNumber;
    }


    /**
     * 启动图片内容识别
     */
    @JavascriptInterface
    public void resolutionImageContent(String imageContent) {
        // The page's string becomes ocrType, which selects the token flow in startCameraOcr and,
        // later, the recognition endpoint.
        startCameraOcr(imageContent);
    }

    /**
     * Builds a one-key share panel from the page's fields. Two custom buttons are added at the
     * end: one reloads the current page and one returns to the home page.
     */
    @JavascriptInterface
    public void showShare(String title, String name, String url, String pictureUrl, String shareType) {
        MobSDK.init(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(name);
        oks.setTitleUrl(url);
        oks.setText(title);
        oks.setImageUrl(pictureUrl);
        oks.setUrl(url);
        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(com.necer.R.string.app_name));
        oks.setSiteUrl(url);
        // shareType 1, used by both toolbar share buttons, attaches no callback and so sends no
        // reward report. On success, 2 calls shareSignReward and any other value is sent as ppid
        // to shareArticle.
        if (!"1".equals(shareType)) {
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger2.logError("");
                    if ("2".equals(shareType)) {
                        //签到分享赠送积分
                        shareSignReward();

                    } else {
                        shareArticle(shareType);
                    }

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger2.logError("");
                }
            });
        }

        // 去除平台
        oks.addHiddenPlatform("TencentWeibo");
        oks.addHiddenPlatform("ShortMessage");
        oks.addHiddenPlatform("Facebook");
        oks.addHiddenPlatform("Twitter");
        oks.addHiddenPlatform("Renren");
        oks.addHiddenPlatform("");
        oks.addHiddenPlatform("Email");
        oks.addHiddenPlatform("Douban");
        oks.addHiddenPlatform("");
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
        oks.addHiddenPlatform("");
        oks.addHiddenPlatform("");
        oks.addHiddenPlatform("WhatsApp");
        oks.addHiddenPlatform("Bluetooth");
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        oks.addHiddenPlatform("SinaWeibo");
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.fresh);
        // The refresh button reloads whatever URL is current when it is tapped, not when the panel
        // was built.
        View.OnClickListener listener = v -> {
            final String currentUrl = webViewHolder.mWebView.getUrl();
            webViewHolder.mWebView.loadUrl(currentUrl);
        };

        Bitmap iconback = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.storeroom);
        // The home button hides the back arrow and recomputes homeUrl from the saved login state,
        // replacing any URL initWebView took from the fragment arguments.
        View.OnClickListener listenerback = v -> {
            if (backImageView != null) {
                backImageView.setVisibility(View.GONE);
            }

            if (SaveMessage.readUser(context)) {
                homeUrl = "" + StaticUser.userPhone;
            } else {
                homeUrl = "";
            }
            webViewHolder.mWebView.loadUrl(homeUrl);
        };

        oks.setCustomerLogo(logo, "", listener);
        oks.setCustomerLogo(iconback, "", listenerback);
        oks.show(requireActivity());
    }


    /**
     * 打开地图导航
     *
     * @param address 目的地名称
     * @param latlon  经纬度，以逗号分隔
     */
    @JavascriptInterface
    public void changeMap(String address, String latlon) {
        // Shows a three-item map chooser. Each choice first checks the app's data directory
        // through isAppInstalled and shows a toast when it is absent.
        Log.e("", latlon + "" + address);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog);
        builder.setTitle("");
        builder.setItems(new String[]{"", "",
                        ""},
                (dialog, which) -> {
                    switch (which) {

                        case 0:
                            if (isAppInstalled("com.baidu.BaiduMap")) {
                                openBaiduMap(latlon, address);
                            } else {
                                ToastUtils.show("您没有安装百度地图客户端");
                            }
                            break;
                        case 1:
                            if (isAppInstalled("com.autonavi.minimap")) {
                                // latlon is split on its comma: the first part is sent as dlat and
                                // the second as dlon. Text without a comma throws
                                // ArrayIndexOutOfBoundsException here.
                                String[] latlons = latlon.split(",");
                                openAmapRoute("com.autonavi.minimap", address, latlons[0], latlons[1], "1", "0");
                            } else {
                                ToastUtils.show("您没有安装高德地图客户端");
                            }
                            break;
                        case 2:
                            if (isAppInstalled("com.google.android.apps.maps")) {
                                openGoogleMap(latlon);
                            } else {
                                ToastUtils.show("您没有安装谷歌地图客户端");
                            }
                            break;
                    }


                }
        );
        builder.show();
    }


    /**
     * 调起百度地图驾车导航
     *
     * @param origin      起点
     * @param destination 终点
     */
    protected void openBaiduMap(String origin, String destination) {
        Intent intent = new Intent();
        // Values are concatenated without URL encoding, so callers must pass text that is valid
        // inside a query string.
        String uriString = "baidumap://map/direction?"
                + "&origin=" // 起点经纬度
                + origin + "&destination=" // 终点经纬度
                + destination + "&mode=driving"; // 出行方式（驾驶）

        intent.setData(Uri.parse(uriString));
        // startActivity throws ActivityNotFoundException when no app handles the scheme. The
        // data-directory check in changeMap is the only guard before this call.
        startActivity(intent);
    }

    /**
     * 打开高德地图路线规划
     *
     * @param sourceApplication 高德地图包名
     * @param dname             终点名称，可选
     * @param dlat              终点纬度
     * @param dlon              终点经度
     * @param dev               坐标系类型
     * @param style             算路策略
     */
    public void openAmapRoute(String sourceApplication, String dname, String dlat, String dlon, String dev, String style) {
        // sourceApplication is appended right after the question mark and also used as the target
        // package. dname is skipped when null, and the remaining values are appended unencoded in
        // the order dlat, dlon, dev, style.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?")
                .append(sourceApplication);
        if (dname != null)
            uri.append("&dname=").append(dname);
        uri.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri.toString()));
        intent.setPackage(sourceApplication);

        startActivity(intent);
    }

    protected void openGoogleMap(String latLngStr) {
        String str = "google.navigation:";
        // The coordinates are followed by a fixed place suffix, and the intent is limited to the
        // maps package named below.
        Uri gmmIntentUri = Uri.parse(str + "q=" + latLngStr + ", + Sydney +Australia");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }


    /**
     * 唤起微信支付
     */

    @JavascriptInterface
    public void callAndroidappChat(String appId, String prepayId, String nonceStr, String paySign, String timeStamp, String packageStr, String extra, String outTradeNo, String orderstatus, String goodsName, String attach) {
        // orderstatus decides the outcome. Three known statuses only set a toast message. One
        // status builds a WxPayRequest from the page's fields and returns without a toast once it
        // is sent. Any other value shows an order-closed toast.
        String tip = "";

        switch (orderstatus) {
            case "ORDERPAID":
                tip = "商户订单已支付";
                break;
            case "OUT_TRADE_NO_USED":
                tip = "";
                break;
            case "ORDERCLOSED":
                tip = "";
                break;
            case "":
                ToastUtils.show("");
                WxPayManager wxHelper = WxPayHelper.getInstance(context, "");
                wxHelper.setAppId("");

                try {
                    final WxPayRequest wxPayRequest = new WxPayRequest();
                    // The page's appId goes into partnerId; the helper's own app id is set
                    // separately above.
                    wxPayRequest.partnerId = appId;
                    wxPayRequest.prepayId = prepayId;
                    wxPayRequest.nonceStr = nonceStr;
                    wxPayRequest.timeStamp = timeStamp;
                    wxPayRequest.packageValue = packageStr;
                    wxPayRequest.sign = paySign;
                    wxPayRequest.extData = extra;
                    // The order number, goods name and attach are stored in WXPayEntryActivity's
                    // static fields before the request is sent.
                    WXPayEntryActivity.outTradeNo = outTradeNo;
                    WXPayEntryActivity.goodsName = goodsName;
                    WXPayEntryActivity.attach = attach;
                    wxHelper.sendPayRequest(wxPayRequest);
                    return;
                } catch (Exception e) {
                    // A failure while sending falls out of the switch and is shown by the toast
                    // below, with the exception message appended.
                    tip = "" + e.getMessage();
                }
                break;
            default:
                ToastUtils.show("订单已关闭,请重新下单");
                return;
        }

        ToastUtils.show(tip);


    }

    /**
     * 支付宝支付业务
     */
    @JavascriptInterface
    public void callAndroidAppAlipay(final String payInfo) {
        // PayTask.payV2 waits for the payment UI to finish, so it runs on a new thread and posts
        // its result map to the handler as message 4097.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            msg.what = 4097;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 跳转到即时练车
     *
     * @param qiandaoLists
     */
    @JavascriptInterface
    public void changetoJiShiLianChe(String qiandaoLists, int type) {

        // The intent context is MainActivity.getInstance3() rather than this fragment's activity,
        // so that static instance must exist. The page's list travels as cardnum and type as kemu.
        Intent intent = new Intent(MainActivity.getInstance3(), JishiLiancheActivity.class);
        intent.putExtra("cardnum", qiandaoLists);
        intent.putExtra("kemu", type);
        startActivity(intent);

    }

    /**
     * 跳转至抢单
     *
     * @param qiandaoLists
     */
    @JavascriptInterface
    public void changeQiangdan(String qiandaoLists) {

        // After QiangDanActivity starts, the host activity is finished through callAndroidjianli.
        Intent intent = new Intent(MainActivity.getInstance3(), QiangDanActivity.class);
        intent.putExtra("twlist", qiandaoLists);
        startActivity(intent);
        callAndroidjianli();

    }


    /**
     * 支付宝授权登录
     */
    @JavascriptInterface
    public void getUserInfoFromAuthV2(final String info) {
        // authV2 waits for the user, so it runs on a thread and posts its map as message 200. That
        // handler case checks the status and exchanges the auth code.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(getActivity());
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(info, true);
            Message msg = new Message();
            msg.what = 200;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 接口调取，获取两个参数的AuthInfo的授权跳转
     */
    @JavascriptInterface
    public void getUserInfoFromAuthV2(final String info, String mark) {
        // Stored before the thread starts, so the 200 handler, which reads markValue when the
        // result arrives, sends this mark.
        markValue = mark;
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(getActivity());
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(info, true);
            Message msg = new Message();
            msg.what = 200;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Shared entry for JSON receipt data, also reached from printTicketAd and the inventory and
     * car-ticket bridges. Build.MODEL selects one of four routes: the Pos/USBPrinting path with
     * asynchronous opening, MainActivity's device service, printAllFor5501L with mode 3, or the
     * direct USB driver with a status check. printProgress is shown first and is dismissed either
     * by the route or later by a print task.
     */
    @JavascriptInterface
    public void printTicketPre(String data) {
        Logger2.logError("printTicketPre");
        printProgress = CustomProgress.show(getActivity(), "", false, null);
        // The model strings compared here decide the route; a model matching none of them uses the
        // direct USB printer in the final branch.
        if ("".equals(Build.MODEL)) {
            Logger2.logError("mUsb-->" + usbPrinting.IsOpened());
            // With USBPrinting already open, a callback is installed for future opens. The print
            // is queued immediately if printingOpen is set; otherwise the printer is probed first.
            if (usbPrinting.IsOpened()) {
                usbPrinting.SetCallBack(new IOCallBack() {
                    @Override
                    public void OnOpen() {
                        boolean bIsOpened = pos.GetIO().IsOpened();
                        Logger2.logError("bIsOpened-->" + bIsOpened);
                        if (bIsOpened) {
                            executorService.submit(new SignInPrintTask(pos, data));
                        }
                    }

                    @Override
                    public void OnOpenFailed() {
                        ToastUtils.show("");
                    }

                    @Override
                    public void OnClose() {
                        printingOpen = false;
                    }
                });
                Logger2.logError("printingOpen--->" + printingOpen);
                if (printingOpen) {
                    executorService.submit(new SignInPrintTask(pos, data));
                } else {//第一次打印或者被其他应用打开
                    // probeUsbPrinter only submits UsbPrintOpenTask, so printingOpen is normally
                    // still false at the check below. The open task itself queues SignInPrintTask
                    // with this data once Open succeeds.
                    probeUsbPrinter(data);
                    Logger2.logError("probe--->" + printingOpen);
                    if (printingOpen) {
                        executorService.submit(new SignInPrintTask(pos, data));
                    }
                }
                if (printProgress != null && printProgress.isShowing()) {
                    printProgress.dismiss();
                }

            } else {
                // Not open yet: the open task receives the data and queues the print itself, and
                // the spinner stays up until a print task dismisses it.
                probeUsbPrinter(data);
                Logger2.logError("mUsb-->" + usbPrinting.IsOpened());
            }
        } else if ("".equals(Build.MODEL)) {
            // Uses the device service held by MainActivity's instance; without it only a toast is
            // shown.
            if (MainActivity.getInstance3().deviceService != null) {
                PrintUtils.printForAll(null, null, null, data, MainActivity.getInstance3().deviceService);

            } else {
                ToastUtils.show("");
            }
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss();
            }
        } else if ("".equals(Build.MODEL)) {
            if (printProgress != null && printProgress.isShowing()) {
                // The spinner is dismissed with a 3000 argument before printAllFor5501L runs in
                // mode 3. printTicketAd uses the same call with 1, and androidPrintIntegralList
                // with 2.
                printProgress.dismiss(3000);
            }
            PrintUtils.printAllFor5501L(context, data, 3);
        } else {
            // openUsbPrinter returns true when no printer is usable, so this branch ends the print
            // after closing the spinner.
            boolean isOpen = openUsbPrinter();
            if (isOpen) {
                if (printProgress != null && printProgress.isShowing()) {
                    printProgress.dismiss();
                }
                return;
            }
            String textInfo = "";
            // A non-zero status only shows a dialog with the mapped text; the printing below still
            // runs.
            int status = checkPrinterStatus(usbDevice);
            switch (status) {
                case 0:
                    textInfo = "";
                    break;
                case 1:
                    textInfo = "";
                    break;
                case 2:
                    textInfo = "打印机和调用库不匹配";
                    break;
                case 3:
                    textInfo = "";
                    break;

                case 4:
                    textInfo = "";
                    break;
                case 5:
                    textInfo = "";
                    break;
                case 6:
                    textInfo = "";
                    break;
                case 7:
                    textInfo = "";
                    break;
                case 8:
                    textInfo = "";
                    break;
                default:
                    textInfo = "";
                    break;
            }
            if (status != 0) {
                CommomDialog dialog = new CommomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, textInfo);
                dialog.show();
                dialog.setListener((result, confirm) -> {
                });
            }

            // printForAll gets the USB driver and device here and null for the service, the
            // reverse of the device-service branch above.
            PrintUtils.printForAll(null, usbDriver, usbDevice, data, null);
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss();
            }

        }


    }

    /**
     * Runs PrintUtils.signInPrint with the JSON on an executor thread. Then, on the UI thread, it
     * dismisses printProgress and triggers speech when the result is above -15 and the spinner is
     * still showing.
     */
    public class SignInPrintTask implements Runnable {
        Pos pos;
        String jsonData;

        SignInPrintTask(Pos pos, String data) {
            Logger2.logError("signInPrint-->");
            this.pos = pos;
            jsonData = data;
        }

        @Override
        public void run() {
            int bPrintResult = PrintUtils.signInPrint(pos, jsonData);
            Logger2.logError("bPrintResult-->" + bPrintResult);
            // requireActivity throws IllegalStateException if the fragment has been detached by
            // the time printing finishes.
            requireActivity().runOnUiThread(() -> {

                if (bPrintResult > -15) {
                    if (printProgress != null && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("");
                    }
                }

            });

        }
    }

    /**
     * Opens USBPrinting off the main thread and records the outcome in printingOpen. With
     * non-empty data it then queues SignInPrintTask, or shows a toast if opening failed; null or
     * empty data only opens.
     */
    public class UsbPrintOpenTask implements Runnable {
        USBPrinting usbPrinting;
        UsbManager manager;
        UsbDevice device;
        Context context;
        String jsonData;

        UsbPrintOpenTask(USBPrinting usbPrinting, UsbManager usbManager, UsbDevice usbDevice, Context context, String data) {
            this.usbPrinting = usbPrinting;
            manager = usbManager;
            device = usbDevice;
            this.context = context;
            jsonData = data;
        }

        @Override
        public void run() {
            Logger2.logError("run()--->");
            printingOpen = usbPrinting.Open(manager, device, context);
            Logger2.logError("printingOpen()--->" + printingOpen);

            if (!TextUtils.isEmpty(jsonData)) {
                if (printingOpen) {
                    executorService.submit(new SignInPrintTask(pos, jsonData));
                } else {
                    ToastUtils.show("");
                }

            }

        }
    }


    /**
     * 通过USB打印机打印小票
     */
    @JavascriptInterface
    public void printTicketAd(String operator, String pos, String orderNumber, String printTime, String sumOwing, String realPay, String change, String methodOfPayment, String phone, String address, String remark, String goods) {
        // Twelve-argument form that prints directly through the USB driver, one command at a time.
        // It aborts when no printer is usable, shows a dialog for a non-zero status but keeps
        // printing, then writes the header, goods, totals and a 13-line feed before cutting.
        boolean isOpen = openUsbPrinter();
        if (isOpen) {
            return;
        }
        String textInfo = "";
        int status = checkPrinterStatus(usbDevice);
        switch (status) {
            case 0:
                textInfo = "";
                break;
            case 1:
                textInfo = "";
                break;
            case 2:
                textInfo = "打印机和调用库不匹配";
                break;
            case 3:
                textInfo = "";
                break;

            case 4:
                textInfo = "";
                break;
            case 5:
                textInfo = "";
                break;
            case 6:
                textInfo = "";
                break;
            case 7:
                textInfo = "";
                break;
            case 8:
                textInfo = "";
                break;
            default:
                textInfo = "";
                break;
        }
        if (status != 0) {
            CommomDialog dialog = new CommomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, textInfo);
            dialog.show();
            dialog.setListener((result, confirm) -> {
            });
        }
        String textOrderNumberNew = "" + orderNumber;
        String textPrintTimeNew = "" + printTime;
        String errorInfoNew = "" + address;
        String positionNew = "" + remark;

        // Mode commands such as bold and alignment use the driver's write form without a device,
        // while each text line names usbDevice.
        usbDriver.write(PrintCmd.SetBold(1));
        usbDriver.write(PrintCmd.SetAlignment(1));
        usbDriver.write(PrintCmd.PrintString("", 0), usbDevice);
        usbDriver.write(PrintCmd.SetAlignment(1));
        usbDriver.write(PrintCmd.PrintString("", 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);
        usbDriver.write(PrintCmd.SetAlignment(0));
        String textOperatorNew = "" + operator;
        String textPosNumberNew = "POS:" + pos;
        usbDriver.write(PrintCmd.PrintString(textOperatorNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintString(textPosNumberNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintString(textOrderNumberNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintString(textPrintTimeNew, 0), usbDevice);
        usbDriver.write(PrintCmd.SetLinespace(1), usbDevice);
        usbDriver.write(PrintCmd.PrintString("-----------------------------------------------", 1), usbDevice);
        // The goods and money sections are formatted by PrintUtils from the page's strings, framed
        // by two dashed rules.
        PrintUtils.setGoodsData(usbDriver, usbDevice, goods);
        usbDriver.write(PrintCmd.PrintString("-----------------------------------------------", 1), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);
        PrintUtils.setMoneyData(usbDriver, usbDevice, sumOwing, realPay, change, methodOfPayment, phone);
        usbDriver.write(PrintCmd.PrintString(errorInfoNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintString(positionNew, 0), usbDevice);
        // Feeds 13 lines, then feedAndCutPaper adds 2 more before cutting, so the cut falls well
        // below the last text.
        usbDriver.write(PrintCmd.PrintFeedline(13), usbDevice);
        feedAndCutPaper(usbDevice);
    }

    /**
     * 打印销售小票，按机型选择打印方式
     */
    @JavascriptInterface
    public void printTicketAd(String operator, String pos, String orderNumber, String printTime, String number, String sumOwing, String realPay, String change, String methodOfPayment, String phone, String address, String goods, String title, String url) {
        // Fourteen-argument overload. Build.MODEL again picks the route: the Pos path with
        // PrintTicketTask, a JSON repack sent to printTicketPre, a JSON repack for
        // printAllFor5501L in mode 1, a JSON repack for the bitmap printer in printSalesTicket, or
        // printTicketBuy over the direct USB driver.
        printProgress = CustomProgress.show(getActivity(), "", false, null);
        if ("".equals(Build.MODEL)) {
            usbPrinting.SetCallBack(new IOCallBack() {
                @Override
                public void OnOpen() {
                    // WebFragment.this.pos is needed because the pos parameter shadows the field
                    // inside this method.
                    if (WebFragment.this.pos.GetIO().IsOpened()) {
                        executorService.submit(new PrintTicketTask(WebFragment.this.pos, operator, pos, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url));
                    }
                }

                @Override
                public void OnOpenFailed() {
                    ToastUtils.show("");
                }

                @Override
                public void OnClose() {
                    printingOpen = false;
                    ToastUtils.show("");
                }
            });


            if (printingOpen) {
                executorService.submit(new PrintTicketTask(WebFragment.this.pos, operator, pos, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url));
            } else {
                // Opening with null data only sets printingOpen, so the ticket is queued here only
                // if printingOpen is already true when the probe returns.
                probeUsbPrinter(null);
                if (printingOpen) {
                    executorService.submit(new PrintTicketTask(WebFragment.this.pos, operator, pos, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url));
                }

            }
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss();
            }

            return;
        } else if ("".equals(Build.MODEL)) {

            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("operator", operator);
            json.put("pos", pos);
            json.put("orderNumber", orderNumber);
            json.put("printTime", printTime);
            json.put("number", number);
            json.put("sumOwing", sumOwing);
            json.put("realPay", realPay);
            json.put("change", change);
            json.put("methodOfPayment", methodOfPayment);
            json.put("phone", phone);
            json.put("address", address);
            json.put("goods", goods);
            json.put("title", title);
            json.put("url", url);
            json.put("methods_use", "printTicketAd");
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss();
            }
            // The spinner is closed first because printTicketPre shows its own and stores it in
            // the same field.
            printTicketPre(json.toJSONString());
            return;

        } else if ("".equals(Build.MODEL)) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("operator", operator);
            json.put("pos", pos);
            json.put("orderNumber", orderNumber);
            json.put("printTime", printTime);
            json.put("number", number);
            json.put("sumOwing", sumOwing);
            json.put("realPay", realPay);
            json.put("change", change);
            json.put("methodOfPayment", methodOfPayment);
            json.put("phone", phone);
            json.put("address", address);
            json.put("goods", goods);
            json.put("title", title);
            json.put("url", url);
            json.put("methods_use", "printTicketAd");
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss(3000);
            }
            String jsonData = json.toJSONString();
            PrintUtils.printAllFor5501L(context, jsonData, 1);
            return;
        } else if ("".equals(Build.MODEL)) {
            // The fields are packed under the same keys that printSalesTicket reads back.
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("operator", operator);
            json.put("pos", pos);
            json.put("orderNumber", orderNumber);
            json.put("printTime", printTime);
            json.put("number", number);
            json.put("sumOwing", sumOwing);
            json.put("realPay", realPay);
            json.put("change", change);
            json.put("methodOfPayment", methodOfPayment);
            json.put("phone", phone);
            json.put("address", address);
            json.put("goods", goods);
            json.put("title", title);
            json.put("url", url);
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss(3000);
            }
            // printSalesTicket prints only when the static CAPrinter connector already has a
            // connected printer.
            printSalesTicket(json.toJSONString());
            return;
        } else {

            boolean isOpen = openUsbPrinter();
            if (isOpen) {
                if (printProgress != null && printProgress.isShowing()) {
                    printProgress.dismiss();
                }
                return;
            }
            String textInfo = "";
            int status = checkPrinterStatus(usbDevice);
            switch (status) {
                case 0:
                    textInfo = "";
                    break;
                case 1:
                    textInfo = "";
                    break;
                case 2:
                    textInfo = "打印机和调用库不匹配";
                    break;
                case 3:
                    textInfo = "";
                    break;

                case 4:
                    textInfo = "";
                    break;
                case 5:
                    textInfo = "";
                    break;
                case 6:
                    textInfo = "";
                    break;
                case 7:
                    textInfo = "";
                    break;
                case 8:
                    textInfo = "";
                    break;
                default:
                    textInfo = "";
                    break;
            }
            if (status != 0) {
                CommomDialog dialog = new CommomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, textInfo);
                dialog.show();
                dialog.setListener((result, confirm) -> {
                });
            }

            PrintUtils.printTicketBuy(usbDriver, usbDevice, operator, pos, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url);
            if (printProgress != null && printProgress.isShowing()) {
                printProgress.dismiss();
            }

        }


    }

    /**
     * Holds the ticket fields for PrintUtils.PrintTicket on the executor. The -15 threshold and
     * the UI-thread dismissal match SignInPrintTask.
     */
    public class PrintTicketTask implements Runnable {
        Pos pos;
        String operator, posNumber, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url;

        PrintTicketTask(Pos pos, String operator, String posNumber, String orderNumber, String printTime, String number, String sumOwing, String realPay, String change, String methodOfPayment, String phone, String address, String goods, String title, String url) {
            this.pos = pos;
            this.operator = operator;
            this.posNumber = posNumber;
            this.orderNumber = orderNumber;
            this.printTime = printTime;
            this.number = number;
            this.sumOwing = sumOwing;
            this.realPay = realPay;
            this.change = change;
            this.methodOfPayment = methodOfPayment;
            this.phone = phone;
            this.address = address;
            this.goods = goods;
            this.title = title;
            this.url = url;
        }


        @Override
        public void run() {
            int bPrintResult = PrintUtils.PrintTicket(pos, operator, posNumber, orderNumber, printTime, number, sumOwing, realPay, change, methodOfPayment, phone, address, goods, title, url);
            requireActivity().runOnUiThread(() -> {
                if (bPrintResult > -15) {
                    if (printProgress != null && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("");
                    }
                }

            });
        }
    }

    /**
     * Executor task that prints the member points list JSON with PrintUtils.PrintIntegralList,
     * with the same post-print handling as the other tasks.
     */
    public class PrintIntegralListTask implements Runnable {
        String personObject;
        Pos pos;

        PrintIntegralListTask(Pos pos, String personObject) {
            this.personObject = personObject;
            this.pos = pos;
        }


        @Override
        public void run() {
            int bPrintResult = PrintUtils.PrintIntegralList(pos, personObject);
            requireActivity().runOnUiThread(() -> {
                if (bPrintResult > -15) {
                    if (printProgress != null && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("");
                    }
                }

            });
        }
    }

    /**
     * Executor task for the single member points receipt, using PrintUtils.PrintIntegral and the
     * same post-print handling.
     */
    public class PrintIntegralTask implements Runnable {
        String MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance;
        Pos pos;

        PrintIntegralTask(Pos pos, String MemberName, String MemberCode, String total, String CostAmount, String CardBalance, String IntegralBalance, String MemberBalance) {
            this.MemberName = MemberName;
            this.MemberCode = MemberCode;
            this.total = total;
            this.CostAmount = CostAmount;
            this.CardBalance = CardBalance;
            this.IntegralBalance = IntegralBalance;
            this.MemberBalance = MemberBalance;
            this.pos = pos;
        }


        @Override
        public void run() {
            int bPrintResult = PrintUtils.PrintIntegral(pos, MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance);
            requireActivity().runOnUiThread(() -> {
                if (bPrintResult > -15) {
                    if (printProgress != null && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("");
                    }
                }

            });
        }
    }

    //打印积分小票
    @JavascriptInterface
    public void androidPrintIntegralInfo(String MemberName, String MemberCode, String total, String CostAmount, String CardBalance, String IntegralBalance, String MemberBalance) {
        try {
            // The countdown preference, which checkPosNumber sets to true when the terminal number
            // is bound, chooses the route. True uses the terminal printers; false uses
            // printBluetoothIntegral.
            final boolean isConnectBluetooth = PrefUtil.getBoolean(getActivity(), "countdown", false);
            if (isConnectBluetooth) {
                printProgress = CustomProgress.show(getActivity(), "", false, null);
                // One model uses the Pos task path and returns. Every other model falls through to
                // printIntegralByUsb after the spinner is shown.
                if ("".equals(Build.MODEL)) {
                    usbPrinting.SetCallBack(new IOCallBack() {
                        @Override
                        public void OnOpen() {
                            if (pos.GetIO().IsOpened()) {
                                executorService.submit(new PrintIntegralTask(pos, MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance));
                            }
                        }

                        @Override
                        public void OnOpenFailed() {
                            ToastUtils.show("");
                        }

                        @Override
                        public void OnClose() {
                            printingOpen = false;
                            ToastUtils.show("");
                        }
                    });

                    if (printingOpen) {
                        executorService.submit(new PrintIntegralTask(pos, MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance));
                    } else {
                        probeUsbPrinter(null);
                        if (printingOpen) {
                            executorService.submit(new PrintIntegralTask(pos, MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance));
                        }

                    }
                    return;
                }
                printIntegralByUsb(MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance);
            } else {
                printBluetoothIntegral(MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance);
            }
        } catch (Exception e) {
            ToastUtils.show("");
            e.printStackTrace();
        }
    }

    //打印会员积分列表
    @JavascriptInterface
    public void androidPrintIntegralList(String personObject) {
        try {

            // Same preference switch as androidPrintIntegralInfo. On the terminal side, three
            // model checks pick the Pos task, printReceipt over USB, or printAllFor5501L in mode
            // 2.
            final boolean isConnectBluetooth = PrefUtil.getBoolean(getActivity(), "countdown", false);
            if (isConnectBluetooth) {
                printProgress = CustomProgress.show(getActivity(), "", false, null);
                if ("".equals(Build.MODEL)) {

                    usbPrinting.SetCallBack(new IOCallBack() {
                        @Override
                        public void OnOpen() {
                            if (pos.GetIO().IsOpened()) {
                                executorService.submit(new PrintIntegralListTask(pos, personObject));
                            }
                        }

                        @Override
                        public void OnOpenFailed() {
                            ToastUtils.show("");
                        }

                        @Override
                        public void OnClose() {
                            printingOpen = false;
                            ToastUtils.show("");
                        }
                    });

                    if (printingOpen) {
                        executorService.submit(new PrintIntegralListTask(pos, personObject));
                    } else {
                        probeUsbPrinter(null);
                        if (printingOpen) {
                            executorService.submit(new PrintIntegralListTask(pos, personObject));
                        }

                    }
                } else if ("".equals(Build.MODEL)) {

                    printReceipt(personObject);

                } else if ("".equals(Build.MODEL)) {

                    PrintUtils.printAllFor5501L(context, personObject, 2);

                }
            } else {
                printBluetoothData(personObject);
            }
        } catch (Exception e) {
            ToastUtils.show("");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToLoginActivity() {
        Logger2.logError("jumpToLoginActivity");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void androidToAutoCallPhone(String gdcate, String parameter, String GDlat, String GDlon) {
        // Forwards the page's category, parameter and coordinates as extras to
        // AutoCallSurroundingChoseActivity.
        Intent intent = new Intent(getContext(), AutoCallSurroundingChoseActivity.class);
        intent.putExtra("gdcate", gdcate);
        intent.putExtra("parameter", parameter);
        intent.putExtra("", GDlat);
        intent.putExtra("", GDlon);
        startActivity(intent);
    }

    /**
     * 签到分享后请求赠送积分
     */
    protected void shareSignReward() {
        // Reports a sign-in share with the user, staff, account and company ids; the reply reaches
        // onResponse under id 2071. A null companyId from QiandaoRecordActivity is sent as an
        // empty value.
        Map<String, String> aMap = new HashMap<>();
        aMap.put("sccid", StaticUser.userid);
        aMap.put("staffid", StaticUser.userId);
        aMap.put("account", StaticUser.userPhone);
        String companyId = QiandaoRecordActivity.companyId;
        aMap.put("companyId", companyId == null ? "" : companyId);
        VolleyRequestHelper.get("http://www.portal.example/ea/bonuspoints/sajax_phoneSignShare.jspa", aMap, this, 2071);
    }

    /**
     * 添加文章分享数量奖励活动
     */
    private void shareArticle(String ppid) {
        // Reports an article share with the page's share type as ppid. onResponse handles the
        // reply under id 2070.
        Map<String, String> aMap = new HashMap<>();
        aMap.put("sccid", StaticUser.userid);
        aMap.put("staffid", StaticUser.userId);
        aMap.put("account", StaticUser.userPhone);
        aMap.put("ppid", ppid);
        VolleyRequestHelper.get("http://www.portal.example/ea/bonuspoints/sajax_shareArticle.jspa", aMap, this, 2070);
    }

    /**
     * 使用USB打印机打印积分小票
     *
     * @param MemberName
     * @param MemberCode
     * @param total
     * @param CostAmount
     * @param CardBalance
     * @param IntegralBalance
     * @param MemberBalance
     */
    public void printIntegralByUsb(String MemberName, String MemberCode, String total, String CostAmount, String CardBalance, String IntegralBalance, String MemberBalance) {
        // Direct-driver points receipt. It returns when no USB printer is usable, shows a dialog
        // for a non-zero status, and then prints through printIntegralInfoByUsb regardless.
        if (openUsbPrinter()) {
            return;
        }
        String textInfo = "";
        int status = checkPrinterStatus(usbDevice);
        switch (status) {
            case 0:
                textInfo = "";
                break;
            case 1:
                textInfo = "";
                break;
            case 2:
                textInfo = "打印机和调用库不匹配";
                break;
            case 3:
                textInfo = "";
                break;

            case 4:
                textInfo = "";
                break;
            case 5:
                textInfo = "";
                break;
            case 6:
                textInfo = "";
                break;
            case 7:
                textInfo = "";
                break;
            case 8:
                textInfo = "";
                break;
            default:
                textInfo = "";
                break;
        }
        if (status != 0) {
            CommomDialog dialog = new CommomDialog(context, cn.jpush.client.android.R.style.MyDialogStyle, textInfo);
            dialog.show();
            dialog.setListener((result, confirm) -> {
            });
        }

        PrintUtils.printIntegralInfoByUsb(usbDriver, usbDevice, MemberName, MemberCode, total, CostAmount, CardBalance, IntegralBalance, MemberBalance);
    }

    /**
     * 打印库存单据
     *
     * @param data
     */
    @JavascriptInterface
    public void printInventoryReceipt(String data) {
        // Inventory receipts, initial inventory and car tickets all use printTicketPre's JSON
        // routing unchanged.
        printTicketPre(data);
    }


    /**
     * 打印初始库存
     *
     * @param data
     */
    @JavascriptInterface
    public void printInitialInventory(String data) {
        printTicketPre(data);
    }


    /**
     * 打印车票
     *
     * @param data
     */
    @JavascriptInterface
    public void printTicketCar(String data) {
        Logger2.logError("printTicketCar");

        printTicketPre(data);


    }

    /**
     * Uploads the OCR photo with message code 4112. The handler treats the reply as the image URL
     * and runs recognition on the same file on disk.
     */
    public void uploadFile(File data) {
        BackgroundWorker uploadPhoto = new BackgroundWorker(handler);
        uploadPhoto.url = "http://www.portal.example/mobile/fileupload?mode=prodactor";
        uploadPhoto.messageWhat = 4112;
        uploadPhoto.file = data;
        uploadPhoto.uploadFileWithCallback(null);


    }


    /**
     * 选择图
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();

    /**
     * Opens the EasyPhotos album with camera support, a 9-photo limit and the previous selection
     * preselected. The result returns under request code 100, and onActivityResult uploads it.
     */
    @JavascriptInterface
    public void callPictures() {
        //选择9张图片
        com.huantansheng.easyphotos.Builder.AlbumBuilder newPhotos = com.huantansheng.easyphotos.EasyPhotos.createAlbum(WebFragment.this, true, false, GlideEngine.getInstance());
        // The FileProvider authority built here must match the provider declared for this package,
        // or camera capture cannot create its file URI.
        newPhotos.setFileProviderAuthority(requireContext().getPackageName() + ".fileProvider");
        newPhotos.setPuzzleMenu(false);
        newPhotos.setCount(9);
        newPhotos.setSelectedPhotos(selectedPhotos);
        newPhotos.start(100);
    }

    /**
     * Rebuilds a SalesTicket from the JSON written by printTicketAd, renders it to a bitmap 576
     * wide and sends it through the static CAPrinter connector. Without a connected printer
     * nothing is printed; notConnected offers to start discovery.
     */
    private void printSalesTicket(String orderDelivery) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(orderDelivery);
        String operator = jsonObject.getString("operator");
        String pos = jsonObject.getString("pos");
        String orderNumber = jsonObject.getString("orderNumber");
        String printTime = jsonObject.getString("printTime");
        String number = jsonObject.getString("number");
        String sumOwing = jsonObject.getString("sumOwing");
        String realPay = jsonObject.getString("realPay");
        String change = jsonObject.getString("change");
        String methodOfPayment = jsonObject.getString("methodOfPayment");
        String phone = jsonObject.getString("phone");
        String address = jsonObject.getString("address");
        String goodsDataNew = jsonObject.getString("goods");
        String title = jsonObject.getString("title");
        // The url field is printed as the ticket's invoice text.
        String errorInfoNew = jsonObject.getString("url");

        String textOperatorNew = "" + operator;
        String textPosNumberNew = "POS:" + pos;
        String textOrderNumberNew = "" + orderNumber;
        String textPrintTimeNew = "" + printTime;
        String textPhoneNew = "" + phone;
        String textAddressNew = "" + address;

        if (printerConnector.isCurrentConnectedPrinter()) {

            PrintContents.SalesTicket salesTicket = new PrintContents.SalesTicket();
            salesTicket.width = 576;
            salesTicket.title = title;
            salesTicket.title1 = "";
            salesTicket.title2 = "欢迎下次光临";
            salesTicket.head = textOperatorNew + "\r\n" + textPosNumberNew + "\r\n" + textOrderNumberNew + "\r\n" + textPrintTimeNew + "";

            salesTicket.tail = textPhoneNew +
                    "\r\n" + textAddressNew + "\r\n";
            salesTicket.invoice = errorInfoNew;


            salesTicket.items.add(new PrintContents.SalesItem("", "", "", ""));

            //循环处理商品
            JSONArray jsonArrayGoods = JSON.parseArray(goodsDataNew);
            for (int i = 0; i < jsonArrayGoods.size(); i++) {
                com.alibaba.fastjson.JSONObject goodsJsonObject = jsonArrayGoods.getJSONObject(i);

                //名称超过10个字时拆成两行，最多20字
                String goodsName = goodsJsonObject.getString("goodsName");
                String goodsNameOne = null;
                String goodsNameTwo = null;
                // Names longer than 10 characters are split: the first 10 go on a row of their
                // own, and the next, at most 10, go on a second row with quantity and price.
                // Anything past 20 is dropped. Example: a 23-character name prints characters 0–9,
                // then 10–19 with the numbers, and loses the last 3.
                if (!TextUtils.isEmpty(goodsName)) {
                    if (goodsName.length() > 10) {
                        if (goodsName.length() >= 20) {
                            goodsNameOne = goodsName.substring(0, 10);
                            goodsNameTwo = goodsName.substring(10, 20);
                        } else {
                            goodsNameOne = goodsName.substring(0, 10);
                            goodsNameTwo = goodsName.substring(10);
                        }


                    }
                }
                String goodsNum = goodsJsonObject.getString("num");
                String goodsPrice = goodsJsonObject.getString("price");

                // Names of 10 characters or fewer leave goodsNameOne null and print on a single
                // row with quantity and price.
                if (TextUtils.isEmpty(goodsNameOne)) {
                    salesTicket.items.add(new PrintContents.SalesItem(goodsName, "", goodsNum, goodsPrice));
                } else {
                    salesTicket.items.add(new PrintContents.SalesItem(goodsNameOne, "", "", ""));
                    salesTicket.items.add(new PrintContents.SalesItem(goodsNameTwo, "", goodsNum, goodsPrice));
                }

            }
            salesTicket.head1 = "------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------";
            //处理金额
            salesTicket.items1.add(new PrintContents.SalesItem("", "", "" + number + "", sumOwing));

            salesTicket.items1.add(new PrintContents.SalesItem("", "", "", realPay));

            salesTicket.items1.add(new PrintContents.SalesItem("", "", "", change));

            salesTicket.items1.add(new PrintContents.SalesItem("", "", "", methodOfPayment));


            //准备打印
            Bitmap bitmap = PrintContents.getSampleBitmap(salesTicket);
            PrintFileUtils.printBitmap(printerConnector, bitmap, getActivity(), new PrintFileUtils.OnPrintFinishedListener() {
                @Override
                public void onPrintSuccess() {
                    // printProgress was shown by printTicketAd before this route was chosen; the
                    // check keeps a second dismiss from acting.
                    if (printProgress.isShowing()) {
                        printProgress.dismiss();
                    }
                    ToastUtils.show("");

                }

                @Override
                public void onPrintsFail() {
                    ToastUtils.show("");
                }

                @Override
                public void notConnected() {
                    new AlertDialog
                            .Builder(getContext(), R.style.BDAlertDialog)
                            .setTitle(R.string.print_file_utils_NoPrinterIsCurrentlySelectedWhetherToSelectPrinter)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                                // Confirming starts printer discovery, which connects to the first
                                // printer found.
                                startPrinterDiscovery();
                            })
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .show();
                }

                @Override
                public void connectionFailed() {
                    ToastUtils.show("");
                }
            });


        }


    }

    /**
     * 刷脸支付
     *
     * @param integratedScore
     * @param askCompanyId
     * @param payBody
     * @param price
     * @param type
     */
    @JavascriptInterface
    public void useWinXinPayForAndroid(String integratedScore, String askCompanyId, String payBody, String price, String type) {
        // The price is parsed as a decimal and shifted two places right; intValue truncates the
        // rest. Example: "12.345" gives 1234 and "0.5" gives 50. A non-numeric price throws
        // NumberFormatException, and an empty one sends nothing.
        if (getContext() != null) {
            weixinPayTools = new WeixinPayTools(getContext());
            if (!TextUtils.isEmpty(price)) {
                int pays = new BigDecimal(price.trim()).movePointRight(2).intValue();
                // true selects the payment flow. androidAcquireFaceID passes false with empty
                // payment fields.
                weixinPayTools.getWeixinStoreId(true, new MyWxfacePayLoadingDialog(getContext()), integratedScore, askCompanyId, payBody, String.valueOf(pays), type);
            }
        }
    }

    /**
     * 刷脸支付获取用户信息
     *
     * @param integratedScore
     * @param askCompanyId
     */
    @JavascriptInterface
    public void androidAcquireFaceID(String integratedScore, String askCompanyId) {

        // Reuses the WeixinPayTools created by an earlier payment call when there is one.
        if (getContext() != null) {
            if (weixinPayTools == null) {
                weixinPayTools = new WeixinPayTools(getContext());
            }
            weixinPayTools.getWeixinStoreId(false, new MyWxfacePayLoadingDialog(getContext(), ""), integratedScore, askCompanyId, "", "", "");
        }
    }


    /**
     * 初始化 ocr 并启动拍照识别
     *
     * @param cardType
     */
    public void startCameraOcr(String cardType) {

        // Shows the startup spinner, stores cardType as ocrType, then gets credentials. One type
        // uses the OCR SDK's AK/SK initialization; every other type requests a client-credentials
        // token and keeps it in ocrAccessToken. Both paths set ocrReady and then open the camera,
        // or request requiredPermissions under 10001.
        requireActivity().runOnUiThread(() -> ocrProgress = CustomProgress.show(getContext(), "正在启动照相机...", false, true, null));
        ocrType = cardType;
        if ("".equals(cardType)) {

            OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken result) {
                    if (null != ocrProgress) {
                        requireActivity().runOnUiThread(() -> ocrProgress.dismiss());
                    }
                    // The SDK's token is read but not kept; this path relies only on ocrReady.
                    result.getAccessToken();
                    ocrReady = true;
                    if (EasyPermissions.hasPermissions(context, requiredPermissions)) {
                        startActivityShow();

                    } else {
                        EasyPermissions.requestPermissions(WebFragment.this, "您没有授权该权限，请打开授权,保证正常使用", 10001, requiredPermissions);

                    }


                }

                @Override
                public void onError(OCRError error) {
                    error.printStackTrace();
                    ocrProgress.dismiss();
                    ToastUtils.show("照相机启动失败");

                }
            }, MyApplication.getAppContext(), "", "");

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "client_credentials");
            params.put("client_id", "");
            params.put("client_secret", "");

            ApiClient.getInstance().postRequest("https://aip.baidubce.com/oauth/2.0/token", params, new ApiClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The spinner closes on any reply. A missing body or token leaves ocrReady
                    // unchanged and opens nothing.
                    ocrProgress.dismiss();
                    if (!TextUtils.isEmpty(result)) {
                        com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(result);
                        if (null != resultObject) {
                            String token = resultObject.getString("access_token");
                            if (!TextUtils.isEmpty(token)) {
                                if (TextUtils.isEmpty(token)) {
                                    ocrReady = false;
                                } else {
                                    ocrAccessToken = token;
                                    ocrReady = true;
                                }

                                if (EasyPermissions.hasPermissions(context, requiredPermissions)) {
                                    startActivityShow();

                                } else {
                                    EasyPermissions.requestPermissions(WebFragment.this, "您没有授权该权限，请打开授权,保证正常使用", 10001, requiredPermissions);

                                }


                            }
                        }
                    }
                }


                @Override
                public void onFail(String errorMessage) {

                    ocrProgress.dismiss();
                    ToastUtils.show("照相机启动失败");
                }
            });

        }


    }

    /**
     * Reads the photo, Base64-encodes it and picks a request by ocrType. "TongYong" uses general
     * classification with baike_num 3, one other type uses object detection, and any other type
     * sends a JSON body with eight scenes to the combination API. The work runs on a new thread,
     * and the reply goes to RecognizeCallback with the spinner, type and image URL.
     */
    public void recognizeImage(String path, String ocrType, String barcode) {

        CustomProgress customProgress = CustomProgress.show(getContext(), "", false, true, null);
        Executors.defaultThreadFactory().newThread(() -> {
            try {
                byte[] imgData = FileUtils.readFileByBytes(path);
                String imgStr = Base64Util.encode(imgData);


                // 请求url
                String url;
                String param;
                String contentType = "application/x-www-form-urlencoded";

                Map<String, Object> mapData = new HashMap<>();
                if ("TongYong".equals(ocrType)) {

                    url = "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general";
                    // Form bodies URL-encode the Base64 text, because its +, / and = characters
                    // would otherwise be misread in form encoding.
                    String imgParam = URLEncoder.encode(imgStr, "UTF-8");
                    String baike_num = "3";
                    param = "image=" + imgParam + "&baike_num=" + baike_num;


                } else {
                    if ("".equals(ocrType)) {


                        url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/object_detect";
                        String imgParam = URLEncoder.encode(imgStr, "UTF-8");
                        param = "image=" + imgParam;


                    } else {
                        contentType = "application/json";
                        mapData.put("image", imgStr);

                        List<String> scenes = new ArrayList<>();
                        scenes.add("advanced_general");
                        scenes.add("object_detect");
                        scenes.add("animal");
                        scenes.add("plant");
                        scenes.add("logo_search");
                        scenes.add("dishs");
                        scenes.add("red_wine");
                        scenes.add("currency");
                        mapData.put("scenes", scenes);
                        param = GsonUtils.toJson(mapData);
                        url = "https://aip.baidubce.com/api/v1/solution/direct/imagerecognition/combination";

                    }

                }


                // Inside the lambda, this is the fragment, not the thread, so RecognizeCallback
                // receives the fragment.
                ApiClient.getInstance().postWithTokenAuto(url, ocrAccessToken, contentType, param, new RecognizeCallback(this, customProgress, ocrType, barcode));


            } catch (Exception e) {
                // A read or encoding failure closes the spinner and is only logged; the page gets
                // no answer.
                e.printStackTrace();
                customProgress.dismiss();
                Logger2.logError("图片识别出错,请重新上传");
            }

        }).start();
    }


    /**
     * 选择图片完成后上传
     */

    public void uploadWebImages() {
        // Shows a cancellable waiting dialog, then uploads each selected photo path under
        // WFJ_UPLOAD_USER_IMG_STATUS. The handler case for that code closes the dialog and passes
        // the result to the page.
        loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.dl_waiting));
        loadingDialog.setCancelable(true);

        loadingDialog.setOnCancelListener(DialogInterface::dismiss);


        BackgroundWorker uploadPhoto = new BackgroundWorker(handler);
        uploadPhoto.url = "http://www.portal.example/mobile/fileupload?mode=webimg";
        uploadPhoto.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        ArrayList<ImageItem> imageEntities = new ArrayList<>();
        // With no photos, imageItems is left unset, and uploadImages is still called.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String imageLogoFile = selectedPhotos.get(i).path;
                ImageItem imageItems = new ImageItem();
                imageItems.setImagePath(imageLogoFile);
                imageEntities.add(imageItems);


            }
            uploadPhoto.imageItems = imageEntities;
        }
        uploadPhoto.uploadImages();


    }


    /**
     * Created in uploadWebImages and dismissed by the upload-result case in handler.
     */
    private ProgressDialog loadingDialog;


    /**
     * Mark from the last getUserInfoFromAuthV2(info, mark) or getUserInfoFromWeiXin(mark) call,
     * read when the authorization result arrives.
     */
    private String markValue;
    /**
     * Last code scanned under request codes 5 or 12. lookupBarcode and the barcode fallback
     * answers read it.
     */
    private String barcode;


    /**
     * 条形码查询
     */

    private void queryBarcodeOnline(String tiaomabarcode) {
        // The signature is an MD5 over the barcode field, while the parameter is sent as code. The
        // only caller passes that same field, so the two agree. The reply reaches onResponse under
        // id 11.
        String encode = MD5Utils.encode("code" + barcode + "");
        Map<String, String> aMap = new HashMap<>();
        aMap.put("code", tiaomabarcode);
        aMap.put("showapi_appid", "SHOWAPI_APP_ID");
        if (null != encode) {
            aMap.put("showapi_sign", encode);
        }
        VolleyRequestHelper.get("http://route.showapi.com/66-22", aMap, this, 11);


    }


    /**
     * 显示设备号
     */
    @JavascriptInterface
    public void showDeviceId() {

        // WebView bridge calls arrive on a background thread, so the dialog is built on the UI
        // thread. It shows the ANDROID_ID read in initWebView.
        getActivity().runOnUiThread(() -> {
            CommomDialog dialog = new CommomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, "" + deviceId);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener((result, confirm) -> {
            });
        });


    }

    /**
     * Created in initWebView for one model only. startPrinterDiscovery expects it to be non-null;
     * stopPrinterDiscovery checks for null.
     */
    private CAPrinterDiscover printerDiscover;


    private void startPrinterDiscovery() {
        // Each found printer replaces the list entry with the same port type and address, or is
        // appended. Then the first entry is tried, and a successful async connect stops discovery.
        // A call made while discovery is already running returns at once.
        if (printerDiscover.isDiscovering()) return;
        printerDiscover.setOnPrinterDiscoveredListener(printer -> {
            getActivity().runOnUiThread(() -> {
                int index = CAPrinterDevice.indexOfPrinterByPort(printerDevices, printer.port_type, printer.port_address);
                if (index == -1) {
                    printerDevices.add(printer);
                } else {
                    printerDevices.set(index, printer);
                }

                if (printerDevices.size() > 0) {
                    CAPrinterDevice first = printerDevices.get(0);
                    if (printerConnector.connectPrinterAsync(first) && printerConnector.isCurrentConnectedPrinter()) {
                        stopPrinterDiscovery();
                    }
                }
            });

        });
        printerDiscover.setOnPrinterDiscoverThreadListener(new CAPrinterDiscover.OnPrinterDiscoverThreadListener() {
            @Override
            public void onPrinterDiscoverThreadStarted() {

            }

            @Override
            public void onPrinterDiscoverThreadFinished() {
                // When the discovery thread ends, the first entry is tried once more, with a toast
                // on success.
                if (printerDevices.size() > 0) {
                    CAPrinterDevice printer = printerDevices.get(0);
                    if (printerConnector.connectPrinterAsync(printer) && printerConnector.isCurrentConnectedPrinter()) {
                        ToastUtils.show("");
                        stopPrinterDiscovery();
                    }
                }
            }
        });
        // The list is cleared before starting, so devices from an earlier search are not reused.
        printerDevices.clear();

        printerDiscover.startDiscover();
    }

    /**
     * Decodes Base64 with default flags into a bitmap and saves it to the gallery under a
     * millisecond-timestamp name. Errors are only printed.
     */
    private void saveBase64Image(String base64Data) {
        try {
            byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            ImageUtils imageUtils = new ImageUtils();
            imageUtils.saveImageToGallery(decodedByte, System.currentTimeMillis() + ".jpg");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void callSaveImage(String data) {
        // Without both storage permissions, the data is kept in pendingSaveBase64, and the grant
        // for request code 22 saves it in onRequestPermissionsResult.
        if (hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBase64Image(data);
        } else {
            pendingSaveBase64 = data;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
        }

    }


    private void stopPrinterDiscovery() {
        if (null != printerDiscover) {
            printerDiscover.stopDiscover();

        }
    }

    /**
     * Printers found by discovery, deduplicated by port type and address; the first entry is the
     * one connected to.
     */
    private final List<CAPrinterDevice> printerDevices = new ArrayList<>();

    /**
     * Static, so the connected printer outlives this fragment instance and is shared by every
     * instance.
     */
    public static CAPrinterConnector printerConnector = new CAPrinterConnector();

    /**
     * Created lazily by the face-pay bridges or the EventBus handler, and released in onDestroy.
     */
    private WeixinPayTools weixinPayTools;


    /**
     * 控制语音播放的方法
     *
     * @param data
     */
    @JavascriptInterface
    public void speechOutputForAndroid(String data) {
        // Passes text to the BaiduSpeech singleton built on the application context. The print
        // tasks call this after a successful print.
        BaiduSpeech.getInstance(MyApplication.getAppContext()).setData(data);

    }


    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void callAndroidjianli() {
        // Finishes the whole host activity, not just this fragment; a detached fragment does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @JavascriptInterface
    public void close() {
        callAndroidjianli();
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String data) {
        // The number is kept in phoneNumber so the result for code 19 can place the call once
        // CALL_PHONE is granted.
        ToastUtils.show(data);
        phoneNumber = data;
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
            ContactUtil.localcall(phoneNumber, context);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 19);
        }
    }
    /**
     * 发送短信
     */
    @JavascriptInterface
    public void callmsg(String data) {
        // Same pattern with SEND_SMS and code 15; the permission result reads phoneNumber back.
        ToastUtils.show(data);
        phoneNumber = data;
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.SEND_SMS)) {
            ContactUtil.netemail(data, requireActivity());
        } else {
            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 15);
        }
    }

    @JavascriptInterface
    public void callqiangkehu() {
        // The grant for code 21 opens QiangKeHuActivity, checking only the first grant result.
        if (hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MainActivity.getInstance3(), QiangKeHuActivity.class);
            startActivity(intent);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
        }
    }

    /**
     * 扫一扫
     */
    @JavascriptInterface
    public void callcamera() {
        // The scanner result returns under 5 for barcode lookup. A missing camera permission is
        // requested under 14, whose grant launches the same scan.
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
            startActivityForResult(intent, 5);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 14);
        }
    }

    @JavascriptInterface
    public void openCamear() {
        // Starts the scanner without waiting for a result; the grant for code 20 repeats this.
        if (hasPermission(getActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
            startActivity(intent);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 20);
        }
    }

    @JavascriptInterface
    public void callcopy(String data) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is trimmed while the toast shows the untrimmed value; a null argument
        // throws here.
        manager.setText(data.trim());
        ToastUtils.show("订单号复制成功" + data);
    }

    /**
     * 扫描运单
     */
    @JavascriptInterface
    public void callYunDan() {
        // The scan result under 12 reaches the page's yundan only when it starts with a digit. The
        // grant for code 16 repeats the launch with the same extra.
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
            intent.putExtra("", 3);
            startActivityForResult(intent, 12);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 16);
        }
    }

    /**
     * 获取微信code
     */
    @JavascriptInterface
    public void getUserInfoFromWeiXin(String mark) {
        // Clears any cached account and disables SSO, so authorization starts fresh. showUser is
        // called before the listener is attached. On completion, openid and nickname from the
        // platform database are posted with the user id and mark, and the reply replaces the page.
        markValue = mark;
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.showUser(null);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userDb = platform.getDb().exportData();
                com.alibaba.fastjson.JSONObject userInfo = JSON.parseObject(userDb);
                String openID = userInfo.getString("openid");
                String nickName = userInfo.getString("nickname");
                Map<String, String> aMapWeChat = new HashMap<>();
                aMapWeChat.put("openID", openID);
                aMapWeChat.put("nickName", nickName);
                aMapWeChat.put("", StaticUser.userid);
                aMapWeChat.put("mark", mark);
                VolleyRequestHelper.get("http://www.portal.example/ea/jinbi/ea_saveWeChatUser.jspa", aMapWeChat, new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, int thisId) {
                    }

                    @Override
                    public <T> void onResponse(T response, int thisId) {
                        String json = (String) response;
                        webViewHolder.mWebView.loadDataWithBaseURL(null, json, "text/html", "utf-8", null);

                    }
                }, 100);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show("");
            }
        });
    }

    /**
     * 获取微信code
     */
    @JavascriptInterface
    public void getUserInfoFromWeiXin() {
        // Same flow as the one-argument form, without sending a mark.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.showUser(null);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userDb = platform.getDb().exportData();
                com.alibaba.fastjson.JSONObject userInfo = JSON.parseObject(userDb);
                String openID = userInfo.getString("openid");
                String nickName = userInfo.getString("nickname");
                Map<String, String> aMapWeChat = new HashMap<>();
                aMapWeChat.put("openID", openID);
                aMapWeChat.put("nickName", nickName);
                aMapWeChat.put("", StaticUser.userid);
                VolleyRequestHelper.get("http://www.portal.example/ea/jinbi/ea_saveWeChatUser.jspa", aMapWeChat, new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, int thisId) {
                    }

                    @Override
                    public <T> void onResponse(T response, int thisId) {
                        String json = (String) response;
                        webViewHolder.mWebView.loadDataWithBaseURL(null, json, "text/html", "utf-8", null);

                    }
                }, 100);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show("");
            }
        });
    }


    @JavascriptInterface
    public void callgetRoundLocal() {
        // The location picker result returns under 13 as an address plus latitude and longitude;
        // the grant for code 17 launches it again.
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(MainActivity.getInstance3(), ScrollLocalActivity.class);
            intent.putExtra("isMove", true);
            startActivityForResult(intent, 13);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 17);
        }
    }

    /**
     * Image data waiting for the storage permission grant under code 22.
     */
    private String pendingSaveBase64;
    /**
     * The fragment's sign argument. Value 2 makes the return button close the scales and step back
     * in the page instead of finishing the activity.
     */
    private String signFlag;

    /**
     * 通讯录界面跳转
     */
    @JavascriptInterface
    public void callContact() {
        // The contact picker result returns under 11 and is quoted before it reaches syntony; the
        // grant for code 18 launches the picker again.
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
            Intent intent = new Intent(MainActivity.getInstance3(), WebUpContactActivity.class);
            startActivityForResult(intent, 11);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 18);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int thisId) {
        // Shared failure handler for requests sent with this fragment as listener (ids 11, 2070
        // and 2071). It only shows a toast.
        ToastUtils.show("");
    }

    /**
     * Configures the WebView and its bridge, then installs the key, chrome and page clients and
     * sets up USB. It then builds homeUrl from the login state and fragment arguments, loads it
     * and wires the toolbar buttons. It must run after findViews, because it uses the views found
     * there.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleArg = arguments.getString("title");
        }
        audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        webViewHolder.mWebView.getSettings().setJavaScriptEnabled(true);
        // Every public @JavascriptInterface method of this fragment becomes callable from the page
        // through the Android object.
        webViewHolder.mWebView.addJavascriptInterface(this, "Android");
        webViewHolder.mWebView.getSettings().setSupportZoom(true);


        webViewHolder.mWebView.getSettings().setTextZoom(100);
        webViewHolder.mWebView.getSettings().setAppCacheEnabled(true);
        webViewHolder.mWebView.getSettings().setDomStorageEnabled(true);


        // Back goes through goBackInWebView so the arrow state follows. Volume-down is consumed,
        // while volume-up changes the volume but returns false, so the key also reaches default
        // handling.
        webViewHolder.mWebView.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewHolder.mWebView.canGoBack()) {
                            goBackInWebView();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            //降低音量
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            //提高音量
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        }
                    }
                    return false;
                }

        );
        webViewHolder.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                pageTitle = title;
            }


            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // A chooser still pending is answered with null first, because each callback must
                // be answered before a new one replaces it.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }

                fileChooserCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the chooser intent, the callback is dropped and false
                    // tells WebView that no chooser was shown.
                    fileChooserCallback = null;
                    ToastUtils.show("Cannot Open File Chooser");
                    return false;
                }

                return true;
            }
        });

        webViewHolder.mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageTitleFinished = view.getTitle();
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation records lastUrl and sets the toolbar through handler messages.
                // A page matching the first check hides the arrow. The sign-in forwarding page
                // opens TeamBuildingActivity instead of loading. Any other page shows the arrow
                // and shows or hides chosePifaView according to titleArg.
                lastUrl = url;
                Logger2.logError("" + lastUrl);
                if (url.contains("")) {
                    handler.sendEmptyMessage(273);
                } else if (url.contains("ea/vipcenter/ea_findconWealth.jspa?sccid=sccid")) {
                    //签到转发
                    if (PermissionCheck.checkPermission(context, Manifest.permission.CALL_PHONE) && PermissionCheck.checkPermission(context, Manifest.permission.SEND_SMS)) {
                        Intent intent = new Intent(context, TeamBuildingActivity.class);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(requireActivity(), new String[]{}, 19);
                    }
                    return true;
                } else {

                    if (!TextUtils.isEmpty(titleArg) && getString(R.string.xuan3_ze2_pi1_fa1_shi4_chang3).equals(titleArg)) {
                        handler.sendEmptyMessage(275);

                    } else {
                        handler.sendEmptyMessage(276);

                    }
                    handler.sendEmptyMessage(274);

                }

                // Returning false lets the WebView load the URL itself.
                return false;
            }

        });
        // deviceId has to be read here before any requestPosUrl call, which sends it as posNum.
        deviceId = forAndroidDeviceId();
        initUsbDevice();

        // The default home is the index page, with user added when a login is saved. A url
        // argument replaces it, and user is added as a new query or an extra parameter depending
        // on whether the URL already has a question mark. Example: "a.jsp" becomes "a.jsp?user=…",
        // and "a.jsp?x=1" becomes "a.jsp?x=1&user=…".
        homeUrl = SaveMessage.readUser(context) ? "http://www.portal.example/ea/earth/ea_earthIndex.jspa?user=" + StaticUser.userPhone : "http://www.portal.example/ea/earth/ea_earthIndex.jspa";
        if (arguments != null) {
            String url = arguments.getString("url");
            homeUrl = url;

            if (SaveMessage.readUser(context)) {
                homeUrl = url.contains("?") ? url + "&user=" + StaticUser.userPhone : url + "?user=" + StaticUser.userPhone;
            }
            signFlag = arguments.getString("sign");
            String printer = arguments.getString("type");
            // Type 1 prints the body argument as a car ticket while the fragment starts, before
            // the page loads.
            if (!TextUtils.isEmpty(printer) && "1".equals(printer)) {
                String data = arguments.getString("body");
                Logger2.logError(data);
                printTicketCar(data);
            }

        }
        webViewHolder.mWebView.loadUrl(homeUrl);

        if (null != splashButton) {
            splashButton.setOnClickListener(arg0 -> webViewHolder.mWebView.loadUrl(homeUrl));
        }

        if (null != shareButton) {
            shareButton.setOnClickListener(v -> {

                // Pages containing getWFJshops are shared with a replaced URL; others share the
                // current URL. Both use pageTitle and type 1, so no reward request follows.
                currentShareUrl = webViewHolder.mWebView.getUrl();
                if (currentShareUrl.contains("getWFJshops")) {
                    currentShareUrl = "";
                }
                showShare("", pageTitle, currentShareUrl, "", "1");
            });
        }

        if (backImageView != null) {
            backImageView.setOnClickListener(v -> {
                if (null != webViewHolder && webViewHolder.mWebView.canGoBack()) {
                    goBackInWebView();
                } else {
                    changeTitle("");
                    ToastUtils.show("已经是首页了");
                }

            });
        }
        tvPrint.setOnClickListener(v -> {
        });
        tvPrint1.setOnClickListener(v -> {
        });
        if (null != shareImageButton) {
            shareImageButton.setOnClickListener(v -> {

                StringBuilder urlBuilder = new StringBuilder();
                String currentShareUrl = webViewHolder.mWebView.getUrl();
                // Company home pages are shared by rebuilding the URL from the fixed page address
                // plus only the parameter containing ccompanyId=. Example: a current URL ending
                // "?a=1&ccompanyId=9" is shared as the fixed address followed by "?ccompanyId=9".
                if (currentShareUrl.contains("ea_getCompanyHome")) {
                    String[] curUrls = currentShareUrl.split("\\?");
                    urlBuilder.append("http://www.portal.example/ea/industry/ea_getCompanyHome.jspa");
                    urlBuilder.append("?");
                    for (String curUrl : curUrls) {


                        if (!curUrl.contains("ea_getCompanyHome")) {
                            String[] curUrlParas = curUrl.split("&");

                            for (String curUrlPara : curUrlParas) {

                                if (curUrlPara.contains("ccompanyId=")) {
                                    urlBuilder.append(curUrlPara);

                                }
                            }

                        }


                    }


                } else {
                    urlBuilder.append(currentShareUrl);
                }

                showShare("", pageTitleFinished, urlBuilder.toString(), "", "1");


            });
        }

        if (null != returnImageView) {
            returnImageView.setOnClickListener(v -> {
                // With sign 2 and history available, both scale drivers are closed and released
                // before stepping back; otherwise the host activity finishes.
                if (!TextUtils.isEmpty(signFlag) && "2".equals(signFlag) && webViewHolder.mWebView.canGoBack()) {
                    if (null != scaleDevice) {
                        scaleDevice.close();
                        scaleDevice = null;
                    }

                    if (null != weightTools) {
                        weightTools.DeviceClose();
                        weightTools = null;
                    }

                    goBackInWebView();
                } else {
                    callAndroidjianli();
                }
            });
        }

        // After this call, Pos writes go through usbPrinting.
        pos.Set(usbPrinting);

        chosePifaView.setOnClickListener(v -> {
            // Returns lastUrl to the host activity with result code 273 and finishes it.
            getActivity().setResult(273, new Intent().putExtra("backUrl", lastUrl));
            getActivity().finish();
        });

        // Only one model creates printerDiscover and starts searching for bitmap printers at
        // startup.
        if ("".equals(Build.MODEL)) {
            printerDiscover = new CAPrinterDiscover();
            startPrinterDiscovery();
        }

    }

    private void goBackInWebView() {
        // Reads the entry before the current one to choose the arrow state, then goes back.
        // Callers check canGoBack first, so a previous entry normally exists.
        WebBackForwardList mWebBackForwardList = webViewHolder.mWebView.copyBackForwardList();
        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
            int index = mWebBackForwardList.getCurrentIndex();
            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(index - 1);
            if (item != null) {
                String url = item.getUrl();
                webViewHolder.mWebView.goBack();
                if (url.contains("")) {
                    handler.sendEmptyMessage(273);
                } else {
                    handler.sendEmptyMessage(274);
                }
            }
        }
    }


    private void initUsbDevice() {
        try {
            // Creates the UsbDriver with the permission PendingIntent and registers usbReceiver on
            // the fragment's context for the permission, attach and detach broadcasts. onDestroy
            // unregisters it from the same context. Errors are only printed.
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                usbDriver = new UsbDriver(usbManager, getActivity());// 驱动设备
                // 授权Intent
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(
                        ACTION_USB_PERMISSION), 0);
                if (usbDriver != null) {
                    usbDriver.setPermissionIntent(mPermissionIntent);
                    // 动态注册：权限结果、设备插入、设备拔出
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_USB_PERMISSION);
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                    context.registerReceiver(usbReceiver, filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Driver created in initUsbDevice. Every direct USB receipt write and status read goes through
     * it.
     */
    UsbDriver usbDriver;

    /**
     * Action of the permission PendingIntent. It must equal the action that usbReceiver's filter
     * listens for.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.sample.USB_PERMISSION";

    /**
     * Page loaded at start and by the splash button; the share panel's home button recomputes it.
     */
    private String homeUrl;

    /**
     * 网络请求结果回调
     *
     * @param response
     * @param thisId
     * @param <T>
     */
    @Override
    public <T> void onResponse(T response, int thisId) {
        // Shared success handler keyed by request id: 11 is the barcode query, 2070 the
        // article-share report and 2071 the sign-in share report. A null response only shows a
        // toast.
        if (null == response) {
            ToastUtils.show("");
        } else {
            if (thisId == 11) {

                String json = response.toString();
                Log.w("", json);
                try {
                    // The barcode case always answers the page: with the matched fields, or with
                    // the scanned code and blanks when the reply is not recognized or fails to
                    // parse.
                    if (JsonParser.parseShowApiGoods(json)) {
                        JSONObject mJSon = new JSONObject();
                        mJSon.accumulate("code", StaticUser.tiaomabarcode);
                        mJSon.accumulate("name", StaticUser.tiaomaname);
                        mJSon.accumulate("price", StaticUser.tiaomainterval);
                        mJSon.accumulate("city", StaticUser.currentCity);
                        webViewHolder.mWebView.loadUrl("javascript:calltiaoma('" + mJSon.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                    } else {
                        JSONObject mJSon = new JSONObject();
                        try {

                            mJSon.accumulate("code", barcode);
                            mJSon.accumulate("name", "");
                            mJSon.accumulate("price", "");
                            mJSon.accumulate("city", "");
                            webViewHolder.mWebView.loadUrl("javascript:calltiaoma('" + mJSon.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSONObject mJSon = new JSONObject();
                    try {

                        mJSon.accumulate("code", barcode);
                        mJSon.accumulate("name", "");
                        mJSon.accumulate("price", "");
                        mJSon.accumulate("city", "");
                        webViewHolder.mWebView.loadUrl("javascript:calltiaoma('" + mJSon.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

            } else if (thisId == 2070) {
                String json = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String flag = jsonObject.getString("flag");
                    // When the flag passes this check, it is sent as a chat text message whose
                    // recipient is StaticUser.userPhone.
                    if (!"".equals(flag)) {
                        try {
                            EMMessage message = EMMessage.createTxtSendMessage(flag, StaticUser.userPhone);
                            EMClient.getInstance().chatManager().sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (thisId == 2071) {
                String json = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String sssss = null;
                    // With signFlag "yes", the message depends on whether alreadySignNum is still
                    // within count. For example, 3 of 5 invites more sign-ins for points, and 6 of
                    // 5 says no more points are given. Any other flag reports that today's points
                    // are used up. Afterwards the activity finishes.
                    if ("yes".equals(jsonObject.getString("signFlag"))) {
                        int alreadySignNum = jsonObject.getInt("alreadySignNum");
                        int count = jsonObject.getInt("count");
                        String companyname = jsonObject.getString("companyname");
                        int earth_bonuspoints_sign = jsonObject.getInt("");
                        if (alreadySignNum <= count) {
                            sssss = "" + companyname + "签到成功获得" + earth_bonuspoints_sign + "积分,每天可签到" + count + "次，您可以继续签到获取积分！";
                        } else {
                            sssss = "" + companyname + "签到成功获得" + earth_bonuspoints_sign + "积分,每天可签到" + count + "次，您可以继续签到,但不再赠送积分！";
                        }

                    } else {
                        sssss = "今天的积分已赠送完毕，请明天继续签到！";
                    }
                    ToastUtils.show(sssss);
                    callAndroidjianli();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logError("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.logError("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.logError("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logError("onPause");
    }

    /**
     * Resolves the city id from the current district and city, then posts appkey, package, barcode
     * and city id through a BackgroundWorker. The reply returns as message 1000. If the lookup
     * throws, cityCode keeps its previous value.
     */
    public void lookupBarcode() {
        try {
            cityCode = GetCityCode.getId(StaticUser.currentDistrict, StaticUser.currentCity, GetCityCode.jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> aList = new ArrayList<>();
        aList.add(new BasicNameValuePair("appkey", ""));
        aList.add(new BasicNameValuePair("pkg", "com.xiaofeng.androidframework"));
        aList.add(new BasicNameValuePair("barcode", barcode));
        aList.add(new BasicNameValuePair("cityid", cityCode));
        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
        backgroundWorker.params = aList;
        backgroundWorker.messageWhat = 1000;
        backgroundWorker.url = "http://api.juheapi.com/jhbar/bar";
        backgroundWorker.postParams();

    }

    /**
     * 获取支付成功或失败的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventShowToast(MessageEvent myToast) {
        // EventBus delivers this on the main thread. For WeiXinShowToast: SUCCESS calls the page's
        // jumpSuc. "openid" stops and releases face pay and passes data1 to dealFaceID. Anything
        // else releases face pay and shows the data as a toast.
        if (null == myToast) return;
        if ("WeiXinShowToast".equals(myToast.getMessage())) {
            try {
                String info = myToast.getData();

                if ("SUCCESS".equals(info)) {
                    webViewHolder.mWebView.evaluateJavascript("javascript:jumpSuc()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }

                    });
                } else {
                    if ("openid".equals(info)) {
                        String openid = myToast.getData1();
                        Logger2.logError(openid);
                        if (null == weixinPayTools) {
                            weixinPayTools = new WeixinPayTools(requireContext());
                        }
                        weixinPayTools.stopWxpayface(myToast.getTap());
                        weixinPayTools.releasePayFace();

                        webViewHolder.mWebView.evaluateJavascript("javascript:dealFaceID('" + openid + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    } else {
                        if (weixinPayTools == null) {
                            weixinPayTools = new WeixinPayTools(requireContext());
                        }
                        weixinPayTools.releasePayFace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> ToastUtil.showToast(info));
                        }
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

    }

    /**
     * 退出登录时清空用户信息和网页缓存，或将扫码结果传给网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewUrl(MessageEvent event) {
        // setNewUrl logs out. It clears the StaticUser identity fields and the WebView's history,
        // cache, form data, matches and SSL choices, then removes cookies and web storage. Finally
        // it asks for the home URL by terminal number (message 1001). deviceServiceOpen forwards a
        // scan code to the page's getScanCode.
        if ("setNewUrl".equals(event.getMessage())) {
            try {
                StaticUser.userId = "";
                StaticUser.cusType = "";
                StaticUser.state = "";
                StaticUser.paymentCode = "";
                StaticUser.companyid = "";
                StaticUser.userName = "";
                StaticUser.pid = "";
                StaticUser.headImage = "";
                StaticUser.cusTypeName = "";
                StaticUser.userid = "";
                StaticUser.userPhone = "";
                StaticUser.userPwd = "";
                webViewHolder.mWebView.clearHistory();
                webViewHolder.mWebView.clearCache(true);
                webViewHolder.mWebView.clearFormData();
                webViewHolder.mWebView.clearMatches();
                webViewHolder.mWebView.clearSslPreferences();
                // CookieSyncManager matters below API 21; from Lollipop on, CookieManager.flush
                // persists the removal.
                CookieSyncManager.createInstance(MyApplication.getInstance().getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeSessionCookies(null);
                    cookieManager.removeAllCookie();
                    cookieManager.flush();
                } else {
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                }
                WebStorage.getInstance().deleteAllData();
                requestPosUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("deviceServiceOpen".equals(event.getMessage())) {
            String data = event.getData();
            if (!TextUtils.isEmpty(data)) {
                webViewHolder.mWebView.evaluateJavascript("javascript:getScanCode('" + data + "')", s -> {
                });
            }
        }
    }

    /**
     * 按终端号请求首页地址
     */
    private void requestPosUrl() {
        // Posts deviceId as posNum; the handler's 1001 case loads the page the server returns.
        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
        List<NameValuePair> aList = new ArrayList<>();
        aList.add(new BasicNameValuePair("posNum", deviceId));
        backgroundWorker.messageWhat = 1001;
        backgroundWorker.params = aList;
        backgroundWorker.url = "";
        backgroundWorker.postParams();
    }

    /**
     * 查询终端号是否已绑定，并通知按终端号或账号设置推送别名
     */
    public void checkPosNumber(Context context, String posNumber) {
        // Queries whether the terminal number is bound, and always posts one setAlias event.
        // Result 0 keeps countdown true, showing the no-touch dialog when it first flips on, and
        // aliases by terminal number unless a user is logged in. Any other result, a parse error
        // or a network error resets countdown to false and aliases by the account phone.
        MessageEvent event = new MessageEvent("setAlias");
        Map aMap = new HashMap<>();
        aMap.put("posNum", posNumber);
        aMap.put("back", "1");
        ApiRequester.getInstance(context).queryPosNumber(aMap, response -> {
            try {
                Logger2.logError(response);
                if ("0".equals(new JSONObject(response).getString("result"))) {
                    if (!PrefUtil.getBoolean(context, "countdown", false) && PrefUtil.putBoolean(context, "countdown", true)) {
                        NoTouchDialog.getInstance().noTouchShowDialog();
                    }
                    if (!SaveMessage.readUser(MyApplication.getAppContext())) {
                        event.setData(posNumber);
                        event.setData1("zhongduan");
                    } else {
                        event.setData(StaticUser.userPhone);
                        event.setData1("zhanghao");
                    }
                } else {
                    PrefUtil.putBoolean(context, "countdown", false);
                    event.setData(StaticUser.userPhone);
                    event.setData1("zhanghao");
                }
            } catch (JSONException e) {
                event.setData(StaticUser.userPhone);
                event.setData1("zhanghao");
                PrefUtil.putBoolean(context, "countdown", false);
                e.printStackTrace();
            }
            EventBus.getDefault().post(event);
        }, error -> {
            PrefUtil.putBoolean(context, "countdown", false);
            event.setData(StaticUser.userPhone);
            event.setData1("zhanghao");
            EventBus.getDefault().post(event);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logError("onCreate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger2.logError("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before findViews and initWebView use it. The EventBus registration
        // made here is undone in onDestroy.
        context = requireView().getContext();
        EventBus.getDefault().register(this);
        findViews();
        initWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.logError("onViewCreated");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.logError("onHiddenChanged");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.logError("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Releases everything acquired during setup. All steps share one try, so an exception
            // in an earlier step skips the later releases.
            EventBus.getDefault().unregister(this);
            if (weixinPayTools != null)
                weixinPayTools.releasePayFace();

             if (null != scaleDevice) {
                 scaleDevice.close();
                 scaleDevice = null;
             }

             if (weightTools != null) {
                 weightTools.DeviceClose();
                 weightTools = null;
             }

             if (weighingProgress != null) {
                 if (weighingProgress.isShowing()){
                     weighingProgress.dismiss();
                 }
                 weighingProgress = null;
             }

            if (usbPrinting != null) {
                usbPrinting.Close();
            }
            if (executorService != null) {
                executorService.shutdown();
            }
            if (usbReceiver != null) {
                // Unregisters from the same context that initUsbDevice registered on.
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which the catch absorbs.
                context.unregisterReceiver(usbReceiver);
            }
            stopPrinterDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.logError("onDetach");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes on request code: 10 file chooser, 2 and 3 single-file upload, 5 barcode lookup,
        // 12 waybill scan, 9 and 11 results for syntony, 13 location, 128 OCR photo upload, 327
        // edited OCR words, 100 and 101 photo selection.
        if (requestCode == 10) {
            if (fileChooserCallback == null) {
                return;
            }

            // parseResult returns null for a cancel, and that null still has to be delivered to
            // release the chooser.
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(
                    resultCode, data);
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        } else if (requestCode == 2) {
            if (uploadCallback == null) {
                return;
            }

            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 3) {
            String path = FileChooserUtil.getPath(context, fileChooserIntent, data);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            barcode = data.getStringExtra("result");
            // 在这里处理扫描结果
            if (Character.isDigit(barcode.charAt(0))) {
                lookupBarcode();
            } else {
                ToastUtils.show("只能扫描条形码");
            }
        } else if (requestCode == 12) {
            if (null == data) return;
            barcode = data.getStringExtra("result");
            if (Character.isDigit(barcode.charAt(0))) {
                // JSONObject.quote wraps and escapes the code, so it arrives as a well-formed
                // JavaScript string argument.
                webViewHolder.mWebView.loadUrl("javascript:yundan(" + JSONObject.quote(barcode) + ")");
            } else {
                ToastUtils.show("只能扫描条形码");
            }
        } else if (requestCode == 9) {
            if (null == data) return;
            String saoyisao = data.getStringExtra("result");
            String text = "javascript:syntony('" + saoyisao + "')";
            webViewHolder.mWebView.loadUrl(text);
        } else if (requestCode == 11) {
            if (null == data) return;
            String saoyisao = data.getStringExtra("result");
            // quote produces a double-quoted, escaped literal, so no extra quotes are added around
            // it.
            String text = "javascript:syntony(" + JSONObject.quote(saoyisao) + ")";
            webViewHolder.mWebView.loadUrl(text);
        } else if (requestCode == 13) {
            if (null == data) return;
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);
            String location = data.getStringExtra("address");
            // Builds "address,latitude,longitude"; for example, Shop with 30.5 and 120.1 gives
            // "Shop,30.5,120.1". Missing coordinates default to 0.0.
            location += "," + latitude + "," + longitude;
            String text = "javascript:a_address('" + location + "')";
            webViewHolder.mWebView.loadUrl(text);
        } else if (requestCode == 128 && resultCode == Activity.RESULT_OK) {
            // The camera saved the photo to FileUtils.getSaveFile, the same path startActivityShow
            // passed, and that file is uploaded.
            uploadFile(FileUtils.getSaveFile(MyApplication.getAppContext()));
        } else if (requestCode == 327 && resultCode == 327) {
            //ocr 编辑页返回图片地址和文字
            String imageUrl = data.getStringExtra("url");
            // 327 is both the request code and the result code WordsEditActivity sets. The edited
            // words come back as a JSON array string and are sent with the image URL to
            // getImgToText.
            String stringExtra = data.getStringExtra("wordsJson");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            JSONArray jsonObjects = JSON.parseArray(stringExtra);
            jsonObject.put("imgUrl", imageUrl);
            jsonObject.put("words", jsonObjects);
            webViewHolder.mWebView.loadUrl("javascript:getImgToText('" + jsonObject.toJSONString() + "')");
        } else if (null != data && requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen photos replace selectedPhotos, so the next callPictures preselects
                // them, and they are uploaded at once.
                selectedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (null != selectedPhotos) {
                    uploadWebImages();
                }
            }
        } else if (requestCode == 101 && null != data && resultCode == 1005) {
            // Request 101 with result 1005 reads the same EasyPhotos result key and uploads in the
            // same way.
            selectedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (null != selectedPhotos) {
                uploadWebImages();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code repeats the action that asked for the permission, checking only the first
        // grant result; a denial shows the same settings hint. Code 13 clears Bimp's selected
        // bitmaps and opens PicturesActivity for result 9.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bimp.tempSelectBitmap.clear();
                    Intent intent = new Intent(MainActivity.getInstance3(), PicturesActivity.class);
                    startActivityForResult(intent, 9);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 14:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
                    startActivityForResult(intent, 5);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 15:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactUtil.netemail(phoneNumber, requireActivity());
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 16:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
                    intent.putExtra("", 3);
                    startActivityForResult(intent, 12);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 17:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), ScrollLocalActivity.class);
                    intent.putExtra("isMove", true);
                    startActivityForResult(intent, 13);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;

            case 18:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), WebUpContactActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;

            case 19:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 20:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), CaptureActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 21:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.getInstance3(), QiangKeHuActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 22:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(pendingSaveBase64)) {
                        saveBase64Image(pendingSaveBase64);
                    }
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
        }
    }


    /**
     * 启动百度 OCR 拍照
     */
    @AfterPermissionGranted(10001)
    public void startActivityShow() {
        // Runs once OCR credentials are ready and the permissions are held; the annotation ties it
        // to request code 10001. It launches the OCR camera to save a general photo to
        // FileUtils.getSaveFile and expects the result under 128.
        if (!isOcrReady()) {
            return;
        }
        Intent intent = new Intent(context, CameraActivity.class);
        File saveFile = FileUtils.getSaveFile(getActivity().getApplication());
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, saveFile.getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "general");
        startActivityForResult(intent, 128);
    }

    /**
     * 发起聊天
     */
    @JavascriptInterface
    public void toChat(String userId, String sellingPrice, String sellingId) {
        // A chat with the logged-in phone is refused. userId must be non-null, or equals throws.
        if (userId.equals(StaticUser.userPhone)) {
            ToastUtils.show("不能和自己聊天");
        } else {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("", sellingPrice);
            intent.putExtra("userPickeName", sellingId);
            intent.putExtra("isCustomerService", true);
            startActivity(intent);
        }


    }


    @JavascriptInterface
    public void keyboardShow() {
        // showSoftInput only takes effect when the WebView has focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(webViewHolder.mWebView, 0);
        }
    }


    @JavascriptInterface
    public void keyboardHide() {
        // Uses the holder's window token, which the WebView inside it shares.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(webViewHolder.getWindowToken(), 0);
        }
    }

    /**
     * Parses sumMoney, name and a list of [name, quantity, price] arrays, then prints over the
     * direct USB driver. Unlike the other direct USB paths, it returns without printing when the
     * status is non-zero.
     */
    private void printReceipt(String data) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
        String titleInfo = object.getString("sumMoney");
        String merchart = object.getString("name");
        JSONArray checkTicket = object.getJSONArray("list");
        List<BluetoothContentBean> mData = new ArrayList<>();

        for (int i = 0; i < checkTicket.size(); i++) {
            BluetoothContentBean bluetoothContentBean = new BluetoothContentBean();
            JSONArray integralInfo = checkTicket.getJSONArray(i);
            bluetoothContentBean.setGoodsname(integralInfo.getString(0));
            bluetoothContentBean.setShuliang(integralInfo.getString(1));
            bluetoothContentBean.setPrice(integralInfo.getString(2));

            mData.add(bluetoothContentBean);
        }
        if (openUsbPrinter()) {
            return;
        }
        String textInfo = "";
        int status = checkPrinterStatus(usbDevice);
        switch (status) {
            case 0:
                textInfo = "";
                break;
            case 1:
                textInfo = "";
                break;
            case 2:
                textInfo = "打印机和调用库不匹配";
                break;
            case 3:
                textInfo = "";
                break;

            case 4:
                textInfo = "";
                break;
            case 5:
                textInfo = "";
                break;
            case 6:
                textInfo = "";
                break;
            case 7:
                textInfo = "";
                break;
            case 8:
                textInfo = "";
                break;
            default:
                textInfo = "";
                break;
        }
        if (status != 0) {
            CommomDialog dialog = new CommomDialog(context, cn.jpush.client.android.R.style.MyDialogStyle, textInfo);
            dialog.show();
            dialog.setListener((result, confirm) -> {
            });
            return;
        }
        // 居中标题
        usbDriver.write(PrintCmd.SetBold(1));
        usbDriver.write(PrintCmd.SetSizetext(1, 1));
        usbDriver.write(PrintCmd.SetAlignment(1));
        usbDriver.write(PrintCmd.PrintString("", 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(2), usbDevice);
        usbDriver.write(PrintCmd.SetSizetext(0, 0));
        usbDriver.write(PrintCmd.SetAlignment(1));
        usbDriver.write(PrintCmd.PrintString("---------------------------------------------", 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);


        String idxItem = PrintUtils.printIntegralThreeDataUsb("", "", "", 28, 18) + "\n";
        usbDriver.write(PrintCmd.PrintString(idxItem, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintString("---------------------------------------------", 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(2), usbDevice);


        //打印数据
        usbDriver.write(PrintCmd.SetAlignment(1));
        for (int i = 0; i < mData.size(); i++) {
            BluetoothContentBean scoreBean = mData.get(i);
            String merchandiseName = scoreBean.getGoodsname();
            // Names longer than 19 characters are cut to their first 19; for example, a
            // 25-character name keeps characters 0–18. Column layout with widths 28 and 18 is left
            // to printIntegralThreeDataUsb.
            if (merchandiseName.length() > 19) {
                String showText = merchandiseName.substring(0, 19);
                String line = PrintUtils.printIntegralThreeDataUsb(showText, scoreBean.getShuliang(), scoreBean.getPrice(), 28, 18);
                usbDriver.write(PrintCmd.PrintString(line, 0), usbDevice);
                usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);

            } else {
                String line = PrintUtils.printIntegralThreeDataUsb(merchandiseName, scoreBean.getShuliang(), scoreBean.getPrice(), 28, 18);
                usbDriver.write(PrintCmd.PrintString(line, 0), usbDevice);
                usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);

            }
        }

        //打印金额
        usbDriver.write(PrintCmd.SetAlignment(2));
        String textNew = "" + titleInfo + "  ";
        usbDriver.write(PrintCmd.PrintString(textNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(1), usbDevice);


        //打印商家信息
        usbDriver.write(PrintCmd.SetAlignment(0));
        textNew = "" + merchart;
        usbDriver.write(PrintCmd.PrintString(textNew, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(2), usbDevice);

        //打印日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String textTicket = df.format(new Date());
        usbDriver.write(PrintCmd.PrintString("" + textTicket, 0), usbDevice);
        usbDriver.write(PrintCmd.PrintFeedline(13), usbDevice);

        feedAndCutPaper(usbDevice);
    }

    /**
     * 走纸并切纸
     */
    private void feedAndCutPaper(UsbDevice usbDevice) {
        // Two more feed lines, then the cut command with mode 0.
        usbDriver.write(PrintCmd.PrintFeedline(2), usbDevice);
        usbDriver.write(PrintCmd.PrintCutpaper(0), usbDevice);
    }

    /**
     * 查找USB打印机，已授权时在线程中打开，否则申请权限
     */
    private void probeUsbPrinter(String data) {
        // Looks for the device with the fixed vendor and product pair. If permission is already
        // held, UsbPrintOpenTask opens it on the executor and the search stops. Otherwise
        // permission is requested and a toast is shown, so a later print call can open it once the
        // user has granted access.
        UsbManager manager = (UsbManager) requireActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (iterator.hasNext()) {
                UsbDevice device = iterator.next();
                if (device.getVendorId() == 4070 && device.getProductId() == 33054) {
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(requireActivity().getApplicationInfo().packageName), 0);
                    if (manager.hasPermission(device)) {
                        executorService.submit(new UsbPrintOpenTask(usbPrinting, manager, device, getActivity(), data));
                        return;
                    }
                    manager.requestPermission(device, permissionIntent);
                    ToastUtils.show("");
                }
            }
        }
    }


    @JavascriptInterface
    public void changeTitle(String title) {
        // Switches to the UI thread because bridge calls arrive off the main thread; without a
        // title view nothing happens.
        if (mainTitleView != null) {
            try {
                requireActivity().runOnUiThread(() -> mainTitleView.setText(title));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setPaypsw() {
        // Sets the static paystate to 1 before opening ValidateActicity with type 1.
        StaticUser.paystate = 1;
        Intent intent = new Intent(context, ValidateActicity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @JavascriptInterface
    public void showVideoListForAndroid() {
        startActivity(new Intent(getContext(), PageActivity.class));
    }


    /**
     * Single spinner shared by every print route and task. A new print replaces it, so a task
     * finishing late dismisses whichever spinner is current.
     */
    private CustomProgress printProgress;
    /**
     * Scale connection spinner, created on the UI thread in initWeighing and dismissed by its
     * 3-second timer or in onDestroy.
     */
    private CustomProgress weighingProgress;
    /**
     * Type 0 scale driver. While it is non-null, tare and zero go to it instead of weightTools.
     */
    private ScaleDriver scaleDevice = null;
    /**
     * Type 1 scale tools, created in initWeighing and closed by the return button or onDestroy.
     */
    private WeightTools weightTools = null;
    /**
     * Mode from the last weighingScanAndroid call; -1 until a scan. Mode 0 lets the device-found
     * status open the scale automatically.
     */
    private int weighingMode = -1;

    /**
     * WeightTools callback. Only Weight forwards data; the other callbacks are ignored.
     */
    private final WeightTools.Weight_Data weightDataListener = new WeightTools.Weight_Data() {
        @Override
        public void ChaoZai(String value) {
        }

        @Override
        public void LingWei(String value) {
        }

        @Override
        public void Minus(String value) {
        }

        @Override
        public void PiZhong(String value) {
        }

        @Override
        public void PingZhong_flag(String value) {
        }

        @Override
        public void Weight(boolean stable, String weight) {
            Message msg = Message.obtain();
            String isStable = stable ? "" : "";
            JSONObject jsonObject = new JSONObject();
            // Spaces are stripped from the reading, for example " 1.250" becomes "1.250", before
            // it is sent to the handler as message 1.
            String weightValue = weight.contains(" ") ? weight.replace(" ", "") : weight;
            try {
                jsonObject.put("type", isStable);
                jsonObject.put("weight", weightValue);
                msg.obj = jsonObject.toString();
                msg.arg1 = 1;
                msg.what = 1;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Wending(String value) {
        }
    };

    /**
     * Maps each ScaleDriver ResultCode to an arg2 of 1–11 on message 2 for the handler. A code not
     * listed leaves arg2 at 0, which the handler ignores.
     */
    ScaleDriver.ScaleListener scaleListener = new ScaleDriver.ScaleListener() {
        @Override
        public void onStatus(ResultCode rtnCode, String rtnMessage) {

            Message msg = Message.obtain();
            msg.what = 2;
            if (ResultCode.ERRCODE_INITFAIL == rtnCode) {
                msg.arg2 = 1;
                msg.obj = "";
            } else if (ResultCode.ERRCODE_NEEDUPDATE == rtnCode) {
                msg.arg2 = 2;
                msg.obj = "";
            } else if (ResultCode.ERRCODE_NOPERMISSION == rtnCode) {
                msg.arg2 = 3;
                msg.obj = "没有操作权限";
            } else if (ResultCode.ERRCODE_OPENFAIL == rtnCode) {
                msg.arg2 = 4;
                msg.obj = "";
            } else if (ResultCode.ERRCODE_USBNOSUPPORT == rtnCode) {
                msg.arg2 = 5;
                msg.obj = "";
            } else if (ResultCode.RTNCODE_OPENSUCCESS == rtnCode) {
                msg.arg2 = 6;
                msg.obj = "";
            } else if (ResultCode.RTNCODE_INITSCALESUCCESS == rtnCode) {
                msg.arg2 = 7;
                msg.obj = "";
            } else if (ResultCode.RTNCODE_DEVICENUM == rtnCode) {
                msg.arg2 = 8;
                msg.obj = rtnMessage;
            } else if (ResultCode.RTNCODE_GETID == rtnCode) {
                msg.arg2 = 9;
                msg.obj = rtnMessage;
            } else if (ResultCode.RTNCODE_GRANTPERMISSION == rtnCode) {
                msg.arg2 = 10;
                msg.obj = rtnMessage;
            } else if (ResultCode.RTNCODE_USBUNMOUNT == rtnCode) {
                msg.arg2 = 11;
                msg.obj = rtnMessage;
            }
            Logger2.logError(msg.arg2 + "<--->" + msg.obj);
            WebFragment.this.handler.sendMessage(msg);
        }

        @Override
        public void onWeight(ResultCode rtnCode, float fValue, boolean bStable, String id, int num) {
            // Only successful readings are forwarded, as message 1 with arg2 set to the reading's
            // num.
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.arg2 = num;
            msg.what = 1;
            if (rtnCode == ResultCode.RTNCODE_GETDATESUCCESS) {
                String isStable = bStable ? "" : "";
                String weight = String.valueOf(fValue);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("type", isStable);
                    jsonObject.put("weight", weight);
                    msg.obj = jsonObject.toString();
                    WebFragment.this.handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 连接电子秤，type 0 为小秤，1 为大秤；首次选择成功后保存类型
     */
    private void initWeighing(int type, int savedType) {
        // Type 0 builds a ScaleDriver and scans in mode 0; type 1 builds WeightTools and scans in
        // mode 1. Any other type only starts the timer. After 3 seconds the timer closes the
        // spinner. If no type was saved yet (savedType below 0), the chosen type is stored under
        // dianzichengSet and a confirmation dialog appears.
        if (type == 0) {
            try {
                // The spinner is created asynchronously on the UI thread, so it may not exist yet
                // when the scan below starts.
                requireActivity().runOnUiThread(() -> weighingProgress = CustomProgress.show(getActivity(), "正在连接顶尖小称", false, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            scaleDevice = new ScaleDriver(getActivity(), scaleListener);
            weighingScanAndroid(0);
        } else if (type == 1) {
            try {
                requireActivity().runOnUiThread(() -> weighingProgress = CustomProgress.show(getActivity(), "正在连接耐克斯大称", false, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            weightTools = new WeightTools(getActivity(), weightDataListener, 1);
            weighingScanAndroid(1);
        }
        new CountDownTimer(3000L, 1000L) {
            @Override
            public void onFinish() {
                if (weighingProgress != null && weighingProgress.isShowing()) {
                    weighingProgress.dismiss();
                    if (savedType < 0 && PrefUtil.putInt(getContext(), "dianzichengSet", type)) {
                        CommomDialog dialog = new CommomDialog(getContext(), R.style.dialog,
                                "电子秤设置成功,如需修改或者获取数据失败,可前往设置里面重新选择",
                                (result, confirm) -> {
                                }, 1);
                        dialog.setPositiveButton("");
                        dialog.show();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    @JavascriptInterface
    public void weighingCloseAndroid() {
        // Closes whichever drivers exist; the references are left set.
        if (scaleDevice != null) {
            scaleDevice.close();
        }
        if (weightTools != null) {
            weightTools.DeviceClose();
        }
    }

    @JavascriptInterface
    public void weighingInitAndroid() {
        // A saved type is used directly. Otherwise the user picks from two items, and the item's
        // index becomes the type, saved after the connection attempt.
        int savedType = PrefUtil.getInt(getActivity(), "dianzichengSet", -1);
        if (savedType >= 0) {
            initWeighing(savedType, savedType);
        } else {
            new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog2)
                    .setTitle("选择电子秤类型")
                    .setItems(new String[]{"", ""}, (dialog, which) -> {
                        dialog.dismiss();
                        initWeighing(which, savedType);
                    }).create().show();
        }
    }

    @JavascriptInterface
    public void weighingOpenAndroid() {
        // Only mode 0 opens the ScaleDriver; the handler also calls this when status 8 reports the
        // found device.
        if (weighingMode == 0) {
            if (scaleDevice != null) {
                scaleDevice.open(0);
            }
        }
    }

    @JavascriptInterface
    public void weighingScanAndroid(int mode) {
        // The mode is stored before scanning, so later status messages know which driver is
        // active.
        weighingMode = mode;
        if (mode == 1) {
            if (weightTools != null) {
                weightTools.DeviceScan(mode);
            }
        } else if (mode == 0) {
            if (scaleDevice != null) {
                scaleDevice.scan();
            }
        }
    }

    @JavascriptInterface
    public void weighingTareAndroid() {
        Logger2.logError("weighingTareAndroid");
        // The ScaleDriver takes priority; WeightTools is used only when no ScaleDriver exists.
        if (scaleDevice != null) {
            scaleDevice.tare();
        } else {
            Logger2.logError("weighingTareAndroid--->e");
            if (weightTools != null) {
                weightTools.DeviceTare();
            }
        }
    }

    @JavascriptInterface
    public void weighingZeroAndroid() {
        Logger2.logError("weighingZeroAndroid");
        // Same priority as tare: the ScaleDriver first, then WeightTools.
        if (scaleDevice != null) {
            scaleDevice.zero();
        } else {
            Logger2.logError("weighingZeroAndroid--->e");
            if (weightTools != null) {
                weightTools.DeviceZero();
            }
        }
    }


    /**
     * 获取手机经纬度地址
     */
    @JavascriptInterface
    public static String callgetAddrstr() {
        // Static bridge helper. Returns "-1" as the no-location marker; otherwise returns
        // "address,longitude,latitude", for example Shop, 120.1, 30.5 gives "Shop,120.1,30.5". A
        // null latitude throws at trim.
        String idex;
        if ("".equals(StaticUser.currentlatitude.trim())) {
            idex = "-1";
        } else {
            idex = StaticUser.currentAddrstr + "," + StaticUser.currentlongitude + "," + StaticUser.currentlatitude;
        }
        return idex;
    }

    /**
     * 获取手机所在城市及经纬度
     */
    @JavascriptInterface
    public static String callgetLocal() {
        // Same as callgetAddrstr, with the current city in place of the address.
        String idex;
        if ("".equals(StaticUser.currentlatitude.trim())) {
            idex = "-1";
        } else {
            idex = StaticUser.currentCity + "," + StaticUser.currentlongitude + "," + StaticUser.currentlatitude;
        }
        return idex;
    }

    /**
     * Number from the last callPhone or callmsg, read again when their permission results arrive.
     */
    private String phoneNumber;

}
