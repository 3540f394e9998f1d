/*
 * Retrofit service interface for the SDK's HTTP calls, where nearly every method takes its full
 * address through @Url and its headers through @HeaderMap. The caller supplies both, for example
 * with BaseRepository's address helpers and createHeaders. Most replies come back as BaseResponse
 * envelopes on RxJava Observables. The exceptions are login, which returns a bare LoginInfo,
 * createInstantMeeting, which returns a Flowable, and refreshToken, which returns a synchronous
 * Call. Form endpoints pair @FormUrlEncoded with @Field, while JSON endpoints send a DTO, map or
 * list as @Body.
 */
package com.drabefen.sdk.repository;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetApi {


    /**
     * Sends the info argument as the mobile query parameter and type alongside it.
     */
    @GET
    Observable<BaseResponse<Object>> checkMobile(
            @Url String url,
            @Query("mobile") String info,
            @Query("type") String type,
            @HeaderMap Map<String, String> header);



    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Object>> getVerifyCode(
            @Url String url,
            @Field("mobile") String info,
            @Field("sendType") String type,
            @HeaderMap Map<String, String> header);


    /**
     * 用户登录
     */
    @POST
    @FormUrlEncoded
    Observable<LoginInfo> login(
            @Url String url,
            @Field("grant_type") String grantType,
            @Field("username") String username,
            @Field("password") String password,
            @HeaderMap Map<String, String> header);



    /**
     * 用户登录
     */
    @POST
    Observable<LoginInfo> login(
            @Url String url,
            @Body HashMap<String, String> info,
            @HeaderMap Map<String, String> header);


    /**
     * Unlike most methods here, the header map comes before the body, so positional arguments must
     * follow this order.
     */
    @POST
    Flowable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body HashMap<String, Object> info
    );


    /**
     * Returns a synchronous Call and takes no header map, so no Authorization header is added
     * here. The grant_type and refresh_token fields follow the OAuth 2.0 refresh-token request.
     */
    @FormUrlEncoded
    @POST
    Call<LoginInfo> refreshToken(
            @Url String url,
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken);


    /**
     * Network, local and address configuration all post JSON DTO bodies and differ in the payload
     * type they unwrap.
     */
    @POST
    Observable<BaseResponse<List<NetCharacteristic>>> netConfig(
            @Url String url,
            @Body ConfigNetRequestDto dto,
            @HeaderMap Map<String, String> header);


    @POST
    Observable<BaseResponse<ConfigLocalDto>> localConfig(
            @Url String url,
            @Body ConfigLocalRequestDto dto,
            @HeaderMap Map<String, String> header);

    @POST
    Observable<BaseResponse<List<ServerAddress>>> configAddress(
            @Url String url,
            @Body ServerAddressRequestDto dto,
            @HeaderMap Map<String, String> header

    );



    /**
     * The body map, despite its parameter name, is serialized as a JSON object of string pairs.
     */
    @POST
    Observable<BaseResponse<ActiveDeviceModel>>deviceActive(
            @Url String url,
            @Body HashMap<String, String> phone,
            @HeaderMap Map<String, String> header
    );

    @PUT
    Observable<BaseResponse<Object>> loadToServer(
            @Url String url,
            @Body HashMap<String, String> phone,
            @HeaderMap Map<String, String> header
    );


    /**
     * The displayName argument is sent as the form field nickName.
     */
    @FormUrlEncoded
    @PUT
    Observable<BaseResponse<CurrentUserInfo>> updateUserInfo(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Field("nickName") String displayName
    );

    @GET
    Observable<BaseResponse<CurrentUserInfo>> getUserInfo(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    /**
     * roomId travels as a form field, written as its decimal string.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<PreRoomInfo>> roomInfo(
            @Url String url,
            @Field("roomId") long roomId,
            @HeaderMap Map<String, String> header
    );


    @POST
    Observable<BaseResponse<UpdateResultDto>> checkUpdate(
            @Url String url,
            @Body UpdateRequestDto dto,
            @HeaderMap Map<String, String> header
    );

    /**
     * Without paging, this overload returns a plain list.
     */
    @GET
    Observable<BaseResponse<List<CompanyUserInfo>>> employee(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    /**
     * This overload is chosen by the two extra int arguments, adding currentPage and pageSize
     * queries and wrapping rows in PageResult.
     */
    @GET
    Observable<BaseResponse<PageResult<CompanyUserInfo>>> employee(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize
    );

    /**
     * Every field is a String here, and Retrofit leaves out a field whose value is null, so a null
     * roomName sends no roomName at all. The page field is named curPage, not currentPage.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<List<CloudRoomInfo>>> cloudMeetingRooms(
            @Url String url,
            @Field("curPage") String curPage,
            @Field("pageSize") String pageSize,
            @Field("typeStatus") String typeStatus,
            @Field("roomName") String roomName,
            @HeaderMap Map<String, String> header
    );


    /**
     * Same result type as cloudMeetingRooms, but pageSize and typeStatus are ints, so they are
     * always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<List<CloudRoomInfo>>> queryMeetingRoomByRoomName(
            @Url String url,
            @Field("roomName") String roomName,
            @Field("pageSize") int pageSize,
            @Field("typeStatus") int typeStatus,
            @HeaderMap Map<String, String> header);


    /**
     * POST with no body; only the headers identify what is asked for.
     */
    @POST
    Observable<BaseResponse<ArrayList<RoomInfo>>> getRoomInfo(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    /**
     * The params map is serialized as the JSON body, and its Object values allow mixed types.
     */
    @POST
    Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(
            @Url String url,
            @Body Map<String, Object> params,
            @HeaderMap Map<String, String> headers
    );

    /**
     * 创建部门
     */
    @POST
    Observable<BaseResponse<Integer>> addGroup(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body Map<String, Object> params
    );


    /**
     * 删除部门
     */
    @DELETE
    Observable<BaseResponse<Object>> deleteGroup(
            @Url String url,
            @HeaderMap Map<String, String> header
    );


    /**
     * The group to change is identified by the URL, and the JSON body carries the new values.
     */
    @PUT
    Observable<BaseResponse<Object>> updateGroup(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body Map<String, Object> param
    );

    @GET
    Observable<BaseResponse<DepartmentInfo>>departments(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    /**
     * The user ids are sent as a JSON array body.
     */
    @POST
    Observable<BaseResponse<Object>> addUser(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body List<Long> userId
    );

    @HTTP(method = "DELETE", hasBody = true)
    Observable<BaseResponse<Object>>deleteUser(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body List<Long> userId
    );

    /**
     * The type filter goes as a query parameter, and a null type leaves it off the URL.
     */
    @GET
    Observable<BaseResponse<List<GroupInfo>>> queryGroups(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Query("type") String type
    );

    @GET
    Observable<BaseResponse<List<CompanyUserInfo>>> queryGroupUsers(
            @Url String url,
            @HeaderMap Map<String, String> header
    );


    /**
     * Overloaded with the int version below by parameter type alone. A byte argument selects this
     * list result, while an int such as a literal 1 selects the InstantMeetingDto result.
     */
    @GET
    Observable<BaseResponse<List<InstantMeetingInfo>>> instantMeetings(
            @Url String url,
            @Query("meetingType") byte type,
            @HeaderMap Map<String, String> headers
    );

    /**
     * The invited user ids go as a JSON array body.
     */
    @POST
    Observable<BaseResponse<Object>> invite(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body List<Long> userList
    );


    /**
     * 获取功能列表
     */
    @GET
    Observable<BaseResponse<List<String>>> functions(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    @GET
    Observable<BaseResponse<InstantMeetingDto>> instantMeetings(
            @Url String url,
            @Query("meetingType") int type,
            @HeaderMap Map<String, String> headers
    );


    @GET
    Observable<BaseResponse<PaasAuthInfo>> passAuthInfo(
            @HeaderMap Map<String, String> headers
    );

    @GET
    Observable<BaseResponse<PaasAuthInfo>> paasOauth(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

    /**
     * The only method using a fixed path, resolved against the client's base URL. The leading
     * slash keeps the host but replaces any path in that base.
     */
    @GET("/open/paasAuthInfo")
    Observable<BaseResponse<PaasAuthInfo>> paasAuthInfo(
            @Query("userId") long userId,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Same query name as paasAuthInfo, but the caller passes the full URL and the user id as a
     * string.
     */
    @GET
    Observable<BaseResponse<PaasAuthInfo>> openPaasOauth(
            @Url String url,
            @Query("userId") String userId,
            @HeaderMap Map<String, String> headers
    );
}
