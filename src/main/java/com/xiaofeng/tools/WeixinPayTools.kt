/*
 * Drives face payment and one-time face identification through the WxPayFace SDK by chaining
 * VolleyRequestHelper server requests with SDK callbacks. getWeixinStoreId starts the chain: it
 * stores the store, order and amount in fields, shows the loading dialog and fetches the
 * sub-merchant ids. weiXinPayInit then initialises the SDK, obtainRaw gets rawdata, and
 * getAuthInfo trades the rawdata on the server for an authinfo. The isPay flag then picks
 * weiXinPay (face code, server charge, result report) or doFaceRecognize (user info). Each step
 * reads the mutable fields set earlier, and outcomes reach the UI only as MessageEvent posts on
 * the default EventBus, with each ending branch hiding the shared dialog.
 */
package com.xiaofeng.tools

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.http.VolleyRequestHelper
import app.log.Logger2
import com.android.volley.VolleyError
import com.tencent.wxpayface.IWxPayfaceCallback
import com.tencent.wxpayface.WxPayFace
import com.xiaofeng.myApplication.MyApplication
import com.xiaofeng.widget.MyWxfacePayLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.HashMap

/**
 * Later callbacks read the fields at the moment they fire. Starting a second chain on the same
 * instance before the first ends changes the store, order and amount that the first chain sends.
 */
class WeixinPayTools(private val mContext: Context) {

    /**
     * These keys and this value are read from the SDK callback maps. A call counts as successful
     * only when the value under RETURN_CODE equals RETURN_SUCCESS.
     */
    val RETURN_CODE = "return_code"
    val RETURN_SUCCESS = "SUCCESS"
    val RETURN_FAILE = "FAILE"
    val RETURN_MSG = "return_msg"
    /**
     * Only weiXinPay uses these request keys for getWxpayfaceCode. The other methods build their
     * maps with literal keys.
     */
    private val PARAMS_FACE_AUTHTYPE = "face_authtype"//人脸支付为FACEPAY
    private val PARAMS_APPID = "appid"//APPID
    private val PARAMS_SUB_APPID = "sub_appid"//子APPID
    private val PARAMS_MCH_ID = "mch_id"//微信支付商户号
    private val PARAMS_STORE_ID = "storeId"//门店 ID
    private val PARAMS_AUTHINFO = "authinfo"//人脸核准码
    private val PARAMS_OUT_TRADE_NO = "out_trade_no"//（唯一标识）
    private val PARAMS_TOTAL_FEE = "total_fee"//支付金额
    private val PARAMS_TELEPHONE = "telephone"//可选参数，手机号
    private val PARAMS_REPORT_SUT_MCH_ID = "sub_mch_id"//可选参数，二级商户号
    /**
     * getWeixinStoreId overwrites storeId and storeName. appId and mchId keep these values and go
     * into every SDK parameter map.
     */
    var storeId = "YOUR_STORE_ID"
    var storeName = "示例门店"
    @SuppressLint("HardwareIds")
    var deviceId = Build.SERIAL
    var totalFee = ""
    var appId = "YOUR_WX_APP_ID"
    var mchId = "YOUR_MCH_ID"
    /**
     * These fields stay empty until getWeixinStoreId runs. subAppid and subMchId come from its
     * server response, mComId goes only to the charge request, and outTrade and totalFee feed both
     * the face-code request and the charge.
     */
    var subAppid = ""
    var subMchId = ""
    var mComId = ""
    var outTrade = ""

