/*
 * Login screen: it checks the phone and password fields and stores them in StaticUser and
 * SaveMessage. It then starts the chat-server login and the system login (Loading.loginSystem)
 * side by side behind one progress dialog. If the first chat login fails, loginChat tries to
 * register the account and logs in once more. After a chat login succeeds it loads groups and
 * conversations and seeds the contact list with two fixed entries, in memory and in the database.
 * A static reference to the live screen lets other code reach it, for example to refill the fields
 * through set.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import app.base.BaseActivity;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.loading.Loading;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.SaveMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginsActivity extends BaseActivity {
	private EditText userA,userPwd;	private TextView bt_register;private  TextView findPassword; private Button bt_login;
	private ProgressDialog mypro;   
	/**
	 * Points at the most recently created login screen; it is cleared in onDestroy, so
	 * getInstances can return null.
	 */
	private static LoginsActivity instances=null; private boolean autoLogin=false;
    public static LoginsActivity getInstances(){	return instances;   }
    @Override protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);setContentView(R.layout.activity_logins);  
    	instances=this;  init(this);
    	// JPush is stopped as soon as the login screen is created.
    	JPushInterface.stopPush(context);
    }
    @Override protected void onDestroy() {
    	// The reference is cleared only if it still points here, so destroying an older screen
    	// does not drop a newer one that has already registered.
    	if(instances==this){ instances=null; }
    	super.onDestroy();
    }
    @Override protected void initView(Context con) {
		// Opening the login screen finishes any live main screen, so going back does not return to
		// it.
		if(MainActivity.getInstances()!=null){ // 结束主界面。
			MainActivity.getInstances().finish();
		}	
		 userA = ( EditText) findViewById(R.id.editText1); userPwd=( EditText)findViewById(R.id.editText2);  
	        // Prefills the phone number already held in StaticUser, if there is one.
	        if(StaticUser.userPhone!=null) {userA.setText(StaticUser.userPhone);}
	        bt_login = (Button) findViewById(R.id.login_bt);  
        	findPassword=(TextView)findViewById(R.id.tx_find_password);
        	findPassword.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// paystate is reset to 0 before the validation screen opens.
			StaticUser.paystate=0;
			Intent intentFind=new Intent(context,ValidateActicity.class); // 跳转到验证页面！
			startActivity(intentFind);
		}});
        bt_login.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Both fields must be non-empty; only then are the credentials stored and the two
				// logins started.
				if(userA.getText().length()==0||userPwd.getText().length()==0){
					 Toast.makeText(context, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();  // 提示为空。
				}else{	  StaticUser.userPhone=userA.getText().toString(); StaticUser.userPwd=userPwd.getText().toString(); // 存储用户登录的用户名和密码。
				// The indeterminate dialog is handed to loginSystem; loginChat never references
				// it, so nothing in the chat login dismisses it.
				SaveMessage.saveLoginInfo(context); mypro=ProgressDialog.show(context, null, "正在登录 ... ", true); // 显示进度条
				loginChat(); Loading.getInstance(context).loginSystem(mypro); }// 登录系统。	
			}});
		bt_register = ((TextView) findViewById(R.id.regist_bt));
	    bt_register.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(context,RequestActivity.class); 
				context.startActivity(intent); // 跳转到请求界面。
			}});
	}
	@Override protected void initData(Context context) { 
	
	}
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logins, menu); return true;  }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and turned into a quit confirmation; every other key keeps the default
		// handling.
		case KeyEvent.KEYCODE_BACK: quitDialog2("确定退出吗？"); return true;}return super.onKeyDown(keyCode, event); }
	//＊＊＊＊＊＊环信方式登录控制＊＊＊＊＊＊
	public void loginChat(){  Log.d("main", "登陆进度！");   // 登录聊天服务器
		// The phone number serves as the chat user name, with the same password as the system
		// login; the success work is posted to the UI thread.
		EMChatManager.getInstance().login(StaticUser.userPhone, StaticUser.userPwd, new EMCallBack() {  
	  public void onSuccess() { runOnUiThread(new Runnable() { public void run() {  
		  // Records the chat user and password in the application before groups and conversations
		  // are loaded from the chat SDK.
		  MyApplication.getInstance().setCurrentUser(StaticUser.userPhone);MyApplication.setHxPassword(StaticUser.userPwd);
				  EMGroupManager.getInstance().loadAllGroups();  EMChatManager.getInstance().loadAllConversations();
				// 显示获取联系人
				initializeContacts();  
				 ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserNick(StaticUser.userName);   
	    ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserAvatar("http://www.portal.example/upload_files/android/namecard/"+StaticUser.userPhone+".jpg"); // 设置当前用户头像。
	    Log.d("main", "登陆聊天服务器成功！"); // 登录聊天服务器成功
				 }});
			}
			public void onProgress(int progress, String status) { }
			// Any login error, whatever its code, leads to an account creation attempt; a failure
			// there is only printed, and the login is retried either way.
			public void onError(int code, String message) {
				try {
		  EMChatManager.getInstance().createAccountOnServer(StaticUser.userPhone, StaticUser.userPwd); } catch (EaseMobException e) { e.printStackTrace(); }
 // This is the second and final attempt: success repeats the setup above but sets no nick or
 // avatar, and failure is only logged, with no further retry.
 EMChatManager.getInstance().login(StaticUser.userPhone, StaticUser.userPwd, new EMCallBack() {
					@Override public void onSuccess() {
						runOnUiThread(new Runnable() { public void run() {
							MyApplication.getInstance().setCurrentUser(StaticUser.userPhone); 
							MyApplication.setHxPassword(StaticUser.userPwd);
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 显示获取联系人
						     initializeContacts();   Log.d("main", "登陆聊天服务器成功！");}});  }
					@Override public void onProgress(int arg0, String arg1) { }
		@Override public void onError(int errorCode, String msg) {  Log.d("main", "登陆聊天服务器失败！"); }});
			}});}	
	// 初始化联系人列表。
	private void initializeContacts() { 
		// Builds two placeholder entries keyed item_new_friends and item_groups, whose nicknames
		// come from string resources; no real contacts are added here.
		Map<String, User> userlist = new HashMap<String, User>();  User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);  newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);   User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat); groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);   groupUser.setHeader("");  userlist.put("item_groups", groupUser);         
	      ((DemoHXSDKHelper)HXSDKHelper.getInstance()).setContactList(userlist);   // 存入内存
	     // The same two entries go first to the in-memory list and then to the database through
	     // UserDao.
	     UserDao dao = new UserDao(getApplication());   List<User> users = new ArrayList<User>(userlist.values());         
	   dao.saveContactList(users);   // 存入db
	}public void set(String userphone,String userpwd){
		// Fills both input fields; it needs the views found in initView, otherwise userA and
		// userPwd are still null.
		userA.setText(userphone);
		userPwd.setText(userpwd);
	}}
