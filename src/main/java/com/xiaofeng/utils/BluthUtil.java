/*
 * Sends receipts to a Bluetooth printer over an RFCOMM socket, each print on its own thread so
 * that connecting and writing stay off the caller's thread. Each of the three public setters picks
 * the printer, preferring the address saved in StaticUser over the device passed in, and then
 * starts a thread. The thread's run() connects, gives the stream to PrintUtils, sends formatting
 * commands and text in a fixed order, and then closes the socket. Recharge-record and order
 * receipts are built from a JSON body, and the member points slip from plain strings. Two of the
 * thread classes share the outer mmSocket and the static outputStream, while the recharge-record
 * thread keeps its own.
 */
package com.xiaofeng.utils;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.BluetoothContentBean;
import com.xiaofeng.entity.StaticUser;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BluthUtil {
    /**
     * Not used by the print threads, which each keep and refill their own list.
     */
    private List<BluetoothContentBean> list = new ArrayList<>();
     private BluetoothAdapter mBluetoothAdapter;  //添加一个bluetoothAdapter对象，对应 本地的蓝牙适配器
     /**
      * Written by the constructors of ConnectPersonalIntegralInfoThread and ConnectThread and read
      * later in their run(), so a second such thread built on the same instance replaces the
      * socket of one that has not yet run.
      */
     private BluetoothSocket mmSocket;
     private String mbody;
     private Context mContext;
     /**
      * Android returns null here on a device without Bluetooth; the setters and threads call this
      * adapter directly, so printing needs a device that has one.
      */
     public BluthUtil(){
          mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Static, so every BluthUtil instance shares it. It holds the stream of the most recently
     * connected socket of the threads that use it; ConnectPersonalIntegralThread keeps its own.
     */
    private static OutputStream outputStream;
    /**
     * Standard Serial Port Profile service UUID, passed to createRfcommSocketToServiceRecord by
     * every thread constructor to open a serial-style RFCOMM channel to the printer.
     */
    private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog progressDialog = null;
    private String mPrintContent;
    private final int exceptionCod = 100;


    /**
     * Prints a recharge-record slip. body must be JSON holding sumMoney, name and a list array
     * whose rows are arrays, with items 0, 1 and 2 of each row printed under the three header
     * columns; mdevice is used only when no printer address is saved.
     */
    public void setPersonalIntegralData(String body, BluetoothDevice mdevice) {
        String shangjai_bluetoothaddress = StaticUser.shangjai_bluetoothaddress;
        if(shangjai_bluetoothaddress != null && !shangjai_bluetoothaddress.equals("")) {
            // A saved address wins over mdevice, which is then ignored; getRemoteDevice throws
            // IllegalArgumentException on the caller's thread if the saved string is not a valid
            // Bluetooth address.
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(StaticUser.shangjai_bluetoothaddress); //通过address获取device
            ConnectPersonalIntegralThread connectDeviceThread = new ConnectPersonalIntegralThread(device, body);
            connectDeviceThread.start();
        }else {
            if(mdevice != null){
                ConnectPersonalIntegralThread connectDeviceThread = new ConnectPersonalIntegralThread(mdevice, body);
                connectDeviceThread.start();
            }else{
                ToastUtils.show("没有连接打印机");
            }
        }
    }
     //个人积分打印
    private class ConnectPersonalIntegralThread extends Thread {
        /**
         * These fields shadow the outer mbody, mmSocket and outputStream, so this thread does not
         * touch the shared socket or static stream and keeps its own body even if another print
         * starts.
         */
        private String mbody;
        private BluetoothSocket mmSocket;
        private OutputStream outputStream;
        private final List<BluetoothContentBean> list = new ArrayList<>();
        public ConnectPersonalIntegralThread(BluetoothDevice device, String body) {
            this.mbody = body;
            BluetoothSocket temp = null;
            try {
                //通过device获取对应的Socket
                temp = device.createRfcommSocketToServiceRecord(uuid);
                // If socket creation throws, mmSocket stays null; run() then fails at connect and
                // ends in its catch block without printing.
                mmSocket = temp;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            mBluetoothAdapter.cancelDiscovery();
            //停止搜索设备资源消耗
            try {
                // connect() blocks until the link is up or throws, which is why this work runs on
                // its own thread rather than the caller's.
                mmSocket.connect();  //进行连接
                outputStream = mmSocket.getOutputStream();  //获得返回的输出流
                // Parsing happens only after the connection opens, so a malformed body or a
                // missing list key fails here or at recordList.size() and is handled by the catch
                // below, with nothing printed.
                JSONObject parseObject = JSON.parseObject(mbody);
                String sumMoney = parseObject.getString("sumMoney");
                String name = parseObject.getString("name");
                JSONArray recordList = parseObject.getJSONArray("list");
                list.clear();
                for (int i = 0; i < recordList.size(); i++) {
                    BluetoothContentBean contentBean = new BluetoothContentBean();
                    // Each row must itself be an array and is read by position, not by key.
                    JSONArray record = recordList.getJSONArray(i);
                    contentBean.setGoodsname(record.getString(0));
                    contentBean.setShuliang(record.getString(1));
                    contentBean.setPrice(record.getString(2));
                    list.add(contentBean);
                }

                // Hands the connected stream to PrintUtils; the selectCommand and printText calls
                // that follow take no stream argument, so this call must come before them.
                PrintUtils.setOutputStream(outputStream); //设置输出流
                PrintUtils.selectCommand(PrintUtils.RESET); //初始化打印机
                //设置行距
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING);
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER); //文字居中
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH); //设置打印文字的大小
                PrintUtils.printText("个人充值"+"\n"+"\n");
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                PrintUtils.printText("--------------------------------"+"\n");
                //第一行三个参数名称 时间 金额 充值人
                PrintUtils.printText(PrintUtils.printIntegralThreeData("时间", "金额", "充值人")+"\n");
                PrintUtils.printText("--------------------------------"+"\n");
                //取消粗体字
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                //设置普通打印尺寸
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                //设置默认行距
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                //动态打印充值记录
                for (int i = 0; i < list.size(); i++){
                    BluetoothContentBean bluetoothContentBean = list.get(i);
                    String goodsname = bluetoothContentBean.getGoodsname();
                    // Names longer than 16 characters are cut to their first 16: a 20-character
                    // name prints characters 0 to 15 and drops the last 4. Shorter names print
                    // whole.
                    if(goodsname.length() > 16){
                        String resultGoodsname = goodsname.substring(0,16);
                        PrintUtils.printText(PrintUtils.printIntegralThreeData(resultGoodsname, bluetoothContentBean.getShuliang(), bluetoothContentBean.getPrice())+"\n");
                    }else{
                        // Untruncated rows end with an extra newline, so they leave a blank line
                        // that truncated rows do not.
                        PrintUtils.printText(PrintUtils.printIntegralThreeData(goodsname, bluetoothContentBean.getShuliang(), bluetoothContentBean.getPrice())+"\n"+"\n");
                    }
                }
                PrintUtils.printText("\n");
                //设置打印右对齐
                PrintUtils.selectCommand(PrintUtils.ALIGN_RIGHT);
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                // sumMoney and name are printed as given; a key missing from the body makes them
                // print as the text null.
                PrintUtils.printText("总金额:"+sumMoney+"\n");
                //设置打印左对齐
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                PrintUtils.printText("打印人:"+name+"\n");
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                // Stamped with the phone's clock at print time, not with a time taken from the
                // body.
                PrintUtils.printText("打印时间:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())+"\n");
                // Trailing blank lines advance the paper after the last text.
                PrintUtils.printText("\n"+"\n"+"\n"+"\n"+"\n"+"\n");
                if (progressDialog != null)
                    progressDialog.dismiss();
                // The socket is closed only after every write above has been issued.
                mmSocket.close();
            } catch (Exception e) {
                // Any failure, whether connecting, parsing the JSON or writing, ends here and is
                // only logged. The socket and stream are closed here, as after a successful print.
                Log.e("test", "连接失败");
                // Closing runs in this order; if mmSocket is null the first call throws, the
                // stream close is skipped and the inner catch absorbs it.
                try {
                    mmSocket.close();
                    if(outputStream != null)
                        outputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
    }
    /**
     * Prints a member points slip from the given strings, choosing the printer as
     * setPersonalIntegralData does: saved address first, then bluetoothDevice, otherwise a toast
     * and no thread.
     */
    public void setPersonalIntegralInfoData(String inAndExp, String integral, String rules, String operator, String money, String integralPay, String journalNum, String time,BluetoothDevice bluetoothDevice) {
        String shangjai_bluetoothaddress = StaticUser.shangjai_bluetoothaddress;
        if(shangjai_bluetoothaddress != null && !shangjai_bluetoothaddress.equals("")) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(StaticUser.shangjai_bluetoothaddress); //通过address获取device
            ConnectPersonalIntegralInfoThread connectDeviceThread = new ConnectPersonalIntegralInfoThread(device,inAndExp,integral,rules,operator,money,integralPay,journalNum,time);
            connectDeviceThread.start();
        }else {
            if(bluetoothDevice != null){
                ConnectPersonalIntegralInfoThread connectDeviceThread = new ConnectPersonalIntegralInfoThread(bluetoothDevice,inAndExp,integral,rules, operator, money, integralPay, journalNum, time);
                connectDeviceThread.start();
            }else{
                ToastUtils.show("没有连接打印机");
            }
        }
    }
    //会员打印信息
    private class ConnectPersonalIntegralInfoThread extends Thread {
        private String inAndExp;
        private String integral;
        private String rules;
        private String operator;
        private String money;
        private String integralPay;
        private String journalNum;
        private String time;
        public ConnectPersonalIntegralInfoThread(BluetoothDevice device, String inAndExp, String integral, String rules, String operator, String money, String integralPay, String journalNum, String time) {
            // The strings are stored before the socket is created, so they are set even if that
            // call throws; the socket goes into the outer mmSocket, not into a field of this
            // thread.
            try {
                this.inAndExp = inAndExp;
                this.integral = integral;
                this.rules = rules;
                this.operator = operator;
                this.money = money;
                this.integralPay = integralPay;
                this.journalNum = journalNum;
                this.time = time;
                //通过device获取对应的Socket
                mmSocket = device.createRfcommSocketToServiceRecord(uuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            mBluetoothAdapter.cancelDiscovery();
            //停止搜索设备资源消耗
            try {
                mmSocket.connect();  //进行连接
                // Writes the static outputStream shared by all instances, unlike
                // ConnectPersonalIntegralThread, which keeps its own.
                outputStream = mmSocket.getOutputStream();  //获得返回的输出流

                PrintUtils.setOutputStream(outputStream); //设置输出流
                PrintUtils.selectCommand(PrintUtils.RESET); //初始化打印机
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER); //文字居中
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH); //设置打印文字的大小
                // inAndExp and integral are joined with no separator, so any spacing has to come
                // from their own text.
                PrintUtils.printText(inAndExp+integral+"\n"+"\n");
                //取消粗体字
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                //设置普通打印尺寸
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                //设置打印居中
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                //设置默认行距
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                PrintUtils.printText(rules+"\n"+"\n"+"\n");
                //取消粗体字
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                //设置普通打印尺寸
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                //设置默认行距
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                PrintUtils.printText(PrintUtils.printTwoData("操作人",operator) +"\n"+"\n");
                // rules chooses the body rows. Exactly 积分充值 prints 充值金额 with money and 充值积分 with
                // integralPay; any other value prints 积分 with integral. A null rules has already
                // printed as null above and throws here, so the job ends in the catch after part
                // of the slip is sent.
                if(rules.equals("积分充值")){
                    PrintUtils.printText(PrintUtils.printTwoData("充值金额",money)+"\n"+"\n");
                    PrintUtils.printText(PrintUtils.printTwoData("充值积分",integralPay)+"\n"+"\n");
                }else{
                    PrintUtils.printText(PrintUtils.printTwoData("积分",integral)+"\n"+"\n");
                }
                PrintUtils.printText(PrintUtils.printTwoData("订单号",journalNum) +"\n"+"\n");
                PrintUtils.printText(PrintUtils.printTwoData("时间",time) +"\n");
                PrintUtils.printText("\n"+"\n"+"\n"+"\n"+"\n"+"\n");
                if (progressDialog != null)
                    progressDialog.dismiss();
                mmSocket.close();
            } catch (Exception e) {
                // As in the other threads, failures are logged and the socket is closed; the
                // stream closed here is the shared static one.
                Log.e("test", "连接失败");
                try {
                    mmSocket.close();
                    if(outputStream != null)
                        outputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
    };
    /**
     * The body is kept in the outer mbody and copied by each new ConnectThread, whose run() parses
     * its own copy later.
     */
    public void setdata(String body, BluetoothDevice bluetoothDevice) {
        // Prints an order receipt from a JSON body and chooses the printer as the other setters
        // do; body is stored only when a thread will actually start.
        String shangjai_bluetoothaddress = StaticUser.shangjai_bluetoothaddress;
        if(shangjai_bluetoothaddress != null && !shangjai_bluetoothaddress.equals("")) {
            // Must be assigned before new ConnectThread runs its field initializer; a later
            // setdata call then changes mbody without affecting threads already built.
            this.mbody = body;
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(StaticUser.shangjai_bluetoothaddress); //通过address获取device
            ConnectThread connectDeviceThread = new ConnectThread(device);
            connectDeviceThread.start();
        }else {
            if(bluetoothDevice != null){
                this.mbody = body;
                ConnectThread connectDeviceThread = new ConnectThread(bluetoothDevice);
                connectDeviceThread.start();
            }else{
                ToastUtils.show("没有连接打印机");
            }
        }
    }

    //连接设备线程
    private class ConnectThread extends Thread {
        /**
         * Read from the outer field at construction time, so it holds the body from the setdata
         * call that built this thread.
         */
        private final String mbody = BluthUtil.this.mbody;
        private final List<BluetoothContentBean> list = new ArrayList<>();

        /**
         * Like ConnectPersonalIntegralInfoThread, this stores the new socket in the outer mmSocket
         * rather than in a field of the thread.
         */
        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket temp = null;
            try {
                //通过device获取对应的Socket
                temp = device.createRfcommSocketToServiceRecord(uuid);
                mmSocket = temp;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            mBluetoothAdapter.cancelDiscovery();
            //停止搜索设备资源消耗
            try {
                mmSocket.connect();  //进行连接
                outputStream = mmSocket.getOutputStream();  //获得返回的输出流

                // Expected keys are TotalPrice, companyName, nowDate, danhao, beizhu, mealNum,
                // zhuohao, eatType, payType, receiveaddress and goodsList; getString returns null
                // for a missing key.
                JSONObject parseObject = JSON.parseObject(mbody);
                String TotalPrice = parseObject.getString("TotalPrice");
                String companyName = parseObject.getString("companyName");
                String nowDate = parseObject.getString("nowDate");
                String danhao = parseObject.getString("danhao");
                String beizhu = parseObject.getString("beizhu");
                String mealNum = parseObject.getString("mealNum");
                String zhuohao = parseObject.getString("zhuohao");
                String eatType = parseObject.getString("eatType");
                String payType = parseObject.getString("payType");
                String receiveaddress = parseObject.getString("receiveaddress");
                JSONArray goodsList = parseObject.getJSONArray("goodsList");
                list.clear();
                for (int i = 0; i < goodsList.size(); i++) {
                    // Each goodsList entry is cast to JSONObject and read by the keys goodsname,
                    // shuliang and price; an entry that is not an object throws ClassCastException
                    // and ends the job in the catch.
                    JSONObject jsonObject = (JSONObject) goodsList.get(i);
                    BluetoothContentBean contentBean = new BluetoothContentBean();
                    contentBean.setGoodsname(jsonObject.getString("goodsname"));
                    contentBean.setShuliang(jsonObject.getString("shuliang"));
                    contentBean.setPrice(jsonObject.getString("price"));
                    list.add(contentBean);
                }
                PrintUtils.setOutputStream(outputStream); //设置输出流
                PrintUtils.selectCommand(PrintUtils.RESET); //初始化打印机
                //设置行距
                PrintUtils.selectCommand(PrintUtils.LINE_SPACING);
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER); //文字居中
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH); //设置打印文字的大小
                PrintUtils.printText(companyName+"\n"+"\n");
                //设置普通打印尺寸
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                //设置打印左对齐
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                PrintUtils.printText("顺序号:"+mealNum+"\n"+"\n");
                //打印餐桌号
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                // The zhuohao, eatType, beizhu and receiveaddress lines are skipped when the key
                // is absent, while other missing values such as danhao print as the text null.
                if(zhuohao !=null){
                    PrintUtils.printText("桌号:"+zhuohao+"\n"+"\n");
                }

                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                if(eatType != null){
                    PrintUtils.printText("就餐形式:"+eatType+"\n"+"\n");
                }
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                PrintUtils.printText("订单编号:"+danhao+"\n"+"\n");

                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                PrintUtils.printText("下单时间:"+nowDate+"\n"+"\n");
                PrintUtils.printText("--------------------------------"+"\n");
                PrintUtils.selectCommand(PrintUtils.BOLD);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                //第一行三个参数名称 数量 金额
                PrintUtils.printText(PrintUtils.printThreeData("商品名称", "数量", "金额"+"\n"));
                PrintUtils.printText("--------------------------------"+"\n");
                //取消粗体字
                PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                //动态打印商品信息
                for (int i = 0; i < list.size(); i++){
                    BluetoothContentBean bluetoothContentBean = list.get(i);
                    String goodsname = bluetoothContentBean.getGoodsname();

                    String resultType = "" ;
                    String resultGoodsname = "" ;
                    // 判断商品名称长度
                    if(goodsname.length()  > 8){
                        resultType = goodsname.substring(0,8);
                        //第二行内容：商品名称、数量和价格
                        PrintUtils.printText(PrintUtils.printThreeData(resultType, bluetoothContentBean.getShuliang(), bluetoothContentBean.getPrice()+"\n"));
                        if(goodsname.length()  > 16){
                            resultGoodsname = goodsname.substring(8,16);
                            //名称超长时分行打印
                            Log.e("TAG",resultGoodsname+"=================");
                            // Continuation rows leave the quantity empty and pass only the newline
                            // as the third column.
                            PrintUtils.printText(PrintUtils.printThreeData(resultGoodsname,"", "\n"));
                            resultGoodsname =  goodsname.substring(16,goodsname.length());
                            Log.e("TAG",resultGoodsname+"=================");
                        }else {
                            resultGoodsname = goodsname.substring(8,goodsname.length());
                        }
                        PrintUtils.printText(PrintUtils.printThreeData(resultGoodsname,"", "\n"));
                    }else{
                        PrintUtils.printText(PrintUtils.printThreeData(goodsname, bluetoothContentBean.getShuliang(), bluetoothContentBean.getPrice()+"\n"));
                    }
                }
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                // TotalPrice is printed as given; no sum is computed from the items.
                PrintUtils.printText(PrintUtils.printTwoData("合计", TotalPrice + "\n"));

                PrintUtils.printText("--------------------------------"+"\n");
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.NORMAL);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                PrintUtils.printText("支付方式:"+payType+"\n"+"\n");
                //打印备注
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                if(beizhu != null){
                    PrintUtils.printText("备注："+beizhu+"\n");
                }
                PrintUtils.printText("--------------------------------"+"\n");
                PrintUtils.printText("\n");
                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                PrintUtils.selectCommand(PrintUtils.BOLD);
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                // The address goes in the second column of a two-column row labelled 收货地址.
                if(receiveaddress != null){
                    PrintUtils.printText(PrintUtils.printTwoData("收货地址:", receiveaddress + "\n"));
                }

                PrintUtils.printText("\n");
                //设置打印居中
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                //设置倍高
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                //打印系统提供方
                PrintUtils.printText("系统提供：示例科技"+"\n");
                // The footer lines are fixed text and do not depend on the body.
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                //设置倍高
                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT);
                //打印联系电话
                PrintUtils.printText("TEL:000-00000000\n"+"\n");
                PrintUtils.printText("\n"+"\n"+"\n"+"\n"+"\n"+"\n");
                if (progressDialog != null)
                    progressDialog.dismiss();
                mmSocket.close();
            } catch (Exception e) {
                Log.e("test", "连接失败");
                try {
                    mmSocket.close();
                    if(outputStream != null)
                        outputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }


    };
}
