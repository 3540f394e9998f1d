/*
 * Keeps login and session data as mutable static fields shared by the whole process. These cover
 * account identifiers, payment and membership state, current location, company details and
 * assorted form values. Nothing here is synchronized or reset, so values persist until they are
 * overwritten or the process ends.
 */
package com.xiaofeng.entity;

/**
 * 用来接收登录之后保存的静态信息。
 */
public class StaticUser {
    public static String paymentCode;
    public static String userName;
    public static String userId;// 员工号 (staffid)
    public static String userid;// 用户编号 (sccId), a separate value from userId
    public static String huiyuan;//会员状态
    public static String pid;
    public static String userPhone;
    public static String companyid;
    public static String userPwd;//登录的密码
    public static String ed_Position;
    public static String yue;//余额
    /**
     * These three start as empty strings rather than null, so they can be concatenated or compared
     * before any value is stored.
     */
    public static String currentAddrstr="";    //获取当前地址信息
    public static String currentlatitude="";    //获取当前维度
    public static String currentlongitude=""; // 获取当前经度
    public static String headImage;
    public static String shangjai_bluetoothaddress;
    public static String codes;
    /**
     * District, city and province start with fixed default names instead of null.
     */
    public static String currentDistrict="东城区";
    public static String currentCity= "北京市";
    public static String currentProvince ="北京市";
    public static String operator;
    /**
     * receive and paystate are ints and start at 0.
     */
    public static int receive;//消息通知数
    public static String WFJ;//未付金
    public static String tiaomainterval;
    public static String tiaomabarcode;
    public static String poperator ;
    /**
     * Starts with a fixed non-empty address string.
     */
    public static String getAddrstr="示例路1号示例大厦";

    public static String state;
    public static int paystate;//支付状态
    public static String userExplain;
    public static String ed_Phone;
    public static String userMessage;
    public static String ed_Factory;
    public static String companyName;
    public static String industryType;//行业类型
    public static String cusType;//客户类型
    public static String tiaomaname;
    public static String ccompanyid;
    public static String ed_card;
    public static String ed_QQ;
    public static String ed_Wechat;
    public static String ed_Town;
    public static String et_Time;
    public static String ed_Email;
    public static String et_City;
    public static String cusTypeName;
    public static String videopath;

}
