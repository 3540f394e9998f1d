/*
 * Drives the automatic login at startup: init1 either opens the login screen or calls loginSystem,
 * which posts the credentials held in StaticUser on a ThreadData worker. Replies come back to the
 * shared handler, keyed by RequestPortUrl codes. A successful login triggers getVersion, and the
 * version reply stores StaticUser.codes and then calls goMain.
 */
package com.xiaofeng.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.xiaofeng.androidframework.LoginsActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.SplashActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.AppUtils;
import com.xiaofeng.network.ThreadData;
import com.xiaofeng.network.analyzeJson;
import com.xiaofeng.tools.SaveMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class Loading {
	private Context context;
	private ProgressDialog mypro;
	/**
	 * Login result. The handler sets it to 3 when parsing throws, and only 0 to 3 lead anywhere.
	 */
	int code=0;
	private static Loading instance;

	/**
	 * Builds a Loading only while instance is null. Later calls ignore con, so the context stays
	 * whatever the current instance was built with.
	 */
	public static Loading getInstance(Context con) {
		if (instance == null) {
			instance = new Loading(con);
		}
		return instance;
	}

	// 构造函数
	public Loading(Context context) {
		// Each construction replaces the shared instance, even when getInstance is not used.
		instance = this;
		this.context = context;
	}

	public void init1(ProgressDialog mypros) {
		mypro = mypros;
		if (SaveMessage.readUser(context)) {
			loginSystem(mypro);
		} else {
			mypros.cancel();
			Intent intent = new Intent(context, LoginsActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * The answer does not come back as a return value. It arrives later in handler under
	 * WFJ_STATUS_LOGIN.
	 */
	public void loginSystem(ProgressDialog mypros) {
		mypro = mypros;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user", StaticUser.userPhone));
		nvps.add(new BasicNameValuePair("password", StaticUser.userPwd));
		ThreadData getdata = new ThreadData(handler);
		getdata.nvps = nvps;
		getdata.message = RequestPortUrl.WFJ_STATUS_LOGIN;
		getdata.url = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
		getdata.getJsons();
	}

	public void getVersion() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("name", "wfj"));
		// Needs mypro to have been set by an earlier init1 or loginSystem call.
		mypro.setMessage("获取版本");
		ThreadData getdata = new ThreadData(handler);
		getdata.nvps = nvps;
		getdata.message = RequestPortUrl.WFJ_VERSION_STATUS;
		getdata.url = "http://www.server.example/ea/android/sajax_ea_get.jspa";

		getdata.getJsons();
	}

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs
	 * Loading. handleMessage runs on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RequestPortUrl.WFJ_STATUS_LOGIN:// 登录处理
				String jsons = (String) msg.obj;
				Log.w("登录的信息：：：", jsons);
				// ThreadData concatenates the result with an empty string, so a null response
				// arrives here as the text "null".
				if (jsons.equals("null")) {
					mypro.cancel();
					Intent intent = new Intent(context, LoginsActivity.class);
					context.startActivity(intent);
					Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				} else {
					mypro.cancel();
					try {
						code = analyzeJson.analyzenLogin(jsons);
					} catch (Exception e) {
						code = 3;
						Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
					}
					// For example, 1 returns the user to LoginsActivity with the unknown-user
					// toast. A value outside 0 to 3 matches no case, so the user stays put with
					// the dialog already closed.
					switch (code) {
					case 0:
						getVersion();
						break;
					case 1:
						Intent intent2 = new Intent(context,
								LoginsActivity.class);
						context.startActivity(intent2);
						Toast.makeText(context, "用户名不存在", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						Intent intent3 = new Intent(context,
								LoginsActivity.class);
						context.startActivity(intent3);
						Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						Intent intent4 = new Intent(context,
								LoginsActivity.class);
						context.startActivity(intent4);
						Toast.makeText(context, "登录异常", Toast.LENGTH_SHORT)
								.show();
						break;

					}
				}
				break;
			case RequestPortUrl.WFJ_VERSION_STATUS: {
				String result = (String) msg.obj;
				try {
					StaticUser.codes = analyzeJson
							.analyzenVersionJsonStatus(result);
				} catch (JSONException e) {
					// If the version reply can't be parsed, the installed app's own version is
					// used, so startup still reaches goMain.
					StaticUser.codes = AppUtils.getVersion(context);
				}
				goMain();
				break;
			}

			default:
				break;
			}
		}

	};
	public void goMain(){
		// Saves the login info before the main screen opens.
		SaveMessage.saveLoginInfo(context);
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
}
