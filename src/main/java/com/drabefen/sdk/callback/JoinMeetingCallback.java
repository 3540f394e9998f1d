package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

/**
 * Callbacks for the join-meeting flow. Only onInputPassword and onGetRoomInfo have default bodies,
 * and both do nothing, so an implementer must supply the other five and may skip these two.
 */
public interface JoinMeetingCallback {

    /**
     * 入会流程启动
     * @param procedure 当前启动的入会流程
     */
    void onStart(Procedure procedure);

    /**
     * 流程执行成功
     */
    void onSuccess();

    /**
     * 流程执行失败
     */
    void onFailed();

    /**
     * 流程阻塞并且执行失败
     * @param failProcessStep 阻塞的流程步骤
     * @param code            错误码
     * @param desc            错误描述
     */
    void onBlockFailed(ProcessStep failProcessStep, int code, String desc);

    /**
     * 状态描述回调，用于实时通知最新的流程状态
     * @param code 错误码
     * @param desc 状态描述
     */
    void onState(int code, String desc);

    /**
     * 用于用户输入房间申请入会密码
     * @param wrongPassword 是否密码错误 true 密码错误  false 密码正确
     * @param inputPassword 业务层设置入会密码对象
     */
    default void onInputPassword(boolean wrongPassword, InputPassword inputPassword) {

    }

    /**
     * 获取房间信息
     * @param roomInfo 房间信息
     */
    default void onGetRoomInfo(PreRoomInfo roomInfo) {

    }

}
