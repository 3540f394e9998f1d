/*
 * Wraps the SDK's server endpoints as reactive calls: each public method looks up an endpoint path
 * by key with getApiAddress, extends it with path segments or builds a request body, and hands
 * both to NetApi together with headers from createHeaders. The calls are returned without being
 * subscribed, so no request is sent until the caller subscribes. The single netApi instance, built
 * in the constructor, is the only state shared between methods. ServerManager's isCurFMServer flag
 * picks between the public and private endpoint variants for server addresses, network and local
 * config, and update checks. createHeaders(false) is used for login, verification codes, mobile
 * checks, server addresses, update checks, anonymous PAAS info, roomInfo on "/open/" endpoints and
 * device activation; every other call passes true.
 */
package com.drabefen.sdk.repository;

import android.text.TextUtils;

import com.drabefen.sdk.annotation.GrantType;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.sdk.repository.bean.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentInfo;
import com.drabefen.sdk.repository.bean.GroupInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingDto;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.RoomInfo;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.repository.bean.UpdateResultDto;
import com.drabefen.sdk.repository.request.ConfigLocalRequestDto;
import com.drabefen.sdk.repository.request.ConfigNetRequestDto;
import com.drabefen.sdk.repository.request.ServerAddressRequestDto;
import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.sdk.utils.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.Call;

public class NetRepository extends BaseRepository {

    /**
     * Path appended to the caller-supplied server base in configAddress when isCurFMServer is
     * true; the constant below is used otherwise.
     */
    private static final String CONFIG_SERVER_ADDRESS_PUBLIC = "/conf/v2/servers/addresses";
    private static final String CONFIG_SERVER_ADDRESS_PRIVATE = "/fmapi/servers/addresses";

    /**
     * Created once in the constructor and used by every request method; it is not reassigned after
     * that.
     */
    private NetApi netApi;

    public NetRepository() {
        // rxApiClient comes from BaseRepository and must already be set when this constructor
        // runs, because it builds the Retrofit-style service that every method below delegates to.
        netApi = rxApiClient.serviceOf(NetApi.class);
    }

    public Call<LoginInfo> refreshToken() {
        return null;
    }

    /**
     * 用户登录
     *
     * @param phone
     * @param pwd
     * @param infoType
     * @return
     */
    public Observable<LoginInfo> login(String phone, String pwd, String infoType) {
        // Reuses the OAUTH_GET_TOKEN endpoint that terminalLogin also calls; phone, pwd and
        // infoType are passed by position, so their order must match the NetApi login signature.
        String androidLogin = getApiAddress("OAUTH_GET_TOKEN");
        return netApi.login(
                androidLogin,
                phone,
                pwd,
                infoType,
                createHeaders(false)
        );
    }