    /**
     * 刷脸支付
     */
    @Throws(NoSuchAlgorithmException::class, KeyManagementException::class)
    private fun gotoFacePay(openId: String, faceCode: String, authInfo: String,
                            storeNm: String, outTradeNo: String, totalFeeI: String,
                            deviceIttd: String, dialog: MyWxfacePayLoadingDialog) {
        // Posts the face code, openid and order to the server, which performs the charge. The
        // outcome is then passed to the SDK with updateWxpayfacePayResult, and each path posts one
        // event once the SDK answers.
        Logger2.logError("gotoFacePay")
        val params = HashMap<String, String>()
        params["openid"] = openId
        params["face_code"] = faceCode
        params["store_name"] = storeNm
        params["out_trade_no"] = outTradeNo
        params["total_fee"] = totalFeeI
        params["device_id"] = deviceIttd
        // comID is the only value here taken from a field rather than an argument.
        // getWeixinStoreId sets it.
        params["comID"] = mComId

        var key: String
        for (s in params.keys) {
            key = s
            val Value = params[key]
            Logger2.logError("Key = $key , Value = $Value")
        }
        VolleyRequestHelper.post("https://www.pay-server.example/ea/android/sajax_ea_wxpayface.jspa", params, object : VolleyRequestHelper.ResponseListener {
            override fun onErrorResponse(error: VolleyError, code: Int) {
                // A network error closes the dialog, reports ERROR to the SDK and posts an event.
                if (dialog.isShowing) {
                    dialog.hide()
                }
                reportPayError(authInfo)
                sendEvent("网络连接出错")
            }

            override fun <T> onResponse(response: T, code: Int) {
                try {
                    Logger2.logError(response.toString())
                    val json = JSONObject(response.toString())
                    val resultCode = json.getString("result_code")
                    val params = HashMap<String, String>()
                    params["appid"] = appId
                    params["mch_id"] = mchId
                    params["store_id"] = storeId
                    params["authinfo"] = authInfo
                    // Example: result_code "SUCCESS" gives payresult SUCCESS, while "FAIL" or an
                    // empty string gives ERROR. The SDK is told the outcome either way.
                    params["payresult"] = if (!TextUtils.isEmpty(resultCode) && resultCode == RETURN_SUCCESS) RETURN_SUCCESS else "ERROR"//支付成功为SUCCESS，否则为ERROR
                    WxPayFace.getInstance().updateWxpayfacePayResult(params, object : IWxPayfaceCallback() {
                        override fun response(map: Map<*, *>) {
                            if (dialog.isShowing) {
                                dialog.hide()
                            }
                            // A failed result update takes precedence: the user sees the
                            // update-failure message even when the server reported SUCCESS.
                            val code = map[RETURN_CODE] as String
                            Logger2.logError(map[RETURN_MSG].toString())
                            if (code != RETURN_SUCCESS) {
                                sendEvent("更新支付结果失败")
                                return
                            }
                            // Posts the literal SUCCESS after a successful charge, so subscribers
                            // can compare against RETURN_SUCCESS. Any other result posts a failure
                            // text.
                            sendEvent(if ((!TextUtils.isEmpty(resultCode) && resultCode == RETURN_SUCCESS)) RETURN_SUCCESS else "支付失败")
                        }
                    })
                } catch (e: Exception) {
                    // A missing result_code or an unparsable response lands here. The dialog is
                    // closed, ERROR is reported to the SDK and an event is posted.
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    reportPayError(authInfo)
                    sendEvent("数据处理失败")
                    e.printStackTrace()
                }

            }
        }, 0)
    }

    /**
     * Tells the SDK the payment failed. It is used when the charge request fails or its answer
     * cannot be read. The SDK reply is only logged, so callers post their own event.
     */
    private fun reportPayError(authInfo: String) {
        val params = HashMap<String, String>()
        params["appid"] = appId
        params["mch_id"] = mchId
        params["store_id"] = storeId
        params["authinfo"] = authInfo
        params["payresult"] = "ERROR"
        WxPayFace.getInstance().updateWxpayfacePayResult(params, object : IWxPayfaceCallback() {
            override fun response(map: Map<*, *>) {
                Logger2.logError(map[RETURN_MSG].toString())
            }
        })
    }

    /**
     * 调用是否成功
     */
    private fun isSuccessInfo(map: Map<*, *>?): Boolean {
        // Posts the failure event itself, so a caller that gets false only has to hide the dialog.
        // The RuntimeException is printed but never thrown.
        Logger2.logError("isSuccessInfo")
        if (map == null) {
            sendEvent("调用设备失败,请重新尝试")
            RuntimeException("调用返回为空").printStackTrace()
            return false
        }
        val code = map[RETURN_CODE] as String
        val msg = map[RETURN_MSG] as String
        if (code != "SUCCESS") {
            sendEvent("调用设备失败,请重新尝试")
            RuntimeException("调用返回非成功信息: $msg").printStackTrace()
            return false
        }
        return true
    }

    internal fun sendEvent(s: String) {
        // Every user-facing outcome uses the tag WeiXinShowToast. Subscribers tell results apart
        // by the data string, such as the literal SUCCESS after a charge or the marker openid
        // after identification.
        val event = MessageEvent("WeiXinShowToast")
        event.setData(s)
        EventBus.getDefault().post(event)
    }

