package com.easemob.chatuidemo.activity;

/**
 * A company's group chat, opened with "chatType" 2, "groupId" and "groupName" (also "isCompany" and
 * "companyId"); it is the group chat screen.
 */
public class GroupChatActivity extends ChatActivity {
}