    /**
     * 终端boss登录
     * @param grantType
     * @param phone
     * @param pwd
     * @return
     */
    public Observable<LoginInfo> terminalLogin(@GrantType String grantType, String phone, String pwd) {
        // Same endpoint and same NetApi login shape as login; the three strings go in the order
        // grantType, phone, pwd.
        String androidLogin = getApiAddress("OAUTH_GET_TOKEN");
        return netApi.login(
                androidLogin,
                grantType,
                phone,
                pwd,
                createHeaders(false)
        );
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param areaCode
     * @return
     */
    public Observable<BaseResponse<Object>> getVerifyCode(String phone, String areaCode) {
        String mobileCode = getApiAddress("INTERFACE_QUERY_MOBILECODE");
        // Arguments are positional: the phone number goes before the area code, as in checkMobile.
        return netApi.getVerifyCode(
                mobileCode,
                phone,
                areaCode,
                createHeaders(false)
        );
    }

    /**
     * 验证手机号是否存在
     *
     * @param phone
     * @param areaCode
     * @return
     */
    public Observable<BaseResponse<Object>> checkMobile(String phone, String areaCode) {
        String mobileAvailable = getApiAddress("INTERFACE_MOBLIE_AVAILABLE");
        return netApi.checkMobile(
                mobileAvailable,
                phone,
                areaCode,
                createHeaders(false)
        );
    }

    /**
     * 获取域名地址
     *
     * @return
     */
    public Observable<BaseResponse<List<ServerAddress>>> configAddress(String serverAddress) {
        String url;
        // The URL is built from the caller's server base rather than from getApiAddress, so it
        // works before any endpoint table is loaded. For a base "B" on the public server the
        // result is "B/conf/v2/servers/addresses"; a base ending in "/" would produce a double
        // slash.
        if (ServerManager.getInstance().isCurFMServer()) {
            url = serverAddress + CONFIG_SERVER_ADDRESS_PUBLIC;
        } else {
            url = serverAddress + CONFIG_SERVER_ADDRESS_PRIVATE;
        }
        // The request body carries only the app version name from DeviceUtils.
        ServerAddressRequestDto serverAddressRequestDto = new ServerAddressRequestDto(DeviceUtils.getAppVersionName());
        return netApi.configAddress(
                url,
                serverAddressRequestDto,
                createHeaders(false)
        );
    }

    /**
     * 获取部门信息
     *
     * @return
     */
    public Observable<BaseResponse<DepartmentInfo>> departments() {
        String departments = getApiAddress("INTERFACE_QUERY_COMPANY_DEPARTMENTS");
        return netApi.departments(
                departments,
                createHeaders(true)
        );
    }

    /**
     * 获取员工信息
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<BaseResponse<PageResult<CompanyUserInfo>>> employee(int pageNum, int pageSize) {
        String usersWithPage = getApiAddress("INTERFACE_QUERY_COMPANY_USERS");
        // Unlike most calls, the paging numbers follow the headers in the NetApi call, so the
        // argument order must match that signature.
        return netApi.employee(
                usersWithPage,
                createHeaders(true),
                pageNum,
                pageSize
        );
    }

    /**
     * 获取部门员工信息
     * @param deptId
     * @return
     */
    public Observable<BaseResponse<List<CompanyUserInfo>>> employee(long deptId) {
        // The department id becomes a path segment: for deptId 42 the URL is the
        // INTERFACE_QUERY_DEPARTMENTS_USERS address followed by "/42/users".
        String url = getApiAddress("INTERFACE_QUERY_DEPARTMENTS_USERS") + "/" + deptId + "/users";
        return netApi.employee(
                url,
                createHeaders(true)
        );
    }

    public Observable<BaseResponse<List<String>>> functions() {
        // Returns the list of strings the INTERFACE_MEETING_FUNCTION endpoint reports, sent with
        // createHeaders(true).
        String functions = getApiAddress("INTERFACE_MEETING_FUNCTION");
        return netApi.functions(
                functions,
                createHeaders(true)
        );
    }

    /**
     * 获取公司下所有会议室信息
     *
     * @return
     */
    public Observable<BaseResponse<ArrayList<RoomInfo>>> getRoomInfo() {
        String userInRooms = getApiAddress("INTERFACE_QUERY_ALLMANAGERMEEINGROOM");
        return netApi.getRoomInfo(
                userInRooms,
                createHeaders(true)
        );
    }

    /**
     * 分页查询房间列表
     *
     * @param companyId
     * @param roomName
     * @param roomType
     * @param timeout
     * @return
     */
    public Observable<BaseResponse<List<CloudRoomInfo>>> cloudMeetingRooms(String companyId, String roomName, String roomType, String timeout) {
        String departments = getApiAddress("INTERFACE_QUERY_ALLMEETINGROOM");
        // The NetApi call takes roomName, roomType, companyId, timeout in that order, which
        // differs from this method's parameter order, so reordering either side changes which
        // value the server receives.
        return netApi.cloudMeetingRooms(
                departments,
                roomName,
                roomType,
                companyId,
                timeout,
                createHeaders(true)
        );
    }

    /**
     * 分页根据房间名称查询房间信息
     *
     * @param currentPage
     * @param pageSize
     * @param roomName
     * @return
     */
    public Observable<BaseResponse<List<CloudRoomInfo>>> queryMeetingRoomByRoomName(int currentPage, String roomName, int pageSize) {
        String url = getApiAddress("INTERFACE_QUERY_ALLMEETINGROOM");
        // Uses the same INTERFACE_QUERY_ALLMEETINGROOM endpoint as cloudMeetingRooms; pageSize is
        // passed before currentPage, the reverse of this method's parameters.
        return netApi.queryMeetingRoomByRoomName(
                url,
                roomName,
                pageSize,
                currentPage,
                createHeaders(true)
        );
    }

    /**
     * 获取用户基本信息
     *
     * @return
     */
    public Observable<BaseResponse<CurrentUserInfo>> getUserInfo() {
        String userInfo = getApiAddress("INTERFACE_QUERY_USERINFO");
        return netApi.getUserInfo(
                userInfo,
                createHeaders(true)
        );
    }

    /**
     * 更新用户基本信息
     *
     * @param userModifyDto
     * @return
     */
    public Observable<BaseResponse<CurrentUserInfo>> updateUserInfo(String userModifyDto, String userId) {
        // userId is concatenated with no separator, so the configured INTERFACE_EDIT_USERINFO
        // address must already end where the id belongs. userModifyDto is sent as a ready-made
        // string body after the headers.
        String url = getApiAddress("INTERFACE_EDIT_USERINFO") + userId;
        return netApi.updateUserInfo(
                url,
                createHeaders(true),
                userModifyDto
        );
    }

    /**
     * 查询单个房间信息
     *
     * @param meetingRoomId
     * @return
     */
    public Observable<BaseResponse<PreRoomInfo>> roomInfo(long meetingRoomId) {
        String meetingRoomInfo = getApiAddress("INTERFACE_QUERY_MEETINGROOMINFO_NEW");
        // The header flag depends on the configured path: an address containing "/open/" sets
        // isPostMethod, which yields createHeaders(false); any other address yields
        // createHeaders(true).
        boolean isPostMethod = false;
        if (meetingRoomInfo.contains("/open/")) {
            isPostMethod = true;
        }
        return netApi.roomInfo(
                meetingRoomInfo,
                meetingRoomId,
                createHeaders(!isPostMethod)
        );
    }

    /**
     * 创建即时会议
     *
     * @param meetingName:即时会议名称
     * @param meetingType:即时会议类型
     * @param verifyMode:认证模式
     * @param userList:用户的id列表
     * @param meetingTemplate:会议模板
     * @return
     */
    public Flowable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(String meetingName, int meetingType, int verifyMode, List<Long> userList, int meetingTemplate) {
        // Body fields are sent under these exact keys; HashMap gives no key order, so the server
        // must not depend on field order.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("meetingName", meetingName);
        hashMap.put("meetingType", meetingType);
        hashMap.put("verifyMode", verifyMode);
        hashMap.put("userList", userList);
        hashMap.put("meetingTemplate", meetingTemplate);
        String instantMeeting = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.createInstantMeeting(
                instantMeeting,
                createHeaders(true),
                hashMap
        );
    }

    /**
     * 创建即时会议
     *
     * @param meetingName:即时会议名称
     * @param meetingType:即时会议类型
     * @param verifyMode:认证模式
     * @param userList:用户的id列表
     * @param meetingTemplate:会议模板
     * @return
     */
    public Flowable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(String meetingName
            , int meetingType
            , int verifyMode
            , List<Long> userList
            , int meetingTemplate
            , int position
            , String password
            , String audiencePwd) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("meetingName", meetingName);
        hashMap.put("meetingType", meetingType);
        hashMap.put("verifyMode", verifyMode);
        hashMap.put("userList", userList);
        hashMap.put("meetingTemplate", meetingTemplate);
        // The position argument is sent as "maxUserCount" and audiencePwd as "chairPassword", so
        // callers must pass values meant for those server fields.
        hashMap.put("maxUserCount",position);
        hashMap.put("password",password);
        hashMap.put("chairPassword",audiencePwd);
        String instantMeeting = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.createInstantMeeting(
                instantMeeting,
                createHeaders(true),
                hashMap
        );
    }

