/*
 * Static helpers that turn server JSON replies into int or boolean status codes, into lists of
 * DataBean, or into writes on the static fields of StaticUser and WebsitActivity. Each one first
 * builds a JSONObject from the string. Malformed input throws JSONException to the caller, except
 * in parseLoginResult and parseStatusCode, which catch it and return 3. Codes are read with
 * getString and then Integer.parseInt, so a non-numeric code throws NumberFormatException, which
 * no method catches. Methods that fill StaticUser set fields one key at a time, so a missing key
 * partway through leaves the earlier fields already overwritten.
 */
package app.call;

import android.util.Log;

import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.WebsitActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json返回分析
 */


public class JsonParser {

    /**
     * Reads the "sharelist" array. Every key read is required, because getString throws on a
     * missing key and that abandons the whole list. The detail url is built by appending ppid,
     * ccompanyId and type as query values.
     */
    public static List<DataBean> parseShareList(String json) throws JSONException {
        List<DataBean> infoList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("sharelist");
        for (int t = 0; t < jsonArray.length(); t++) {
            JSONObject share = jsonArray.getJSONObject(t);
            DataBean info = new DataBean();
            info.setNewtitle(share.getString("goodsname"));
            info.setNewpicpath(share.getString("image"));
            info.setPpID(share.getString("ppid"));
            info.setCcompanyId(share.getString("ccompanyId"));
            info.setAuthor(share.getString("author"));
            info.setDate(share.getString("date"));
            info.setType(share.getString("type"));
            info.setUrl("http://www.appserver.example/ea/industry/ea_informationDetails.jspa?ppId=" + share.getString("ppid") + "&ccompanyId=" + share.getString("ccompanyId") + "&type=" + share.getString("type") + "&back=1&miniSystemJudge=03");
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Reads the same "sharelist" key as parseShareList but keeps different fields: goodsid and the
     * ck, dz and pl counts, all stored as strings.
     */
    public static List<DataBean> parseGoodsList(String json) throws JSONException {
        List<DataBean> infoList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("sharelist");
        for (int t = 0; t < jsonArray.length(); t++) {
            JSONObject goods = jsonArray.getJSONObject(t);
            DataBean info = new DataBean();
            info.setNewtitle(goods.getString("goodsname"));
            info.setNewpicpath(goods.getString("image"));
            info.setPpID(goods.getString("ppid"));
            info.setGoodsID(goods.getString("goodsid"));
            info.setChakan(goods.getString("ck"));
            info.setDianzan(goods.getString("dz"));
            info.setPinglun(goods.getString("pl"));
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Returns the parsed "result" code, or 10 when that key is absent. For example, {"result":"2"}
     * gives 2, and because getString converts numbers, {"result":2} also gives 2.
     */
    public static int parseResultCode(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            return Integer.parseInt(jsonObject.getString("result"));
        }
        return 10;
    }

    /**
     * Returns true only when "return" is exactly "1". A missing key or any other value gives
     * false.
     */
    public static boolean parseReturnFlag(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("return")) {
            return "1".equals(jsonObject.getString("return"));
        }
        return false;
    }

    // 条码识别
    public static boolean parseBarcodeSummary(String json) throws JSONException {
        // Requires both "error_code" and "reason" to be present, even on success. Only an error
        // code of "0" writes the three barcode fields of StaticUser, and then the result.summary
        // object must exist.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("error_code")) {
            String errorCode = jsonObject.getString("error_code");
            String reason = jsonObject.getString("reason");
            if ("0".equals(errorCode)) {
                JSONObject result = jsonObject.getJSONObject("result");
                JSONObject summary = result.getJSONObject("summary");
                StaticUser.tiaomabarcode = summary.getString("barcode");// 条码编号
                StaticUser.tiaomaname = summary.getString("name");// 条码名称
                StaticUser.tiaomainterval = summary.getString("interval");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // showapi识别商品
    public static boolean parseShowApiGoods(String json) throws JSONException {
        // The JSONObject is built outside the try block, so malformed input still throws. Missing
        // keys inside the try return false, but any field set before the failing key stays
        // written. For example, with goodsName present and price absent, tiaomaname is updated and
        // the method returns false.
        boolean isSucess = false;
        JSONObject jsonObject = new JSONObject(json);
        try {
            String errorCode = jsonObject.getString("showapi_res_code");
            if (errorCode.equals("0")) {
                jsonObject = jsonObject.getJSONObject("showapi_res_body");
                StaticUser.tiaomaname = jsonObject.getString("goodsName");// 条码名称
                StaticUser.tiaomainterval = jsonObject.getString("price"); // 商品价格
                StaticUser.tiaomabarcode = jsonObject.getString("code"); // 条码编码
                isSucess = true;
            }
        } catch (JSONException e) {
            isSucess = false;
            e.printStackTrace();
        }
        return isSucess;
    }

    // 获取网址列表
    public static boolean parseWebsiteLists(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // The three lists are cleared before the loop, so an exception partway through leaves only
        // the entries added so far. Each element of "list" must itself be an array of the form
        // [name suffix, icon, url], with the first item prefixed by a fixed base address. A
        // non-array element throws ClassCastException. The method returns true whenever it
        // finishes.
        WebsitActivity.websiteNames.clear();
        WebsitActivity.websiteIcons.clear();
        WebsitActivity.websiteUrls.clear();
        JSONArray itemArrays = jsonObject.getJSONArray("list");
        for (int i = 0; i < itemArrays.length(); i++) {
            JSONArray items = (JSONArray) itemArrays.get(i);
            WebsitActivity.websiteNames.add("http://www.appserver.example/" + items.get(0).toString());
            WebsitActivity.websiteIcons.add(items.get(1).toString());
            WebsitActivity.websiteUrls.add(items.get(2).toString());
        }
        return true;
    }

    // 获取用户名片信息
    public static boolean parseCardInfo(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Log.w("解析状态", "名片信息");
        // Every key of "cardlist" is required. A missing one throws after the earlier StaticUser
        // fields have already been replaced.
        JSONObject card = jsonObject.getJSONObject("cardlist");

        StaticUser.headImage = card.getString("headImage"); // 头像
        StaticUser.ed_Phone = card.getString("phoneNo"); // 手机号
        StaticUser.ed_Wechat = card.getString("weixinSn"); // 微信号
        StaticUser.userName = card.getString("name"); // 姓名
        StaticUser.ed_Factory = card.getString("companyName"); // 公司
        StaticUser.ed_Position = card.getString("post"); // 职位
        StaticUser.et_Time = card.getString("birthday"); // 生日
        StaticUser.ed_QQ = card.getString("referenceCode"); // 推荐码
        StaticUser.industryType = card.getString("industryType"); // 行业类型
        StaticUser.ed_Email = card.getString("referenceOrganization"); // 推荐机构
        StaticUser.ed_card = card.getString("sfzh"); // 身份证
        StaticUser.et_City = card.getString("province"); // 城市
        StaticUser.ed_Town = card.getString("detialAddr"); // 街道
        return true;
    }

    // 网络连接
    public static int parseConnectCode(String json) throws JSONException {
        // Returns 1 only when "code" is "1", and -11 for anything else. A missing "code" throws.
        JSONObject jsonObject = new JSONObject(json);
        String code = jsonObject.getString("code");
        Log.w("接通状态:", code + "");
        if ("1".equals(code)) {
            Log.w("状态", "请求成功" + jsonObject);
            return 1;
        }
        return -11;
    }

    // 登陆
    public static int parseLoginResult(String json) {
        // Returns 0 on success after filling StaticUser, 1 for returnCode 1, 2 for returnCode 2,
        // and 3 for any other code, a missing returnCode or a JSONException. A required key
        // missing on the success path is caught and also gives 3, with the fields set before it
        // left changed. The account, password and ccompanyid fields keep their previous values
        // when those keys are absent.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("returnCode")) {
                if (Integer.parseInt(jsonObject.getString("returnCode")) == 0) {
                    StaticUser.userId = jsonObject.getString("staffid");// 员工号
                    StaticUser.cusType = jsonObject.getString("cusType");// 客户类型
                    StaticUser.state = jsonObject.getString("state");
                    StaticUser.paymentCode = jsonObject.getString("paymentCode");
                    StaticUser.companyid = jsonObject.getString("companyid");// 公司ID
                    StaticUser.userName = jsonObject.getString("userName");// 用户名称
                    StaticUser.pid = jsonObject.getString("pid");// id
                    StaticUser.headImage = jsonObject.getString("headImage");// 头像
                    StaticUser.cusTypeName = jsonObject.getString("cusTypeName");// 客户类型名称
                    StaticUser.userid = jsonObject.getString("sccId");// 用户编号

                    if (jsonObject.has("account")) {
                        StaticUser.userPhone = jsonObject.getString("account");
                    }
                    if (jsonObject.has("password")) {
                        StaticUser.userPwd = jsonObject.getString("password");// 密码
                    }
                    if (jsonObject.has("ccompanyid")) {
                        StaticUser.ccompanyid = jsonObject.getString("ccompanyid");// 公司id
                    }
                    // Only cusType "6" or "7" reads "huiyuan" from the reply, and then that key is
                    // required. Every other type, including a null cusType, gets the fixed
                    // activated text.
                    if (!"6".equals(StaticUser.cusType) && !"7".equals(StaticUser.cusType)) {
                        StaticUser.huiyuan = "会员已激活";
                    } else {
                        StaticUser.huiyuan = jsonObject.getString("huiyuan");// 会员
                    }
                    return 0;
                } else if (Integer.parseInt(jsonObject.getString("returnCode")) == 1) {
                    Log.w("状态", "用户名错误");
                    return 1;
                } else if (Integer.parseInt(jsonObject.getString("returnCode")) == 2) {
                    Log.w("状态", "密码错误");
                    return 2;
                } else {
                    // 登录响应可能带有密码等凭据，不写入日志
                    Log.w("状态", "登录失败");
                    return 3;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 3;
    }

    // 保存状态
    public static int parseSaveResult(String json) throws JSONException {
        // Returns 0 only for a "result" of 0. A missing key or a different number gives -1.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            if (Integer.parseInt(jsonObject.getString("result").toString()) == 0) {
                Log.w("状态", "保存成功");
                return 0;
            }
        }
        return -1;
    }

    // 保存的状态
    public static int parseSaveStatus(String json) throws JSONException {
        // Uses the same test as parseSaveResult but returns 1 in place of -1 when the save did not
        // succeed.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            if (Integer.parseInt(jsonObject.getString("result").toString()) == 0) {
                Log.w("保存的状态1", "保存成功");
                return 0;
            }
        }
        return 1;
    }

    // 注册结果
    public static int parseRegisterResult(String json) throws JSONException {
        // Returns 0 or 6 when returnCode is one of those values. Any other code, or a missing key,
        // gives 1.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("returnCode")) {
            if (Integer.parseInt(jsonObject.getString("returnCode")) == 0) {
                Log.w("状态", "注册成功");
                return 0;
            } else if (Integer.parseInt(jsonObject.getString("returnCode")) == 6) {
                return 6;
            } else {
                return 1;
            }
        }
        return 1;
    }

    // 解析返回值
    public static String parseReturnValue(String json) throws JSONException {
        // Returns the raw "return" string, or "-1" when the key is absent.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("return")) {
            return jsonObject.getString("return");
        }
        return "-1";
    }

    // 返回状态为0
    public static boolean parseReturnIsZero(String json) throws JSONException {
        // Returns true only when "return" is "0". A missing key gives false.
        JSONObject jsonobject = new JSONObject(json);
        if (jsonobject.has("return")) {
            return "0".equals(jsonobject.getString("return").toString());
        }
        return false;
    }

    /**
     * Passes through a status "s" of 0, 1 or 2 unchanged. Any other number, a missing "s" or
     * malformed JSON gives 3; for example, "5" gives 3.
     */
    public static int parseStatusCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("s")) {
                String status = jsonObject.getString("s");
                if (Integer.parseInt(status) == 0) {
                    return 0;
                } else if (Integer.parseInt(status) == 1) {
                    return 1;
                } else if (Integer.parseInt(status) == 2) {
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 3;
    }
}