    /**
     * 调用人脸支付
     */
    private fun weiXinPay(authInfo: String, outTradeNo: String, totalFeeI: String,
                          dialog: MyWxfacePayLoadingDialog) {
        // Asks the SDK to capture a face for payment and return a face code. On SUCCESS, the code
        // and openid go to gotoFacePay. Otherwise the return code picks a message and the chain
        // stops.
        Logger2.logError("weiXinPay")
        val params = HashMap<String, String>()
        params[PARAMS_FACE_AUTHTYPE] = "FACEPAY"//人脸支付为FACEPAY
        params[PARAMS_APPID] = appId//APPID
        params[PARAMS_MCH_ID] = mchId//微信支付商户号
        params[PARAMS_STORE_ID] = storeId//门店 ID
        params[PARAMS_OUT_TRADE_NO] = outTradeNo//（唯一标识）
        params[PARAMS_TOTAL_FEE] = totalFeeI//支付金额
        //可选参数
        params[PARAMS_TELEPHONE] = ""//手机号

        params[PARAMS_AUTHINFO] = authInfo
        params[PARAMS_SUB_APPID] = subAppid
        params[PARAMS_REPORT_SUT_MCH_ID] = subMchId//二级商户号

        params["ask_face_permit"] = "1"

        var key: String
        for (s in params.keys) {
            key = s
            val Value = params[key]
            Logger2.logError("Key = $key , Value = $Value")
        }

        WxPayFace.getInstance().getWxpayfaceCode(params, object : IWxPayfaceCallback() {
            override fun response(map: Map<*, *>) {
                val code = map[RETURN_CODE] as String
                // face_code and openid fall back to empty strings when the map lacks them, so on
                // SUCCESS gotoFacePay is reached even with empty values.
                val faceCode = if (map.containsKey("face_code")) map["face_code"] as String else ""
                val openId = if (map.containsKey("openid")) map["openid"] as String else ""
                Logger2.logError(openId)
                if (TextUtils.equals(code, "SUCCESS")) {
                    //成功
                    try {
                        gotoFacePay(openId = openId, faceCode = faceCode,
                                authInfo = authInfo, storeNm = storeName,
                                outTradeNo = outTradeNo, totalFeeI = totalFeeI,
                                deviceIttd = deviceId, dialog = dialog)
                    } catch (e: Exception) {
                        // A throw from gotoFacePay only hides the dialog. No event is posted on
                        // this path.
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                    }

                } else {
                    // USER_CANCEL, SCAN_PAYMENT and ERROR each hide the dialog and pick a message.
                    // Any other code gets the same message as ERROR.
                    var str: String
                    //用户取消
                    if (TextUtils.equals(code, "USER_CANCEL")) {
                        str = "用户取消"
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                    } else if (TextUtils.equals(code, "SCAN_PAYMENT")) {
                        str = "请出示二维码"
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                    } else if (TextUtils.equals(code, "ERROR")) {
                        //调用异常
                        str = "发生错误"
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                    } else {
                        // Any other return code closes the dialog and reports an error.
                        str = "发生错误"
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                    }
                    sendEvent(str)
                }
            }
        })
    }

    /**
     * @param sId  门店ID
     * @param auth 核准码
     */
    fun doFaceRecognize(sId: String, auth: String, dialog: MyWxfacePayLoadingDialog) {
        // Runs a one-time identification (face_authtype FACEID-ONCE) for the given store and
        // authinfo. Unlike weiXinPay, it takes the store id as an argument; getAuthInfo passes the
        // storeId field.
        Logger2.logError("doFaceRecognize")
        val params = HashMap<String, String>()
        params["appid"] = appId
        params["mch_id"] = mchId
        params["sub_appid"] = subAppid
        params["sub_mch_id"] = subMchId
        params["store_id"] = sId
        params["face_authtype"] = "FACEID-ONCE"
        params["authinfo"] = auth

        var key: String
        for (s in params.keys) {
            key = s
            val Value = params[key]
            Logger2.logError("Key = $key , Value = $Value")
        }

        WxPayFace.getInstance().getWxpayfaceUserInfo(params, object : IWxPayfaceCallback() {
            override fun response(map: Map<*, *>?) {

                if (map == null) {
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                } else {
                    val code = map["return_code"] as String?
                    val msg = map["return_msg"] as String?
                    val openid = map["openid"] as String?
                    val subOpenid = if (map["sub_openid"] != null) map["sub_openid"].toString() else ""
                    val nickName = map["nickname"] as String?
                    val token = if (map["token"] != null) map["token"].toString() else ""
                    // Success needs return_code SUCCESS plus a non-null openid and nickname. A
                    // SUCCESS reply missing either one falls through to the failure message.
                    if (code != null && openid != null && nickName != null && code == "SUCCESS") {
                        // The token is masked in the log: an empty token logs as empty and any
                        // other token as three asterisks.
                        Logger2.logError("code:$code;msg:$msg;sub_openid:$subOpenid;" + "nickName:$nickName;token:${if (token.isEmpty()) "" else "***"};openid:$openid")
                        val event = MessageEvent("WeiXinShowToast")
                        // data carries the marker openid, data1 carries the openid itself and tap
                        // carries the authinfo used for this identification.
                        event.setData("openid")
                        event.setData1(openid)
                        event.setTap(auth)
                        EventBus.getDefault().post(event)
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                        return
                    }
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                }
                // Reached both by a null map and by any failed check above.
                sendEvent("获取数据失败,请检查网络连接")
            }
        })
    }