    /**
     * @param meetingName     :即时会议名称
     * @param verifyMode      :认证模式
     * @param userList        :用户的id列表
     * @param meetingTemplate :会议模板
     * @return
     */
    public Flowable<BaseResponse<InstantMeetingInfo>> createMeeting(String meetingName, int verifyMode, List<Long> userList, int meetingTemplate) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("meetingName", meetingName);
        hashMap.put("verifyMode", verifyMode);
        hashMap.put("userList", userList);
        hashMap.put("meetingTemplate", meetingTemplate);
        // meetingType is not a parameter here; it is always the byte value 2, unlike
        // createInstantMeeting where the caller supplies it.
        hashMap.put("meetingType", (byte) 2);
        String instantMeeting = getApiAddress("INTERFACE_INSTANT_MEETING");
        return netApi.createInstantMeeting(
                instantMeeting,
                createHeaders(true),
                hashMap
        );
    }

    /**
     * 获取即时会议的详情
     *
     * @param instantMeetingId
     * @return
     */
    public Observable<BaseResponse<InstantMeetingDto>> instantMeetings(int instantMeetingId) {
        String instantMeeting = getApiAddress("INTERFACE_INSTANT_MEETING");
        // The meeting id is passed to NetApi as its own argument rather than appended to the URL,
        // unlike invite below.
        return netApi.instantMeetings(
                instantMeeting,
                instantMeetingId,
                createHeaders(true)
        );
    }

    /**
     * 邀请用户
     *
     * @param instantMeetingId
     * @param userList
     * @return
     */
    public Observable<BaseResponse<Object>> invite(int instantMeetingId, List<Long> userList) {
        String addInstantMeetingUser = getApiAddress("INTERFACE_ADD_INSTANT_MEETING_USER");
        // For instantMeetingId 5 the URL becomes the INTERFACE_ADD_INSTANT_MEETING_USER address
        // followed by "/5/users", and the user id list is sent as the body.
        addInstantMeetingUser += "/" + instantMeetingId + "/users";
        return netApi.invite(
                addInstantMeetingUser,
                createHeaders(true),
                userList
        );
    }

    /**
     * 分页查询会议日程
     *
     * @param roomId      :会议室id
     * @param recentDays  :指定日期之后的，传0查询所有记录
     * @param currentPage :当前页
     * @param pageSize    :页大小
     * @return
     */
    public Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(String roomId, int recentDays, int currentPage, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        // Optional filters are left out of the map rather than sent empty. roomId is stored under
        // the key "roomName", and a null or empty roomId omits it.
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomName", roomId);
        }
        // recentDays of 0 or less is not sent at all, so the server gets no date filter;
        // currentPage and pageSize are always sent.
        if (recentDays > 0) {
            map.put("recentDays", recentDays);
        }
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        String meetingScheduleRecord = getApiAddress("INTERFACE_MEETING_SCHEDULE_PAGE");
        return netApi.meetingSchedule(
                meetingScheduleRecord,
                map,
                createHeaders(true)
        );
    }

    /**
     * 获取网络特性
     * @return
     */
    public Observable<BaseResponse<List<NetCharacteristic>>> netConfig(){
        // The endpoint key depends on the server type: CONFIG_QUERY_NETFEATURES on the public
        // server, PRIVATE_CONFIG_NETFEATURES otherwise.
        String config = getApiAddress(ServerManager.getInstance().isCurFMServer() ? "CONFIG_QUERY_NETFEATURES" : "PRIVATE_CONFIG_NETFEATURES");
        // The body pairs the company id from getCompanyId with the app version name; localConfig
        // below sends only the version.
        ConfigNetRequestDto configNetRequestDto = new ConfigNetRequestDto(getCompanyId(), DeviceUtils.getAppVersionName());
        return netApi.netConfig(
                config,
                configNetRequestDto,
                createHeaders(true)
        );
    }

    /**
     * 获取本地特性
     * @return
     */
    public Observable<BaseResponse<ConfigLocalDto>> localConfig(){
        String config = getApiAddress(ServerManager.getInstance().isCurFMServer() ? "CONFIG_QUERY_LOCALFEATURES" : "PRIVATE_CONFIG_LOCALFEATURES");
        ConfigLocalRequestDto configLocalRequestDto = new ConfigLocalRequestDto(DeviceUtils.getAppVersionName());
        return netApi.localConfig(
                config,
                configLocalRequestDto,
                createHeaders(true)
        );
    }

    /**
     * 获取服务器新版本信息
     *
     * @param requestBody
     * @return
     */
    public Observable<BaseResponse<UpdateResultDto>> checkUpdate(UpdateRequestDto requestBody) {
        // The update check uses createHeaders(false) and forwards the caller's request DTO
        // unchanged; only the endpoint key changes with the server type.
        String checkUpdate = getApiAddress(ServerManager.getInstance().isCurFMServer() ? "ANALYSIS_CHECK_UPDATE" : "PRIVATE_CONFIG_CHECKUPDATE");
        return netApi.checkUpdate(
                checkUpdate,
                requestBody,
                createHeaders(false)
        );
    }

    /**
     * 获取PAAS信息
     *
     * @return
     */
    public Observable<BaseResponse<PaasAuthInfo>> paasOauth() {
        String url = getApiAddress("INTERFACE_QUERY_REGISTER_PAAS_AUTH_INFO");
        // The registered-user PAAS variant takes no arguments and uses createHeaders(true), while
        // openPaasOauth below sends a phone number with createHeaders(false).
        return netApi.paasOauth(
                url,
                createHeaders(true));
    }

    /**
     * 获取匿名用户PAAS信息
     *
     * @return
     */
    public Observable<BaseResponse<PaasAuthInfo>> openPaasOauth(String phone) {
        String url = getApiAddress("INTERFACE_QUERY_ANONYMOUS_PAAS_AUTH_INFO");
        return netApi.openPaasOauth(
                url,
                phone,
                createHeaders(false)
        );
    }

    /**
     * 添加群组
     *
     * @param groupName
     * @param groupType
     * @param userIds
     * @return
     */
    public Observable<BaseResponse<Integer>> addGroup(String groupName, String groupType, List<Integer> userIds) {
        // Body keys "name", "type" and "userIds" are the same ones updateGroup sends, so a change
        // to one should be matched in the other.
        Map<String, Object> groupBody = new HashMap<>();
        groupBody.put("name", groupName);
        groupBody.put("type", groupType);
        groupBody.put("userIds", userIds);
        String url = getApiAddress("INTERFACE_GROUPS");
        return netApi.addGroup(
                url,
                createHeaders(true),
                groupBody);
    }

    /**
     * 删除群组
     *
     * @param groupId
     * @return
     */
    public Observable<BaseResponse<Object>> deleteGroup(String groupId) {
        String url = getApiAddress("INTERFACE_GROUPS");
        // groupId is appended as a path segment, so a group id "9" targets the INTERFACE_GROUPS
        // address followed by "/9".
        url = url + "/" + groupId;
        return netApi.deleteGroup(
                url,
                createHeaders(true));
    }

    /**
     * 修改群组
     *
     * @param groupName
     * @param groupType
     * @param userIds
     * @return
     */
    public Observable<BaseResponse<Object>> updateGroup(String groupId, String groupName, String groupType, List<Integer> userIds) {
        String url = getApiAddress("INTERFACE_GROUPS");
        url = url + "/" + groupId;
        Map<String, Object> groupBody = new HashMap<>();
        groupBody.put("name", groupName);
        groupBody.put("type", groupType);
        groupBody.put("userIds", userIds);
        return netApi.updateGroup(
                url,
                createHeaders(true),
                groupBody
        );
    }

    /**
     * 查询群组
     *
     * @param group
     * @return
     */
    public Observable<BaseResponse<List<GroupInfo>>> queryGroups(String group) {
        String url = getApiAddress("INTERFACE_GROUPS");
        // Uses the plain INTERFACE_GROUPS address; the group string goes to NetApi as a separate
        // argument after the headers.
        return netApi.queryGroups(
                url,
                createHeaders(true),
                group
        );
    }

    /**
     * 查询群组成员
     *
     * @param groupId
     * @return
     */
    public Observable<BaseResponse<List<CompanyUserInfo>>> queryGroupUsers(long groupId) {
        String url = getApiAddress("INTERFACE_GROUPS");
        // queryGroupUsers, addUser and deleteUser all target the same "/{groupId}/users" URL and
        // differ only in the NetApi method they call.
        url = url + "/" + groupId + "/users";
        return netApi.queryGroupUsers(
                url,
                createHeaders(true)
        );
    }

    /**
     * 添加成员
     *
     * @return
     */
    public Observable<BaseResponse<Object>> addUser(long groupId, List<Long> userIds) {
        String url = getApiAddress("INTERFACE_GROUPS");
        url = url + "/" + groupId + "/users";
        return netApi.addUser(url
                , createHeaders(true)
                , userIds
        );
    }

    /**
     * 删除成员
     *
     * @return
     */
    public Observable<BaseResponse<Object>> deleteUser(long groupId, List<Long> userIds) {
        String url = getApiAddress("INTERFACE_GROUPS");
        url = url + "/" + groupId + "/users";
        return netApi.deleteUser(
                url,
                createHeaders(true),
                userIds
        );
    }

    /**
     * 终端绑定code值认证
     *
     * @param serialNumber
     * @return
     */
    public Observable<BaseResponse<ActiveDeviceModel>> activeDevice(String serialNumber) {
        String url = getApiAddress("INTERFACE_TERMINAL_ACTIVATE");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The timestamp is whole seconds since the epoch, narrowed to int, and stored as a string
        // because every activation parameter is a string.
        int time = (int) (System.currentTimeMillis() / 1000);
        params.put("timestamp", String.valueOf(time));
        params.put("serialNumber",serialNumber);
        params.put("signType","MD5");
        // The sign is computed before the "sign" key is added, so it covers only the three fields
        // above. The LinkedHashMap keeps the order timestamp, serialNumber, signType, sign when
        // the map is sent.
        String sign = getSign(params);
        params.put("sign", sign);
        return netApi.deviceActive(
                url,
                params,
                createHeaders(false)
        );
    }

    /**
     * Builds the signature input with keys in alphabetical order, whatever order the map holds
     * them in, and appends "activate" with no separator. For serialNumber "SN1", signType "MD5"
     * and timestamp "100" the input is "serialNumber=SN1&signType=MD5&timestamp=100activate". A
     * missing key would appear as the text "null". The string is then hashed with
     * MD5Utils.caclMd5.
     */
    private String getSign(LinkedHashMap<String, String> params) {
        String md5String = "serialNumber=" + params.get("serialNumber") + "&signType=" + params.get("signType") + "&timestamp=" + params.get("timestamp") + "activate";
        return MD5Utils.caclMd5(md5String);
    }

    /**
     * 终端上传配置
     *
     * @param softVersion
     * @param firmvareVersion
     * @return
     */
    public Observable<BaseResponse<Object>> loadToServer(String softVersion, String firmvareVersion) {
        // The parameter firmvareVersion is sent under the key "firmwareVersion" and softVersion
        // under "softwareVersion"; the map is passed to NetApi with createHeaders(true).
        String url = getApiAddress("INTERFACE_TERMINAL_UPLOAD");
        HashMap<String, String> params = new HashMap<>();
        params.put("softwareVersion", softVersion);
        params.put("firmwareVersion", firmvareVersion);
        return netApi.loadToServer(
                url,
                params,
                createHeaders(true)
        );
    }

}
