/*
 * Receives the results of the startup and login flow and stores each one into the shared
 * singletons (ConfigModel, ConfigChannelModel, ServerManager, PlatformConfig, ConfDataContainer).
 * Login results update both PlatformConfig and the cached LoginParam, and the cache is then
 * persisted. The PaaS-auth and private-login callbacks take no action.
 */
package com.drabefen.sdk.flow;

import android.content.Context;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.server.ServerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingProFlowResultListener implements FlowResultListener {
    private Context context;

    public MeetingProFlowResultListener(Context context) {
        // Only the application context is kept, so the listener can outlive the caller's
        // component.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onActive(ActiveDeviceModel activeModel) {
        ConfigModel.getInstance().saveActiveInfo(activeModel);
    }

    @Override
    public void onEntranceConfigRep(String platformType, String supportCreateMeeting,
                                    String supportPageType) {
        Log.d("ConfigCenter", "onEntranceConfigRep platformType: " + platformType + ". address: " + supportPageType);
        /* 地址过程的补充 */
        if ("public".equals(platformType)) {
            // Runs only for the "public" platform type; for any other type this callback only
            // logs.
            if (!ServerManager.getInstance().isCurFMServer()) {
                // The cached LoginParam's last server address becomes a public server entry.
                LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
                ServerManager.getInstance().addPublicServer(loginParam.strLastServerAddr);
            }
        }
    }

    @Override
    public void onGetAddress(List<ServerAddress> serverAddressList, String[] companyIdArray,
                             String companyName) {
        // Example: an entry of type MEETING_H5_PAGE with a PC address whose page is "register"
        // yields the key MEETING_H5_REGISTER_PAGE. An entry of type "X" with two addresses yields
        // key "X" mapped to the first URL only.
        Map<String, String> addressMap = new HashMap<>();
        // A null list throws NullPointerException here. If a type repeats, the later entry
        // overwrites the earlier one in the map.
        for (ServerAddress serverAddress : serverAddressList) {
            List<ServerAddress.Address> addresses = serverAddress.getAddresses();
            // Entries without addresses add no key for their type.
            if (addresses == null || addresses.size() < 1) {
                continue;
            }
            if ("MEETING_H5_PAGE".equals(serverAddress.getType())) {
                for (ServerAddress.Address address : addresses) {
                    Map<String, Object> attrs = address.getAttrs();
                    // Only addresses marked terminal "PC" count; pages other than the three listed
                    // are skipped.
                    if (attrs != null && "PC".equals(attrs.get("terminal"))) {
                        Object page = attrs.get("page");
                        if ("register".equals(page)) {
                            addressMap.put("MEETING_H5_REGISTER_PAGE", address.getUrl());
                        } else if ("meetingDetail".equals(page)) {
                            addressMap.put("MEETING_H5_MEETING_DETAIL_PAGE", address.getUrl());
                        } else if ("createMeeting".equals(page)) {
                            addressMap.put("MEETING_H5_CREATE_MEETING_PAGE", address.getUrl());
                        }
                    }
                }
            } else {
                ServerAddress.Address address = addresses.get(0);
                addressMap.put(serverAddress.getType(), address.getUrl());
            }
        }
        // The whole map is passed in a single call, after every entry has been processed.
        ServerManager.getInstance().updateAddress(addressMap);
    }

    @Override
    public void onGetNetConfig(List<NetCharacteristic> netCharacteristicsList) {
        // A null list leaves the existing channel configuration untouched, whereas a non-null list
        // replaces it after clear().
        if (netCharacteristicsList == null) {
            return;
        }
        //将网段信息 保存到对应的对象中
        ConfigChannelModel channelModel = ConfigChannelModel.getInstance();
        // Cleared first, so keys missing from the new result do not survive from an earlier
        // configuration.
        channelModel.clear();
        Map<String,String> map = NetCharacteristic.resultToMap(netCharacteristicsList);
        channelModel.setConfigByMap(map);

    }

    @Override
    public void onGetRoomInfo(PreRoomInfo preRoomInfo) {
        // A null result is replaced with a default PreRoomInfo, so the company id is still set,
        // from that object's default value.
        if (preRoomInfo == null) {
            preRoomInfo = new PreRoomInfo();
        }
        PlatformConfig.getInstance().setCompanyId(preRoomInfo.getCompanyId());
    }


    @Override
    public void onGetUserInfo(CurrentUserInfo currentUserInfo) {
        // A null argument is stored here, and then the next line throws NullPointerException.
        PlatformConfig.getInstance().setCurrentUserInfo(currentUserInfo);
        PlatformConfig.getInstance().setCompanyId(currentUserInfo.getCompanyId());
    }

    @Override
    public void onGetLocalConfig(ConfigLocalDto configLocalDto) {
        // Order matters: the file is written before FrameCore receives the config, and neither
        // happens when the config is already the latest.
        if (configLocalDto.isLatest()) {
            //已是最新配置，无需更新
            return;
        }
        //保存到本地文件中
        ConfigModel.getInstance().setLocalConfigToFile(configLocalDto);
        //将配置下发给FrameCore
        ConfigModel.getInstance().setToFrameCore(configLocalDto);
    }

    @Override
    public void onLogin(LoginInfo loginInfo, String userName, String password, String corpId) {
        // corpId is not stored by this method.
        PlatformConfig.getInstance().setLoginInfo(loginInfo);
        PlatformConfig.getInstance().setUserName(userName);
        PlatformConfig.getInstance().setPassword(password);
        // The cached LoginParam is changed in place, written back, and then persisted, so the
        // token survives the cache being reloaded.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.token = loginInfo.getToken();
        PlatformConfig.getInstance().setToken(loginInfo.getToken());
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    @Override
    public void onPaasOauth(PaasAuthInfo paasAuthInfo) {

    }

    @Override
    public void onPrivateLogin(String userName, String password, String corpId) {

    }
}
