/*
 * Handles JPush broadcasts. When a notification arrives, three handlers read its extras JSON in
 * turn: one speaks an alert and prints restaurant orders on a built-in or Bluetooth printer, one
 * opens a vehicle-detail web page for parking messages, and one prepends the notification to a
 * stored history list and posts a refresh event. The launcher badge count is raised after that.
 * When a notification is opened, its "msgid" value selects the screen to start. The title,
 * message, extras, id and body fields are overwritten by these handlers on each broadcast.
 */
package com.xiaofeng.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.ocr.ui.R;
import com.easemob.chatuidemo.utils.DateUtils;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.DaoRuActivity;
import com.xiaofeng.androidframework.LowerlevelsucceedActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.QiangKeHuActivity;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.AllBadgeUtils;
import com.xiaofeng.utils.BadgeUtils;
import com.xiaofeng.utils.BaiduSpeech;
import com.xiaofeng.utils.BluthUtil;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.PrintUtils;

import app.log.PrefUtil;

import java.util.Date;
import java.util.Set;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "--Main--";
    /**
     * Set by checkBluetoothState to the last bonded imaging-class device it finds, and kept on
     * this instance for later prints.
     */
    private BluetoothDevice mDevice = null;
    /**
     * Shared scratch state: receivingNotification writes title, message and extras, while
     * canyinxiaopiao and openNotification write id and body. canyinxiaopiao and jumpAndPrintCar
     * read extras and message into locals that shadow these fields.
     */
    private String title, message, extras, id, body;

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up once per receiver instance and reused on later broadcasts to that same
        // instance.
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            // The three handlers run in this order and each parses the extras itself; the first
            // two catch and log their own parse errors, so a bad payload there does not stop the
            // later steps.
            if (bundle != null) {
                canyinxiaopiao(bundle, context);
            }
            if (bundle != null) {
                jumpAndPrintCar(bundle, context);
            }
            if (bundle != null) {
                receivingNotification(context, bundle);
            }
            try {
                // On this device model the badge step is skipped entirely, so the stored unread
                // count is not raised either.
                if ("JS-Z2".equals(Build.MODEL)) {
                    return;
                }
                // Unread counter kept in preferences. For example, a stored 3 becomes 4, is saved,
                // and 4 is shown on the icon.
                int badgenumber = PrefUtil.getInt(context, "unReader", 0);
                badgenumber++;
                // The save result gates the badge update: if putInt reports failure, no badge is
                // applied.
                boolean unReader = PrefUtil.putInt(context, "unReader", badgenumber);//未读消息数
                if (unReader) {
                    // Badge setters are tried in order (ShortcutBadger, then AllBadgeUtils, then
                    // BadgeUtils), stopping at the first that reports success. BadgeUtils is the
                    // last fallback, and its result is not checked.
                    if (me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgenumber)) {
                        return;
                    } else {
                        if (AllBadgeUtils.setCount(badgenumber, context)) {
                            return;
                        } else {
                            BadgeUtils.setBadgeCount(context, badgenumber);
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure while updating the badge is printed and otherwise ignored, so the
                // receiver still returns normally.
                e.printStackTrace();

            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            if (bundle != null) {
                openNotification(context, bundle);
            }
        } else {
            // The registration and custom-message actions above are only logged.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Restaurant-order path. "canyin" messages announce a fixed spoken alert and print the body.
     * Other messages read the pushed alert aloud unless the user has turned that off. A missing or
     * invalid extras string throws inside the try and is only logged, so neither speech nor
     * printing happens.
     */
    private void canyinxiaopiao(Bundle bundle, Context context) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String message = bundle.getString("cn.jpush.android.ALERT");//极光传过来的消息内容
        try {
            JSONObject json = new JSONObject(extras);
            // optString returns an empty string for absent keys, so a missing msgid falls to the
            // speech-only branch.
            id = json.optString("msgid");//数字地球餐饮功能标识调用语音和蓝牙打印
            body = json.optString("body");//餐饮功能需要的信息

            if ("canyin".equals(id)) {
                BaiduSpeech myApplication = BaiduSpeech.getInstance(MyApplication.getInstance().getApplicationContext());
                myApplication.setData("您有一笔新的数字地球订单,请及时处理");
                // Choosing the print target: this device model prints through PrintUtils.
                // Otherwise, with no stored Bluetooth address, a bonded device is looked up first.
                // With a stored address, BluthUtil is given a null device.
                if ("5501L".equals(Build.MODEL)) {
                    PrintUtils.printAllFor5501L(context, body, 4);
                } else if (StaticUser.shangjai_bluetoothaddress == null || "".equals(StaticUser.shangjai_bluetoothaddress)) {
                    Log.e(TAG, "蓝牙未连接");
                    checkBluetoothState(context);
                    // Nothing is printed if Bluetooth was off (an enable request is started
                    // instead) or no bonded imaging-class device was found, unless mDevice still
                    // holds one from an earlier call on this instance.
                    if (mDevice != null) {
                        new BluthUtil().setdata(body, mDevice);
                    }
                } else {
                    new BluthUtil().setdata(body, null);
                }
            } else {//根据用户设置调用语音功能
                // The preference defaults to true, so speech stays on until it is set to false.
                boolean fuwuxiaoxi = PrefUtil.getBoolean("fuwuxiaoxiyuyin", true);
                if (fuwuxiaoxi) {
                    BaiduSpeech myApplication = BaiduSpeech.getInstance(MyApplication.getInstance().getApplicationContext());
                    myApplication.setData(message);
                }

            }
        } catch (Exception e) {
            Log.w(TAG, "解析异常", e);
        }
    }

    /**
     * Looks for a printer among bonded Bluetooth devices. With no adapter, it shows a toast. With
     * a disabled adapter, it starts the system enable prompt and leaves mDevice unchanged. When no
     * bonded device matches, mDevice also stays as it was.
     */
    private void checkBluetoothState(Context context) {
        //检查蓝牙状态
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.show("本机不支持蓝牙");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 从非 Activity 的 Context 启动需要新任务标志
                enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enableBtIntent);
            } else {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    // If several bonded devices match, the loop keeps the last one it visits.
                    for (BluetoothDevice device : pairedDevices) {
                        int deviceBTClass = device.getBluetoothClass().getMajorDeviceClass();
                        // Printers report the IMAGING major device class, and that is the only
                        // class accepted here.
                        if (deviceBTClass == BluetoothClass.Device.Major.IMAGING
                                && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            mDevice = device;
                        }
                    }
                }
            }
        }
    }

    //下拉屏幕
    private void init_screen(Context context) {
        Notification n;
        PendingIntent pintent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            b.setSmallIcon(R.mipmap.ic_launcher);
            b.setContentTitle(title);
            b.setFullScreenIntent(pintent, true);
            b.setPriority(0);
            b.setContentText((CharSequence) message);
            n = b.build();
            if (nm != null)
                nm.notify("9jpush", 9, n);

            // 5 秒后自动取消通知
            new Thread(() -> {
                try {
                    Thread.sleep(5000);
                    if (nm != null)
                        nm.cancel("9jpush", 9);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    //跳转到页面
    private void jumpAndPrintCar(Bundle bundle, Context context) {

        // Parking path: only msgid "parking" acts. It opens CommonWebActivity on a vehicle-detail
        // page built from the body's carmID and the alert text. A body that is empty or not a JSON
        // object makes the parse or containsKey step fail, and the exception is only logged.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String message = bundle.getString("cn.jpush.android.ALERT");//极光传过来的消息内容

        try {
            JSONObject json = new JSONObject(extras);
            String msgId = json.optString("msgid");
            String msgbody = json.optString("body");
            String type = json.optString("type");

            if ("parking".equals(msgId)) {
                com.alibaba.fastjson.JSONObject bodyJson = JSON.parseObject(msgbody);
                // carmID stays empty when the body has no such key, which gives
                // "carManage.carmID=&content=..." in the URL.
                String carmID = "";//车牌号所在页面的id
                if (bodyJson.containsKey("carmID"))
                    carmID = bodyJson.getString("carmID");//车牌号所在页面的id
                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("title", "推送信息");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "1");
                intent.putExtra("body", msgbody);
                intent.putExtra("type", type);
                // Uri.encode percent-escapes the alert text. For example, carmID "12" and alert "A
                // B" give "...carmID=12&content=A%20B&posNum=".
                intent.putExtra("url", "http://www.mallserver.example/ea/qrshare/ea_theVehicleDetails.jspa?" +
                        "carManage.carmID=" + carmID + "&content=" + Uri.encode(message) + "&posNum=");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.w(TAG, "解析异常", e);
        }
    }

    //打开通知时跳转页面
    private void openNotification(Context context, Bundle bundle) {
        Intent intent2;
        // Picks the screen for a tapped notification from msgid, and nothing opens if the extras
        // cannot be parsed. Most branches start their own activity and return. Only the two order
        // branches, "homepage" and unmatched ids fall through to the shared tail below.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//json的数据
        try {
            JSONObject json = new JSONObject(extras);
            id = json.optString("msgid");
            body = json.optString("body");
        } catch (Exception e) {
            Log.w(TAG, "解析异常", e);
            return;
        }


        // The order pages put the user id or the company id from StaticUser into the URL.
        if ("buyerindent".equals(id)) {//数字地球用户订单标识
            intent2 = new Intent(context, ReceiveNoteActivity.class);
            intent2.putExtra("title", "订单管理");
            intent2.putExtra("url", "http://www.mallserver.example/ea/hypb/ea_getcomporder.jspa?staid=" + StaticUser.userId + "");
            intent2.putExtra("isreturn", "1");
        } else if ("sellerindent".equals(id)) {//数字地球商家订单标识
            intent2 = new Intent(context, ReceiveNoteActivity.class);
            intent2.putExtra("title", "订单管理");
            intent2.putExtra("url", "http://www.mallserver.example/ea/ghspb/ea_getcomporder.jspa?staid=" + StaticUser.companyid + "");
            intent2.putExtra("isreturn", "1");
        } else if ("homepage".equals(id)) {
            intent2 = new Intent(context, MainActivity.class);

        } else if ("money".equals(id)) {
            // This branch delegates to CommonUtil, passing the new-task flag, and then returns.
            CommonUtil.toCommonWebActivity(context, "电子钱包", "2", "1", "http://www.mallserver.example/ea/jinbi/ea_gethyjifen.jspa?user=" + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1", Intent.FLAG_ACTIVITY_NEW_TASK);
            return;
        } else if ("lowerlevel".equals(id)) {
            Intent intent = new Intent(context, QiangKeHuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } else if ("lowerlevelsucceed".equals(id)) {
            Intent intent = new Intent(context, LowerlevelsucceedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // body is passed unchanged as the phone extra.
            intent.putExtra("phone", body);
            context.startActivity(intent);
            return;
        } else if ("envelope".equals(id)) {
            intent2 = new Intent(context, CommonWebActivity.class);
            intent2.putExtra("title", "兑换账单");
            intent2.putExtra("sign", "1");
            intent2.putExtra("titleshow", "1");
            intent2.putExtra("url", "http://www.mallserver.example//ea/jinbi/ea_gethyjifenBill.jspa?user=" + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;

        }else if ("shareCode".equals(id)){
            intent2 = new Intent(context, CommonWebActivity.class);
            intent2.putExtra("title", "积分详情");
            intent2.putExtra("sign", "2");
            intent2.putExtra("titleshow", "0");
            intent2.putExtra("url", "http://www.mallserver.example/ea/bonuspoints/ea_getbpDetail.jspa?sccid="+StaticUser.userid+"&khd=0");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;

        } else if ("AgentPro".equals(id)) {
            intent2 = new Intent(context, CommonWebActivity.class);
            intent2.putExtra("title", "抢商品");
            intent2.putExtra("sign", "1");
            intent2.putExtra("titleshow", "0");
            // body is appended verbatim as the query string.
            intent2.putExtra("url", "http://www.mallserver.example/ea/productAgent/ea_investmentInfo.jspa?" + body);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;

        } else if ("refund".equals(id)) {
            intent2 = new Intent(context, CommonWebActivity.class);
            intent2.putExtra("title", "退款申请");
            intent2.putExtra("sign", "1");
            intent2.putExtra("titleshow", "0");
            intent2.putExtra("url", "http://www.mallserver.example/ea/seller/ea_getReturnOrder.jspa?" + body);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;
        } else if ("consult".equals(id)) {
            Intent intent = new Intent(context, DaoRuActivity.class);
            intent.putExtra("body", body);
            intent.putExtra("from", "rec");//from表示点击通知过来的
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } else {
            // Any other msgid, including an empty one, opens MainActivity.
            intent2 = new Intent(context, MainActivity.class);
        }
        // Copies every JPush extra into the intent, so MainActivity and ReceiveNoteActivity
        // receive the raw push data alongside their own extras.
        intent2.putExtras(bundle);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**数字地球消息加入历史纪录并改变未读数量*/
    private void receivingNotification(Context context,Bundle bundle){
        // Overwrites the shared title, message and extras fields with this notification's values
        // before building the history entry.
        title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Log.e(TAG, " title : " + title);
        message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.e(TAG, "message : " + message);
        extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e(TAG, "extras : " + extras);

        // The new entry is added first, so the stored list stays newest-first.
        JSONArray array = new JSONArray();
        String jPushMessage = PrefUtil.getString(context, "JPushMessage", "");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("title", title);
        json.put("message", message);
        json.put("extras", extras);
        json.put("date", new Date());
        json.put("time", DateUtils.getTimestampString(new Date()));
        array.add(json);
        if (!TextUtils.isEmpty(jPushMessage)) {
            JSONArray parseArray = JSON.parseArray(jPushMessage);
            if (parseArray != null && parseArray.size() > 0) {
                // Caps the history at 20 entries. With 25 stored, the new entry plus the first 19
                // are kept; with 19 stored, all of them are added, giving 20.
                if (parseArray.size() >= 20) {
                    for (int i = 0; i < 19; i++) {
                        array.add(parseArray.get(i));
                    }
                } else
                    array.addAll(parseArray);
            }
        }
        // The decremented count is applied only to the badge and is not written back to
        // preferences. A count of zero leaves the badge untouched.
        int badgenumber = PrefUtil.getInt(context, "unReader", 0);
        badgenumber--;
        if (badgenumber != 0) {
            // Uses the same fallback order as onReceive; each result only decides whether the next
            // setter is tried.
            if (me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgenumber)) {
            } else {
                if (AllBadgeUtils.setCount(badgenumber, context)) {
                } else {
                    BadgeUtils.setBadgeCount(context, badgenumber);
                }
            }
        }

        boolean xiaoxizhushou = PrefUtil.getBoolean(context, "xiaoxizhushou", true);
        // putString runs first. The refresh event is posted when saving succeeds, or, if saving
        // fails, when the "xiaoxizhushou" preference is true, which is its default.
        if (PrefUtil.putString("JPushMessage", array.toJSONString()) || xiaoxizhushou) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refresh"));//通知消息刷新
        }
    }

}
