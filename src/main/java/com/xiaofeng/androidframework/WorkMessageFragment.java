/*
 * Shows the work-messages tab: a pull-to-refresh list of chat conversations, newest first, under a
 * header of shortcut rows, plus an add menu anchored to a button in the host activity. After the
 * activity is created, setupAfterAttach registers with EventBus, starts two Volley requests whose
 * answers land in onResponse, loads local conversations and binds the list. Call-log rows are read
 * on a background thread and written into the local chat store as messages, and the handler then
 * reloads the shared conversations list that the adapter wraps. Clicks open chat or feature
 * screens.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Zxing.CaptureActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter1;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.CallLogInfo;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.Tongxunlupengyou_Activity;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.ContactsMsgUtils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import com.android.volley.VolleyError;
import app.log.PopupHelper;
import app.log.Logger2;
import app.log.DensityUtil;
import app.log.PrefUtil;
import app.http.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkMessageFragment extends Fragment implements VolleyRequestHelper.ResponseListener, View.OnClickListener {
    @BindView(R.id.clv_message_list)
    PullRefreshListView mClvMessageList;
    TextView timeLabel1;
    TextView timeLabel2;
    TextView timeLabel3;
    TextView timeLabel4;
    TextView countLabel1;
    TextView countLabel4;
    RelativeLayout errorLayout;
    LinearLayout messageAssistantLayout;
    LinearLayout workTalkLayout;
    LinearLayout addressFriendLayout;
    LinearLayout userFriendLayout;
    TextView errorMessageView;
    private ChatAllHistoryAdapter1 conversationAdapter;
    private View contentView;
    private Context context;
    private View headerView;
    /**
     * Call-log window passed to ContactsMsgUtils.getCallLog. onCreate and onResume set it to 0 and
     * 20, and each load-more moves both up by 20 before the read, so the first load-more asks for
     * 20 to 40.
     */
    private int pageStart;
    private int pageEnd;
    private Unbinder unbinder;
    private ImageView addButton;
    /**
     * Kept so popup item clicks can dismiss it and onDestroyView can close it; replaced each time
     * the menu opens.
     */
    private PopupHelper popupWindow;
    /**
     * Lets the first onResume skip its reload right after setupAfterAttach has just loaded
     * everything; onResume and every network response set it back to true.
     */
    private boolean needsRefresh = true;
    /**
     * Each item dismisses the popup first, so popupWindow must already be set, which showPopupMenu
     * does before wiring these listeners.
     */
    private View.OnClickListener popupItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Intent intent=new Intent();
            switch (v.getId()) {
                case R.id.tv_add_friend:
                    intent.setClass(requireContext(),SerchFriendsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_start_group_talk:
                    Intent intent1 = new Intent(getContext(), GroupsActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.tv_choose_work_group:
                case R.id.tv_choose_group:
                case R.id.tv_choose_department_group:
                    intent.setClass(requireContext(), CreatChatActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_scan:
                    intent.setClass(requireContext(), CaptureActivity.class);
                    startActivityForResult(intent,100);
                    break;
                case R.id.tv_barcode:
                    intent.setClass(requireContext(),MyRcodeActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The adapter wraps this same list instance, so callers change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * Reset by each loadNewFriendApplies call and filled by the APPLY_ADD_STATUS branch of
     * onResponse.
     */
    private ArrayList<String> newFriendNames;
    /**
     * Companies matched to local chat groups by name; rebuilt in onResponse and read by
     * startGroupChat and the item click handler.
     */
    private List<CompanyNameId> companies = new ArrayList<>();

    /**
     * Message what=100 is posted by loadCallLogs; each branch rebuilds from the chat store or ends
     * a list animation.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (conversations.size() > 0) {
                        conversations.clear();
                        conversationAdapter.notifyDataSetChanged();
                    }
                    conversations.addAll(loadConversationsWithRecentChat());
                    conversationAdapter.notifyDataSetChanged();
                    mClvMessageList.finishLoadMore();
                    // arg1 carries the number of call-log rows left after filtering: zero shows
                    // the end text and turns load-more off, any other count keeps it on.
                    if (msg.arg1 == 0) {
                        mClvMessageList.setEndText("没有更多数据");
                        mClvMessageList.setCanLoadMore(false);
                    } else {
                        mClvMessageList.setCanLoadMore(true);
                    }
                    break;
                case 200:
                    mClvMessageList.finishRefresh();
                    break;
                // Same reload as 100, but the load-more state is left as it is.
                case 300:
                    if (conversations.size() > 0) {
                        conversations.clear();
                        conversationAdapter.notifyDataSetChanged();
                    }
                    conversations.addAll(loadConversationsWithRecentChat());
                    conversationAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
    private EMGroup currentGroup;

    /**
     * Opens a group chat for conversationId, and does nothing if the group is not known locally or
     * companies is null. The intent starts as a plain chat screen and switches to
     * GroupChatActivity with the matching companyId when the group's name equals a company name;
     * with several matches the last one wins.
     */
    final void startGroupChat(String conversationId, Intent intent) {
        currentGroup = EMClient.getInstance().groupManager().getGroup(conversationId);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", conversationId);

        if (currentGroup != null) {
            intent.setClass(context.getApplicationContext(), ChatActivity.class);
            if (companies != null) {
                for (int i = 0; i < companies.size(); i++) {
                    CompanyNameId company = companies.get(i);
                    if (company.getCompanyName().equals(currentGroup.getGroupName())) {
                        intent.putExtra("companyId", company.getCompanyId());
                        intent.setClass(context.getApplicationContext(), GroupChatActivity.class);
                    }
                }
                startActivity(intent);
            }

        }
    }

    /**
     * Reads call-log rows in the given window off the main thread, filters them, and saves each
     * survivor into the chat store as a sent text message. It then posts what=100 so the handler
     * rebuilds the conversation list.
     */
    private void loadCallLogs(int pageStart, int pageEnd) {
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        Thread startNewThread = threadFactory.newThread(() -> {

            List<CallLogInfo> dataList = ContactsMsgUtils.getCallLog(getActivity(),pageStart,pageEnd);
            if (dataList.size() > 0) {
                // For each row i, walks the later rows from the end and drops any with i's number
                // or with a number that is empty, under 11 characters or not mobile; walking
                // backwards keeps indices valid while removing. Example: [A, B, A, 123] becomes
                // [A, B].
                for (int i = 0; i < dataList.size(); i++) {
                    for(int j=dataList.size()-1; j>i; j--) {
                        String phoneNumber=dataList.get(j).getNumber();
                        if (dataList.get(i).getNumber().equals(phoneNumber) || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11 || !MobileCheckUtil.isMobile(phoneNumber)) {
                            dataList.remove(j);
                        }
                    }
                }

                for (int i = 0; i < dataList.size(); i++) {
                    CallLogInfo bean = dataList.get(i);
                    String userName = "";

                    // The display name falls back to the number when the call-log row has no
                    // contact name.
                    if (!TextUtils.isEmpty(bean.getName())) {
                        userName =bean.getName();
                    }else {
                        userName = bean.getNumber();
                    }

                    // Saving into the chat store is what makes the row appear: the list is rebuilt
                    // from the store, not from dataList.
                    EMMessage message = CommonUtils.createSentTextMsg(StaticUser.userPhone, bean.getNumber(),"",bean.getDateNumber(),userName,true);
                    EMClient.getInstance().chatManager().saveMessage(message);
                }

            }else {
                Logger2.log("");
            }
            Message msg = Message.obtain();
            msg.arg1 = Math.max(dataList.size(),0);
            msg.what = 100;
            // Handled after 1500 ms. setupAfterAttach has created the adapter and bound the list
            // that this branch uses before then, because initViews runs in the same call that
            // starts this thread.
            handler.sendMessageDelayed(msg,1500L);
        });
        startNewThread.start();
    }

    /**
     * position is an adapter index, already shifted past the header rows by the caller. On
     * confirmation the conversation is removed from the chat store and the invite-message table,
     * then from the adapter on the UI thread.
     */
    private void showDeleteConversationDialog(final int position) {
        new CommomDialog(getActivity(), R.style.dialog, "是否删除会话", (dialog, which) -> {
            if (which) {
                final EMConversation emConversation = conversationAdapter.getItem(position);
                if (emConversation != null) {
                    // delete conversation
                    EMClient.getInstance().chatManager().deleteConversation(emConversation.conversationId(), true);
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                    inviteMessgeDao.deleteMessage(emConversation.conversationId());

                    getActivity().runOnUiThread(() -> {
                        conversationAdapter.remove(emConversation);
                        getActivity().runOnUiThread(() -> {
                            if (conversationAdapter != null) {
                                conversationAdapter.notifyDataSetChanged();
                            }
                        });
                    });
                }
            }
        }).show();
    }


    /**
     * 获取公司
     */
    private void loadCompanies() {
        // The answer arrives in onResponse under GS_GROUP_STATUS, which rebuilds companies.
        Map<String, String> map = new HashMap<>();
        map.put("", StaticUser.userid);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findConpany.jspa", map, this, RequestPortUrl.GS_GROUP_STATUS);
    }

    /**
     * 获取好友申请
     */
    private void loadNewFriendApplies() {
        // Starts from an empty list so names from earlier responses are not counted again when the
        // badge is updated.
        newFriendNames = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("", StaticUser.userid);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findapplyFriend.jspa", map, this, RequestPortUrl.APPLY_ADD_STATUS);
    }

    /**
     * Any exception from loading is printed and swallowed, so setupAfterAttach still reaches
     * initViews.
     */
    private void loadConversationsSafely() {
        try {

            loadInitialData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs headerView from onCreate and mClvMessageList from the ButterKnife binding in
     * onCreateView, so it must run after both.
     */
    private void initViews() {
        timeLabel1 = headerView.findViewById(R.id.tv_time1);
        timeLabel2 = headerView.findViewById(R.id.tv_time2);
        timeLabel3 = headerView.findViewById(R.id.tv_time3);
        timeLabel4 = headerView.findViewById(R.id.tv_time4);

        countLabel1 = headerView.findViewById(R.id.tv_count1);
        countLabel4 = headerView.findViewById(R.id.tv_count4);

        messageAssistantLayout = headerView.findViewById(R.id.ll_message_assistant);
        workTalkLayout = headerView.findViewById(R.id.ll_work_talk);
        addressFriendLayout = headerView.findViewById(R.id.ll_address_friend);
        userFriendLayout = headerView.findViewById(R.id.ll_user_friend);

        // Wraps the conversations field itself, which loadInitialData may already have filled.
        conversationAdapter = new ChatAllHistoryAdapter1(context.getApplicationContext(), 1, conversations);
        mClvMessageList.setAdapter(conversationAdapter);
        mClvMessageList.addHeaderView(headerView);

        getResources().getString(R.string.Cant_chat_with_yourself);

        // list positions are offset by the list's header rows
        mClvMessageList.setOnItemLongClickListener((parent, view, position, id) -> {
            showDeleteConversationDialog(position - 2);
            return true;
        });

        // Conversation ids that equal one of these string resources open a feature screen; any
        // other id opens a person chat or a group chat.
        mClvMessageList.setOnItemClickListener((parent, view, position, id) -> {
            EMConversation conversation = conversationAdapter.getItem(position - 2);
            String conversationId = Objects.requireNonNull(conversation).conversationId();
            Intent intent;
            if (conversationId.equals(getString(R.string.message_assistant)))
                intent = new Intent(context, ServiceMessageActivity.class);
            else if (conversationId.equals(getString(R.string.work_talk)))
                intent = new Intent(context, GsGroupsActivity.class);
            else if (conversationId.equals(getString(R.string.yi_dong_ban_gong_9672)))
                intent = new Intent(context, GsGroupsActivity.class);
            else if (conversationId.equals(getString(R.string.address_friend)))
                intent = new Intent(context, Tongxunlupengyou_Activity.class);
            else if (conversationId.equals(getString(R.string.user_friend)))
                intent = new Intent(context, CreatePersonChatActivity.class);
            else if (conversationId.equals(getString(R.string.shenqingxiaoxi)))
                intent = new Intent(context, NewFriendActivity.class);
            else if (conversationId.equals(getString(R.string.good_friend)))
                intent = new Intent(context, CreatePersonChatActivity.class);
            else if (conversationId.equals(getString(R.string.add_good_friend)))
                intent = new Intent(context, NewFriendActivity.class);
            else {
                Intent chatIntent = new Intent();
                // Person chat: chatType 1 and the user id, plus a nickname from
                // MainActivity.robotUsers when a user with that name exists; the first match wins.
                if (!conversation.isGroup()) {
                    chatIntent.setClass(context.getApplicationContext(), ChatActivity.class);
                    chatIntent.putExtra("chatType", 1);
                    chatIntent.putExtra("userId", conversationId);
                    for (int i = 0; i < MainActivity.robotUsers.size(); i++) {
                        if (MainActivity.robotUsers.get(i).getUsername().equals(conversationId)) {
                            chatIntent.putExtra("userPickeName", MainActivity.robotUsers.get(i).getNick());
                            break;
                        }
                    }

                    // Also adds the sccid of the first connection whose account equals the id.
                    if (MainActivity.connectionBeans.size() != 0) {
                        for (int i = 0; i < MainActivity.connectionBeans.size(); i++) {
                            if (MainActivity.connectionBeans.get(i).getAccount().equals(conversationId)) {
                                chatIntent.putExtra("", MainActivity.connectionBeans.get(i).getSccid());
                                break;
                            }
                        }
                    }
                    startActivity(chatIntent);

                } else {

                    // With no companies loaded yet, fetches them with a listener built from this
                    // handler, the conversation id and the intent, instead of this fragment's
                    // onResponse.
                    if (companies == null || companies.size() == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("", StaticUser.userid);
                        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findConpany.jspa", map, new FragmentResponseListener(this,conversationId,chatIntent), RequestPortUrl.GS_GROUP_STATUS);
                    } else {
                        // it's group chat
                        startGroupChat(conversationId, chatIntent);
                    }
                }
                // The chat paths start their own activity or wait for the company request, so the
                // shared startActivity below is skipped.
                return;
            }
            startActivity(intent);

        });

        mClvMessageList.setAutoLoadMore(true);
        // The += runs before the call, so each load-more moves the stored window up by 20 and
        // passes the new values.
        mClvMessageList.setOnLoadListener(() -> loadCallLogs(pageStart+=20,pageEnd+=20));
        // Pull-to-refresh only ends the refresh animation and reloads nothing.
        mClvMessageList.setOnRefreshListener(() -> mClvMessageList.finishRefresh());

        messageAssistantLayout.setOnClickListener(this);
        userFriendLayout.setOnClickListener(this);
        addressFriendLayout.setOnClickListener(this);
        workTalkLayout.setOnClickListener(this);

    }

    /**
     * Order matters: loadConversationsSafely only fills the shared list, and initViews then
     * creates the adapter over it. Clearing needsRefresh keeps the first onResume from loading
     * everything again. requireActivity throws if the fragment is not attached.
     */
    private void setupAfterAttach() {
        EventBus.getDefault().register(this);
        needsRefresh = false;
        // These views belong to the host activity's layout, not this fragment's.
        addButton = (ImageView) requireActivity().findViewById(R.id.main_add);
        ImageView listButton = (ImageView) requireActivity().findViewById(R.id.main_list);
        errorLayout = (RelativeLayout) requireActivity().findViewById(R.id.rl_error_item);
        errorMessageView = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);

        addButton.setOnClickListener(this);
        listButton.setOnClickListener(this);

        loadNewFriendApplies();
        loadCompanies();
        loadConversationsSafely();
        initViews();
    }

    /**
     * Fills the list from the chat store, then adds call-log rows if READ_CALL_LOG is granted;
     * otherwise it asks for the permission and onRequestPermissionsResult loads them once it is
     * granted.
     */
    private void loadInitialData() {

        conversations.addAll(loadConversationsWithRecentChat());
        if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.READ_CALL_LOG)) {
            loadCallLogs(pageStart,pageEnd);
        }else {
            requestPermissions(new String[] {Manifest.permission.READ_CALL_LOG}, WorkMessageFragment.READ_CALL_LOG_PERMISSION);
        }
    }

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int READ_CALL_LOG_PERMISSION = 30;

    /**
     * Builds a new popup on every call, 180 dp wide, and drops it below the add button aligned to
     * its end. It is stored in the field before the items are wired so that popupItemClickListener
     * can dismiss it.
     */
    private void showPopupMenu() {
        PopupHelper.Builder builder = new PopupHelper.Builder(context);
        builder.setLayout(R.layout.popup_window_work_message);
        builder.setSize(DensityUtil.dp2px(180.0F),0);
        PopupHelper popupWindow = builder.build();
        popupWindow.showAsDropDown(addButton,0,0,Gravity.END);
        this.popupWindow = popupWindow;

        View contentView = popupWindow.getContentView();

        View addFriendItem = contentView.findViewById(R.id.tv_add_friend);
        View startGroupTalkItem = contentView.findViewById(R.id.tv_start_group_talk);
        View chooseGroupItem = contentView.findViewById(R.id.tv_choose_group);
        View chooseWorkGroupItem = contentView.findViewById(R.id.tv_choose_work_group);
        View chooseDepartmentGroupItem = contentView.findViewById(R.id.tv_choose_department_group);
        View scanItem = contentView.findViewById(R.id.tv_scan);
        View barcodeItem = contentView.findViewById(R.id.tv_barcode);

        addFriendItem.setOnClickListener(popupItemClickListener);
        startGroupTalkItem.setOnClickListener(popupItemClickListener);
        chooseGroupItem.setOnClickListener(popupItemClickListener);
        chooseWorkGroupItem.setOnClickListener(popupItemClickListener);
        chooseDepartmentGroupItem.setOnClickListener(popupItemClickListener);
        scanItem.setOnClickListener(popupItemClickListener);
        barcodeItem.setOnClickListener(popupItemClickListener);

    }


    /**
     * Returns a new list of the chat store's conversations that have at least one loaded message,
     * newest first by last message time. Conversations with no messages are skipped because they
     * have no last message to sort by. If sorting throws, the list keeps the map's order.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {

        Map<String, EMConversation> emConversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Iterates while holding the map's monitor, so it excludes other code that locks the same
        // map.
        synchronized (emConversationMap) {
            for (EMConversation conversation : emConversationMap.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Sorts in descending order of time: for times 5 and 9, con2 > con1 returns 1, so 9 comes
     * first. equals compares the Long values rather than boxed identity, and the stable sort keeps
     * equal times in their existing order.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, (con1, con2) -> {
            if (con1.first.equals(con2.first)) {
                return 0;
            } else if (con2.first > con1.first) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    /**
     * Rebuilds the list in place and redraws on the UI thread, so callers need not be on the main
     * thread. If the fragment is detached, requireActivity throws and the catch leaves the list
     * updated but not redrawn.
     */
    public void refreshConversations(String tip) {
        try {
            conversations.clear();
            conversations.addAll(loadConversationsWithRecentChat());
            if (conversationAdapter != null) {
                requireActivity().runOnUiThread(() -> conversationAdapter.notifyDataSetChanged());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getView().getContext();
        setupAfterAttach();
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_add:
                showPopupMenu();
                break;
            case R.id.ll_message_assistant: {
                Intent intent = new Intent(context, ServiceMessageActivity.class);
                startActivity(intent);
                break;

            }
            case R.id.ll_work_talk:
                Intent intent = new Intent(context, GsGroupsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_address_friend:
                Intent intent1 = new Intent(context, CreatePersonChatActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_user_friend:
                Intent intent2 = new Intent(context, NewFriendActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getActivity(), R.layout.fragment_work_message1, null);
        headerView = getLayoutInflater().inflate(R.layout.item_layout_top, null);
        pageStart = 0;
        pageEnd = 20;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestType) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadNewFriendApplies();
            loadCompanies();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger2.log("updateMessage");
        if (requestCode == READ_CALL_LOG_PERMISSION) {
            Logger2.log("READ_CALL_LOG_PERMISSION");
            if (grantResults.length > 0) {
                Logger2.log("length");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.log("PERMISSION_GRANTED");
                    loadCallLogs(pageStart,pageEnd);
                }else {
                    ToastUtil.showToast("没有获取权限");
                }
            }
        }
    }

    @Override
    public <T> void onResponse(T response, int requestType) {
        needsRefresh = true;
        String jsonString;
        JSONArray flistResult;
        if (response == null) {
            return;
        }
        jsonString = response.toString();

        switch (requestType) {

            case RequestPortUrl.APPLY_ADD_STATUS:

                try {
                    // The raw JSON is stored in preferences before parsing, so even a response
                    // that then fails to parse is kept.
                    PrefUtil.putString("new_friend", jsonString);
                    JSONObject object = new JSONObject(jsonString);
                    flistResult = object.getJSONArray("flist");
                    int len = flistResult.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = flistResult.getJSONObject(i);
                        // Only entries whose fans value is nofans count as pending applies; a
                        // missing field throws JSONException, which ends the loop and skips the
                        // badge update.
                        String fanType = item.getString("fans");
                        if ("nofans".equals(fanType)) {
                            newFriendNames.add(item.getString("StaffName"));
                        }
                    }

                    if (newFriendNames.size() > 0) {
                        // The null check covers a response that arrives before initViews has found
                        // the badge view.
                        if (countLabel4 != null) {
                            countLabel4.setVisibility(View.VISIBLE);
                            countLabel4.setText(String.valueOf(newFriendNames.size()));
                        }
                    } else {
                        if (countLabel4 != null) {
                            countLabel4.setVisibility(View.GONE);

                        }
                    }
                } catch (JSONException e) {
                    Logger2.log("");
                    e.printStackTrace();
                }

                break;
            case RequestPortUrl.GS_GROUP_STATUS:
                try {

                    // The list is rebuilt from scratch on each response.
                    if (companies != null && companies.size() > 0) {
                        companies.clear();
                    }
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray companArray = object.getJSONArray("company");
                    List<String> companyName = new ArrayList<>();
                    // companyName holds local group names in getAllGroups order, and the group-id
                    // lookup below depends on index j matching that order.
                    List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();
                    for (int i = 0; i < allGroups.size(); i++) {
                        EMGroup group = allGroups.get(i);
                        companyName.add(group.getGroupName());
                    }
                    for (int i = 0; i < companArray.length(); i++) {
                        JSONObject item = companArray.getJSONObject(i);
                        String name = item.getString("companyname");
                        String companyid = item.getString("companyid");
                        // Each local group with the company's name adds one entry, so two groups
                        // with the same name add two entries.
                        for (int j = 0; j < companyName.size(); j++) {
                            CompanyNameId companyId = new CompanyNameId();
                            if (companyName.get(j).equals(name)) {
                                String groupId = EMClient.getInstance().groupManager().getAllGroups().get(j).getGroupId();
                                companyId.setCompanyGroupId(groupId);
                                companyId.setCompanyName(name);
                                companyId.setCompanyId(companyid);
                                companies.add(companyId);
                            }
                        }
                    }

                } catch (JSONException e) {
                    Logger2.log("");
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadNewFriendApplies();
            loadCompanies();
            pageStart = 0;
            pageEnd = 20;
            refreshConversations("onResume");
        }
        needsRefresh = true;
    }

    /**
     * Delivered on the main thread. refreshMessage or refresh rebuilds the conversation list;
     * loading with tap true reads call logs for the current window; empty or other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setListViewDataRefresh(MessageEvent event) {
        String message = event.getMessage();

        if (TextUtils.isEmpty(message)) {
            return;
        }

        if ("refreshMessage".equals(message) || "refresh".equals(message)) {
            refreshConversations("setListViewDataRefresh");

        } else if ("loading".equals(message)) {

            String tap = event.getTap();
            Logger2.log("loading");
            if ("true".equals(tap)) {
                Logger2.log("loading_true");
                loadCallLogs(pageStart,pageEnd);
            }
        }
    }
}
