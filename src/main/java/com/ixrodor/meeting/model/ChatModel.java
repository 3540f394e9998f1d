/*
 * Keeps the room chat state: a history of sent and received messages, a separate unread list of
 * received ones, and one listener. Outgoing text passes checkChatPermission, becomes a ChatMsgInfo
 * via createChatMsg and goes to the room state; fillMsgInfo then completes its time and names
 * before the listener sees it. Incoming messages arrive through receiveChatMessageListener, are
 * completed the same way and stored in both lists. getCacheChatMsg empties the unread list.
 */
package com.ixrodor.meeting.model;

import android.text.TextUtils;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.internal.IChatModelInner;
import com.ixrodor.meeting.listeners.ChatModelListener;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.ChatProxyUser;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatModel extends ModelBase implements IChatModelInner {

    /**
     * Holds received messages and those sent through sendChatMessage(long, String); the
     * ChatMsgInfo overload does not add to it.
     */
    private ArrayList<ChatMsgInfo> msgHistory;
    private DateFormat dateFormat;
    protected ChatModelListener listener;
    /**
     * Only received messages go here; getCacheChatMsg clears it.
     */
    private ArrayList<ChatMsgInfo> unReadMsgs;

    public ChatModel() {
        // The pattern yields seconds too, but every use keeps substring(0, 5), so 14:07:33 becomes
        // 14:07.
        dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        msgHistory = new ArrayList<ChatMsgInfo>();
        unReadMsgs = new ArrayList<ChatMsgInfo>();
    }

    // 返回 1 表示有权限, -7 无聊天或公聊权限, -6 无私聊权限
    private int checkChatPermission(long userId, long dstUserId) {
        // Example: a user with CHAT and OPERATE_PUBLIC_CHAT but not OPERATE_PRIVATE_CHAT gets 1
        // for destination 0 and -6 for destination 42.
        RolePermissionEngine rpe = RolePermissionEngine.getInstance();
        // 没有聊天权限, 不能发送消息
        if (!rpe.hasPermissions(userId, RolePermission.CHAT)) {
            return -7;
        }

        // 公聊权限或私聊权限
        if (dstUserId == 0) { // 公聊权限
            if (!rpe.hasPermissions(userId, RolePermission.OPERATE_PUBLIC_CHAT)) {
                return -7;
            }
        } else { // 私聊权限
            if (!rpe.hasPermissions(userId, RolePermission.OPERATE_PRIVATE_CHAT)) {
                return -6;
            }
        }

        return 1;
    }

    // 构造一个ChatMsgInfo实例
    private ChatMsgInfo createChatMsg(long destUserId, String msg) {
        // Requires a local user. The text is encoded with the platform default charset, which new
        // String(...) in sendChatMessage decodes back.
        ChatMsgInfo chatMsg = new ChatMsgInfo();
        BaseUser localUser = getLocalUser();
        chatMsg.srcUserId = localUser.getUserId();
        chatMsg.dstUserId = destUserId;
        chatMsg.msg = msg.getBytes();
        chatMsg.time = dateFormat.format(new Date()).substring(0, 5);

        // 设置用户名称
        ChatProxyUser srcRealUser = new ChatProxyUser();
        srcRealUser.userId = localUser.getUserId();
        srcRealUser.displayName = localUser.getNickName();
        ChatProxyUser dstRealUser = new ChatProxyUser();
        dstRealUser.userId = destUserId;
        if (destUserId == 0) {
            dstRealUser.displayName = null;
        } else {
            // If the user model does not know the destination, the name stays null and fillMsgInfo
            // later looks it up through UserManager.
            BaseUser dstUser = getUserModel().getUser(destUserId);
            if (dstUser != null) {
                dstRealUser.displayName = dstUser.getNickName();
            }
        }
        chatMsg.srcRealUser = srcRealUser;
        chatMsg.dstRealUser = dstRealUser;

        return chatMsg;
    }

    // 补齐ChatMsgInfo信息
    private void fillMsgInfo(ChatMsgInfo info) {
        // A time already present, such as one set by the sender, is kept.
        if (TextUtils.isEmpty(info.time)) {
            info.time = dateFormat.format(new Date()).substring(0, 5);
        }

        // This throws before any field of the local user is read, so the name lookups below never
        // run without one.
        checkLocalUser();

        UserManager userEngine = UserManager.getInstance();
        BaseUser localUser = getLocalUser();

        // 根据id, 补全发送者的名字
        if (info.srcUserId != localUser.getUserId() && info.srcRealUser.displayName == null) {
            RoomUserInfo srcUser = userEngine.getUser(info.srcUserId);
            String nickName = srcUser.strNickName;
            String srcName = TextUtils.isEmpty(nickName) ? srcUser.strUserName : nickName;
            info.srcRealUser.displayName = srcName;
        }

        // 根据id, 补全接收者的名字
        long dstUserId = info.dstUserId;
        // Skipped for public messages (destination 0) and for messages to the local user.
        if (dstUserId != 0 && dstUserId != localUser.getUserId() && info.dstRealUser.displayName == null) {
            RoomUserInfo dstUser = userEngine.getUser(info.dstUserId);
            String nickName = dstUser.strNickName;
            String dstName = TextUtils.isEmpty(nickName) ? dstUser.strUserName : nickName;
            info.dstRealUser.displayName = dstName;
        }
    }

    private void checkLocalUser() {
        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            throw new RuntimeException("localUser is null");
        }
    }

    @Override
    public void receiveChatMessageListener(final ChatMsgInfo chatMsg) {
        addMessage(chatMsg);
    }

    // 添加消息记录
    public void addMessage(ChatMsgInfo chatMsg) {
        // Completing the message before storing it means history entries and the listener both see
        // filled names and time.
        fillMsgInfo(chatMsg);
        msgHistory.add(chatMsg);
        unReadMsgs.add(chatMsg);
        if (listener != null) {
            listener.onChatMessage(chatMsg);
        }
    }

    @Override
    public int sendChatMessage(long dstUserId, String msg) {
        // On failure this returns the checker's -7 or -6; on success it returns 0, not the
        // checker's 1.
        int ret = checkChatPermission(getLocalUser().getUserId(), dstUserId);
        if (ret != 1) {
            return ret;
        }

        ChatMsgInfo chatMsg = createChatMsg(dstUserId, msg);
        getRoomState().chatMsg(chatMsg.srcUserId, chatMsg.dstUserId, new String(chatMsg.msg));
        // Filled after sending, so only local display fields change; the message is not added to
        // the unread list.
        fillMsgInfo(chatMsg);

        msgHistory.add(chatMsg);

        if (listener != null) {
            listener.onChatMessage(chatMsg);
        }

        return 0;
    }

    @Override
    public boolean sendChatMessage(ChatMsgInfo chatMsg) {
        if (chatMsg == null) {
            return false;
        }

        // Only dstUserId and msg are taken from the argument. Sender, time and names are rebuilt
        // for the local user, and the result is reported to the listener but not stored.
        ChatMsgInfo newChatMsg = createChatMsg(chatMsg.dstUserId, new String(chatMsg.msg));
        getRoomState().chatMsg(newChatMsg.srcUserId, newChatMsg.dstUserId, new String(newChatMsg.msg));
        fillMsgInfo(newChatMsg);

        if (listener != null) {
            listener.onChatMessage(newChatMsg);
        }

        return true;
    }

    @Override
    public int getMsgCount() {
        return msgHistory.size();
    }

    @Override
    public int getUnReadMsgCount() {
        return unReadMsgs.size();
    }

    // 是否允许发起私聊
    @Override
    public boolean hasPrivateChatPermission() {
        // An explicit user-level flag overrides the room: a user flag of 0 with a room flag of 1
        // gives false, even for a manager. Only -1 falls back to manager status or the room flag.
        BaseUser localUser = getLocalUser();
        RoomUserInfo userInfo = localUser.getRoomUserInfo();
        byte roomPermission = userInfo.hasRoomPrivateChatPermission;
        byte userPermission = userInfo.hasUserPrivateChatPermission;

        if (userPermission == -1) { // 没有被设置权限
            if (localUser.isManager()) { // 管理员有权限
                return true;
            }

            if (roomPermission == 1) { // 房间开启了该权限
                return true;
            }

            return false;
        }

        // 权限已经被设置
        if (userPermission == 1) {
            return true;
        }

        return false;
    }

    // 允许向所有人发起公聊
    @Override
    public boolean hasPubChatPermission() {
        // Same rules as hasPrivateChatPermission, using the public-chat flags.
        BaseUser localUser = getLocalUser();
        RoomUserInfo userInfo = localUser.getRoomUserInfo();
        byte roomPermission = userInfo.hasRoomPubChatPermission;
        byte userPermission = userInfo.hasUserPubChatPermission;

        if (userPermission == -1) { // 用户全局权限规则未被设置
            if (localUser.isManager()) { // 管理员有权限
                return true;
            }

            if (roomPermission == 1) { // 房间开启了该权限
                return true;
            }

            return false;
        }

        // 权限已经被设置
        if (userPermission == 1) {
            return true;
        }

        return false;
    }

    @Override
    public List<ChatMsgInfo> getCacheChatMsg() {
        // Reading the history counts as reading everything, so the unread list is emptied; the
        // history list itself is returned, not a copy.
        unReadMsgs.clear();
        return msgHistory;
    }

    @Override
    public void addListener(ChatModelListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.listener = listener;
    }

    @Override
    public void removeListener(ChatModelListener listener) {
        // Clears the listener whatever argument is passed.
        this.listener = null;
    }

    @Override
    public ChatModelListener getChatModelListener() {
        return listener;
    }

    @Override
    public List<ChatMsgInfo> getUnReadMsg() {
        // Returns the live unread list, which getCacheChatMsg empties.
        return unReadMsgs;
    }
}
