/*
 * Hosts a points web page in a WebView and exposes this activity to that page's JavaScript as
 * "Android", so the page can drive receipt printing, electronic scales, WeChat pay, Alipay and
 * WeChat login, speech and the soft keyboard. Before printing, the server is asked whether this
 * device's ANDROID_ID is registered: registered devices print over USB and the rest print over
 * Bluetooth. On USB, model JS-Z2 uses a Pos/USBPrinting pipeline on a thread pool, and other
 * models write PrintCmd bytes through UsbDriver. Scale callbacks arrive off the UI, are packed as
 * JSON and posted to weightHandler, which calls the page's getWeight. Alipay results come back
 * through handler and WeChat pay results through EventBus, and onDestroy releases scales, printer,
 * executor and the EventBus registration.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.AuthTask;
import com.hjq.toast.ToastUtils;
import com.lvrenyang.io.Pos;
import com.lvrenyang.io.USBPrinting;
import com.printsdk.cmd.PrintCmd;
import com.xiaofeng.androidframework.wxapi.WXPayEntryActivity;
import com.xiaofeng.entity.AuthResult;
import com.xiaofeng.entity.BluetoothContentBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.tools.UsbDriver;
import com.xiaofeng.tools.WeightTools;
import com.xiaofeng.tools.WeixinPayTools;
import com.xiaofeng.utils.BaiduSpeech;
import com.xiaofeng.utils.BluthUtil;
import com.xiaofeng.utils.PrintUtils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.MyWxfacePayLoadingDialog;
import com.xiaofeng.widget.WebViewWithProgress;

import app.network.ApiRequester;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.base.BaseActivity;
import app.ui.web.WebClient;
import app.log.Logger2;
import app.log.PrefUtil;
import app.pay.wechat.sdk.model.WxPayRequest;
import app.wx.sdk.api.open.WxPayApi;
import app.wx.sdk.api.open.WxPayApiFactory;
import app.usb.scale.ScaleDriver;

import java.math.BigDecimal;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because initData enables JavaScript, which the "Android" bridge needs.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoldpoolActivity extends BaseActivity {
    /**
     * Set in initView, and read by initData and every callback that touches the page, so none of
     * them may run before initView has bound it.
     */
    public WebViewWithProgress webViewWithProgress;
    /**
     * Built again on every WeChat pay request in callAndroidappChat and kept only as the latest
     * instance.
     */
    private WxPayApi wxApi;
    /**
     * Holds the last open task that findUsbPrinter submitted to the executor.
     */
    private UsbOpenTask usbOpenTask;
    /**
     * Becomes true only after UsbOpenTask opens the JS-Z2 printer on an executor thread. Until
     * then, JS-Z2 print requests only start the opening and do not queue a print task.
     */
    private boolean usbReady;
    private CustomProgress printProgress;
    /**
     * Written by the overloads that take markNum. It is sent with the Alipay user save in handler
     * case 200, so the one-argument overloads reuse whatever value was stored last.
     */
    private String mark;
    /**
     * ANDROID_ID read in initData and sent as posNum when the server is asked whether this device
     * prints locally.
     */
    private String deviceId;
    private ImageView backButton;
    /**
     * Only what == 200, posted by the Alipay auth threads, is handled. The raw result map is
     * wrapped in AuthResult, and if the login succeeds the auth code is exchanged with the server
     * for HTML that replaces the page.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    // Both checks must pass: the result status must be "9000" and the result code
                    // "200". Anything else falls to the toast branch.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        String alipay_open_id = authResult.getAuthCode();
                        // A non-cancelable progress dialog that both the error and the success
                        // callbacks dismiss.
                        final CustomProgress progress = CustomProgress.show(GoldpoolActivity.this, "正在加载...", false, null);
                        Map map = new HashMap();
                        map.put("code", alipay_open_id);
                        map.put("sccId", StaticUser.userid);
                        // mark may still be null here if no markNum overload has run yet.
                        map.put("mark", mark);
                        VolleyRequestHelper.get("http://www.points-server.example/ea/jinbi/ea_saveAliUser.jspa", map, new VolleyRequestHelper.ResponseListener() {
                            @Override
                            public void onErrorResponse(VolleyError error, int code) {
                                progress.dismiss();
                            }

                            @Override
                            public <T> void onResponse(T response, int code) {
                                progress.dismiss();
                                String html = (String) response;
                                // The server's HTML is loaded directly instead of navigating to a
                                // URL. With a null base URL, Android resolves its relative links
                                // against about:blank.
                                webViewWithProgress.mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            }
                        }, 100);
                    } else {
                        // An empty auth code is reported as a cancelled login; otherwise the
                        // failing code is included in the toast.
                        String str = TextUtils.isEmpty(authResult.getAuthCode()) ? "授权取消" : String.format("授权失败_authCode:%s", authResult.getAuthCode());
                        ToastUtils.show(str);
                    }
                    break;
            }
            return false;
        }

    });


    /**
     * 打印部分
     */
    Pos pos = new Pos();
    USBPrinting usbPrinter = new USBPrinting();
    /**
     * Every task is run once through submit, so no scheduling features are used. The pool is shut
     * down in onDestroy.
     */
    ExecutorService executor = Executors.newScheduledThreadPool(30);

    /**
     * USB打印
     */
    private UsbManager usbManager;
    /**
     * usbDriver is created in initUsb. printerDevice is assigned in checkUsbConnection only when
     * the opened device's product id is 8211.
     */
    UsbDriver usbDriver;
    UsbDevice printerDevice;


    /**
     * Shown while a scale connects. weightHandler updates its text for status codes 6 and 8, and
     * the three-second timer in openWeighingDevice or onDestroy dismisses it.
     */
    private CustomProgress connectProgress;


    /**
     * Callback for the type 1 scale driven by WeightTools. Only Weight passes data to the page;
     * overload, zero, negative, tare, flag and stable events are ignored.
     */
    private final WeightTools.Weight_Data weightCallback = new WeightTools.Weight_Data() {
        @Override
        public void ChaoZai(String weight) {
        }

        @Override
        public void LingWei(String weight) {
        }

        @Override
        public void Minus(String weight) {
        }

        @Override
        public void PiZhong(String weight) {
        }

        @Override
        public void PingZhong_flag(String flag) {
        }

        @Override
        public void Wending(String weight) {
        }

        @Override
        public void Weight(boolean status, String weight) {
            // arg1 = 1 sends the message to the getWeight branch of weightHandler.
            Message message = Message.obtain();
            message.arg1 = 1;
            String isWending = "U";
            // status true marks a stable reading "S"; otherwise it is "U".
            if (status) {
                isWending = "S";
            }

            String newWeight = weight;
            // Removes every space, so a reading of " 1.250 kg" becomes "1.250kg".
            if (newWeight.contains(" ")) {
                newWeight = newWeight.replace(" ", "");
            }
            // 称重数据传给页面
            JSONObject obj = new JSONObject();
            try {
                obj.put("type", isWending);
                obj.put("weight", newWeight);
                message.obj = obj.toString();
                // The reading reaches the WebView only through weightHandler, not from this
                // callback's thread. If JSON building fails the reading is only logged and
                // dropped.
                weightHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    };
    /**
     * arg1 selects the route: 1 carries a weight JSON string for the page, and 2 carries a scale
     * status whose code is in arg2, as mapped by scaleListener.onStatus.
     */
    public WeakHandler weightHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // The JSON goes inside a single-quoted JS string. org.json quotes with double
                    // quotes, so for these two fields the literal holds it unchanged, and the page
                    // gets the text to parse. The return value is ignored.
                    webViewWithProgress.mWebView.evaluateJavascript("javascript:getWeight('" + msg.obj + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    break;
                case 2:
                    // Codes 1–5 are driver errors that are only logged. Code 7 and a zero code
                    // have no case and do nothing.
                    String isSuccess = "";
                    int num = msg.arg2;
                    switch (num) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            isSuccess = (String) msg.obj;
                            Logger2.logError(isSuccess);

                            break;
                        case 6:
                            //正在连接电子秤
                            if (null != connectProgress) {
                                connectProgress.setMessage("正在连接电子秤");
                            }
                            break;
                        // Status 8 means the scan reported devices. For the type 0 scale this is
                        // the point at which it is opened, so opening always waits for a scan
                        // result.
                        case 8:
                            if (null != connectProgress) {
                                connectProgress.setMessage("搜索电子秤成功");
                            }
                            if (scanMode == 0) {
                                if (null != scaleClient)
                                    weighingOpenAndroid();
                            }

                            break;
                        case 9:
                            String num9 = (String) msg.obj;
                            if (num9.contains(",")) {
                                num9.split(",");
                            }
                            break;
                        case 10:
                            //获取Usb读写权限
                            String num10 = "" + (String) msg.obj;
                            break;
                        case 11:
                            String num11 = (String) msg.obj;
                            String startS = " index " + num11;
                            Integer.valueOf(num11);
                            break;

                    }


            }

            return false;
        }
    });
    /**
     * Callback for the type 0 scale created as ScaleDriver. onWeight forwards only successful
     * reads, and onStatus turns driver result codes into numbered status messages for
     * weightHandler.
     */
    ScaleDriver.ScaleListener scaleListener = new ScaleDriver.ScaleListener() {
        @Override
        public void onWeight(ScaleDriver.ResultCode ret, float weight, boolean isStable,
                             String unit, int index) {
            // 返回电子秤上的实时重量和稳定标志
            Message msg = Message.obtain();
            // The driver's index goes into arg2, but weightHandler case 1 reads only obj.
            msg.arg2 = index;
            msg.arg1 = 1;
            boolean isSuccess = false;
            // Any result code other than RTNCODE_GETDATESUCCESS drops the reading without a
            // message.
            if (ret == ScaleDriver.ResultCode.RTNCODE_GETDATESUCCESS) {
                isSuccess = true;
            }

            if (isSuccess) {
                String isWending = "U";
                if (isStable) {
                    isWending = "S";
                }

                // The float is turned into text by string concatenation, so 1.25f becomes "1.25"
                // and 2f becomes "2.0".
                String newWeight = weight + "";
                JSONObject obj = new JSONObject(); // JSONObject 格式 传给页面的数据
                try {
                    obj.put("type", isWending);
                    obj.put("weight", newWeight);
                    msg.obj = obj.toString();
                    weightHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void onStatus(ScaleDriver.ResultCode code, String msg) {
            // 电子秤操作的状态和错误码，转成消息交给 weightHandler
            Message messageStatus = Message.obtain();
            String statusText = "";
            int statusCode = 0;
            int newStatus = 4;
            // arg1 = 2 sends the message to the status branch of weightHandler.
            messageStatus.arg1 = 2;
            if (ScaleDriver.ResultCode.ERRCODE_INITFAIL == code) {
                statusText = "初始化失败";
                statusCode = 1;
            } else if (ScaleDriver.ResultCode.ERRCODE_NEEDUPDATE == code) {
                statusText = "需要更新";
                statusCode = 2;
            } else if (ScaleDriver.ResultCode.ERRCODE_NOPERMISSION == code) {
                statusText = "没有操作权限";
                statusCode = 3;
            } else if (ScaleDriver.ResultCode.ERRCODE_OPENFAIL == code) {
                statusText = "打开失败";
                statusCode = 4;
            } else if (ScaleDriver.ResultCode.ERRCODE_USBNOSUPPORT == code) {
                statusText = "usb不支持";
                statusCode = 5;
            } else if (ScaleDriver.ResultCode.RTNCODE_OPENSUCCESS == code) {
                statusText = "打开成功";
                statusCode = 6;
            } else if (ScaleDriver.ResultCode.RTNCODE_INITSCALESUCCESS == code) {
                statusText = "初始化成功";
                statusCode = 7;
            } else if (ScaleDriver.ResultCode.RTNCODE_DEVICENUM == code) {
                // Codes 8 to 11 forward the driver's own text instead of a fixed label, and
                // weightHandler reads that text for codes 9 to 11.
                statusText = msg;
                statusCode = 8;
            } else if (ScaleDriver.ResultCode.RTNCODE_GETID == code) {
                statusText = msg;
                statusCode = 9;
            } else if (ScaleDriver.ResultCode.RTNCODE_GRANTPERMISSION == code) {
                statusText = msg;
                statusCode = 10;
            } else if (ScaleDriver.ResultCode.RTNCODE_USBUNMOUNT == code) {
                statusText = msg;
                statusCode = 11;
            }

            // When no code matches, arg2 stays 0 and obj stays null. The message is still logged
            // and sent, and weightHandler ignores it.
            if (statusCode > 0) {
                newStatus = statusCode;
                messageStatus.arg2 = newStatus;
                messageStatus.obj = statusText;
            }

            Logger2.logError(messageStatus.arg2 + "<--->" + messageStatus.obj);
            weightHandler.sendMessage(messageStatus);

        }
    };

    /**
     * 检测打印机状态
     *
     * @param usbDevice
     */
    private int checkPrinterStatus(UsbDevice usbDevice) {
        int result = -1;
        byte[] status1 = new byte[1];
        if (usbDriver.read(status1, PrintCmd.GetStatus1(), usbDevice) > 0) {
            result = PrintCmd.CheckStatus1(status1[0]);
        }
        if (result != 0) return result;
        byte[] status2 = new byte[1];
        if (usbDriver.read(status2, PrintCmd.GetStatus2(), usbDevice) > 0) {
            result = PrintCmd.CheckStatus2(status2[0]);
        }
        if (result != 0) return result;
        byte[] status3 = new byte[1];
        if (usbDriver.read(status3, PrintCmd.GetStatus3(), usbDevice) > 0) {
            result = PrintCmd.CheckStatus3(status3[0]);
        }
        if (result != 0) return result;
        byte[] status4 = new byte[1];
        if (usbDriver.read(status4, PrintCmd.GetStatus4(), usbDevice) > 0) {
            result = PrintCmd.CheckStatus4(status4[0]);
        }
        return result;
    }

    /**
     * 走纸并切纸
     */
    private void feedAndCut(int cutMode, UsbDevice usbDevice) {
        byte[] cmd = PrintCmd.PrintFeedline(2);//走纸两行
        usbDriver.write(cmd, usbDevice);
        cmd = PrintCmd.PrintCutpaper(cutMode);
        usbDriver.write(cmd, usbDevice);
    }

    // 获取已配对的打印设备
    private BluetoothDevice bluetoothPrinter = null;

    /**
     * Returns true only when Bluetooth is on and a bonded device reports the IMAGING major class.
     * If Bluetooth is off, the system enable request is launched and false is returned, so the
     * current print is dropped, not retried. Set iteration order is not defined, so with several
     * imaging devices any of them may be chosen.
     */
    private boolean findBondedPrinter(Context con) {
        BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueToothAdapter == null) {
            ToastUtils.show("本机不支持蓝牙");
            return false;
        }
        if (!blueToothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            con.startActivity(enableBtIntent);
            return false;
        }
        final Set<BluetoothDevice> pairedDevices = blueToothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice bt : pairedDevices) {
                BluetoothClass bluetoothClass = bt.getBluetoothClass();
                int deviceClass = bluetoothClass.getMajorDeviceClass();
                if (deviceClass == BluetoothClass.Device.Major.IMAGING && bt.getBondState() == BluetoothDevice.BOND_BONDED) {
                    bluetoothPrinter = bt;
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * 通过蓝牙打印积分信息
     * @param titleP：顶部标题
     * @param titleT：顶部标题类型
     * @param orderType:积分类型
     * @param operator:操作人
     * @param orderId:订单号
     * */
    private void printIntegralBluetooth(String titleP, String titleT, String orderType, String operator, String creditPoints, String orderId, String payType) {
        try {
            // A non-empty stored address skips the lookup and passes a null device to BluthUtil.
            // Otherwise the bonded imaging device is looked up and passed.
            if (null != StaticUser.shangjai_bluetoothaddress && !"".equals(StaticUser.shangjai_bluetoothaddress)) {
                BluthUtil bluthUtil = new BluthUtil();
                // titleT is passed in two argument positions.
                bluthUtil.setPersonalIntegralInfoData(titleP, titleT, orderType, operator, creditPoints, titleT, orderId, payType, null);
            } else {
                if (findBondedPrinter(this)) {

                    if (bluetoothPrinter != null) {
                        BluthUtil bluthUtil = new BluthUtil();
                        bluthUtil.setPersonalIntegralInfoData(titleP, titleT, orderType, operator, creditPoints, titleT, orderId, payType, bluetoothPrinter);
                    }
                } else {
                    ToastUtils.show("蓝牙连接失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 通过蓝牙打印积分明细
     * @param str:打印数据
     * */
    private void printIntegralBluetoothSimple(String str) {
        try {
            if (null != StaticUser.shangjai_bluetoothaddress && !"".equals(StaticUser.shangjai_bluetoothaddress)) {
                BluthUtil bluthUtil = new BluthUtil();
                bluthUtil.setPersonalIntegralData(str, null);
            } else {
                if (findBondedPrinter(this)) {

                    if (bluetoothPrinter != null) {
                        BluthUtil bluthUtil = new BluthUtil();
                        bluthUtil.setPersonalIntegralData(str, bluetoothPrinter);
                    }
                } else {
                    ToastUtils.show("蓝牙连接失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * typeNum 0 builds a ScaleDriver and 1 builds a WeightTools; both then scan, and any other
     * value builds nothing. savedValue is negative only when the user has just picked a type in
     * weighingInitAndroid, and only then is the choice stored.
     */
    private void openWeighingDevice(final int typeNum, final int savedValue) {
        if (typeNum == 0) {
            connectProgress = CustomProgress.show(this, "正在连接顶尖小称", false, null);
            scaleClient = new ScaleDriver(this, scaleListener);
            if (scaleClient != null) {
                // For type 0 the scale is opened later, when weightHandler receives status 8, not
                // here.
                weighingScanAndroid(typeNum);
            }
        } else if (typeNum == 1) {
            connectProgress = CustomProgress.show(this, "正在连接耐克斯大称", false, null);
            //耐克斯大称
            weightDevice = new WeightTools(this, weightCallback, typeNum);
            if (weightDevice != null) {
                weighingScanAndroid(typeNum);
            }

        }
        // Runs once after three seconds; the per-second ticks do nothing.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Saving requires the connect dialog to still be showing after three seconds. If
                // onDestroy has already dismissed it, nothing is stored.
                if (null != connectProgress && connectProgress.isShowing()) {
                    connectProgress.dismiss();
                    if (savedValue < 0) {
                        if (null != connectProgress) {
                            connectProgress.dismiss();
                            /**
                             * 对话框
                             * */
                            if (savedValue < 0) {
                                // The chosen type is stored under "dianzichengSet".
                                // weighingInitAndroid reads it later to skip the type dialog, and
                                // the confirmation dialog appears only if the write succeeds.
                                boolean t = PrefUtil.putInt(GoldpoolActivity.this, "dianzichengSet", typeNum);
                                if (t) {
                                    final CommomDialog dialog = new CommomDialog(GoldpoolActivity.this, R.style.dialog, "电子秤设置成功,如需修改或者获取数据失败,可前往设置里面重新选择", new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                        }
                                    }, 1);
                                    dialog.setPositiveButton("知道了");
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }.start();


    }

    /**
     * Action of the broadcast PendingIntent that checkUsbConnection gives to the USB driver for
     * permission requests.
     */
    private final String ACTION_USB_PERMISSION = "com.usb.sample.USB_PERMISSION";

    /**
     * 串口打印积分信息
     */
    public class IntegralPrintTask implements Runnable {
        String titleP;
        String titleT;
        String orderType;
        String operator;
        String creditPoints;
        String orderId;
        String payType;
        Pos pos;

        public IntegralPrintTask(Pos _pos, String _titleP, String _titleT, String _orderType, String _operator, String _creditPoints, String _orderId, String _payType) {
            titleP = _titleP;
            titleT = _titleT;
            orderType = _orderType;
            operator = _operator;
            creditPoints = _creditPoints;
            orderId = _orderId;
            payType = _payType;
            pos = _pos;
        }

        @Override
        public void run() {
            // Blocks until PrintUtils finishes. The int it returns decides whether the dialog is
            // dismissed.
            final int result = PrintUtils.PrintIntegral(pos, titleP, titleT, orderType, operator, creditPoints, orderId, payType);
            runOnUiThread(() -> {
                // Results of -15 or below leave printProgress on screen and play no speech. Higher
                // results dismiss it on the UI thread and announce completion.
                if (result > -15) {
                    if (null != printProgress && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("打印完成");
                    }
                }
            });
        }
    }

    /**
     * 积分明细打印
     */
    private void printIntegralListUsb(String dataString) {
        com.alibaba.fastjson.JSONObject printJson = JSON.parseObject(dataString);
        String sumMoney = printJson.getString("sumMoney");
        String name = printJson.getString("name");
        JSONArray array = printJson.getJSONArray("list");
        List<BluetoothContentBean> list = new ArrayList<>();

        for (int index = 0; index < array.size(); index++) {
            final BluetoothContentBean bean = new BluetoothContentBean();
            JSONArray object = array.getJSONArray(index);
            bean.setGoodsname(object.getString(0));
            bean.setShuliang(object.getString(1));
            bean.setPrice(object.getString(2));
            list.add(bean);
        }

        // Returns with nothing printed when no printer can be opened. checkUsbConnection shows a
        // toast itself in most of those cases.
        if (!checkUsbConnection()) return;
        // Status is read from printerDevice, which holds the device set by the last successful
        // open with product id 8211.
        int connectStatus = checkPrinterStatus(printerDevice);
        String connectStatusMessage;
        switch (connectStatus) {
            case 0:
                connectStatusMessage = "打印机正常";
                break;
            case 1:
                connectStatusMessage = "打印机未连接或未上电";
                break;
            case 2:
                connectStatusMessage = "打印机和调用库不匹配";
                break;
            case 3:
                connectStatusMessage = "打印头打开";
                break;
            case 4:
                connectStatusMessage = "切刀未复位";
                break;
            case 5:
                connectStatusMessage = "打印头过热";
                break;
            case 6:
                connectStatusMessage = "黑标错误";
                break;
            case 7:
                connectStatusMessage = "纸尽";
                break;
            case 8:
                connectStatusMessage = "纸将尽";
                break;
            default:
                connectStatusMessage = "未知错误";
                break;
        }
        // Any non-zero status shows its text in a dialog and stops the print.
        if (connectStatus != 0) {
            CommomDialog dialog = new CommomDialog(this, R.style.MyDialogStyle, connectStatusMessage);
            dialog.show();
            dialog.setListener((dialog1, confirm) -> {
            });
            return;
        }

        byte[] cmd = PrintCmd.SetBold(0x01);
        usbDriver.write(cmd);
        cmd = PrintCmd.SetSizetext(1, 1);
        usbDriver.write(cmd);
        // 01 is an octal literal equal to 1, so this is centered.
        cmd = PrintCmd.SetAlignment(01); // 0:left 1:center 2:right
        usbDriver.write(cmd);
        cmd = PrintCmd.PrintString("个人充值", 0);
        usbDriver.write(cmd, printerDevice);
        byte[] byte_line = PrintCmd.PrintFeedline(2);
        usbDriver.write(byte_line, printerDevice);
        // Returns to normal size after the double-size heading.
        byte[] empty = PrintCmd.SetSizetext(0, 0);
        usbDriver.write(empty);
        cmd = PrintCmd.SetAlignment(01);
        usbDriver.write(cmd);
        String line = "---------------------------------------------";
        cmd = PrintCmd.PrintString(line, 0);
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(1);
        usbDriver.write(byte_line, printerDevice);
        // The header and every row use the same layout arguments, 28 and 18, so the columns line
        // up.
        String str = PrintUtils.printIntegralThreeDataUsb("时间", "金额", "充值人", 28, 18);
        cmd = PrintCmd.PrintString(str + "\n", 0);
        usbDriver.write(cmd, printerDevice);
        cmd = PrintCmd.PrintString(line, 0);
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(2);//走纸两行
        usbDriver.write(byte_line, printerDevice);
        cmd = PrintCmd.SetAlignment(01);
        usbDriver.write(cmd);
        for (int index = 0; index < list.size(); index++) {
            BluetoothContentBean bean = list.get(index);
            String name_ = bean.getGoodsname();
            // Names are cut to their first 19 characters, so a 25-character name prints only its
            // first 19. The two branches then print the same way.
            if (name_.length() > 19) {
                name_ = name_.substring(0, 19);
                String line_ = PrintUtils.printIntegralThreeDataUsb(name_, bean.getShuliang(), bean.getPrice(), 28, 18);
                cmd = PrintCmd.PrintString(line_, 0);
                usbDriver.write(cmd, printerDevice);
                byte_line = PrintCmd.PrintFeedline(1);//走纸一行
                usbDriver.write(byte_line, printerDevice);
            } else {
                String line_ = PrintUtils.printIntegralThreeDataUsb(name_, bean.getShuliang(), bean.getPrice(), 28, 18);
                cmd = PrintCmd.PrintString(line_, 0);
                usbDriver.write(cmd, printerDevice);
                byte_line = PrintCmd.PrintFeedline(1);//走纸一行
                usbDriver.write(byte_line, printerDevice);
            }

        }
        // Right-aligns the total line.
        cmd = PrintCmd.SetAlignment(02);
        usbDriver.write(cmd);
        cmd = PrintCmd.PrintString("总金额:" + sumMoney + "  ", 0);
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(1);//走纸一行
        usbDriver.write(byte_line, printerDevice);
        cmd = PrintCmd.SetAlignment(0);
        usbDriver.write(cmd);
        cmd = PrintCmd.PrintString("打印人:" + name, 0);
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(2);//走纸两行
        usbDriver.write(byte_line, printerDevice);
        // Stamps the receipt with the device's current time in the format year-month-day
        // hour:minute:second.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = sDateFormat.format(new Date());
        cmd = PrintCmd.PrintString("打印时间:" + date, 0);
        usbDriver.write(cmd, printerDevice);
        // Feeds thirteen lines before feedAndCut, so the whole receipt clears the cutter.
        byte_line = PrintCmd.PrintFeedline(13);
        usbDriver.write(byte_line, printerDevice);
        feedAndCut(0, printerDevice);
    }

    /**
     * Runs from initData, so usbManager and usbDriver exist before the page can ask for a USB
     * print.
     */
    private void initUsb() {
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        usbDriver = new UsbDriver(usbManager, this);
    }

    /**
     * 连接USB 权限检查
     */
    private boolean checkUsbConnection() {
        boolean isHavePermission = false;
        try {
            if (usbDriver.isConnected()) {
                isHavePermission = true;
            } else {
                final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                Iterator<UsbDevice> localIterator = deviceList.values().iterator();
                UsbDevice localUsbDevice = null;
                // 只取第一台匹配的打印机
                while (localIterator.hasNext()) {
                    UsbDevice device = localIterator.next();
                    if ((device.getProductId() == 8211 && device.getVendorId() == 1305) || (device.getProductId() == 8213 && device.getVendorId() == 1305) || (device.getProductId() == 8215 && device.getVendorId() == 1305)) {
                        localUsbDevice = device;
                        break;
                    }
                }
                // No matching device returns false without a toast.
                if (localUsbDevice == null) {
                    return isHavePermission;
                }
                if (!this.usbManager.hasPermission(localUsbDevice)) {
                    ToastUtils.show(localUsbDevice.getVendorId() + "没有权限" + localUsbDevice.getProductId());
                    // The intent is only handed to the driver, and permission is checked again at
                    // once. If it is still missing, false is returned and this print is abandoned.
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(this.ACTION_USB_PERMISSION), 0);
                    /**
                     * 再次获取权限
                     */
                    usbDriver.setPermissionIntent(mPermissionIntent);
                    if (!this.usbManager.hasPermission(localUsbDevice)) {
                        return isHavePermission;
                    }
                }
                isHavePermission = usbDriver.usbAttached(localUsbDevice);

                if (!isHavePermission) {
                    ToastUtils.show("没有连接");
                } else {
                    // Attaching and opening are separate steps, and each one's failure gets its
                    // own toast.
                    isHavePermission = usbDriver.openUsbDevice(localUsbDevice);
                    if (isHavePermission) {
                        if (localUsbDevice.getProductId() == 8211) {
                            printerDevice = localUsbDevice;
                        }
                        // Clears data left unprinted in the printer before the new receipt is
                        // written.
                        clearPrinter();//清空未打印的数据
                        return isHavePermission;
                    }
                    ToastUtils.show("打开设备失败");
                }
            }
        } catch (Exception e) {
            // Any exception is reported as an unknown error and the method returns the flag's
            // current value.
            ToastUtils.show("未知异常");
            e.printStackTrace();
        }

        return isHavePermission;
    }

    /**
     * 遍历已连接的设备过滤打印机
     */
    private void findUsbPrinter() {
        UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (iterator.hasNext()) {
                UsbDevice predevice = iterator.next();
                int mauthority = 0;
                //判断是否是打印产品
                if (predevice.getVendorId() == 4070 && predevice.getProductId() == 33054) {
                    String packageName = this.getApplicationInfo().packageName;
                    // The broadcast action is the app's package name, and the flags value is 0.
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(packageName), mauthority);
                    if (!mUsbManager.hasPermission(predevice)) {// 没有权限
                        mUsbManager.requestPermission(predevice, mPermissionIntent);
                        ToastUtils.show("没有权限");
                        continue;
                    }
                    usbOpenTask = new UsbOpenTask(usbPrinter, mUsbManager, predevice, this);
                    executor.submit(usbOpenTask);
                    // Returns before the open finishes. usbReady changes later, so this request
                    // does not print through IntegralPrintTask itself.
                    return;
                }
            }
        }
    }

    /**
     * Opens the JS-Z2 printer off the UI thread. The result becomes usbReady, which later print
     * requests check.
     */
    public class UsbOpenTask implements Runnable {
        USBPrinting printer;
        UsbManager manager;
        UsbDevice device;
        Context context;

        public UsbOpenTask(USBPrinting _printer, UsbManager _manager, UsbDevice _device, Context _context) {
            printer = _printer;
            manager = _manager;
            device = _device;
            context = _context;
        }

        @Override
        public void run() {
            usbReady = printer.Open(manager, device, context);
        }
    }

    /**
     * 清空未打印的数据
     */
    private void clearPrinter() {
        // Sent without a device argument, so UsbDriver's one-argument write is used.
        byte[] cmd = PrintCmd.SetClean();
        usbDriver.write(cmd);
    }

    /**
     * Prints one points receipt on a printer opened through checkUsbConnection. orderType must not
     * be null. When it equals "积分充值", creditPoints is printed as the recharge amount and titleT as
     * the recharge points. Otherwise only titleT is printed as points. The 时间 row prints the
     * payType argument.
     */
    public void printIntegralUsb(String titleP, String titleT, String orderType, String operator, String creditPoints, String orderId, String payType) {
        if (!checkUsbConnection()) return;
        int connectStatus = checkPrinterStatus(printerDevice);
        String connectStatusMessage;
        switch (connectStatus) {
            case 0:
                connectStatusMessage = "打印机正常";
                break;
            case 1:
                connectStatusMessage = "打印机未连接或未上电";
                break;
            case 2:
                connectStatusMessage = "打印机和调用库不匹配";
                break;
            case 3:
                connectStatusMessage = "打印头打开";
                break;
            case 4:
                connectStatusMessage = "切刀未复位";
                break;
            case 5:
                connectStatusMessage = "打印头过热";
                break;
            case 6:
                connectStatusMessage = "黑标错误";
                break;
            case 7:
                connectStatusMessage = "纸尽";
                break;
            case 8:
                connectStatusMessage = "纸将尽";
                break;
            default:
                connectStatusMessage = "未知错误";
                break;
        }
        // As in the detail print, any non-zero status shows a dialog and stops before anything is
        // written.
        if (connectStatus != 0) {
            CommomDialog dialog = new CommomDialog(this, R.style.MyDialogStyle, connectStatusMessage);
            dialog.show();
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {

                }
            });
            return;
        }

        byte[] cmd = PrintCmd.SetBold(0x01);
        usbDriver.write(cmd);
        cmd = PrintCmd.SetSizetext(1, 1);
        usbDriver.write(cmd);
        cmd = PrintCmd.SetAlignment(01); // 0:left 1:center 2:right
        usbDriver.write(cmd);
        // titleP and titleT are joined with no separator into one double-size heading.
        cmd = PrintCmd.PrintString(titleP + titleT, 0);
        usbDriver.write(cmd, printerDevice);

        byte[] byte_line0 = PrintCmd.PrintFeedline(1);
        usbDriver.write(byte_line0, printerDevice);

        cmd = PrintCmd.SetSizetext(0, 0);
        usbDriver.write(cmd);
        cmd = PrintCmd.SetAlignment(01); // 0:left 1:center 2:right
        usbDriver.write(cmd);
        cmd = PrintCmd.PrintString(orderType, 0);
        usbDriver.write(cmd, printerDevice);
        // Three feed lines and then one more are written back to back, leaving four blank lines
        // after the order type.
        byte[] byte_line = PrintCmd.PrintFeedline(3);
        usbDriver.write(byte_line, printerDevice);
        byte[] byte_line_ = PrintCmd.PrintFeedline(1);
        usbDriver.write(byte_line_, printerDevice);
        cmd = PrintCmd.SetAlignment(01);
        usbDriver.write(cmd);
        String str_operator = PrintUtils.printTwoDataUsb("操作人", operator);
        cmd = PrintCmd.PrintString(str_operator, 0);
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(2);
        usbDriver.write(byte_line, printerDevice);
        if (orderType.equals("积分充值")) {
            String recharge_money = PrintUtils.printTwoDataUsb("充值金额", creditPoints);
            cmd = PrintCmd.PrintString(recharge_money, 0);  //充值金额
            usbDriver.write(cmd, printerDevice);
            byte_line = PrintCmd.PrintFeedline(2);
            usbDriver.write(byte_line, printerDevice);   //走纸两行
            String recharge_point = PrintUtils.printTwoDataUsb("充值积分", titleT);
            cmd = PrintCmd.PrintString(recharge_point, 0);  //充值积分
            usbDriver.write(cmd, printerDevice);
            byte_line = PrintCmd.PrintFeedline(2);
            usbDriver.write(byte_line, printerDevice);
        } else {
            String credit_points = PrintUtils.printTwoDataUsb("积分", titleT);
            cmd = PrintCmd.PrintString(credit_points, 0);  //积分
            // This points line is written with the one-argument write, which passes no device.
            usbDriver.write(cmd);
            byte_line = PrintCmd.PrintFeedline(2);
            usbDriver.write(byte_line, printerDevice);
        }
        String str_order_id = PrintUtils.printTwoDataUsb("订单号", orderId);
        cmd = PrintCmd.PrintString(str_order_id, 0);  //订单号
        usbDriver.write(cmd, printerDevice);
        byte_line = PrintCmd.PrintFeedline(2);
        usbDriver.write(byte_line, printerDevice);
        String time = PrintUtils.printTwoDataUsb("时间", payType);
        cmd = PrintCmd.PrintString(time, 1);  // 时间
        usbDriver.write(cmd, printerDevice);
        // Thirteen feed lines, then the cut.
        byte_line = PrintCmd.PrintFeedline(13);
        usbDriver.write(byte_line, printerDevice);
        feedAndCut(0, printerDevice);
    }

    /**
     * 打印积分信息：本机登记过的走 USB 打印，否则走蓝牙打印
     */
    @JavascriptInterface
    public void androidPrintIntegralInfo(String titleP, String titleT, String orderType, String operator, String creditPoints, String orderId, String payType) {
        Map map = new HashMap();
        map.put("posNum", deviceId);
        map.put("back", "1");
        ApiRequester.getInstance(this).isExistPosNum(map, response -> {

            try {

                JSONObject obj = new JSONObject(response);
                String numstr = obj.getString("result");
                if ("0".equals(numstr)) {
                    // This progress dialog is cancelable; the detail print's dialog is not.
                    printProgress = CustomProgress.show(GoldpoolActivity.this, "正在打印", true, null);
                    if (Build.MODEL.equals("JS-Z2")) {
                        // The callback holding this receipt's data is registered before usbReady
                        // is checked, so whatever usbPrinter reports afterwards relates to this
                        // request.
                        usbPrinter.SetCallBack(new PrintCallback(GoldpoolActivity.this, titleP, titleT, orderType, operator, creditPoints, orderId, payType));
                        if (usbReady) {
                            executor.submit(new IntegralPrintTask(pos, titleP, titleT, orderType, operator, creditPoints, orderId, payType));
                        } else {
                            findUsbPrinter();
                        }
                    } else {
                        // On other models the print runs synchronously inside this callback, and
                        // the dialog is dismissed as soon as it returns, whatever the result.
                        printIntegralUsb(titleP, titleT, orderType, operator, creditPoints, orderId, payType);
                        printProgress.dismiss();
                    }
                } else {
                    printIntegralBluetooth(titleP, titleT, orderType, operator, creditPoints, orderId, payType);
                }

            } catch (JSONException e) {
                ToastUtils.show("打印出错");
                e.printStackTrace();
            }

        }, error -> {

        });
    }

    /*
     * 积分明细打印
     * @param str:JSONObject对象的字符串
     * */
    @JavascriptInterface
    public void androidPrintIntegralList(final String str) {
        Map map = new HashMap();
        map.put("posNum", deviceId);
        map.put("back", "1");

        ApiRequester.getInstance(this).isExistPosNum(map, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String numstr = obj.getString("result");
                if (numstr.equals("0")) {
                    printProgress = CustomProgress.show(GoldpoolActivity.this, "正在打印", false, null);
                    if (Build.MODEL.equals("JS-Z2")) {
                        usbPrinter.SetCallBack(new PrinterCallback(GoldpoolActivity.this, str));
                        if (!usbReady) {
                            findUsbPrinter();
                        } else {
                            executor.submit(new IntegralListPrintTask(pos, str));
                        }
                    } else {
                        printIntegralListUsb(str);
                        printProgress.dismiss();
                    }

                } else {
                    printIntegralBluetoothSimple(str);
                }

            } catch (JSONException e) {
                ToastUtils.show("打印出错");
                e.printStackTrace();
            }

        }, error -> {

        });
    }

    // 串口积分明细打印
    public class IntegralListPrintTask implements Runnable {
        String data;
        Pos pos;

        public IntegralListPrintTask(Pos _pos, String _data) {
            data = _data;
            pos = _pos;
        }

        @Override
        public void run() {
            final int result = PrintUtils.PrintIntegralList(pos, data);
            runOnUiThread(() -> {
                if (result > -15) {
                    if (null != printProgress && printProgress.isShowing()) {
                        printProgress.dismiss();
                        speechOutputForAndroid("打印完成");
                    }
                }
            });
        }
    }


    /**
     * The page passes the prepay fields and a status string in msgOrderNum. Three known codes each
     * map to a toast, an empty string starts WeChat pay, and any other non-empty value reports the
     * order as closed. msgOrderNum must not be null, because the final branch calls equals on it.
     */
    @JavascriptInterface
    public void callAndroidappChat(String partnerid, String prepayid, String noncestr, String sign, String timestamp, String packagea, String extdata,
                                   String startOrderId, String msgOrderNum, String ordername, String cookie) {
        // msgOrderNum 为空时发起微信支付，否则提示订单状态
        String msg = "";
        if ("ORDERPAID".equals(msgOrderNum)) {
            msg = "商户订单已支付";
        } else if ("OUT_TRADE_NO_USED".equals(msgOrderNum)) {
            msg = "商户订单号重复";
        } else if ("ORDERCLOSED".equals(msgOrderNum)) {
            msg = "订单已关闭";
        } else {
            if (msgOrderNum.equals("")) {
                ToastUtils.show("获取订单中...");
                wxApi = WxPayApiFactory.createWxPayApi(GoldpoolActivity.this, "YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                try {
                    WxPayRequest request = new WxPayRequest();
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestamp;
                    request.packageValue = packagea;
                    request.sign = sign;
                    request.extData = extdata;
                    // The order number, goods name and cookie are stored in static fields of
                    // WXPayEntryActivity before the request is sent.
                    WXPayEntryActivity.outTradeNo = startOrderId;
                    WXPayEntryActivity.goodsName = ordername;
                    WXPayEntryActivity.attach = cookie;
                    wxApi.sendRequest(request);
                } catch (Exception e) {
                    // A failure while building or sending the request is shown as a toast with the
                    // exception message.
                    msg = "异常：" + e.getMessage();
                }

            } else {
                msg = "订单已关闭,请重新下单...";

            }
        }
        // msg stays empty after a pay request is sent, so the only toast then is the one before
        // it.
        if (!msg.equals("")) {
            ToastUtils.show(msg);
        }

    }

    /**
     * Receives EventBus events on the main thread and handles only "WeiXinShowToast". Data
     * "SUCCESS" calls the page's jumpSuc, and any other data is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventShowToast(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }

        if (messageEvent.getMessage().equals("WeiXinShowToast")) {
            try {
                final String str = messageEvent.getData();
                if (str.equals("SUCCESS")) {
                    webViewWithProgress.mWebView.evaluateJavascript("javascript:jumpSuc()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(str);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the page close this activity.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    /**
     * 隐藏 Android 手机键盘
     */
    @JavascriptInterface
    public void keyboardHide() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(webViewWithProgress.getWindowToken(), 0);
        }
    }


    /**
     * 弹出 Android 手机键盘
     */
    @JavascriptInterface
    public void keyboardShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webViewWithProgress.mWebView, 0);
        }
    }

    /**
     * 获取 Android 设备的 ANDROID_ID
     */

    @JavascriptInterface
    public String forAndroidDeviceId() {
        try {
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            return android_id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 支付宝授权
     *
     * @param authInfo
     */
    @JavascriptInterface
    public void getUserInfoFromAuthV2(final String authInfo) {
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(GoldpoolActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            Message msg = new Message();
            msg.what = 200;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 支付宝授权
     *
     * @param authInfo
     * @param markNum
     */
    @JavascriptInterface
    public void getUserInfoFromAuthV2(final String authInfo, final String markNum) {
        mark = markNum;
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(GoldpoolActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            Message msg = new Message();
            msg.what = 200;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * 微信授权登录
     */
    @JavascriptInterface
    public void getUserInfoFromWeiXin() {
        Platform platform2 = ShareSDK.getPlatform(Wechat.NAME);
        platform2.removeAccount(true);
        platform2.SSOSetting(false);
        platform2.showUser(null);
        platform2.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.show("取消授权");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platDB = platform.getDb();//获取平台数据DB
                String jsonStr = platDB.exportData();
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonStr);
                String openID = jsonObj.getString("openid");
                String nickName = jsonObj.getString("nickname");

                Map map = new HashMap();
                map.put("openID", openID);
                map.put("nickName", nickName);
                map.put("sccId", StaticUser.userid);
                VolleyRequestHelper.get("http://www.points-server.example/ea/jinbi/ea_saveWeChatUser.jspa", map, new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, int code) {
                    }

                    @Override
                    public <T> void onResponse(T response, int code) {
                        String html = (String) response;
                        webViewWithProgress.mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                    }
                }, 100);
            }


            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

                ToastUtils.show("授权出错");
            }
        });

    }

    /**
     * 微信授权登录
     * <p>
     * 重载
     *
     * @param markNum
     */

    @JavascriptInterface
    public void getUserInfoFromWeiXin(final String markNum) {
        mark = markNum;
        Platform platform2 = ShareSDK.getPlatform(Wechat.NAME);
        platform2.removeAccount(true);
        platform2.SSOSetting(false);
        platform2.showUser(null);
        platform2.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.show("取消授权");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platDB = platform.getDb();//获取平台数据DB
                String jsonStr = platDB.exportData();
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonStr);
                String openID = jsonObj.getString("openid");
                String nickName = jsonObj.getString("nickname");

                Map map = new HashMap();
                map.put("openID", openID);
                map.put("nickName", nickName);
                map.put("sccId", StaticUser.userid);
                map.put("mark", markNum);
                VolleyRequestHelper.get("http://www.points-server.example/ea/jinbi/ea_saveWeChatUser.jspa", map, new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, int code) {
                    }

                    @Override
                    public <T> void onResponse(T response, int code) {
                        String html = (String) response;
                        webViewWithProgress.mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                    }
                }, 100);
            }


            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

                ToastUtils.show("授权出错");
            }
        });

    }


    /**
     * Uses the application context, so speech does not depend on this activity. The print tasks
     * also call it after a successful print.
     */
    @JavascriptInterface
    public void speechOutputForAndroid(String str) { // 播放语音
        BaiduSpeech.getInstance(MyApplication.getAppContext()).setData(str);
    }

    /**
     * 微信支付
     **/
    @JavascriptInterface
    public void useWinXinPayForAndroid(String amout, String orderNo, String orderNoAll, String payMoney, String cookie) {
        WeixinPayTools tools = new WeixinPayTools(this);

        if (!TextUtils.isEmpty(payMoney)) {
            // 金额转换为分
            String price = new BigDecimal(payMoney.trim()).movePointRight(2).intValue() + "";

            MyWxfacePayLoadingDialog dialog = new MyWxfacePayLoadingDialog(this);

            tools.getWeixinStoreId(true, dialog, amout, orderNo, orderNoAll, price, cookie);

        }


    }


    @Override
    protected void initData(Context context) {
        deviceId = forAndroidDeviceId();
        initUsb();
        final WebSettings webSettings = webViewWithProgress.mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//允许加载网络图片

        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the @JavascriptInterface methods through the name "Android".
        webViewWithProgress.mWebView.addJavascriptInterface(this, "Android");
        webViewWithProgress.mWebView.setWebViewClient(new WebClient());

        // 打开积分网页
        webViewWithProgress.mWebView.loadUrl("http://www.points-server.example/ea/jinbi/ea_gethyjifen.jspa?user=" + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1");
        // This client replaces the WebClient set above. Every link is logged and loaded in this
        // same WebView.
        webViewWithProgress.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logError(url);
                view.loadUrl(url);
                return true;
            }

        });
        webViewWithProgress.mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes back in page history when possible; otherwise false lets the activity
                // handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮
                        //能后退就后退
                        if (webViewWithProgress.mWebView.canGoBack()) {
                            webViewWithProgress.mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Connects pos to usbPrinter, so the print tasks write to the printer that UsbOpenTask
        // opens.
        pos.Set(usbPrinter);
    }

    @Override
    protected void initView(Context context) {
        webViewWithProgress = (WebViewWithProgress) findViewById(R.id.webView1);
        backButton = (ImageView) findViewById(R.id.gold_fanhui);
        backButton.setOnClickListener(view -> {
            if (webViewWithProgress.mWebView.canGoBack()) {
                webViewWithProgress.mWebView.goBack();
            } else {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_address);
        EventBus.getDefault().register(this);
        init(this);
    }

    /**
     * 初始化电子秤
     */
    @JavascriptInterface
    public void weighingInitAndroid() {
        final int savedType = PrefUtil.getInt(this, "dianzichengSet", -1);
        if (savedType >= 0) { //已经设置
            openWeighingDevice(savedType, savedType);
        } else {//首次使用设置,获取电子秤的类型

            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.BDAlertDialog);
            dialog.setTitle("选择电子秤类型");
            //指定下拉列表的显示数据
            final String[] types = {"顶尖小称", "耐克斯大称"};
            //设置一个下拉的列表选择项
            dialog.setItems(types, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    int t = i;
                    // Only the two listed positions are used.
                    if (t == 0 || t == 1) {
                        openWeighingDevice(t, savedType);
                    }

                }
            });
            dialog.create().show();

        }

    }

    /**
     * At most one driver is created per openWeighingDevice call. Zero and tare prefer scaleClient
     * whenever it exists.
     */
    private ScaleDriver scaleClient = null;
    private WeightTools weightDevice = null;
    /**
     * Stays -1 until weighingScanAndroid runs. weightHandler and weighingOpenAndroid read it to
     * decide whether to open the type 0 scale.
     */
    private int scanMode = -1; //0 顶尖小称 1 耐克斯大称

    /**
     * 扫描电子秤
     *
     * @param flag
     */
    @JavascriptInterface
    public void weighingScanAndroid(int flag) {
        this.scanMode = flag;
        if (scanMode == 1) {
            if (null != weightDevice) {
                weightDevice.DeviceScan(flag);
            }
        } else if (scanMode == 0) {
            if (null != scaleClient) {
                scaleClient.scanDevices();
            }
        }

    }

    /**
     * 关闭电子秤
     */
    @JavascriptInterface
    public void weighingCloseAndroid() {

        if (null != scaleClient) {
            Logger2.logError("AclasClose");
            scaleClient.close();
        }
        if (null != weightDevice) {
            weightDevice.DeviceClose();
        }

    }

    /**
     * 电子秤置零
     */
    @JavascriptInterface
    public void weighingZeroAndroid() {
        Logger2.logError("weighingZeroAndroid");
        if (null != scaleClient) {

            scaleClient.sendConfirm();
        } else {
            Logger2.logError("weighingZeroAndroid--->e");

            if (null != weightDevice) {
                weightDevice.DeviceZero();
            }
        }
    }

    /**
     * 电子秤去皮
     */
    @JavascriptInterface
    public void weighingTareAndroid() {
        Logger2.logError("weighingTareAndroid");
        if (null != scaleClient) {
            scaleClient.sendCancel();
        } else {
            Logger2.logError("weighingTareAndroid--->e");
            if (null != weightDevice) {
                weightDevice.DeviceTare();
            }
        }
    }

    /**
     * 打开电子秤
     */
    @JavascriptInterface
    public void weighingOpenAndroid() {
        if (scanMode != 1) {
            if (scanMode == 0) { //顶尖小称
                if (null != scaleClient)
                    scaleClient.open(0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != scaleClient) {
                Logger2.logError("AclasClose");
                scaleClient.close();
                scaleClient = null;
            }
            if (null != weightDevice) {
                weightDevice.DeviceClose();
                weightDevice = null;
            }
            if (null != connectProgress) {
                if (connectProgress.isShowing()) {
                    connectProgress.dismiss();
                }
                connectProgress = null;
            }
            if (null != printProgress) {
                if (printProgress.isShowing()) {
                    printProgress.dismiss();
                }
                printProgress = null;
            }
            if (null != usbPrinter) {
                usbPrinter.Close();
            }
            if (null != executor) {
                executor.shutdown();
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }

    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
