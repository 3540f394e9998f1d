/*
 * Lays out and prints receipts, points slips, sign-in and parking slips, and stock lists on
 * several thermal printers. Most of the content arrives as JSON strings. There are four outputs: a
 * Pos object; a UsbDriver with its UsbDevice, fed PrintCmd byte commands; an AIDL PrinterInterface
 * obtained from a DeviceService; and printText, which the 5501L methods use. printText goes to
 * Scan5501LUtils on that model and to the shared static outputStream elsewhere. The Pos entry
 * points check printer status before and after printing and return codes that ResultCodeToString
 * turns into messages. Columns are aligned by padding with spaces on a 32-byte line, with widths
 * measured in GB2312 bytes.
 */
package com.xiaofeng.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lvrenyang.io.Pos;
import com.printsdk.cmd.PrintCmd;
import com.xiaofeng.entity.BluetoothContentBean;
import com.xiaofeng.entity.SignInBean;
import com.xiaofeng.tools.UsbDriver;

import app.log.Logger2;
import device.printer.aidl.DeviceService;
import device.printer.aidl.PrinterInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Every field and method is static, so the class holds no per-instance state. outputStream is the
 * one mutable field, and every caller of selectCommand and printText shares it.
 */
public class PrintUtils {
    /**
     * Line width in bytes assumed by the padding helpers. Widths are measured by getBytesLength in
     * GB2312 bytes, so 32 bytes hold 16 Chinese characters or 32 ASCII characters, and a mix is
     * counted character by character (two or one).
     */
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * LEFT_LENGTH and RIGHT_LENGTH split the 32-byte line for printThreeData and
     * printIntegralThreeData. The middle column is centred on byte 20, and the last 12 bytes hold
     * the right half of the middle column plus the right column.
     */
    private static final int LEFT_LENGTH = 20;
    private static final int RIGHT_LENGTH = 12;
    private static final int LEFT_TEXT_MAX_LENGTH = 8;
    /**
     * Character limit, not byte limit, applied by formatMealName before it cuts a name and appends
     * two dots.
     */
    private static final int MEAL_NAME_MAX_LENGTH = 8;

    /**
     * Raw command sequences of the kind selectCommand writes to the shared outputStream; the
     * trailing Chinese comments name what each one selects.
     */
    static final byte[] RESET = new byte[] {0x1B, 0x40};
    static final byte[] ALIGN_LEFT = new byte[] {0x1B, 0x61, 0x0};//左对齐
    static final byte[] ALIGN_CENTER = new byte[] {0x1B, 0x61, 0x1};//居中对齐
    static final byte[] ALIGN_RIGHT = new byte[] {0x1B, 0x61, 0x2};//右对齐
    static final byte[] BOLD = new byte[] {0x1B, 0x45, 0x1};//加粗
    static final byte[] BOLD_CANCEL = new byte[] {0x1B, 0x45, 0x0};//取消加粗
    static final byte[] DOUBLE_HEIGHT_WIDTH = new byte[] {0x1D, 0x21, 0x11};
    public static final byte[] DOUBLE_WIDTH = new byte[] {0x1D, 0x21, 0x10};//宽度放大一倍
    static final byte[] DOUBLE_HEIGHT = new byte[] {0x1D, 0x21, 0x01};
    static final byte[] NORMAL = new byte[] {0x1D, 0x21, 0x00};//还原字体
    static final byte[] LINE_SPACING_DEFAULT = new byte[] {0x1B, 0x32};
    static final byte[] LINE_SPACING = new byte[] {0x2b, 0x33, 0x14};//设置换行距

    /**
     * Type selectors for printAllFor5501L; a value that matches none of them makes that method
     * print nothing.
     */
    public static final int PRINT_FOR_5501_BUY = 1;//购买

    public static final int PRINT_FOR_5501_INTEGRAL = 2;//打印充值积分等
    public static final int PRINT_FOR_5501_SIGN_IN = 3;//签到信息
    public static final int PRINT_FOR_5501_CAN_YIN = 4;//餐饮信息
    /**
     * Target for selectCommand and for the non-5501L path of printText. It stays null until
     * setOutputStream is called. Because it is static, one stream serves every caller at once.
     */
    private static OutputStream outputStream;