    /**
     * Sends the SDK rawdata with store, device and sub-merchant ids to the server to get an
     * authinfo, stores it with setCurrentUser, and branches on isPay. weiXinPayInit later reads
     * the stored value to decide whether to release the SDK before initialising it again.
     */
    @Throws(IOException::class)
    fun getAuthInfo(rawdata: String, store_id: String, store_name: String,
                    device_id: String, isPay: Boolean, dialog: MyWxfacePayLoadingDialog) {
        try {
            Logger2.logError("getAuthInfo")
            val params = HashMap<String, String>()
            params["rawdata"] = rawdata
            params["store_id"] = store_id
            params["store_name"] = store_name
            params["device_id"] = device_id
            params["subAppID"] = subAppid
            params["subMchid"] = subMchId

            VolleyRequestHelper.post("https://www.pay-server.example/ea/android/sajax_ea_getWxpayfaceAuthinfo.jspa", params, object : VolleyRequestHelper.ResponseListener {
                override fun <T> onResponse(response: T, code: Int) {
                    try {
                        Log.e("tag", response.toString())
                        val json = JSONObject(response.toString())
                        // getString throws when authinfo is absent, which leads to the catch
                        // below, a processing-failure event and a hidden dialog.
                        val authInfo = json.getString("authinfo")
                        MyApplication.getInstance().setCurrentUser(authInfo!!)
                        if (isPay) {
                            // The order number and amount come from fields set by
                            // getWeixinStoreId, not from this method's arguments.
                            weiXinPay(authInfo, outTrade, totalFee, dialog)
                        } else {
                            doFaceRecognize(store_id, authInfo, dialog)
                        }

                    } catch (e: Exception) {
                        if (dialog.isShowing) {
                            dialog.hide()
                        }
                        sendEvent("数据处理失败")
                        e.printStackTrace()
                    }

                }

                override fun onErrorResponse(error: VolleyError, code: Int) {
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    sendEvent("网络连接出错")
                }
            }, 2055)
        } catch (e: Exception) {
            // Failures thrown while the request is built or queued land here. They post an event
            // and are then rethrown wrapped, and obtainRaw catches them.
            if (dialog.isShowing) {
                dialog.hide()
            }
            sendEvent("未知错误")
            e.printStackTrace()
            throw RuntimeException(e)
        }

    }

    /**
     * Entry point of the chain. It saves the store, order, amount and comId, shows the dialog and
     * asks the server for the sub-merchant ids linked to this device. weiXinPayInit is called only
     * when both ids parse.
     */
    fun getWeixinStoreId(isPay: Boolean, dialog: MyWxfacePayLoadingDialog, sId: String, sName: String, tNumber: String, tfNumber: String, comId: String) {
        storeId = sId
        storeName = sName
        // An empty tNumber gives an order number from the current time in whole seconds. For
        // example, 12,345,678 ms becomes "12345".
        outTrade = if (tNumber.length > 0) tNumber else ((System.currentTimeMillis() / 1000).toInt()).toString()
        totalFee = tfNumber
        mComId = comId

        dialog.show()
        val params = HashMap<String, String>()
        params["device_id"] = deviceId
        VolleyRequestHelper.post("https://www.pay-server.example/ea/android/sajax_ea_getWXData.jspa", params, object : VolleyRequestHelper.ResponseListener {
            override fun onErrorResponse(error: VolleyError, code: Int) {
                if (dialog.isShowing) {
                    dialog.hide()
                }
                sendEvent("获取数据失败,请检查网络连接")
            }

            override fun <T> onResponse(response: T, code: Int) {
                Logger2.logError(response.toString())
                try {
                    val json = JSONObject(response.toString())
                    // If subMchid parses but subAppID is missing, subMchId is already overwritten
                    // when the catch returns.
                    subMchId = json.getString("subMchid")//子商户MCHID
                    subAppid = json.getString("subAppID")//子appid
                } catch (e: Exception) {
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    sendEvent("数据处理失败")
                    e.printStackTrace()
                    return
                }
                weiXinPayInit(isPay, dialog)
            }
        }, 0)
    }

