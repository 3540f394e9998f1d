/*
 * Static no-op counterparts for each callback of FlowResultListener. Each takes the listener as
 * its first argument, followed by that callback's parameters, and ignores all of them.
 */
package com.drabefen.sdk.flow;

import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

import java.util.List;

public final class FlowResultListenerDefaults {

    public static void defaultOnActive(FlowResultListener listener, ActiveDeviceModel activeModel) {}

    public static void defaultOnGetUserInfo(FlowResultListener listener, CurrentUserInfo currentUserInfo) {}

    public static void defaultOnGetLocalConfig(FlowResultListener listener, ConfigLocalDto configLocalDto) {}

    /**
     * The parameter names differ from the interface's, but the order is the same: platform type,
     * create-meeting support, page type.
     */
    public static void defaultOnEntranceConfigRep(FlowResultListener listener, String type, String supportCreateMeeting,
                                                  String pageType) {}

    public static void defaultOnLogin(FlowResultListener listener, LoginInfo loginInfo, String userName, String password, String corpId) {}

    public static void defaultOnPaasOauth(FlowResultListener listener, PaasAuthInfo paasAuthInfo) {}

    public static void defaultOnPrivateLogin(FlowResultListener listener, String userName, String password, String corpId) {}

    public static void defaultOnGetRoomInfo(FlowResultListener listener, PreRoomInfo preRoomInfo) {}

    /**
     * A raw List, so a list of any element type is accepted without a compile-time check.
     */
    public static void defaultOnGetNetConfig(FlowResultListener listener, List netCharacteristicsList) {}

    /**
     * Raw List again, matching the List of ServerAddress in FlowResultListener.onGetAddress only
     * by position.
     */
    public static void defaultOnGetAddress(FlowResultListener listener, List serverAddressList, String[] companyIdArray, String companyName) {}
}