    /**
     * Writes and flushes each command immediately so it reaches the printer before the next call.
     * An IOException is printed and swallowed, so the caller gets no signal that the bytes were
     * lost.
     */
    static void selectCommand(byte[] command) {
        try {
            outputStream.write(command);
            outputStream.flush();//刷新缓存中的数据流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared stream for all later selectCommand and printText calls; whoever sets it
     * owns opening and closing it.
     */
    static void setOutputStream(OutputStream mOutputStream) {
        outputStream = mOutputStream;
    }

    public static OutputStream getOutputStream() {
        return outputStream;
    }


    //专用于gbk打印
    static void printText(String text) {
        // On the 5501L model the text is handed to Scan5501LUtils.printText(1, 0, text) and this
        // method returns before the shared stream is used, so that model works without
        // setOutputStream.
        if ("5501L".equals(Build.MODEL)) {
            Scan5501LUtils.printText(1, 0, text);
            return;
        }

        try {
            // Other models receive the text encoded as GBK bytes, which needs outputStream to have
            // been set first. The flush after every call means each fragment goes out as soon as
            // it is written instead of waiting for a whole receipt.
            byte[] temp = text.getBytes("gbk");
            outputStream.write(temp, 0, temp.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 走纸并切纸
     */
    private static void setFeedCut(UsbDriver mUsbDriver, UsbDevice mUsbDevice) {
        // Feeds two lines first and then sends the cut command with argument 0, so the paper is
        // advanced before it is cut. Both writes go to the given device.
        mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
        mUsbDriver.write(PrintCmd.PrintCutpaper(0), mUsbDevice);
    }

    /**
     * 打印购买小票
     *
     * @param mPos            打印机
     * @param operator        操作员
     * @param pos             POS
     * @param orderNo         订单号
     * @param printTime       打印时间
     * @param number          商品总数
     * @param sumOwing        应付金额
     * @param realPay         实际支付
     * @param change          找零
     * @param methodOfPayment 支付方式
     * @param phone           电话
     * @param address         地址
     * @param goods           商品的json数组
     * @param title           标题
     * @param url             二维码内容
     * @return 打印结果码
     */
    public static int PrintTicket(Pos mPos, String operator, String pos, String orderNo, String printTime, String number,
                                  String sumOwing, String realPay, String change, String methodOfPayment, String phone,
                                  String address, String goods, String title, String url) {

        // Result code. Negative values come from the pre-print or post-print status checks. 0 to 3
        // are post-print states, which ResultCodeToString describes as blank, paper near end,
        // paper near end plus an untaken ticket, and an untaken ticket.
        int nRtn;
        byte[] status = new byte[1];
        // Pre-print gate, status query with selector 3. A failed query returns -8. Bit 0x08
        // returns -2, the cutter-fault text. Only when 0x08 is clear does bit 0x40 return -3, the
        // overheated-head text, so with both bits set the cutter fault wins.
        boolean res = mPos.POS_RTQueryStatus(status, 3, 1000, 2);
        if (res) {
            if ((status[0] & 8) == 8) {
                return -2;
            } else if ((status[0] & 0x40) == 0x40) {
                return -3;
            } else {
                // Second gate, selector 2, which reuses the same one-byte buffer. Bit 0x04 gives
                // -6 (cover open), then bit 0x20 gives -5 (out of paper), then a closed IO port
                // gives -8. Only when every check passes does control fall through to printing.
                boolean res2 = mPos.POS_RTQueryStatus(status, 2, 1000, 2);
                if (res2) {
                    if ((status[0] & 4) == 4) {
                        return -6;
                    } else if ((status[0] & 0x20) == 0x20) {
                        return -5;

                    } else if (!mPos.GetIO().IsOpened()) {
                        return -8;
                    }
                } else {
                    return -8;
                }
            }
        } else {
            return -8;
        }

        String operatorText = "操作员:" + operator;
        String POSText = "POS:" + pos;
        String orderNoText = "订单号:" + orderNo;
        String printTimeText = "打印时间:" + printTime;
        String phoneText = "电话:" + phone;
        String addressText = "地址:" + address;

        // The reset comes after the status gate, so a printer that fails any check receives no
        // bytes at all from this call.
        mPos.POS_Reset();

        printFeedLines(mPos, 2);

        // The title and the two fixed lines are centred by padding them inside a 32-byte line with
        // oneMiddleLineText, not by a printer alignment command.
        JSZ2NormPrint(mPos, oneMiddleLineText(title));
        JSZ2NormPrint(mPos, oneMiddleLineText("http://www.shop.example"));
        JSZ2NormPrint(mPos, oneMiddleLineText("欢迎下次光临"));
        JSZ2NormPrint(mPos, operatorText);
        JSZ2NormPrint(mPos, POSText);
        JSZ2NormPrint(mPos, orderNoText);
        JSZ2NormPrint(mPos, printTimeText);
        JSZ2NormPrint(mPos, "--------------------------------");
        // The goods table and the totals are laid out by the Pos overloads of setGoodsData and
        // setMoneyData, which pad three columns through printThreeData and print one row per call.
        setGoodsData(mPos, goods);
        JSZ2NormPrint(mPos, "--------------------------------");
        setMoneyData(mPos, number, sumOwing, realPay, change, methodOfPayment);
        JSZ2NormPrint(mPos, phoneText);
        JSZ2NormPrint(mPos, addressText);
        printFeedLines(mPos, 2);
        // Prints a QR code of url with POS_S_SetQRcode(url, 6, 0, 1), the same arguments
        // printForJZ uses for sign-in codes. The three feeds that follow leave blank paper after
        // the code.
        mPos.POS_S_SetQRcode(url, 6, 0, 1);
        printFeedLines(mPos, 3);

        // The beep and the drawer kick run after the content is sent and before the ticket check,
        // so they happen even when the post-print check later reports a fault.
        mPos.POS_Beep(1, 5);

        mPos.POS_KickDrawer(0, 100);//打开钱箱

        // The 500 ms pause comes before the selector 1 query that decides which post-print branch
        // runs. Together with the 3000 ms pause in either branch, every successful call blocks its
        // thread for at least 3.5 seconds.
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //检测小票是否取走
        if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
            if ((status[0] & 0x80) == 0x80) {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After three seconds the selector 2 byte is read again. This time 0x20 means
                // paper ran out during printing (-9) and 0x04 means the cover was opened during
                // printing (-10). That is why the same bits map to different codes than in the
                // pre-print gate.
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else if (mPos.POS_RTQueryStatus(status, 4, 1000, 2)) {
                        if ((status[0] & 8) == 8) {//纸将尽
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 2;
                                } else {
                                    nRtn = 1;
                                }
                            } else {
                                nRtn = -8;
                            }
                        } else {
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 3;
                                } else {
                                    nRtn = 0;
                                }
                            } else {
                                nRtn = -11;
                            }
                        }
                    } else {
                        nRtn = -11;
                    }
                } else {
                    nRtn = -11;
                }

            } else {
                // The outlet bit was clear after the first pause. After waiting three seconds the
                // code still separates paper-out (-9) and cover-open (-10) from the generic -1
                // before returning.
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else {
                        nRtn = -1;
                    }
                } else {
                    nRtn = -11;
                }
            }
        } else {
            nRtn = -11;
        }
        return nRtn;
    }

    /**
     * 打印结果码转为提示文字
     */
    public static String ResultCodeToString(int code) {
        switch (code) {
            case -12:
                return "请取走打印完的票据后，再进行打印！";
            case -11:
                return "连接中断，请确认打印机是否连线";
            case -10:
                return "打印过程中上盖开启，请重新打印";
            case -9:
                return "打印过程中缺纸，请检查单据完整性";
            case -8:
                return "查询状态失败，请检查通讯端口是否连接正常";
            case -7:
                return "实时状态查询失败";
            case -6:
                return "上盖打开";
            case -5:
                return "打印机缺纸";
            case -4:
                return "打印机脱机";
            case -3:
                return "打印头过热，请等待打印机冷却";
            case -2:
                return "切刀异常，请手动排除";
            case -1:
                return "未打印小票，请检查是否卡纸";
            case 0:
                return " ";
            case 1:
                return "紙将尽，请注意更换纸卷";
            case 2:
                return "紙将尽 且 出纸口有未取小票，请注意更换纸卷 和 及时取走小票";
            case 3:
                return "出纸口有未取小票，请注意及时取走小票";
            default:
                return "未知错误";
        }
    }

    /**
     * 积分打印
     *
     * @param kind 打印类型：积分充值 或 积分
     */
    public static int PrintIntegral(Pos mPos, String title, String points, String kind, String operator,
                                    String rechargeMoney, String orderNo, String time) {
        // Uses the same pre-print gate and post-print ticket check as PrintTicket, so it returns
        // the same set of codes; only the printed body between them differs.
        int nRtn;
        byte[] status = new byte[1];
        if (mPos.POS_RTQueryStatus(status, 3, 1000, 2)) {
            if ((status[0] & 8) == 8) {
                return -2;
            } else if ((status[0] & 0x40) == 0x40) {
                return -3;
            } else {
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 4) == 4) {
                        return -6;
                    } else if ((status[0] & 0x20) == 0x20) {
                        return -5;

                    } else if (!mPos.GetIO().IsOpened()) {
                        return -8;
                    }
                } else {
                    return -8;
                }
            }
        } else {
            return -8;
        }
        mPos.POS_Reset();
        printFeedLines(mPos, 2);
        // Title and points are joined into one enlarged, centred line. JSZ2BigPrint switches
        // alignment back to 0 afterwards, so the rows that follow are laid out only by their own
        // padding.
        JSZ2BigPrint(mPos, title + points);
        JSZ2NormPrint(mPos, oneMiddleLineText(kind));
        JSZ2NormPrint(mPos, printTwoDataUsb("操作人", operator));
        printFeedLines(mPos, 1);
        // The recharge layout adds an amount row and relabels the points row. The test compares
        // against a fixed string, so any other kind, including null, takes the plain points
        // branch.
        if ("积分充值".equals(kind)) {
            JSZ2NormPrint(mPos, printTwoDataUsb("充值金额", rechargeMoney));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("充值积分", points));
        } else {
            JSZ2NormPrint(mPos, printTwoDataUsb("积分", points));
        }
        printFeedLines(mPos, 1);
        JSZ2NormPrint(mPos, printTwoDataUsb("订单号", orderNo));
        printFeedLines(mPos, 1);
        JSZ2NormPrint(mPos, printTwoDataUsb("时间", time));
        // Ten blank lines follow the last row here, against three in PrintTicket, before the beep
        // and the ticket check.
        printFeedLines(mPos, 10);
        mPos.POS_Beep(1, 5);
        mPos.POS_KickDrawer(0, 100);//打开钱箱
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //检测小票是否取走
        if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
            if ((status[0] & 0x80) == 0x80) {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else if (mPos.POS_RTQueryStatus(status, 4, 1000, 2)) {
                        if ((status[0] & 8) == 8) {//纸将尽
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 2;
                                } else {
                                    nRtn = 1;
                                }
                            } else {
                                nRtn = -8;
                            }
                        } else {
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 3;
                                } else {
                                    nRtn = 0;
                                }
                            } else {
                                nRtn = -11;
                            }
                        }
                    } else {
                        nRtn = -11;
                    }
                } else {
                    nRtn = -11;
                }

            } else {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else {
                        nRtn = -1;
                    }
                } else {
                    nRtn = -11;
                }
            }
        } else {
            nRtn = -11;
        }
        return nRtn;
    }

    /**
     * 积分充值
     *
     * @param data
     * @return
     */
    public static int PrintIntegralList(Pos mPos, String data) {
        // The JSON is parsed into beans before the status gate. A parse failure therefore throws
        // before the printer is queried or written to. The expected shape is sumMoney, name, and
        // list as an array of three-element arrays.
        JSONObject jsonObject = JSON.parseObject(data);
        String sumMoney = jsonObject.getString("sumMoney");
        String name = jsonObject.getString("name");
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<BluetoothContentBean> arraylist = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            BluetoothContentBean bluetoothContentBean = new BluetoothContentBean();
            // Each list entry is positional: elements 0, 1 and 2 fill the bean's name, quantity
            // and price fields. Those are printed under the column headings time, amount and
            // recharger.
            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
            bluetoothContentBean.setGoodsname(jsonArray1.getString(0));
            bluetoothContentBean.setShuliang(jsonArray1.getString(1));
            bluetoothContentBean.setPrice(jsonArray1.getString(2));
            arraylist.add(bluetoothContentBean);
        }
        int nRtn;
        byte[] status = new byte[1];
        if (mPos.POS_RTQueryStatus(status, 3, 1000, 2)) {
            if ((status[0] & 8) == 8) {
                return -2;
            } else if ((status[0] & 0x40) == 0x40) {
                return -3;
            } else {
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 4) == 4) {
                        return -6;
                    } else if ((status[0] & 0x20) == 0x20) {
                        return -5;

                    } else if (!mPos.GetIO().IsOpened()) {
                        return -8;
                    }
                } else {
                    return -8;
                }
            }
        } else {
            return -8;
        }
        mPos.POS_Reset();
        printFeedLines(mPos, 2);
        JSZ2BigPrint(mPos, "个人充值");
        String content = "--------------------------------";
        JSZ2NormPrint(mPos, content);
        // Header and rows share printIntegralThreeDataUsb with widths 21 and 11. Example: 时间 (4
        // bytes), 金额 (4) and 充值人 (6) give 21-4-2 = 15 spaces. The second gap is 11-2-6 = 3 spaces,
        // less the one that is deleted, so 2.
        JSZ2NormPrint(mPos, printIntegralThreeDataUsb("时间", "金额", "充值人", 21, 11));
        JSZ2NormPrint(mPos, content);
        for (int i = 0; i < arraylist.size(); i++) {
            BluetoothContentBean beans = arraylist.get(i);
            String shortName;
            String goodsName = beans.getGoodsname();
            // The first column is cut to 19 characters. When the cut text is still wider than 21
            // bytes, the first gap's count goes to zero or below and the loop adds no spaces.
            if (goodsName.length() > 19) {
                shortName = goodsName.substring(0, 19);
            } else {
                shortName = goodsName;
            }
            JSZ2NormPrint(mPos, printIntegralThreeDataUsb(shortName, beans.getShuliang(), beans.getPrice(), 21, 11));
        }
        JSZ2NormPrint(mPos, "总金额:" + sumMoney + "  ");
        JSZ2NormPrint(mPos, "打印人:" + name);
        // The print time comes from the device clock at the moment of printing, not from the JSON,
        // and is formatted as year-month-day hours:minutes:seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(new Date());
        JSZ2NormPrint(mPos, "打印时间:" + time);
        printFeedLines(mPos, 10);
        mPos.POS_Beep(1, 5);
        mPos.POS_KickDrawer(0, 100);
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //检测小票是否取走
        if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
            if ((status[0] & 0x80) == 0x80) {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else if (mPos.POS_RTQueryStatus(status, 4, 1000, 2)) {
                        if ((status[0] & 8) == 8) {//纸将尽
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 2;
                                } else {
                                    nRtn = 1;
                                }
                            } else {
                                nRtn = -8;
                            }
                        } else {
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 3;
                                } else {
                                    nRtn = 0;
                                }
                            } else {
                                nRtn = -11;
                            }
                        }
                    } else {
                        nRtn = -11;
                    }
                } else {
                    nRtn = -11;
                }

            } else {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else {
                        nRtn = -1;
                    }
                } else {
                    nRtn = -11;
                }
            }
        } else {
            nRtn = -11;
        }
        return nRtn;
    }

    /**
     * 签到
     *
     * @param data
     * @return
     */
    public static int signInPrint(Pos mPos, String data) {
        // Same gate and ticket check as PrintTicket, except that each pre-print failure also logs
        // through Logger2 which step failed before returning -8.
        int nRtn;
        byte[] status = new byte[1];
        // The first query passes 100 as its last argument where every other query passes 2. A
        // failed group 1 re-read in the near-end branch returns -8, as in the other print
        // methods.
        if (mPos.POS_RTQueryStatus(status, 3, 1000, 100)) {
            if ((status[0] & 8) == 8) {
                return -2;
            } else if ((status[0] & 0x40) == 0x40) {
                return -3;
            } else {
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 4) == 4) {
                        return -6;
                    } else if ((status[0] & 0x20) == 0x20) {
                        return -5;
                    } else if (!mPos.GetIO().IsOpened()) {
                        Logger2.logError("查询IsOpened失败");
                        return -8;
                    }
                } else {
                    Logger2.logError("查询2status失败");
                    return -8;
                }
            }
        } else {
            Logger2.logError("查询3status失败");
            return -8;
        }
        // After the reset, printForAll receives only the Pos object, so just the printForJZ layout
        // runs for this data. Which of its branches prints is chosen by the keys present in the
        // JSON.
        mPos.POS_Reset();
        printForAll(mPos, null, null, data, null);
        mPos.POS_Beep(1, 5);
        mPos.POS_KickDrawer(0, 100);//打开钱箱
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //检测小票是否取走
        if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
            if ((status[0] & 0x80) == 0x80) {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else if (mPos.POS_RTQueryStatus(status, 4, 1000, 2)) {
                        if ((status[0] & 8) == 8) {//纸将尽
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 2;
                                } else {
                                    nRtn = 1;
                                }
                            } else {
                                nRtn = -8;
                            }
                        } else {
                            if (mPos.POS_RTQueryStatus(status, 1, 1000, 2)) {
                                if ((status[0] & 0x80) == 0x80) {
                                    nRtn = 3;
                                } else {
                                    nRtn = 0;
                                }
                            } else {
                                nRtn = -11;
                            }
                        }
                    } else {
                        nRtn = -11;
                    }
                } else {
                    nRtn = -11;
                }

            } else {
                try {
                    Thread.currentThread();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mPos.POS_RTQueryStatus(status, 2, 1000, 2)) {
                    if ((status[0] & 0x20) == 0x20) {
                        return -9;
                    } else if ((status[0] & 4) == 4) {
                        return -10;
                    } else {
                        nRtn = -1;
                    }
                } else {
                    nRtn = -11;
                }
            }
        } else {
            nRtn = -11;
        }
        return nRtn;
    }

    /**
     * 打印多条数据的方法
     *
     * @param mPos          打印机
     * @param content       打印内容(json)
     * @param deviceService QD21设备服务
     */
    public static void printForAll(Pos mPos, UsbDriver mUsbDriver_, UsbDevice mUsbDevice_, String content, DeviceService deviceService) {
        // Each non-null target receives the same content in turn: the Pos printer, then the USB
        // printer, then the QD21 service. Each path parses the JSON on its own, and a null target
        // is skipped rather than reported.
        if (mPos != null) {
            printForJZ(mPos, content);
        }
        // The USB path is entered when the driver is non-null; the device is passed on as given
        // and used in the driver writes that take a device.
        if (mUsbDriver_ != null) {
            printSignIn(mUsbDriver_, mUsbDevice_, content);
        }
        if (deviceService != null) {
            printForQD21(deviceService, content);
        }
    }

    /**
     * 打印多条数据的方法(QD21)
     *
     * @param service
     * @param str
     */
    private static void printForQD21(DeviceService service, String str) {
        // Branch order decides the layout. carmID comes first (parking). Next are title, param,
        // sdate and edate together (batch list), then journalnum, adddate, staffname and goodsbill
        // (initial stock), then methods_use. Anything else is read as a sign-in.
        JSONObject jsonObject = JSON.parseObject(str);
        try {
            // The printer binder comes from the DeviceService and is wrapped by the AIDL stub. A
            // RemoteException from getPrinter, or any other exception escaping the inner blocks,
            // is caught by the outer handler and only printed.
            PrinterInterface printerAidlInterface = PrinterInterface.Stub.asInterface(service.getPrinter());  //获取到打印机的aidl对象
            if (jsonObject.containsKey("carmID")) {//停车
                String siteName = jsonObject.getString("siteName");//场地名称
                String parkingCode = jsonObject.getString("parkingCode");//停车位编号
                String serialNumber = jsonObject.getString("serialNumber");//停车流水号
                String carNum = jsonObject.getString("carNum");//车牌号
                String indate = jsonObject.getString("indate");//进入时间
                String outdate = jsonObject.getString("outdate");//出去时间
                String time = jsonObject.getString("time");//停留时间
                String money = jsonObject.getString("money");//金额
                String chargeState = jsonObject.getString("chargeState");//支付类型
                String siteAddress = jsonObject.getString("siteAddress");//场地地址
                try {
                    printerAidlInterface.feedLines(3);
                    // The site name is printed alone with arguments 1, 1, while body text uses 0,
                    // 0. The remaining rows are collected into one string and sent in a single
                    // printText call.
                    printerAidlInterface.printText(siteName, 1, 1);
                    StringBuilder contTemp = new StringBuilder();
                    contTemp.append(printTwoDataUsb("停车位编号", parkingCode));
                    contTemp.append(printTwoDataUsb("停车流水号", serialNumber));
                    contTemp.append(printTwoDataUsb("车牌号", carNum));
                    contTemp.append(printTwoDataUsb("进入时间", indate));
                    // Each optional row is added only when its value is non-empty, so an absent
                    // value leaves the row out instead of printing a bare label.
                    if (!TextUtils.isEmpty(outdate)) {
                        contTemp.append(printTwoDataUsb("出去时间", outdate));
                    }
                    if (!TextUtils.isEmpty(time)) {
                        contTemp.append(printTwoDataUsb("停留时间", time));
                    }
                    if (!TextUtils.isEmpty(money)) {
                        contTemp.append(printTwoDataUsb("金额", money));
                    }
                    if (!TextUtils.isEmpty(chargeState)) {
                        contTemp.append(printTwoDataUsb("支付类型", chargeState));
                    }
                    contTemp.append(printTwoDataUsb("场地地址", siteAddress));
                    printerAidlInterface.printText(contTemp.toString(), 0, 0);

                    printerAidlInterface.feedLines(5);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                if (jsonObject.containsKey("title") && jsonObject.containsKey("param") && jsonObject.containsKey("sdate") && jsonObject.containsKey("edate")) {//批次
                    String title = jsonObject.getString("title");
                    String param = jsonObject.getString("param");
                    String ssdate = jsonObject.getString("sdate");
                    String eedate = jsonObject.getString("edate");
                    String comname = jsonObject.getString("comname");
                    JSONArray goods = jsonObject.getJSONArray("goods");
                    try {
                        printerAidlInterface.feedLines(2);
                        // An empty title skips the heading line. The title 时间 is special-cased to
                        // show the sdate-edate range; any other title is followed by param.
                        if (!TextUtils.isEmpty(title)) {//说明有批次
                            if ("时间".equals(title)) {
                                printerAidlInterface.printText(oneMiddleLineText(title + ":" + ssdate + "-" + eedate), 0, 0);
                            } else {
                                printerAidlInterface.printText(oneMiddleLineText(title + ":" + param), 0, 0);
                            }
                        }
                        // Header row built by getFourString, which gives each of the four columns
                        // 8 bytes and wraps long values onto up to three lines.
                        printerAidlInterface.printText(getFourString("名称", "类别", "初始库存", "仓库"), 0, 0);
                        for (int i = 0; i < goods.size(); i++) {
                            printerAidlInterface.feedLines(1);
                            JSONObject praseObject = goods.getJSONObject(i);
                            String goodsname = praseObject.getString("goodsname");
                            String codevalue = praseObject.getString("codevalue");
                            String invnum = praseObject.getString("invnum");
                            String warehousename = praseObject.getString("warehousename");
                            Logger2.logError(goodsname);
                            // Empty or null fields become two spaces. getFourString calls length()
                            // on each value, so null would throw. Two spaces centre to the same
                            // 8-byte blank cell that an empty string would.
                            if (TextUtils.isEmpty(goodsname)) {
                                goodsname = "  ";
                            }
                            if (TextUtils.isEmpty(codevalue)) {
                                codevalue = "  ";
                            }
                            if (TextUtils.isEmpty(invnum)) {
                                invnum = "  ";
                            }
                            if (TextUtils.isEmpty(warehousename)) {
                                warehousename = "  ";
                            }
                            String fourString = getFourString(goodsname, codevalue, invnum, warehousename);
                            Logger2.logError(fourString);
                            printerAidlInterface.printText(fourString, 0, 0);
                        }
                        // The company name closes the list, either centred in 32 bytes or
                        // shortened with "..." by printEndData.
                        String eString = printEndData(comname);
                        printerAidlInterface.printText(eString, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonObject.containsKey("journalnum") && jsonObject.containsKey("adddate") && jsonObject.containsKey("staffname") && jsonObject.containsKey("goodsbill")) {//初始库存
                    String journalnum = jsonObject.getString("journalnum");
                    String adddate = jsonObject.getString("adddate");
                    String codename = jsonObject.getString("codename");
                    String staffname = jsonObject.getString("staffname");
                    String comname = jsonObject.getString("comname");
                    try {
                        printerAidlInterface.feedLines(2);
                        JSONArray goodsbill = jsonObject.getJSONArray("goodsbill");
                        printerAidlInterface.printText(oneMiddleLineText("初始库存"), 0, 0);
                        printerAidlInterface.feedLines(1);
                        printerAidlInterface.printText(printTwoDataUsb("单号", journalnum), 0, 0);
                        printerAidlInterface.feedLines(1);
                        printerAidlInterface.printText(printTwoDataUsb("时间", adddate), 0, 0);
                        printerAidlInterface.feedLines(1);
                        printerAidlInterface.printText(printTwoDataUsb("类别", codename), 0, 0);
                        printerAidlInterface.feedLines(1);
                        printerAidlInterface.printText(printTwoDataUsb("责任人", staffname), 0, 0);
                        printerAidlInterface.feedLines(1);
                        printerAidlInterface.printText(printTwoDataUsb("公司", comname), 0, 0);
                        printerAidlInterface.feedLines(1);
                        // Fills one line with dashes through the AIDL target only; the Pos and USB
                        // arguments are null, so those targets are not touched.
                        printOneLinesString(null, "-", null, null, printerAidlInterface);
                        for (int i = 0; i < goodsbill.size(); i++) {
                            JSONObject go = goodsbill.getJSONObject(i);
                            String goodname = go.getString("goodname");
                            String unit = go.getString("unit");
                            String showweixin = go.getString("showweixin");
                            String warehousename = go.getString("warehousename");
                            String quantity = go.getString("quantity");
                            printerAidlInterface.feedLines(1);
                            // Each bill entry prints as a centred item number counted from 1,
                            // followed by one label-value row per field, with a single-line feed
                            // before each row.
                            printerAidlInterface.printText(oneMiddleLineText("商品" + (i + 1)), 0, 0);
                            printerAidlInterface.feedLines(1);
                            printerAidlInterface.printText(printTwoDataUsb("名称", goodname), 0, 0);
                            printerAidlInterface.feedLines(1);
                            printerAidlInterface.printText(printTwoDataUsb("单位", unit), 0, 0);
                            printerAidlInterface.feedLines(1);
                            printerAidlInterface.printText(printTwoDataUsb("初始库存", quantity), 0, 0);
                            printerAidlInterface.feedLines(1);
                            printerAidlInterface.printText(printTwoDataUsb("是否启用在线", showweixin), 0, 0);
                            printerAidlInterface.feedLines(1);
                            printerAidlInterface.printText(printTwoDataUsb("仓库", warehousename), 0, 0);
                        }
                        printerAidlInterface.feedLines(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonObject.containsKey("methods_use")) {//购买类的
                    String methods_use = jsonObject.getString("methods_use");
                    // Only the value printTicketAd of methods_use prints anything; any other value
                    // leaves this branch without output and without an error.
                    if ("printTicketAd".equals(methods_use)) {
                        String operator = jsonObject.getString("operator");//操作员
                        String pos = jsonObject.getString("pos");//POS
                        String orderNumber = jsonObject.getString("orderNumber");//订单号
                        String printTime = jsonObject.getString("printTime");//打印时间
                        String number = jsonObject.getString("number");//商品个数
                        String sumOwing = jsonObject.getString("sumOwing");//合计
                        String realPay = jsonObject.getString("realPay");//实付
                        String change = jsonObject.getString("change");//找零
                        String methodOfPayment = jsonObject.getString("methodOfPayment");//支付方式
                        String phone = jsonObject.getString("phone");//电话
                        String address = jsonObject.getString("address");//地址
                        String goods = jsonObject.getString("goods");//全部商品名称数量单价
                        String title = jsonObject.getString("title");//标题
                        String url = jsonObject.getString("url");//二维码
                        String operatorText = "操作员:" + operator;
                        String POSText = "POS:" + pos;
                        String orderNoText = "订单号:" + orderNumber;
                        String printTimeText = "打印时间:" + printTime;
                        String phoneText = "电话:" + phone;
                        String addressText = "地址:" + address;
                        try {
                            printerAidlInterface.feedLines(2);
                            StringBuilder contTemp = new StringBuilder();
                            printerAidlInterface.printText(title, 1, 1);
                            contTemp.append(oneMiddleLineText("http://www.shop.example"));
                            contTemp.append(oneMiddleLineText("欢迎下次光临"));
                            contTemp.append(operatorText);
                            contTemp.append("\n");
                            contTemp.append(POSText);
                            contTemp.append("\n");
                            contTemp.append(orderNoText);
                            contTemp.append("\n");
                            contTemp.append(printTimeText);
                            contTemp.append("\n");
                            contTemp.append("--------------------------------");
                            contTemp.append("\n");
                            // Three parallel lists with one entry per printed row. Every add to
                            // one list is matched by an add to the other two, so index i names the
                            // same row in all three. Index 0 is the header row.
                            List<String> goodsList = new ArrayList<>();
                            List<String> goodsNumList = new ArrayList<>();
                            List<String> goodsPriceList = new ArrayList<>();
                            goodsList.add("品名");
                            goodsNumList.add("数量");
                            goodsPriceList.add("单价");
                            JSONArray goodsJSONArray = JSON.parseArray(goods);

                            for (int i = 0; i < goodsJSONArray.size(); i++) {
                                JSONObject goodsJSONObject = goodsJSONArray.getJSONObject(i);
                                String goodsName = goodsJSONObject.getString("goodsName");//商品名称
                                String goodsName_ = null;
                                String goodsName2_ = null;
                                // Names longer than 10 characters take two rows: the first 10
                                // characters with empty quantity and price, then characters 10 to
                                // 19 with the quantity and price. Example: a 23-character name
                                // prints characters 0-9, then 10-19 beside the figures; characters
                                // 20-22 are not printed.
                                if (!TextUtils.isEmpty(goodsName) && goodsName.length() > 10) {
                                    goodsName_ = goodsName.substring(0, 10);
                                    if (goodsName.length() >= 20) {
                                        goodsName2_ = goodsName.substring(10, 20);
                                    } else {
                                        goodsName2_ = goodsName.substring(10);
                                    }
                                }
                                String num_ = goodsJSONObject.getString("num");//商品数量
                                String price_ = goodsJSONObject.getString("price");//价格
                                if (!TextUtils.isEmpty(goodsName_)) {
                                    goodsList.add(goodsName_);
                                    goodsNumList.add("");
                                    goodsPriceList.add("");
                                    goodsList.add(goodsName2_);
                                } else {
                                    goodsList.add(goodsName);
                                }
                                goodsNumList.add(num_);
                                goodsPriceList.add(price_);
                            }
                            for (int i = 0; i < goodsList.size(); i++) {
                                String allGoods = printThreeData(goodsList.get(i), goodsNumList.get(i), goodsPriceList.get(i));
                                contTemp.append(allGoods);
                                contTemp.append("\n");
                            }
                            contTemp.append("--------------------------------");
                            contTemp.append("\n");

                            // The totals reuse the three-column layout. The middle column carries
                            // the item count only on the first row, and every amount or payment
                            // text gets one trailing space.
                            List<String> subTotalList = new ArrayList<>();
                            List<String> subTotalListNum = new ArrayList<>();
                            List<String> subTotalListPrice = new ArrayList<>();

                            subTotalList.add("应付金额:");
                            subTotalList.add("实付:");
                            subTotalList.add("找零:");
                            subTotalList.add("支付方式:");

                            subTotalListNum.add("(共" + number + "件)");
                            subTotalListNum.add(" ");
                            subTotalListNum.add(" ");
                            subTotalListNum.add(" ");

                            subTotalListPrice.add(sumOwing + " ");
                            subTotalListPrice.add(realPay + " ");
                            subTotalListPrice.add(change + " ");
                            subTotalListPrice.add(methodOfPayment + " ");


                            for (int i = 0; i < subTotalList.size(); i++) {
                                contTemp.append(printThreeData(subTotalList.get(i), subTotalListNum.get(i), subTotalListPrice.get(i)));
                                contTemp.append("\n");
                            }
                            contTemp.append(phoneText);
                            contTemp.append("\n");
                            contTemp.append(addressText);
                            contTemp.append("\n");

                            printerAidlInterface.printText(contTemp.toString(), 0, 0);

                            printerAidlInterface.feedLines(3);
                            // The QR image of url is printed between two three-line feeds.
                            // printerImg prints no image when url is empty.
                            printerImg(url, null, printerAidlInterface);
                            printerAidlInterface.feedLines(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {//签到
                    // SignInBean parses the raw string itself, and its getters supply every field
                    // used below.
                    SignInBean signInBean = new SignInBean(str).invoke();
                    String coachname = signInBean.getCoachname();
                    String companyname = signInBean.getCompanyname();
                    String date = signInBean.getDate();
                    String ercode = signInBean.getErcode();
                    String journalNum = signInBean.getJournalNum();
                    String placeName = signInBean.getPlaceName();
                    String stuacc = signInBean.getStuacc();
                    String stuname = signInBean.getStuname();
                    String watchacc = signInBean.getWatchacc();
                    String watchname = signInBean.getWatchname();
                    String directname = signInBean.getDirectname();
                    String placeNum = signInBean.getPlaceNum();
                    String checkintime = signInBean.getCheckintime();
                    String signbacktime = signInBean.getSignbacktime();
                    String signInState = signInBean.getSignInState();
                    String money = signInBean.getMoney();
                    String howMuchTime = signInBean.getHowMuchTime();
                    try {
                        printerAidlInterface.feedLines(1);
                        // The company name uses the 1, 1 text arguments, as the site name does in
                        // the parking branch. All label-value rows are then gathered into one
                        // string for a single printText call.
                        printerAidlInterface.printText(companyname, 1, 1);
                        StringBuilder contTemp = new StringBuilder();
                        String printTwoData3 = printTwoDataUsb("练车预约编号", journalNum);
                        String printTwoData9 = printTwoDataUsb("预约日期", date);
                        String printTwoData10 = printTwoDataUsb("学员姓名", stuname);
                        String printTwoData11 = printTwoDataUsb("学员账号", stuacc);
                        String printTwoData12 = printTwoDataUsb("教练姓名", coachname);
                        String printTwoData13 = printTwoDataUsb("主管姓名", directname);
                        String printTwoData14 = printTwoDataUsb("监管人账号", watchacc);
                        String printTwoData15 = printTwoDataUsb("监管人", watchname);
                        String printTwoData16 = printTwoDataUsb("场地编号", placeNum);
                        String printTwoData17 = printTwoDataUsb("场地名称", placeName);
                        contTemp.append(printTwoData3);
                        contTemp.append(printTwoData9);
                        contTemp.append(printTwoData10);
                        contTemp.append(printTwoData11);
                        contTemp.append(printTwoData12);
                        contTemp.append(printTwoData13);
                        contTemp.append(printTwoData14);
                        contTemp.append(printTwoData15);
                        contTemp.append(printTwoData16);
                        contTemp.append(printTwoData17);

                        if (!TextUtils.isEmpty(checkintime)) {
                            contTemp.append(printTwoDataUsb("签到时间", checkintime));
                        }
                        if (!TextUtils.isEmpty(signbacktime)) {
                            contTemp.append(printTwoDataUsb("签退时间", signbacktime));
                        }
                        if (!TextUtils.isEmpty(howMuchTime)) {
                            contTemp.append(printTwoDataUsb("时长", howMuchTime));
                        }
                        if (!TextUtils.isEmpty(money)) {
                            contTemp.append(printTwoDataUsb("金额(元)", money));
                        }
                        if (!TextUtils.isEmpty(signInState)) {
                            contTemp.append(printTwoDataUsb("状态", signInState));
                        }

                        printerAidlInterface.printText(contTemp.toString(), 0, 0);

                        // checkintime goes to printerImg only to decide whether the 扫码计时 caption
                        // follows the code.
                        printerImg(ercode, checkintime, printerAidlInterface);

                        printerAidlInterface.feedLines(5);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders ercode as a 100 by 100 QR bitmap via createQRCode, compresses it to JPEG at quality
     * 100, and passes the bytes to printImage with argument 1. The outputStream here is a local
     * buffer that shadows the static field of the same name.
     */
    private static void printerImg(String ercode, String checkintime, PrinterInterface printerAidlInterface) throws RemoteException {
        Bitmap mBitmap = createQRCode(ercode, 100, 100, null);//生成二维码
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //将二维码转成输出流
        if (mBitmap != null) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            printerAidlInterface.printImage(outputStream.toByteArray(), 1);
        }
        if (!TextUtils.isEmpty(checkintime)) {
            printerAidlInterface.printText("扫码计时", 1, 0);
            printerAidlInterface.feedLines(1);
        }
    }

    /**
     * 用Pos打印机打印
     *
     * @param mPos
     * @param content
     */
    private static void printForJZ(Pos mPos, String content) {
        // Same key dispatch as printForQD21 without the purchase branch: carmID first, then the
        // batch keys, then the initial-stock keys, and everything else as a sign-in. Every row is
        // its own JSZ2NormPrint call followed by feeds, rather than one combined string.
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject.containsKey("carmID")) {//停车消费
            String siteName = jsonObject.getString("siteName");//场地名称
            String parkingCode = jsonObject.getString("parkingCode");//停车位编号
            String serialNumber = jsonObject.getString("serialNumber");//停车流水号
            String carNum = jsonObject.getString("carNum");//车牌号
            String indate = jsonObject.getString("indate");//进入时间
            String outdate = jsonObject.getString("outdate");//出去时间
            String time = jsonObject.getString("time");//停留时间
            String money = jsonObject.getString("money");//金额
            String chargeState = jsonObject.getString("chargeState");//支付类型
            String siteAddress = jsonObject.getString("siteAddress");//场地地址
            // The parking layout puts a single feed after each row and returns early, so parking
            // content never reaches the later key tests.
            printFeedLines(mPos, 2);
            JSZ2NormPrint(mPos, oneMiddleLineText(siteName));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("停车位编号", parkingCode));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("停车流水号", serialNumber));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("车牌号", carNum));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("进入时间", indate));
            printFeedLines(mPos, 1);
            if (!TextUtils.isEmpty(outdate)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("出去时间", outdate));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(time)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("停留时间", time));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(money)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("金额", money));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(chargeState)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("支付类型", chargeState));
                printFeedLines(mPos, 1);
            }
            JSZ2NormPrint(mPos, printTwoDataUsb("场地地址", siteAddress));
            printFeedLines(mPos, 3);
            return;
        }
        //批次打印和单条商品打印
        if (jsonObject.containsKey("title") && jsonObject.containsKey("param") && jsonObject.containsKey("sdate") && jsonObject.containsKey("edate")) {//批次
            String title = jsonObject.getString("title");
            String param = jsonObject.getString("param");
            String ssdate = jsonObject.getString("sdate");
            String eedate = jsonObject.getString("edate");
            String comname = jsonObject.getString("comname");
            JSONArray goods = jsonObject.getJSONArray("goods");
            printFeedLines(mPos, 2);
            // An empty title skips the heading, as on the QD21 path, and the 时间 title shows the
            // sdate-edate range instead of param.
            if (!TextUtils.isEmpty(title)) {//说明有批次
                if ("时间".equals(title)) {
                    JSZ2NormPrint(mPos, oneMiddleLineText(title + ":" + ssdate + "-" + eedate));
                } else {
                    JSZ2NormPrint(mPos, oneMiddleLineText(title + ":" + param));
                }
            }
            printFeedLines(mPos, 2);
            JSZ2NormPrint(mPos, getFourString("名称", "类别", "初始库存", "仓库"));
            for (int i = 0; i < goods.size(); i++) {
                JSONObject praseObject = goods.getJSONObject(i);
                printFeedLines(mPos, 1);
                String goodsname = praseObject.getString("goodsname");
                String codevalue = praseObject.getString("codevalue");
                String invnum = praseObject.getString("invnum");
                String warehousename = praseObject.getString("warehousename");
                // Blank or null fields become two spaces, so getFourString never sees null and
                // still yields an 8-byte blank cell.
                if (TextUtils.isEmpty(goodsname)) {
                    goodsname = "  ";
                }
                if (TextUtils.isEmpty(codevalue)) {
                    codevalue = "  ";
                }
                if (TextUtils.isEmpty(invnum)) {
                    invnum = "  ";
                }
                if (TextUtils.isEmpty(warehousename)) {
                    warehousename = "  ";
                }
                JSZ2NormPrint(mPos, getFourString(goodsname, codevalue, invnum, warehousename));
            }
            printFeedLines(mPos, 2);
            // Two feeds separate the footer from the last row, then four more follow it.
            JSZ2NormPrint(mPos, printEndData(comname));
            printFeedLines(mPos, 4);

        } else if (jsonObject.containsKey("journalnum") && jsonObject.containsKey("adddate") && jsonObject.containsKey("staffname") && jsonObject.containsKey("goodsbill")) {//初始库存
            String journalnum = jsonObject.getString("journalnum");
            String adddate = jsonObject.getString("adddate");
            String codename = jsonObject.getString("codename");
            String staffname = jsonObject.getString("staffname");
            String comname = jsonObject.getString("comname");
            JSONArray goodsbill = jsonObject.getJSONArray("goodsbill");
            printFeedLines(mPos, 2);
            JSZ2NormPrint(mPos, oneMiddleLineText("初始库存"));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("单号", journalnum));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("时间", adddate));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("类别", codename));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("责任人", staffname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("公司", comname));
            // Dash rule across one line on the Pos target only, with its own trailing feed.
            printOneLinesString(mPos, "-", null, null, null);
            for (int i = 0; i < goodsbill.size(); i++) {
                JSONObject go = goodsbill.getJSONObject(i);
                String goodname = go.getString("goodname");
                String unit = go.getString("unit");
                String showweixin = go.getString("showweixin");
                String warehousename = go.getString("warehousename");
                String quantity = go.getString("quantity");
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, oneMiddleLineText("商品" + (i + 1)));
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, printTwoDataUsb("名称", goodname));
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, printTwoDataUsb("单位", unit));
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, printTwoDataUsb("初始库存", quantity));
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, printTwoDataUsb("是否启用在线", showweixin));
                printFeedLines(mPos, 1);
                JSZ2NormPrint(mPos, printTwoDataUsb("仓库", warehousename));

            }
            printFeedLines(mPos, 3);
        } else {//签到
            // Unlike the QD21 path, which sends a bitmap, this path prints the code with the
            // printer's own QR command.
            SignInBean signInBean = new SignInBean(content).invoke();
            String coachname = signInBean.getCoachname();
            String companyname = signInBean.getCompanyname();
            String date = signInBean.getDate();
            String ercode = signInBean.getErcode();
            String journalNum = signInBean.getJournalNum();
            String placeName = signInBean.getPlaceName();
            String stuacc = signInBean.getStuacc();
            String stuname = signInBean.getStuname();
            String watchacc = signInBean.getWatchacc();
            String watchname = signInBean.getWatchname();
            String directname = signInBean.getDirectname();
            String placeNum = signInBean.getPlaceNum();
            String checkintime = signInBean.getCheckintime();
            String signbacktime = signInBean.getSignbacktime();
            String signInState = signInBean.getSignInState();
            String money = signInBean.getMoney();
            String howMuchTime = signInBean.getHowMuchTime();
            printFeedLines(mPos, 2);
            JSZ2NormPrint(mPos, oneMiddleLineText(companyname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("练车预约编号", journalNum));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("预约日期", date));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("学员姓名", stuname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("学员账号", stuacc));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("教练姓名", coachname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("主管姓名", directname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("监管人账号", watchacc));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("监管人", watchname));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("场地编号", placeNum));
            printFeedLines(mPos, 1);
            JSZ2NormPrint(mPos, printTwoDataUsb("场地名称", placeName));
            printFeedLines(mPos, 1);
            if (!TextUtils.isEmpty(checkintime)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("签到时间", checkintime));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(signbacktime)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("签退时间", signbacktime));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(howMuchTime)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("时长", howMuchTime));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(money)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("金额(元)", money));
                printFeedLines(mPos, 1);
            }
            if (!TextUtils.isEmpty(signInState)) {
                JSZ2NormPrint(mPos, printTwoDataUsb("状态", signInState));
                printFeedLines(mPos, 1);
            }
            printFeedLines(mPos, 2);
            // QR code of ercode with the same POS_S_SetQRcode arguments PrintTicket uses, followed
            // by the 扫码计时 caption only when a check-in time exists.
            mPos.POS_S_SetQRcode(ercode, 6, 0, 1);
            printFeedLines(mPos, 2);
            if (!TextUtils.isEmpty(checkintime)) {
                JSZ2NormPrint(mPos, oneMiddleLineText("扫码计时"));
                printFeedLines(mPos, 1);
            }
            printFeedLines(mPos, 3);
        }

    }

    /**
     * One POS_FeedLine call per line; a count of zero or below sends nothing.
     */
    private static void printFeedLines(Pos mPos, int numLine) {
        for (int i = 0; i < numLine; i++) {
            mPos.POS_FeedLine();
        }
    }

    /**
     * 签到信息的打印
     *
     * @param mUsbDriver
     * @param mUsbDevice
     * @param data
     */

    private static void printSignIn(UsbDriver mUsbDriver, UsbDevice mUsbDevice, String data) {
        // USB layout for the same content formats. The initial-stock keys are tested before the
        // batch keys here, the reverse of printForJZ and printForQD21. Content carrying both key
        // sets therefore prints as a batch on those targets and as initial stock on USB.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("carmID")) {//停车消费
            String siteName = jsonObject.getString("siteName");//场地名称
            String parkingCode = jsonObject.getString("parkingCode");//停车位编号
            String serialNumber = jsonObject.getString("serialNumber");//停车流水号
            String carNum = jsonObject.getString("carNum");//车牌号
            String indate = jsonObject.getString("indate");//进入时间
            String outdate = jsonObject.getString("outdate");//出去时间
            String time = jsonObject.getString("time");//停留时间
            String money = jsonObject.getString("money");//金额
            String chargeState = jsonObject.getString("chargeState");//支付类型
            String siteAddress = jsonObject.getString("siteAddress");//场地地址
            // The heading goes through PrintString with second argument 0, and the label rows
            // below use 1.
            mUsbDriver.write(PrintCmd.PrintString(siteName, 0));
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("停车位编号", parkingCode), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("停车流水号", serialNumber), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("车牌号", carNum), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("进入时间", indate), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            if (!TextUtils.isEmpty(outdate)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("出去时间", outdate), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(time)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("停留时间", time), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(money)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("金额", money), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(chargeState)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("支付类型", chargeState), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("场地地址", siteAddress), 1));
            // Parking ends with a 13-line feed and returns without the setFeedCut that closes the
            // sign-in branch.
            mUsbDriver.write(PrintCmd.PrintFeedline(13), mUsbDevice);
            return;
        }
        if (jsonObject.containsKey("journalnum") && jsonObject.containsKey("adddate") && jsonObject.containsKey("staffname") && jsonObject.containsKey("goodsbill")) {//初始库存
            String journalnum = jsonObject.getString("journalnum");
            String adddate = jsonObject.getString("adddate");
            String codename = jsonObject.getString("codename");
            String staffname = jsonObject.getString("staffname");
            String comname = jsonObject.getString("comname");
            JSONArray goodsbill = jsonObject.getJSONArray("goodsbill");
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString("初始库存", 0), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("单号", journalnum), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("时间", adddate), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("类别", codename), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("责任人", staffname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("公司", comname), 1));
            // Dash rule through the USB target only; printOneLinesString needs both the driver and
            // the device to be non-null before it writes anything.
            printOneLinesString(null, "-", mUsbDriver, mUsbDevice, null);
            for (int i = 0; i < goodsbill.size(); i++) {
                JSONObject go = goodsbill.getJSONObject(i);
                String goodname = go.getString("goodname");
                String unit = go.getString("unit");
                String showweixin = go.getString("showweixin");
                String warehousename = go.getString("warehousename");
                String quantity = go.getString("quantity");
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString("商品" + (i + 1), 0), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("名称", goodname), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("单位", unit), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("初始库存", quantity), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("是否启用在线", showweixin), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("仓库", warehousename), 1));

            }
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
        } else if (jsonObject.containsKey("title") && jsonObject.containsKey("param") && jsonObject.containsKey("sdate") && jsonObject.containsKey("edate")) {//批次打印和单条商品打印
            String title = jsonObject.getString("title");
            String param = jsonObject.getString("param");
            String ssdate = jsonObject.getString("sdate");
            String eedate = jsonObject.getString("edate");
            String comname = jsonObject.getString("comname");
            JSONArray goods = jsonObject.getJSONArray("goods");
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
            if (!TextUtils.isEmpty(title)) {//说明有批次
                if ("时间".equals(title)) {
                    // The 时间 heading uses PrintString argument 1 and other batch headings use 0;
                    // both are centred by padding first.
                    mUsbDriver.write(PrintCmd.PrintString(oneMiddleLineText(title + ":" + ssdate + "-" + eedate), 1));
                } else {
                    mUsbDriver.write(PrintCmd.PrintString(oneMiddleLineText(title + ":" + param), 0));
                }
            }
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(getFourString("名称", "类别", "初始库存", "仓库"), 1));
            for (int i = 0; i < goods.size(); i++) {
                JSONObject praseObject = goods.getJSONObject(i);
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                String goodsname = praseObject.getString("goodsname");
                String codevalue = praseObject.getString("codevalue");
                String invnum = praseObject.getString("invnum");
                String warehousename = praseObject.getString("warehousename");
                if (TextUtils.isEmpty(goodsname)) {
                    goodsname = "  ";
                }
                if (TextUtils.isEmpty(codevalue)) {
                    codevalue = "  ";
                }
                if (TextUtils.isEmpty(invnum)) {
                    invnum = "  ";
                }
                if (TextUtils.isEmpty(warehousename)) {
                    warehousename = "  ";
                }
                mUsbDriver.write(PrintCmd.PrintString(getFourString(goodsname, codevalue, invnum, warehousename), 1));
            }
            // The footer is written straight after the last row, without the two-line gap the Pos
            // path leaves before it.
            mUsbDriver.write(PrintCmd.PrintString(printEndData(comname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);

        } else {//签到
            SignInBean signInBean = new SignInBean(data).invoke();
            String coachname = signInBean.getCoachname();
            String companyname = signInBean.getCompanyname();
            String date = signInBean.getDate();
            String ercode = signInBean.getErcode();
            String journalNum = signInBean.getJournalNum();
            String placeName = signInBean.getPlaceName();
            String stuacc = signInBean.getStuacc();
            String stuname = signInBean.getStuname();
            String watchacc = signInBean.getWatchacc();
            String watchname = signInBean.getWatchname();
            String directname = signInBean.getDirectname();
            String placeNum = signInBean.getPlaceNum();
            String checkintime = signInBean.getCheckintime();
            String signbacktime = signInBean.getSignbacktime();
            String signInState = signInBean.getSignInState();
            String money = signInBean.getMoney();
            String howMuchTime = signInBean.getHowMuchTime();

            mUsbDriver.write(PrintCmd.PrintString(companyname, 0));
            mUsbDriver.write(PrintCmd.PrintFeedline(2), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("练车预约编号", journalNum), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("预约日期", date), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("学员姓名", stuname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("学员账号", stuacc), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("教练姓名", coachname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("主管姓名", directname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("监管人账号", watchacc), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("监管人", watchname), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("场地编号", placeNum), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("场地名称", placeName), 1));
            mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            if (!TextUtils.isEmpty(checkintime)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("签到时间", checkintime), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(signbacktime)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("签退时间", signbacktime), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(howMuchTime)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("时长", howMuchTime), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(money)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("金额(元)", money), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (!TextUtils.isEmpty(signInState)) {
                mUsbDriver.write(PrintCmd.PrintString(printTwoDataUsb("状态", signInState), 1));
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            mUsbDriver.write(PrintCmd.PrintFeedline(3), mUsbDevice);
            // QR code produced by PrintCmd.PrintQrcode(ercode, 20, 8, 1), the same call
            // printTicketBuy uses for its url.
            mUsbDriver.write(PrintCmd.PrintQrcode(ercode, 20, 8, 1));
            if (!TextUtils.isEmpty(checkintime)) {
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintString("扫码计时", 1));
            }
            mUsbDriver.write(PrintCmd.PrintFeedline(13), mUsbDevice);
            // Of the four USB layouts in this method, only the sign-in slip ends with a feed and a
            // cut.
            setFeedCut(mUsbDriver, mUsbDevice);
        }
    }

    /**
     * @param mUsbDriver_ ：打印机
     * @param mUsbDevice_ ：打印机设备
     */
    public static void printIntegralInfoByUsb(UsbDriver mUsbDriver_, UsbDevice mUsbDevice_,
                                              String title, String points, String kind, String operator,
                                              String rechargeMoney, String orderNo, String time) {
        // Bold, size (1, 1) and alignment 1 are sent before the title, so the title and points
        // print with those settings. Size returns to (0, 0) before the kind line.
        mUsbDriver_.write(PrintCmd.SetBold(1));//设置加粗
        mUsbDriver_.write(PrintCmd.SetSizetext(1, 1));
        mUsbDriver_.write(PrintCmd.SetAlignment(1));
        mUsbDriver_.write(PrintCmd.PrintString(title + points, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(1), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.SetSizetext(0, 0));//设置为默认大小
        mUsbDriver_.write(PrintCmd.SetAlignment(1));
        mUsbDriver_.write(PrintCmd.PrintString(kind, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(3), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(1), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.SetAlignment(1));
        mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("操作人", operator), 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(2), mUsbDevice_);
        // As in PrintIntegral, only the exact kind 积分充值 adds the recharge amount row and relabels
        // the points row.
        if ("积分充值".equals(kind)) {
            mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("充值金额", rechargeMoney), 0), mUsbDevice_);
            mUsbDriver_.write(PrintCmd.PrintFeedline(2), mUsbDevice_);
            mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("充值积分", points), 0), mUsbDevice_);
            mUsbDriver_.write(PrintCmd.PrintFeedline(2), mUsbDevice_);
        } else {
            mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("积分", points), 0));
            mUsbDriver_.write(PrintCmd.PrintFeedline(2), mUsbDevice_);
        }
        mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("订单号", orderNo), 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(2), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintString(printTwoDataUsb("时间", time), 1), mUsbDevice_);
        // Thirteen feeds, plus the two in setFeedCut, come before the cut.
        mUsbDriver_.write(PrintCmd.PrintFeedline(13), mUsbDevice_);
        setFeedCut(mUsbDriver_, mUsbDevice_);
    }

    /**
     * 用同一字符串铺满一行并打印
     */
    private static void printOneLinesString(Pos mPos, String content, UsbDriver mUsbDriver, UsbDevice mUsbDevice, PrinterInterface mPrinterAidlInterface) {
        // Repeats content as many whole times as fit in 32 bytes. Example: "-" is 1 byte, giving
        // 32 copies; a two-byte character gives 16 copies. Content wider than 32 bytes gives zero
        // copies and an empty line. Empty or null content prints nothing at all.
        if (!TextUtils.isEmpty(content)) {
            StringBuilder one = new StringBuilder();
            int bytesLength = getBytesLength(content);
            int count = LINE_BYTE_SIZE / bytesLength;
            for (int i = 0; i < count; i++) {
                one.append(content);
            }
            // The same line is sent to each target that is present, so one call can fill several
            // printers. The Pos and USB targets each get one feed after the line, and the AIDL
            // target gets feedLines(1).
            if (mPos != null) {
                JSZ2NormPrint(mPos, one.toString());
                mPos.POS_FeedLine();
            }
            if (mUsbDevice != null && mUsbDriver != null) {
                mUsbDriver.write(PrintCmd.PrintString(one.toString(), 0), mUsbDevice);
                mUsbDriver.write(PrintCmd.PrintFeedline(1), mUsbDevice);
            }
            if (mPrinterAidlInterface != null) {
                try {
                    mPrinterAidlInterface.printText(one.toString(), 0, 0);
                    mPrinterAidlInterface.feedLines(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 打印购买
     *
     * @param mUsbDriver_ ：打印机
     * @param mUsbDevice_ ：打印机设备
     */
    public static void printTicketBuy(UsbDriver mUsbDriver_, UsbDevice mUsbDevice_, String operator, String pos, String orderNo, String printTime, String number,
                                      String sumOwing, String realPay, String change, String methodOfPayment, String phone,
                                      String address, String goods, String title, String url) {
        // Builds a purchase receipt for the USB driver purely from PrintCmd commands. It prints a
        // centred bold title and two fixed lines, then left-aligned order details, then goods and
        // totals from the USB overloads of setGoodsData and setMoneyData. It ends with the url QR
        // code, feeds and a cut.
        String orderNoText = "订单号:" + orderNo;
        String printTimeText = "打印时间:" + printTime;
        String phoneText = "电话:" + phone;
        String addressText = "地址:" + address;
        mUsbDriver_.write(PrintCmd.SetBold(1));//设置加粗
        mUsbDriver_.write(PrintCmd.SetAlignment(1));
        mUsbDriver_.write(PrintCmd.PrintString(title, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.SetAlignment(1));
        mUsbDriver_.write(PrintCmd.PrintString("http://www.shop.example" + "\n" +
                "欢迎下次光临", 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(1), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.SetAlignment(0));
        mUsbDriver_.write(PrintCmd.PrintString("操作员:" + operator, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintString("POS:" + pos, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintString(orderNoText, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintString(printTimeText, 0), mUsbDevice_);
        // Line spacing 1 is in force for the divider. setGoodsData and setMoneyData set spacing 40
        // before each of their rows, and the later divider and footer rows are sent without
        // resetting it.
        mUsbDriver_.write(PrintCmd.SetLinespace(1), mUsbDevice_);//设置行距
        mUsbDriver_.write(PrintCmd.PrintString("-----------------------------------------------", 1), mUsbDevice_);
        setGoodsData(mUsbDriver_, mUsbDevice_, goods);
        mUsbDriver_.write(PrintCmd.PrintString("-----------------------------------------------", 1), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(1), mUsbDevice_);
        setMoneyData(mUsbDriver_, mUsbDevice_, number, sumOwing, realPay, change, methodOfPayment);
        mUsbDriver_.write(PrintCmd.PrintString(phoneText, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintString(addressText, 0), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintFeedline(3), mUsbDevice_);
        mUsbDriver_.write(PrintCmd.PrintQrcode(url, 20, 8, 1));
        mUsbDriver_.write(PrintCmd.PrintFeedline(13), mUsbDevice_);
        setFeedCut(mUsbDriver_, mUsbDevice_);
    }

    /**
     * 设置单子的位置 购买使用
     *
     * @param mUsbDriver_
     * @param mUsbDevice_
     * @param goods
     */
    public static void setGoodsData(UsbDriver mUsbDriver_, UsbDevice mUsbDevice_, String goods) {
        // Row splitting matches the QD21 purchase path, where names over 10 characters use two
        // rows. The whole array is parsed before any row is written. A JSONException from
        // malformed JSON or a missing goodsName, num or price key therefore prints no goods rows
        // at all and is only logged.
        List<String> goodsJSONArray = new ArrayList<>();
        List<String> goodsNumList = new ArrayList<>();
        List<String> goodsPriceList = new ArrayList<>();
        goodsJSONArray.add("品名");
        goodsNumList.add("数量");
        goodsPriceList.add("单价");
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(goods);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goodsName = jsonObject.getString("goodsName");//商品名称
                String goodsName_ = null;
                String goodsName2_ = null;
                if (!TextUtils.isEmpty(goodsName) && goodsName.length() > 10) {
                    goodsName_ = goodsName.substring(0, 10);
                    if (goodsName.length() >= 20) {
                        goodsName2_ = goodsName.substring(10, 20);
                    } else {
                        goodsName2_ = goodsName.substring(10);
                    }
                }
                String num_ = jsonObject.getString("num");//商品数量
                String price_ = jsonObject.getString("price");//价格
                if (!TextUtils.isEmpty(goodsName_)) {
                    goodsJSONArray.add(goodsName_);
                    goodsNumList.add("");
                    goodsPriceList.add("");
                    goodsJSONArray.add(goodsName2_);
                } else {
                    goodsJSONArray.add(goodsName);
                }
                goodsNumList.add(num_);
                goodsPriceList.add(price_);
            }
            // Each row is assembled as a hex string: the values from Utils.intToHexString(30, 1)
            // and (35, 1), then 00, then the three cells separated by 09 (ASCII tab) and closed by
            // two 0A (line feed) bytes. hexStr2Bytesnoenter turns the string into the bytes passed
            // to SetHTseat.
            String A1 = Utils.intToHexString(30, 1) + " ";
            String A2 = Utils.intToHexString(35, 1) + " ";
            for (int i = 0; i < goodsJSONArray.size(); i++) {
                String 输入数据 = A1 + A2 + "00 " + Utils.stringTo16Hex(goodsJSONArray.get(i))
                        + "09 " + Utils.stringTo16Hex(goodsNumList.get(i))
                        + "09 " + Utils.stringTo16Hex(goodsPriceList.get(i)) + "0A 0A";
                byte[] data = Utils.hexStr2Bytesnoenter(输入数据);
                if (!"".equals(输入数据)) {
                    mUsbDriver_.write(PrintCmd.SetAlignment(0));
                    mUsbDriver_.write(PrintCmd.SetLinespace(40));
                    // The command and its length are written together with the device, and
                    // PrintFeedline(0) follows each row.
                    mUsbDriver_.write(PrintCmd.SetHTseat(data, data.length), data.length, mUsbDevice_);
                    mUsbDriver_.write(PrintCmd.PrintFeedline(0), mUsbDevice_);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置金额合计的位置 购买
     *
     * @param mUsbDriver_
     * @param mUsbDevice_
     * @param number
     * @param sumOwing
     * @param realPay
     * @param change
     * @param methodOfPayment
     */
    public static void setMoneyData(UsbDriver mUsbDriver_, UsbDevice mUsbDevice_, String number,
                                    String sumOwing, String realPay, String change, String methodOfPayment) {

        List<String> subTotalList = new ArrayList<>();
        List<String> subTotalListNum = new ArrayList<>();
        List<String> subTotalListPrice = new ArrayList<>();

        subTotalList.add("应付金额:");
        subTotalList.add("实付:");
        subTotalList.add("找零:");
        subTotalList.add("支付方式:");

        // The item count appears only in the first row's middle cell; the other three rows have a
        // single space there.
        subTotalListNum.add("(共" + number + "件)");
        subTotalListNum.add(" ");
        subTotalListNum.add(" ");
        subTotalListNum.add(" ");

        subTotalListPrice.add(sumOwing + " ");
        subTotalListPrice.add(realPay + " ");
        subTotalListPrice.add(change + " ");
        subTotalListPrice.add(methodOfPayment + " ");

        // Same row encoding as the USB setGoodsData, but with leading values 20 and 30 instead of
        // 30 and 35, and the four total rows are fixed rather than parsed from JSON.
        String A1 = Utils.intToHexString(20, 1) + " ";
        String A2 = Utils.intToHexString(30, 1) + " ";
        for (int i = 0; i < subTotalList.size(); i++) {
            String 输入数据 = A1 + A2 + "00 " + Utils.stringTo16Hex(subTotalList.get(i))
                    + "09 " + Utils.stringTo16Hex(subTotalListNum.get(i))
                    + "09 " + Utils.stringTo16Hex(subTotalListPrice.get(i)) + "0A 0A";
            byte[] data = Utils.hexStr2Bytesnoenter(输入数据);
            if (!"".equals(输入数据)) {
                mUsbDriver_.write(PrintCmd.SetAlignment(0));
                mUsbDriver_.write(PrintCmd.SetLinespace(40));
                mUsbDriver_.write(PrintCmd.SetHTseat(data, data.length), data.length, mUsbDevice_);
                mUsbDriver_.write(PrintCmd.PrintFeedline(0), mUsbDevice_);
            }
        }
    }

    /**
     * 收银后的支付打印顶部设置 购买
     *
     * @param mPos
     * @param goods
     */
    private static void setGoodsData(Pos mPos, String goods) {
        // Same parsing and row splitting as the USB overload. Each row is padded by printThreeData
        // and printed as plain text, and a JSONException likewise suppresses the whole table.
        List<String> goodsJSONArray = new ArrayList<>();
        List<String> goodsNumList = new ArrayList<>();
        List<String> goodsPriceList = new ArrayList<>();
        goodsJSONArray.add("品名");
        goodsNumList.add("数量");
        goodsPriceList.add("单价");
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(goods);
            for (int i = 0; i < jsonArray.length(); i++) {

                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goodsName = jsonObject.getString("goodsName");//商品名称
                String goodsName_ = null;
                String goodsName2_ = null;
                if (!TextUtils.isEmpty(goodsName) && goodsName.length() > 10) {
                    goodsName_ = goodsName.substring(0, 10);
                    if (goodsName.length() >= 20) {
                        goodsName2_ = goodsName.substring(10, 20);
                    } else {
                        goodsName2_ = goodsName.substring(10);
                    }
                }
                String num_ = jsonObject.getString("num");//商品数量
                String price_ = jsonObject.getString("price");//价格
                if (!TextUtils.isEmpty(goodsName_)) {
                    goodsJSONArray.add(goodsName_);
                    goodsNumList.add("");
                    goodsPriceList.add("");
                    goodsJSONArray.add(goodsName2_);
                } else {
                    goodsJSONArray.add(goodsName);
                }
                goodsNumList.add(num_);
                goodsPriceList.add(price_);
            }
            for (int i = 0; i < goodsJSONArray.size(); i++) {
                String subTotal = printThreeData(goodsJSONArray.get(i), goodsNumList.get(i), goodsPriceList.get(i));
                JSZ2NormPrint(mPos, subTotal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收银后的支付打印底部设置 购买
     *
     * @param mPos
     * @param number
     * @param sumOwing
     * @param realPay
     * @param change
     * @param methodOfPayment
     */
    private static void setMoneyData(Pos mPos, String number,
                                     String sumOwing, String realPay, String change, String methodOfPayment) {
        // Four fixed total rows. The values are joined by string concatenation, so a null argument
        // prints as the text null.
        List<String> subTotalList = new ArrayList<>();
        List<String> subTotalListNum = new ArrayList<>();
        List<String> subTotalListPrice = new ArrayList<>();

        subTotalList.add("应付金额:");
        subTotalList.add("实付:");
        subTotalList.add("找零:");
        subTotalList.add("支付方式:");

        subTotalListNum.add("(共" + number + "件)");
        subTotalListNum.add(" ");
        subTotalListNum.add(" ");
        subTotalListNum.add(" ");

        subTotalListPrice.add(sumOwing + " ");
        subTotalListPrice.add(realPay + " ");
        subTotalListPrice.add(change + " ");
        subTotalListPrice.add(methodOfPayment + " ");
        for (int i = 0; i < subTotalList.size(); i++) {
            String subTotal = printThreeData(subTotalList.get(i), subTotalListNum.get(i), subTotalListPrice.get(i));
            JSZ2NormPrint(mPos, subTotal);
        }
    }

    /**
     * 5501L机型按类型打印
     *
     * @param type 见 PRINT_FOR_5501_* 常量
     */
    public static void printAllFor5501L(Context context, String data, int type) {
        // Dispatches on the type constant, and the chosen method parses data itself; the constants
        // cover purchase, points, sign-in and catering layouts.
        if (type == PRINT_FOR_5501_BUY) {
            printTicketBuyFor5501L(context, data);
        } else if (type == PRINT_FOR_5501_INTEGRAL) {
            printIntegralFor5501L(context, data);
        } else if (type == PRINT_FOR_5501_SIGN_IN) {
            printSignInFor5501L(context, data);
        } else if (type == PRINT_FOR_5501_CAN_YIN) {
            printCanYinFor5501L(context, data);
        }
    }

    /**
     * 5501L 打印购买
     */
    public static void printTicketBuyFor5501L(Context context, String data) {
        // printSet runs at once with the context. The receipt itself is built inside the callback
        // given to WeakHandler, which is queued with sendEmptyMessageDelayed(0, 3000L). This
        // method therefore returns before anything is printed, and parse errors surface inside
        // that callback.
        Scan5501LUtils.printSet(context);
        new WeakHandler(message -> {
            JSONObject jsonObject = JSON.parseObject(data);
            String operator = jsonObject.getString("operator");//操作员
            String pos = jsonObject.getString("pos");//POS
            String orderNumber = jsonObject.getString("orderNumber");//订单号
            String printTime = jsonObject.getString("printTime");//打印时间
            String number = jsonObject.getString("number");//商品个数
            String sumOwing = jsonObject.getString("sumOwing");//合计
            String realPay = jsonObject.getString("realPay");//实付
            String change = jsonObject.getString("change");//找零
            String methodOfPayment = jsonObject.getString("methodOfPayment");//支付方式
            String phone = jsonObject.getString("phone");//电话
            String address = jsonObject.getString("address");//地址
            String goods = jsonObject.getString("goods");//全部商品名称数量单价
            String title = jsonObject.getString("title");//标题
            String url = jsonObject.getString("url");//二维码
            String operatorText = "操作员:" + operator;
            String POSText = "POS:" + pos;
            String orderNoText = "订单号:" + orderNumber;
            String printTimeText = "打印时间:" + printTime;
            String phoneText = "电话:" + phone;
            String addressText = "地址:" + address;
            // Every piece goes through printText, so on the 5501L model it reaches
            // Scan5501LUtils.printText. The body after the title is built in one StringBuilder and
            // sent in a single call.
            printText("\n\n");
            StringBuilder contTemp = new StringBuilder();
            printText(oneMiddleLineText(title));
            contTemp.append(oneMiddleLineText("http://www.shop.example"));
            contTemp.append(oneMiddleLineText("欢迎下次光临"));
            contTemp.append(operatorText);
            contTemp.append("\n");
            contTemp.append(POSText);
            contTemp.append("\n");
            contTemp.append(orderNoText);
            contTemp.append("\n");
            contTemp.append(printTimeText);
            contTemp.append("\n");
            contTemp.append("--------------------------------");
            contTemp.append("\n");
            List<String> goodsList = new ArrayList<>();
            List<String> goodsNumList = new ArrayList<>();
            List<String> goodsPriceList = new ArrayList<>();
            goodsList.add("品名");
            goodsNumList.add("数量");
            goodsPriceList.add("单价");
            // Names longer than 10 characters split into two rows exactly as in the QD21 purchase
            // branch, with characters beyond 20 left off.
            JSONArray goodsJSONArray = JSON.parseArray(goods);
            for (int i = 0; i < goodsJSONArray.size(); i++) {
                JSONObject goodsJSONObject = goodsJSONArray.getJSONObject(i);
                String goodsName = goodsJSONObject.getString("goodsName");//商品名称
                String goodsName_ = null;
                String goodsName2_ = null;
                if (!TextUtils.isEmpty(goodsName) && goodsName.length() > 10) {
                    goodsName_ = goodsName.substring(0, 10);
                    if (goodsName.length() >= 20) {
                        goodsName2_ = goodsName.substring(10, 20);
                    } else {
                        goodsName2_ = goodsName.substring(10);
                    }
                }
                String num_ = goodsJSONObject.getString("num");//商品数量
                String price_ = goodsJSONObject.getString("price");//价格
                if (!TextUtils.isEmpty(goodsName_)) {
                    goodsList.add(goodsName_);
                    goodsNumList.add("");
                    goodsPriceList.add("");
                    goodsList.add(goodsName2_);
                } else {
                    goodsList.add(goodsName);
                }
                goodsNumList.add(num_);
                goodsPriceList.add(price_);
            }
            for (int i = 0; i < goodsList.size(); i++) {
                contTemp.append(printThreeData(goodsList.get(i), goodsNumList.get(i), goodsPriceList.get(i)));
                contTemp.append("\n");
            }
            contTemp.append("--------------------------------");
            contTemp.append("\n");

            List<String> subTotalList = new ArrayList<>();
            List<String> subTotalListNum = new ArrayList<>();
            List<String> subTotalListPrice = new ArrayList<>();

            subTotalList.add("应付金额:");
            subTotalList.add("实付:");
            subTotalList.add("找零:");
            subTotalList.add("支付方式:");

            subTotalListNum.add("(共" + number + "件)");
            subTotalListNum.add(" ");
            subTotalListNum.add(" ");
            subTotalListNum.add(" ");

            subTotalListPrice.add(sumOwing + " ");
            subTotalListPrice.add(realPay + " ");
            subTotalListPrice.add(change + " ");
            subTotalListPrice.add(methodOfPayment + " ");

            for (int i = 0; i < subTotalList.size(); i++) {
                contTemp.append(printThreeData(subTotalList.get(i), subTotalListNum.get(i), subTotalListPrice.get(i)));
                contTemp.append("\n");
            }
            printText(contTemp.append(phoneText).append("\n").append(addressText).append("\n").toString());
            printText("\n\n\n");
            // QR code of url at 400 by 400 through Scan5501LUtils, between two three-line gaps
            // made of newlines.
            Scan5501LUtils.printQRCode(1, 400, 400, url);
            printText("\n\n\n");
            return false;
        }).sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * 5501L 打印积分
     */
    public static void printIntegralFor5501L(Context context, String data) {
        // Unlike the other 5501L methods, this one prints straight after printSet without a
        // delayed callback. The expected keys are inAndExp, integral, rules, operator, money,
        // journalNum and time; rules plays the part that kind plays in PrintIntegral.
        Scan5501LUtils.printSet(context);
        JSONObject jsonObject = JSON.parseObject(data);
        String inAndExp = jsonObject.getString("inAndExp");
        String integral = jsonObject.getString("integral");
        String rules = jsonObject.getString("rules");
        String operator = jsonObject.getString("operator");
        String money = jsonObject.getString("money");
        String journalNum = jsonObject.getString("journalNum");
        String time = jsonObject.getString("time");
        printText("\n\n");
        printText(inAndExp + integral);
        printText(oneMiddleLineText(rules));
        printText(printTwoDataUsb("操作人", operator));
        printText("\n");
        String integralTitle;
        // Only a rules value of 积分充值 adds the amount row and relabels the points row as recharge
        // points.
        if ("积分充值".equals(rules)) {
            printText(printTwoDataUsb("充值金额", money));
            printText("\n");
            integralTitle = "充值积分";
        } else {
            integralTitle = "积分";
        }
        printText(printTwoDataUsb(integralTitle, integral));
        printText("\n");
        printText(printTwoDataUsb("订单号", journalNum));
        printText("\n");
        printText(printTwoDataUsb("时间", time));
        printText("\n\n\n\n\n\n");
    }

    /**
     * 5501L 打印签到或停车信息
     */
    public static void printSignInFor5501L(Context context, String data) {
        // Deferred by 3000 ms like printTicketBuyFor5501L. Only two layouts exist here: carmID
        // selects parking, and any other content is read as a sign-in, so batch and initial-stock
        // content is treated as a sign-in on this model.
        Scan5501LUtils.printSet(context);
        new WeakHandler(message -> {
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject.containsKey("carmID")) {//停车消费
                String siteName = jsonObject.getString("siteName");//场地名称
                String parkingCode = jsonObject.getString("parkingCode");//停车位编号
                String serialNumber = jsonObject.getString("serialNumber");//停车流水号
                String carNum = jsonObject.getString("carNum");//车牌号
                String indate = jsonObject.getString("indate");//进入时间
                String outdate = jsonObject.getString("outdate");//出去时间
                String time = jsonObject.getString("time");//停留时间
                String money = jsonObject.getString("money");//金额
                String chargeState = jsonObject.getString("chargeState");//支付类型
                String siteAddress = jsonObject.getString("siteAddress");//场地地址
                printText(oneMiddleLineText(siteName));
                printText("\n\n");
                printText(printTwoDataUsb("停车位编号", parkingCode));
                printText("\n");
                printText(printTwoDataUsb("停车流水号", serialNumber));
                printText("\n");
                printText(printTwoDataUsb("车牌号", carNum));
                printText("\n");
                printText(printTwoDataUsb("进入时间", indate));
                printText("\n");
                if (!TextUtils.isEmpty(outdate)) {
                    printText(printTwoDataUsb("出去时间", outdate));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(time)) {
                    printText(printTwoDataUsb("停留时间", time));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(money)) {
                    printText(printTwoDataUsb("金额", money));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(chargeState)) {
                    printText(printTwoDataUsb("支付类型", chargeState));
                    printText("\n");
                }
                printText(printTwoDataUsb("场地地址", siteAddress));
                printText("\n");
            } else {//签到
                SignInBean signInBean = new SignInBean(data).invoke();
                String coachname = signInBean.getCoachname();
                String companyname = signInBean.getCompanyname();
                String date = signInBean.getDate();
                String ercode = signInBean.getErcode();
                String journalNum = signInBean.getJournalNum();
                String placeName = signInBean.getPlaceName();
                String stuacc = signInBean.getStuacc();
                String stuname = signInBean.getStuname();
                String watchacc = signInBean.getWatchacc();
                String watchname = signInBean.getWatchname();
                String directname = signInBean.getDirectname();
                String placeNum = signInBean.getPlaceNum();
                String checkintime = signInBean.getCheckintime();
                String signbacktime = signInBean.getSignbacktime();
                String signInState = signInBean.getSignInState();
                String money = signInBean.getMoney();
                String howMuchTime = signInBean.getHowMuchTime();
                printText(oneMiddleLineText(companyname));
                printText("\n");
                printText(printTwoDataUsb("练车预约编号", journalNum));
                printText("\n");
                printText(printTwoDataUsb("预约日期", date));
                printText("\n");
                printText(printTwoDataUsb("学员姓名", stuname));
                printText("\n");
                printText(printTwoDataUsb("学员账号", stuacc));
                printText("\n");
                printText(printTwoDataUsb("教练姓名", coachname));
                printText("\n");
                printText(printTwoDataUsb("主管姓名", directname));
                printText("\n");
                printText(printTwoDataUsb("监管人账号", watchacc));
                printText("\n");
                printText(printTwoDataUsb("监管人", watchname));
                printText("\n");
                printText(printTwoDataUsb("场地编号", placeNum));
                printText("\n");
                printText(printTwoDataUsb("场地名称", placeName));
                printText("\n");
                if (!TextUtils.isEmpty(checkintime)) {
                    printText(printTwoDataUsb("签到时间", checkintime));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(signbacktime)) {
                    printText(printTwoDataUsb("签退时间", signbacktime));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(howMuchTime)) {
                    printText(printTwoDataUsb("时长", howMuchTime));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(money)) {
                    printText(printTwoDataUsb("金额(元)", money));
                    printText("\n");
                }
                if (!TextUtils.isEmpty(signInState)) {
                    printText(printTwoDataUsb("状态", signInState));
                    printText("\n");
                }
                printText("\n\n\n");
                // QR code of ercode at 400 by 400, followed by the 扫码计时 caption only when a
                // check-in time is present.
                Scan5501LUtils.printQRCode(1, 400, 400, ercode);
                if (!TextUtils.isEmpty(checkintime)) {
                    printText("\n");
                    printText(oneMiddleLineText("扫码计时"));
                }
                printText("\n\n\n\n\n");
            }
            return false;
        }).sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * 5501L 打印餐饮小票
     */
    public static void printCanYinFor5501L(Context context, String data) {
        // Deferred by 3000 ms. The whole body sits in a catch-all that logs one fixed message, so
        // parse and print errors look the same in the log. Expected keys include TotalPrice,
        // companyName, nowDate, danhao, beizhu, mealNum, zhuohao, eatType, payType, receiveaddress
        // and goodsList, with goodsname, shuliang and price per entry.
        Scan5501LUtils.printSet(context);
        new WeakHandler(message -> {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String totalPrice = jsonObject.getString("TotalPrice");
                String companyName = jsonObject.getString("companyName");
                String nowDate = jsonObject.getString("nowDate");
                String danhao = jsonObject.getString("danhao");
                String beizhu = jsonObject.getString("beizhu");
                String mealNum = jsonObject.getString("mealNum");
                String zhuohao = jsonObject.getString("zhuohao");
                String eatType = jsonObject.getString("eatType");
                String payType = jsonObject.getString("payType");
                String receiveaddress = jsonObject.getString("receiveaddress");
                JSONArray goodsList = jsonObject.getJSONArray("goodsList");
                List<BluetoothContentBean> arraylist = new ArrayList<>();
                for (int i = 0; i < goodsList.size(); i++) {
                    // Each goodsList entry is cast to JSONObject, so an entry of another type
                    // throws into the catch-all and nothing after this point prints.
                    JSONObject goodsObject = (JSONObject) goodsList.get(i);
                    BluetoothContentBean bluetoothContentBean = new BluetoothContentBean();
                    bluetoothContentBean.setGoodsname(goodsObject.getString("goodsname"));
                    bluetoothContentBean.setShuliang(goodsObject.getString("shuliang"));
                    bluetoothContentBean.setPrice(goodsObject.getString("price"));
                    arraylist.add(bluetoothContentBean);
                }
                printText(companyName + "\n\n");
                printText("顺序号:" + mealNum + "\n\n");
                if (!TextUtils.isEmpty(zhuohao)) {
                    printText("桌号:" + zhuohao + "\n\n");
                }
                if (!TextUtils.isEmpty(eatType)) {
                    printText("就餐形式:" + eatType + "\n\n");
                }
                printText("订单编号:" + danhao + "\n\n");
                printText("下单时间:" + nowDate + "\n\n");
                printText("--------------------------------\n");
                // The newline travels inside the third column, so getBytesLength counts it as one
                // byte and the gap before that column is one space shorter.
                printText(printThreeData("商品名称", "数量", "金额\n"));
                printText("--------------------------------\n");
                for (int i = 0; i < arraylist.size(); i++) {
                    BluetoothContentBean beans = arraylist.get(i);
                    String goodsName = beans.getGoodsname();
                    String line;
                    // 名称超过8个字时分多行打印
                    if (goodsName.length() > 8) {
                        // Example: a 20-character name prints characters 0-7 beside the quantity
                        // and price, then 8-15, then 16-19 on rows with empty figures. A
                        // 12-character name prints 0-7 and then 8-11.
                        printText(printThreeData(goodsName.substring(0, 8), beans.getShuliang(), beans.getPrice() + "\n"));
                        String rest;
                        if (goodsName.length() > 16) {
                            printText(printThreeData(goodsName.substring(8, 16), "", "\n"));
                            rest = goodsName.substring(16);
                        } else {
                            rest = goodsName.substring(8);
                        }
                        line = printThreeData(rest, "", "\n");
                    } else {
                        line = printThreeData(goodsName, beans.getShuliang(), beans.getPrice() + "\n");
                    }
                    printText(line);
                }
                // The total row uses printTwoData, which right-aligns the amount to byte 32; the
                // appended newline counts as one of those bytes.
                printText(printTwoData("合计", totalPrice + "\n"));
                printText("--------------------------------\n");
                printText("支付方式:" + payType + "\n\n");
                if (!TextUtils.isEmpty(beizhu)) {
                    printText("备注：" + beizhu + "\n");
                }
                printText("--------------------------------\n");
                printText("\n");
                if (!TextUtils.isEmpty(receiveaddress)) {
                    printText(printTwoData("收货地址:", receiveaddress + "\n"));
                }
                printText("\n");
                printText("系统提供：示例科技\n");
                printText("TEL:000-00000000\n\n");
                printText("\n\n\n\n\n\n");
            } catch (Exception e) {
                Log.e("test", "连接失败");
            }
            return false;
        }).sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * 一行两列，右侧对齐到行尾
     */
    @SuppressLint("NewApi")
    static String printTwoData(String data1, String data2) {
        // Spaces fill the gap so the two values total 32 bytes. Example: 合计 (4 bytes) and 12.50
        // (5) get 23 spaces. When the values together exceed 32 bytes, the count goes negative, no
        // spaces are added and the two values touch.
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        stringBuilder.append(data1);
        int space_length = LINE_BYTE_SIZE - data1Length - data2Length;
        for (int i = 0; i < space_length; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(data2);
        return stringBuilder.toString();
    }

    /**
     * Same as printTwoData but aligned to a 30-byte line. Example: 单号 (4 bytes) and 20 (2) get 24
     * spaces between them.
     */
    @SuppressLint("NewApi")
    public static String printTwoDataQD(String data1, String data2) {
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        stringBuilder.append(data1);
        int space_length = 30 - data1Length - data2Length;
        for (int i = 0; i < space_length; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(data2);
        return stringBuilder.toString();
    }

    /**
     * usb打印一行两列
     *
     * @param data1
     * @param data2
     * @return
     */
    @SuppressLint("NewApi")
    public static String printTwoDataUsb(String data1, String data2) {
        // Label and value share one 32-byte line when they fit. Example: 操作人 (6 bytes) and admin
        // (5) get 21 spaces. On overflow, the label is padded to 32 bytes and the value gets 32
        // minus its own length in spaces, so at 32 bytes per line it lands right-aligned on the
        // next line. Example: 操作人 with a 30-byte value gives 26 spaces, then 2 spaces and the
        // value. Neither argument may be null.
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        stringBuilder.append(data1);
        int space_length = (LINE_BYTE_SIZE - data1Length - data2Length) / 1;
        if (data1Length + data2Length > LINE_BYTE_SIZE) {
            int data1Space = LINE_BYTE_SIZE - data1Length;
            for (int i = 0; i < data1Space; i++) {
                stringBuilder.append(" ");
            }
            int data2Space = LINE_BYTE_SIZE - data2Length;
            for (int i = 0; i < data2Space; i++) {
                stringBuilder.append(" ");
            }
        } else {

            for (int i = 0; i < space_length; i++) {
                stringBuilder.append(" ");
            }
        }
        stringBuilder.append(data2);
        return stringBuilder.toString();
    }

    /**
     * Three columns over the 20 and 12 byte split, with no rounding of an odd middle width. One
     * character is removed before the right column; that character is a padding space whenever the
     * second gap is at least one.
     */
    @SuppressLint("NewApi")
    static String printIntegralThreeData(String name, String num, String price) {
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(name);
        int data2Length = getBytesLength(num);
        int data3Length = getBytesLength(price);
        stringBuilder.append(name);
        int space_length1 = (LEFT_LENGTH - data1Length - data2Length / 2) / 1;
        for (int i = 0; i < space_length1; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(num);
        int space_length2 = (RIGHT_LENGTH - data2Length / 2 - data3Length) / 1;
        for (int i = 0; i < space_length2; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        stringBuilder.append(price);
        return stringBuilder.toString();
    }

    /**
     * Same algorithm as printIntegralThreeData, but the two widths come from the caller;
     * PrintIntegralList passes 21 and 11.
     */
    public static String printIntegralThreeDataUsb(String name, String num, String price, int length1, int length2) {
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(name);
        int data2Length = getBytesLength(num);
        int data3Length = getBytesLength(price);
        stringBuilder.append(name);
        int space_length1 = (length1 - data1Length - data2Length / 2) / 1;
        for (int i = 0; i < space_length1; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(num);
        int space_length2 = (length2 - data2Length / 2 - data3Length) / 1;
        for (int i = 0; i < space_length2; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        stringBuilder.append(price);
        return stringBuilder.toString();
    }

    //一行三列
    @SuppressLint("NewApi")
    static String printThreeData(String data1, String data2, String data3) {
        // The middle column is centred on byte 20, taking half its width from each side, and an
        // odd middle width is first rounded up. Example: 可乐 (4), 2 (1, rounded to 2) and 3.50 (4)
        // give 20-4-1 = 15 spaces. The second gap is 12-1-4 = 7, one removed, so 6, and the line
        // is 30 bytes.
        StringBuilder stringBuilder = new StringBuilder();

        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        if (data2Length % 2 == 1) {
            data2Length = data2Length + 1;
        }
        int data3Length = getBytesLength(data3);
        stringBuilder.append(data1);

        int space_length1 = (LEFT_LENGTH - data1Length - data2Length / 2) / 1;
        for (int i = 0; i < space_length1; i++) {
            stringBuilder.append(" ");
        }

        stringBuilder.append(data2);

        int space_length2 = (RIGHT_LENGTH - data2Length / 2 - data3Length) / 1;
        for (int i = 0; i < space_length2; i++) {
            stringBuilder.append(" ");
        }

        // Drops the last character appended so far, one of the second-gap spaces when that gap is
        // positive, before the right column is added.
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        stringBuilder.append(data3);
        return stringBuilder.toString();
    }

    /**
     * Display width of a string, taken as its length in GB2312 bytes: two per Chinese character
     * and one per ASCII character. Every alignment helper in this class relies on it, and a null
     * argument throws NullPointerException.
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String data) {
        return data.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * 餐名过长时截断并加上".."
     */
    public static String formatMealName(String name) {
        // Null and empty names are returned unchanged. Otherwise a name over 8 characters keeps
        // its first 8 characters plus "..". Example: a nine-character name becomes eight
        // characters followed by two dots, and an eight-character name is untouched.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return name.length() > MEAL_NAME_MAX_LENGTH ? name.substring(0, MEAL_NAME_MAX_LENGTH) + ".." : name;
    }

    /**
     * Pads text with trailing spaces to exactly 32 bytes. Text longer than 32 bytes gets a newline
     * appended instead, and text of exactly 32 bytes is returned unchanged.
     */
    private static String oneLineText(String text) {
        StringBuilder one = new StringBuilder();
        int textLength = getBytesLength(text);
        if (textLength < LINE_BYTE_SIZE) {
            int space = LINE_BYTE_SIZE - textLength;
            for (int i = 0; i < space; i++) {
                one.append(" ");
            }
            text = text + one.toString();
        } else if (textLength > LINE_BYTE_SIZE) {
            text = text + "\n";
        }
        return text;
    }

    /**
     * Centres text by putting the same number of spaces on both sides. Example: 欢迎下次光临 is 12
     * bytes, so 10 spaces each side make 32. A 5-byte text gets 13 each side, 31 bytes, because
     * the odd byte is dropped. Text of 32 bytes or more is returned as is.
     */
    private static String oneMiddleLineText(String text) {
        StringBuilder one = new StringBuilder();
        int textLength = getBytesLength(text);
        if (textLength < LINE_BYTE_SIZE) {
            int space = (LINE_BYTE_SIZE - textLength) / 2;
            for (int i = 0; i < space; i++) {
                one.append(" ");
            }
            text = one.toString() + text + one.toString();
        }
        return text;
    }

    /**
     * 居中放大打印
     *
     * @param mPos
     */
    private static void JSZ2BigPrint(Pos mPos, String text) {
        // Sets alignment 1, prints the text with the fifth and sixth TextOut arguments at 1 where
        // JSZ2NormPrint passes 0, then sets alignment back to 0. Later plain rows therefore keep
        // left alignment.
        mPos.POS_S_Align(1);
        mPos.POS_TextOut(text + "\r\n", 0, 0, 1, 1, 0, 0);
        mPos.POS_S_Align(0);
    }

    //普通打印
    private static void JSZ2NormPrint(Pos mPos, String text) {
        // Every Pos text row ends with \r\n here, so callers pass single lines without their own
        // line ending.
        mPos.POS_TextOut(text + "\r\n", 0, 0, 0, 0, 0, 0);
    }

    /**
     * 一行打印四列
     *
     * @param data1
     * @param data2
     * @param data3
     * @param data4
     * @return
     */
    @SuppressLint("NewApi")
    public static String printFourDataUsb(String data1, String data2, String data3, String data4) {
        // Four 8-byte columns: the first left-aligned, the second and third centred with equal
        // spaces on each side, the fourth right-aligned. Example: four 2-character Chinese values
        // (4 bytes each) give 名称 plus 4 spaces, 2+4+2, 2+4+2, and 4 spaces plus the last value, 32
        // bytes in all.
        StringBuilder stringBuilder = new StringBuilder();
        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        int data3Length = getBytesLength(data3);
        int data4Length = getBytesLength(data4);

        // Each value passes through getString with its own character count, which inserts newlines
        // into values longer than 4 characters. The padding is still computed from the full byte
        // length of the unsplit value.
        stringBuilder.append(getString(data1, data1.length()));
        int space_length = 8 - data1Length;
        for (int i = 0; i < space_length; i++) {
            stringBuilder.append(" ");
        }
        int space_length2 = (8 - data2Length) / 2;
        for (int i = 0; i < space_length2; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(getString(data2, data2.length()));
        for (int i = 0; i < space_length2; i++) {
            stringBuilder.append(" ");
        }

        int space_length3 = (8 - data3Length) / 2;
        for (int i = 0; i < space_length3; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(getString(data3, data3.length()));
        for (int i = 0; i < space_length3; i++) {
            stringBuilder.append(" ");
        }

        int space_length4 = 8 - data4Length;
        for (int i = 0; i < space_length4; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(getString(data4, data4.length()));
        Logger2.logError(stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 设置换行 一二三四列
     *
     * @param str1
     * @param str2
     * @param str3
     * @param str4
     */
    public static String getFourString(String str1, String str2, String str3, String str4) {
        // Lays out four columns of 8 bytes each on up to three rows. Each column is split by
        // setMoreString into the three row builders, and the rows are padded so later columns
        // start at bytes 8, 16 and 24. Example: 可口可乐饮料, 饮品, 10 and 主仓库 give a first row of 可口可乐, "
        // 饮品  ", "   10   " and " 主仓库 " (32 bytes), and a second row of "  饮料  ".
        StringBuilder one = new StringBuilder();
        StringBuilder two = new StringBuilder();
        StringBuilder three = new StringBuilder();
        // Column 1 uses num 4: up to four characters per row, each row centred in 8 bytes.
        setMoreString(str1, one, two, three, 4);
        // 前面的列没有第二、三行时补空格，使后面的列对齐
        String twoText = two.toString();
        // Column 2's wrap test in setMoreString counts characters, while these tests count bytes.
        // More than 6 bytes pads row two out to 8 bytes, and more than 12 bytes pads row three, so
        // column 2's extra rows start under column 2.
        if (getBytesLength(str2) > 6 && (TextUtils.isEmpty(twoText) || getBytesLength(twoText) < 8)) {
            for (int i = 0; i < 8 - getBytesLength(twoText); i++) {
                two.append(" ");
            }
        }
        String threeText = three.toString();
        if (getBytesLength(str2) > 12 && (TextUtils.isEmpty(threeText) || getBytesLength(threeText) < 8)) {
            for (int i = 0; i < 8 - (TextUtils.isEmpty(threeText) ? 0 : getBytesLength(threeText)); i++) {
                three.append(" ");
            }
        }
        // Column 2 uses num 3, so des is 6, and strLengthForSub's six-wide case adds one extra
        // space per side. Each row of this column still takes 8 bytes but holds only three
        // characters.
        setMoreString(str2, one, two, three, 3);
        // When column 3 spills onto rows two and three, those rows are first padded to byte 16.
        // The same is done to byte 24 for column 4 below.
        if (getBytesLength(str3) > 8 && getBytesLength(two.toString()) < 16) {
            for (int i = getBytesLength(two.toString()); i < 16; i++) {
                two.append(" ");
            }
        }
        if (getBytesLength(str3) > 16 && getBytesLength(three.toString()) < 16) {
            for (int i = getBytesLength(three.toString()); i < 16; i++) {
                three.append(" ");
            }
        }
        setMoreString(str3, one, two, three, 4);
        if (getBytesLength(str4) > 8 && getBytesLength(two.toString()) < 24) {
            for (int i = getBytesLength(two.toString()); i < 24; i++) {
                two.append(" ");
            }
        }
        if (getBytesLength(str4) > 16 && getBytesLength(three.toString()) < 24) {
            for (int i = getBytesLength(three.toString()); i < 24; i++) {
                three.append(" ");
            }
        }
        setMoreString(str4, one, two, three, 4);
        // Each non-empty row builder is closed with a newline, so the result holds one to three
        // lines.
        if (one.length() > 0) {
            one.append("\n");
        }
        if (two.length() > 0) {
            two.append("\n");
        }
        if (three.length() > 0) {
            three.append("\n");
        }
        return one.toString() + two.toString() + three.toString();
    }

    /**
     * Centres content in avgWidth bytes, and an odd remainder goes to the right. Example: width 8
     * with 10 (2 bytes) gives 3 spaces, 10, 3 spaces; with 123 (3 bytes) it gives 2 spaces, 123, 3
     * spaces.
     */
    public static void strLengthForSub(StringBuilder strs, int avgWidth, String content) {
        int len = avgWidth - getBytesLength(content);
        int avg = len / 2;
        int i;
        int space = len % 2;
        // Width 6 is the column-2 case from getFourString: one extra space per side widens the
        // cell to 8 bytes. Example: 饮品 (4 bytes) gets 2 spaces on each side.
        if (avgWidth == 6) {
            if (space == 0) {
                for (i = 0; i < avg + 1; i++) {
                    strs.append(" ");
                }
                strs.append(content);
                for (i = 0; i < avg + 1; i++) {
                    strs.append(" ");
                }
            } else {
                for (i = 0; i < avg + 1; i++) {
                    strs.append(" ");
                }
                strs.append(content);
                for (i = 0; i < avg + 2; i++) {
                    strs.append(" ");
                }
            }
        } else {
            if (space == 0) {
                for (i = 0; i < avg; i++) {
                    strs.append(" ");
                }
                strs.append(content);
                for (i = 0; i < avg; i++) {
                    strs.append(" ");
                }
            } else {
                for (i = 0; i < avg; i++) {
                    strs.append(" ");
                }
                strs.append(content);
                for (i = 0; i < avg + 1; i++) {
                    strs.append(" ");
                }
            }
        }


    }

    /**
     * 把一列内容拆成至多三行
     *
     * @param maxStr
     * @param str0
     * @param str1
     * @param str2
     * @param num    每行的字数
     */
    public static void setMoreString(String maxStr, StringBuilder str0, StringBuilder str1, StringBuilder str2,
                                     int num) {
        // Splits maxStr into rows of num characters and centres each row in num*2 bytes. Up to num
        // characters take one row, up to 2*num take two, and more take three. Example with num 4:
        // a ten-character Chinese name gives rows of 4, 4 and 2 characters, each in 8 bytes.
        String maxStr_0 = null;
        String maxStr_1 = null;
        String maxStr_2 = null;
        int des = num * 2;
        if (maxStr.length() > num && maxStr.length() <= des) {//两行
            maxStr_0 = maxStr.substring(0, num);
            maxStr_1 = maxStr.substring(num);
            strLengthForSub(str0, des, maxStr_0);
            strLengthForSub(str1, des, maxStr_1);
        } else if (maxStr.length() > des) {//三行
            if (maxStr.length() > num * 3) {
                maxStr_0 = maxStr.substring(0, num);
                maxStr_1 = maxStr.substring(num, des);
                // Past three full rows, the third row keeps one character followed by "...".
                // Example with num 4: ABCDEFGHIJKLMN (14 characters) gives ABCD, EFGH and I....
                maxStr_2 = maxStr.substring(des, des + 1) + "...";
            } else {
                maxStr_0 = maxStr.substring(0, num);
                maxStr_1 = maxStr.substring(num, des);
                maxStr_2 = maxStr.substring(des);
            }
            strLengthForSub(str0, des, maxStr_0);
            strLengthForSub(str1, des, maxStr_1);
            strLengthForSub(str2, des, maxStr_2);

        } else {//一行
            strLengthForSub(str0, des, maxStr);
        }
    }

    /**
     * avgWidth is read as a character count and must not exceed product.length(), or the substring
     * calls throw. From 5 to 8 the text splits after 4 characters. From 9 to 12 it splits into 4,
     * 4 and the rest padded to 8 bytes. Above 12 the third part is one character plus "..." padded
     * to 8 bytes. At 4 or less it is returned whole.
     */
    public static String getOneString(String product, int avgWidth) {
        StringBuilder stringBuilder = new StringBuilder();
        if (avgWidth > 4 && avgWidth <= 8) {
            String maxStr_0 = product.substring(0, 4);
            stringBuilder.append(maxStr_0);
            stringBuilder.append("\n");
            String maxStr_1 = product.substring(4);
            stringBuilder.append(maxStr_1);
        } else if (avgWidth > 8) {

            if (avgWidth > 12) {//大于12
                String maxStr_2 = product.substring(8, 9);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_2);
                stringBuilder.append("...");
                int d = 8 - getBytesLength(maxStr_2) - getBytesLength("...");

                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            } else {//小于等于12 大于8
                String maxStr_3 = product.substring(8);
                int d = 8 - getBytesLength(maxStr_3);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_3);
                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            }
        } else {
            stringBuilder.append(product);
        }
        return stringBuilder.toString();
    }

    /**
     * Same splitting rules as getOneString, including the requirement that avgWidth not exceed the
     * string's length.
     */
    public static String getTwoString(String product, int avgWidth) {
        StringBuilder stringBuilder = new StringBuilder();
        if (avgWidth > 4 && avgWidth <= 8) {
            String maxStr_0 = product.substring(0, 4);
            stringBuilder.append(maxStr_0);
            stringBuilder.append("\n");
            String maxStr_1 = product.substring(4);
            stringBuilder.append(maxStr_1);
        } else if (avgWidth > 8) {

            if (avgWidth > 12) {//大于12
                String maxStr_2 = product.substring(8, 9);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_2);
                stringBuilder.append("...");
                int d = 8 - getBytesLength(maxStr_2) - getBytesLength("...");

                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            } else {//小于等于12 大于8
                String maxStr_3 = product.substring(8);
                int d = 8 - getBytesLength(maxStr_3);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_3);
                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            }
        } else {
            stringBuilder.append(product);
        }
        return stringBuilder.toString();
    }

    /**
     * Same splitting rules as getOneString, including the requirement that avgWidth not exceed the
     * string's length.
     */
    public static String getThreeString(String product, int avgWidth) {
        StringBuilder stringBuilder = new StringBuilder();
        if (avgWidth > 4 && avgWidth <= 8) {
            String maxStr_0 = product.substring(0, 4);
            stringBuilder.append(maxStr_0);
            stringBuilder.append("\n");
            String maxStr_1 = product.substring(4);
            stringBuilder.append(maxStr_1);
        } else if (avgWidth > 8) {

            if (avgWidth > 12) {//大于12
                String maxStr_2 = product.substring(8, 9);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_2);
                stringBuilder.append("...");
                int d = 8 - getBytesLength(maxStr_2) - getBytesLength("...");

                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            } else {//小于等于12 大于8
                String maxStr_3 = product.substring(8);
                int d = 8 - getBytesLength(maxStr_3);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_3);
                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            }
        } else {
            stringBuilder.append(product);
        }
        return stringBuilder.toString();
    }


    /**
     * 打印格式的设置 处理组合 名称
     */

    public static String getString(String product, int avgWidth) {
        // Same splitting as getOneString; printFourDataUsb passes each value's own length.
        // Example: ABCDEFGHIJ with 10 gives ABCD, EFGH and IJ plus 6 spaces. ABCDEFGHIJKLMN with
        // 14 gives ABCD, EFGH and I... plus 4 spaces.
        StringBuilder stringBuilder = new StringBuilder();
        if (avgWidth > 4 && avgWidth <= 8) {
            String maxStr_0 = product.substring(0, 4);
            stringBuilder.append(maxStr_0);
            stringBuilder.append("\n");
            String maxStr_1 = product.substring(4);
            stringBuilder.append(maxStr_1);


        } else if (avgWidth > 8) {

            if (avgWidth > 12) {//大于12
                String maxStr_2 = product.substring(8, 9);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(maxStr_2);
                stringBuilder.append("...");
                int d = 8 - getBytesLength(maxStr_2) - getBytesLength("...");

                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            } else {//小于等于12
                String maxStr_3 = product.substring(8);
                int d = 8 - getBytesLength(maxStr_3);
                stringBuilder.append(product.substring(0, 4));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(4, 8));
                stringBuilder.append("\n");
                stringBuilder.append(product.substring(8));
                for (int i = 0; i < d; i++) {
                    stringBuilder.append(" ");
                }
            }
        } else if (avgWidth <= 4 && avgWidth > 0) {
            stringBuilder.append(product);
        } else {
            stringBuilder.append(product);
        }
        return stringBuilder.toString();
    }

    /**
     * Example: a 20-character Chinese name is 40 bytes, so the limit becomes 37. The cut starts at
     * min(37, 20) = 20 characters and backs off while the prefix is over 37 bytes: 40 and 38 are
     * too long, and 18 characters (36 bytes) fit, giving 39 bytes with the dots. Exactly 32 bytes
     * takes the cutting branch and ends at no more than 32 bytes.
     */
    public static String printEndData(String endData) {
        // Below 32 bytes, the text is centred in 32 by strLengthForSub. Otherwise it is cut to
        // at most (byte length - 3) bytes and "..." is appended.
        StringBuilder stringBuilder = new StringBuilder();
        int endDataLength = getBytesLength(endData);
        if (endDataLength < 32) {
            strLengthForSub(stringBuilder, 32, endData);
        } else {
            endDataLength -= 3;
            int end = Math.min(endDataLength, endData.length());
            while (getBytesLength(endData.substring(0, end)) > endDataLength) {
                end--;
            }
            stringBuilder.append(endData.substring(0, end));
            stringBuilder.append("...");
        }
        return stringBuilder.toString();
    }

    /**
     * @param contents   二维码的数据
     * @param CodeWidth  二维码的宽度
     * @param CodeHeight 二维码的高度
     * @param logoBitmap logo的 bitmap  如果没有就传null
     * @return 生成的二维码
     */
    public static Bitmap createQRCode(String contents, int CodeWidth, int CodeHeight,
                                      Bitmap logoBitmap) {
        // Null or empty contents return null before any encoding work.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        int logoCenterX = CodeWidth / 2;
        int logoCenterY = CodeHeight / 2;
        int logoHeight = 0;
        int logoWidth = 0;
        //logo缩放到二维码的五分之一
        Bitmap btmp = null;
        // The logo is scaled uniformly so it fits within a fifth of each dimension. Example: a 100
        // by 100 code with a 200 by 150 logo gives min(20/200, 20/150) = 0.1, so the logo becomes
        // 20 by 15.
        if (logoBitmap != null) {
            Matrix matrix = new Matrix();
            float var30 = (float) CodeWidth / (float) 5;
            float var32 = (float) CodeHeight / (float) 5;
            float scale = Math.min(var30 / (float) logoBitmap.getWidth(), var32 / (float) logoBitmap.getHeight());
            matrix.postScale(scale, scale);//缩放
            btmp = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);
        }

        // From here logoCenterX and logoCenterY hold the logo's top-left corner, not its centre.
        // Example: a 20 by 15 logo in 100 by 100 starts at (40, 42). With no logo, width and
        // height stay 0, so the box test below never matches.
        if (btmp != null) {
            logoWidth = btmp.getWidth();
            logoHeight = btmp.getHeight();
            logoCenterX = (CodeWidth - logoWidth) / 2;
            logoCenterY = (CodeHeight - logoHeight) / 2;
        }

        Hashtable hints = new Hashtable();

        // UTF-8 character set, error correction level M, and a margin of 0, so the modules fill
        // the requested size with no quiet zone added by the writer.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //默认是Latin-1
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M); //设置QR二维码的纠错级别
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, CodeWidth, CodeHeight, hints);
            int[] pixels = new int[CodeWidth * CodeHeight];

            for (int y = 0; y < CodeHeight; ++y) {
                for (int x = 0; x < CodeWidth; ++x) {
                    // Inside the logo box a non-transparent logo pixel replaces the module, and
                    // transparent logo pixels fall back to the module colour. Outside it, set
                    // modules are opaque black and clear ones opaque white in ARGB.
                    if (x >= logoCenterX && x < logoCenterX + logoWidth && y >= logoCenterY && y < logoCenterY + logoHeight) {
                        int colorPx = btmp.getPixel(x - logoCenterX, y - logoCenterY);
                        if (colorPx == Color.TRANSPARENT) {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * CodeWidth + x] = 0xff000000;
                            } else {
                                pixels[y * CodeWidth + x] = 0xffffffff;
                            }
                        } else {
                            pixels[y * CodeWidth + x] = colorPx;
                        }
                    } else if (bitMatrix.get(x, y)) {
                        pixels[y * CodeWidth + x] = 0xff000000;
                    } else {
                        pixels[y * CodeWidth + x] = 0xffffffff;
                    }
                }
            }
            // The pixel array is row-major with stride CodeWidth, matching the index y * CodeWidth
            // + x used above.
            Bitmap rbtp = Bitmap.createBitmap(CodeWidth, CodeHeight, Bitmap.Config.ARGB_8888);
            rbtp.setPixels(pixels, 0, CodeWidth, 0, 0, CodeWidth, CodeHeight);
            return rbtp;
        } catch (WriterException e) {
            // 编码失败时返回 null
        }
        // A WriterException from the encoder is swallowed, and null is returned just as for empty
        // contents.
        return null;
    }
}