    /**
     * 获取 rawdata 并向服务器换取 authinfo
     */
    fun obtainRaw(isPay: Boolean, dialog: MyWxfacePayLoadingDialog) {
        // Gets rawdata from the initialised SDK and forwards it to getAuthInfo together with the
        // store and device fields. A failed SDK reply stops the chain after isSuccessInfo has
        // posted its event.
        Logger2.logError("obtainRaw")
        WxPayFace.getInstance().getWxpayfaceRawdata(object : IWxPayfaceCallback() {
            override fun response(info: Map<*, *>) {
                if (!isSuccessInfo(info)) {

                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    return
                }
                var rawData: String
                //去服务器验证

                rawData = info["rawdata"].toString()
                // getAuthInfo has already posted an event before rethrowing, so this catch only
                // hides the dialog.
                try {
                    getAuthInfo(rawdata = rawData, store_id = storeId,
                            store_name = storeName, device_id = deviceId,
                            isPay = isPay, dialog = dialog)
                } catch (e: Exception) {
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * weiXinPayInit calls this before a new initWxpayface when an authinfo is already stored or
     * when isPay is false.
     */
    fun releasePayFace() {
        Logger2.logError("releasePayFace")
        WxPayFace.getInstance().releaseWxpayface(mContext)//调用SDK释放刷脸支付的内存
    }

    /**
     * 停止刷脸
     */
    fun stopWxpayface(auth: String) {
        // Stops face capture for the given authinfo and logs every entry of the reply. On failure
        // two events are posted: first the one from isSuccessInfo, then the network message below.
        Logger2.logError("stopWxpayface")
        val params = HashMap<String, String>()
        params["authinfo"] = auth
        WxPayFace.getInstance().stopWxpayface(params, object : IWxPayfaceCallback() {
            override fun response(map: Map<*, *>) {
                for (key in map.keys) {
                    val Value = map[key]
                    Logger2.logError("Key = $key , Value = $Value")
                }

                var msg: String
                if (!isSuccessInfo(map)) {
                    msg = "获取数据失败,请检查网络连接"
                } else {
                    msg = "识别成功"
                }

                sendEvent(msg)
            }
        })
    }

    /**
     * 微信刷脸支付初始化
     */
    fun weiXinPayInit(isPay: Boolean, dialog: MyWxfacePayLoadingDialog) {
        // Initialises the SDK with an empty parameter map and, on success, moves on to obtainRaw.
        // A non-empty authinfo from getCurrentUser means getAuthInfo has run before, so the SDK is
        // released first; identification (isPay false) also releases it.
        Logger2.logError("weiXinPayInit")
        val knownAuthinfo = MyApplication.getInstance().getCurrentUser()
        Logger2.logError("xinAuthInfo-->" + knownAuthinfo)
        if (!knownAuthinfo.isNullOrEmpty()) {
            //之前初始化过，告诉SDK释放资源
            releasePayFace()
        }
        if (!isPay) {
            releasePayFace()
        }
        val map = HashMap<String, String>()
        WxPayFace.getInstance().initWxpayface(mContext, map, object : IWxPayfaceCallback() {
            override fun response(info: Map<*, *>) {
                Logger2.logError(info.values.toString())
                if (!isSuccessInfo(info)) {
                    if (dialog.isShowing) {
                        dialog.hide()
                    }
                    // On init failure this event follows the one isSuccessInfo has already posted,
                    // so the user gets two messages.
                    sendEvent("获取数据失败,请检查网络连接")
                    return
                }
                //没有失败，成功初始化，可以进行刷脸调用操作
                obtainRaw(isPay, dialog)

            }

        })
    }
}
