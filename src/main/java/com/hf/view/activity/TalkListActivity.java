/*
 * Lists the user's chat conversations from the EMClient chat manager, newest first, and opens
 * ChatActivity for the tapped one. onCreate loads conversations into the shared list before
 * initView builds the adapter over it, and onResume reloads and notifies the adapter. For a
 * one-to-one chat, a tap adds the user id, a robot nickname and a friend sccId when found. For a
 * group, it adds the group id, chat type 2 and a company id matched by group name.
 */
package com.hf.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.xiaofeng.androidframework.FriendListActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.ConnectionBean;

import app.log.Logger2;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class TalkListActivity extends BaseActivity{
	private ListView listView;

	private ChatAllHistoryAdapter adapter;

	private EMGroup group;
	private ArrayList<ConnectionBean> connections=new ArrayList<ConnectionBean>();
	private List<EMConversation> conversations=new ArrayList<EMConversation>();
	private List<CompanyNameId> companies=new ArrayList<CompanyNameId>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_list);
		refreshConversations();
		initView();

	}

	/**
	 * Sorts by timestamp, newest first. The comparator returns 1 when the second time is larger,
	 * so times 100, 300, 200 come out as 300, 200, 100. equals is used because boxed Long values
	 * are not reliably equal under ==.
	 */
	private void sortByTime(List<Pair<Long, EMConversation>> conversationInfoList) {
		Collections.sort(conversationInfoList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	private void refreshConversations() {

		// The list is cleared and refilled rather than reassigned, because it is the object given
		// to the adapter in initView. On the call from onCreate the adapter does not exist yet,
		// hence the null check.
		List<EMConversation> list = loadConversations();
		conversations.clear();
		if (list != null) {
			conversations.addAll(list);
			for(EMConversation c:list){
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	private List<EMConversation> loadConversations(){
		// get all conversations
		Hashtable<String, EMConversation> conversations = (Hashtable<String, EMConversation>) EMClient.getInstance().chatManager().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Locking the Hashtable keeps its own synchronized methods from changing it mid-loop.
		// Skipping empty conversations also keeps getLastMessage from being called on one.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// A failing sort is only logged, and the pairs are still unwrapped and returned.
		try {
			sortByTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatAllHistoryAdapter(getApplicationContext(),1,conversations);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = adapter.getItem(position);
				String conversationId =conversation.conversationId();
				Logger2.logError(conversationId);
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
				if (!conversation.isGroup()) {
					intent.putExtra("userId",conversationId);
					// Takes the nickname of the first robot user whose username equals the
					// conversation id. With no match, no nickname extra is added.
					for (int i = 0; i < MainActivity.robotUsers.size(); i++) {
						if (MainActivity.robotUsers.get(i).getUsername().equals(conversationId)) {
							intent.putExtra("userPickeName",MainActivity.robotUsers.get(i).getNick());
							break;
						}
					}
						// If the static friend list is empty, it is first filled from connections
						// before the sccId lookup by account.
						if (FriendListActivity.allFriends.size() == 0) {
							FriendListActivity.setFriends(connections);
						}
						for(int i = 0; i < FriendListActivity.allFriends.size(); i++) {//由account得到sccid
							if (FriendListActivity.allFriends.get(i).getAccount().equals(conversationId)) {
								intent.putExtra("sccId", FriendListActivity.allFriends.get(i).getSccid());
								break;
							}
						}
					Logger2.logError("FriendListActivity的长度为"+FriendListActivity.allFriends.size());

				} else {

					group =EMClient.getInstance().groupManager().getGroup(conversationId);
					intent.putExtra("chatType",2);
					intent.putExtra("groupId", conversationId);
					if(group!=null){
						EMClient.getInstance().getCurrentUser().equals(group.getOwner());
						// There is no break, so if several companies share the group's name, the
						// last match's id ends up in the extra.
						for(int i = 0 ; i<companies.size(); i++){
							CompanyNameId companyNameId=companies.get(i);
							if(companyNameId.getCompanyName().equals(group.getGroupName())){
								intent.putExtra("companyId", companyNameId.getCompanyId());
							}
							Logger2.logError(companyNameId.toString());
						}
					}
				}
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity returns to the foreground. On first start this repeats
		// the load done in onCreate.
		refreshConversations();

	}

	@Override
	protected void initView(Context context) {

	}

	@Override
	protected void initData(Context context) {

	}
}
