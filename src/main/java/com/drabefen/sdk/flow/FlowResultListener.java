package com.drabefen.sdk.flow;

import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;

import java.util.List;

/**
 * 流程过程需要得到的结果的回调
 */
public interface FlowResultListener {

    /**
     * 激活结果
     *
     * @param activeModel {@link ActiveDeviceModel}
     */
    void onActive(ActiveDeviceModel activeModel);

    /**
     * 获取到当前平台类型
     *
     * @param platformType public 公有云平台，private 私有化平台
     * @param supportCreateMeeting 是否支持创建会议
     * @param supportPageType 当返回私有化平台时会返回其具体是那种类型
     */
    void onEntranceConfigRep(String platformType, String supportCreateMeeting, String supportPageType);

    /**
     * 获取到对应的服务器地址
     *
     * @param serverAddressList 服务器地址
     * @param companyIdArray 私有化公司id，私有化不强制
     * @param companyName 私有化公司名字，私有化不强制
     */
    void onGetAddress(List<ServerAddress> serverAddressList, String[] companyIdArray, String companyName);

    /**
     * 从服务器获取到的网段描述
     *
     * @param netCharacteristicsList 网段描述
     */
    void onGetNetConfig(List<NetCharacteristic> netCharacteristicsList);

    /**
     * 获取到预约会议室的信息
     *
     * @param preRoomInfo 预约会议信息
     */
    void onGetRoomInfo(PreRoomInfo preRoomInfo);

    /**
     * 获取到用户信息
     *
     * @param currentUserInfo 用户信息
     */
    void onGetUserInfo(CurrentUserInfo currentUserInfo);

    /**
     * 获取到从本地读取的配置信息
     *
     * @param configLocalDto 本地配置信息
     */
    void onGetLocalConfig(ConfigLocalDto configLocalDto);

    /**
     * 登录结果
     *
     * @param loginInfo {@link LoginInfo}
     * @param userName 用户名
     * @param password 登录密码
     * @param corpId 企业id
     */
    void onLogin(LoginInfo loginInfo, String userName, String password, String corpId);

    /**
     * paas平台授权
     * @param model PaasAuthInfo
     */
    void onPaasOauth(PaasAuthInfo model);

    /**
     * 私有化登录
     */
    void onPrivateLogin(String userName, String password, String corpId);
}
