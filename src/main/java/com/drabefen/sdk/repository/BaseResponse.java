/*
 * Generic envelope for server replies, holding two code and message pairs and four payload slots
 * that all share type T, so an endpoint's reply fills whichever slot its JSON uses. totalCount
 * sits beside the payload, and the static and instance newInstance methods re-type an envelope by
 * copying only its result code and message.
 */
package com.drabefen.sdk.repository;

public class BaseResponse<T> {

    private int code;
    private String message;
    private int resCode;
    private String resMessage;

    private T result;
    private T userInfo;
    private T roomList;
    private T roomInfo;

    private int totalCount;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getResCode() {
        return resCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResMessage() {
        return resMessage;
    }




    public T getRoomInfo() {
        return roomInfo;
    }

    /**
     * Reads only the argument, never this instance. It copies resCode and resMessage into a fresh
     * envelope of another payload type, so a status can be passed on while code, message, payloads
     * and totalCount stay at defaults.
     */
    public <N> BaseResponse<N> newInstance(BaseResponse response)
    {
        BaseResponse<N> baseResponse = new BaseResponse<>();
        baseResponse.resCode = response.resCode;
        baseResponse.resMessage = response.resMessage;

        return baseResponse;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;

    }

    public T getRoomList() {
        return roomList;
    }


    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Builds an envelope holding only a result code and message, with every payload null, for
     * reporting a status without a server body.
     */
    public static <N> BaseResponse<N> newInstance(int resCode, String resMessage) {
        BaseResponse<N> baseResponse = new BaseResponse<>();
        baseResponse.resCode = resCode;
        baseResponse.resMessage = resMessage;

        return baseResponse;
    }

    public T getUserInfo() {
        return userInfo;
    }


}
