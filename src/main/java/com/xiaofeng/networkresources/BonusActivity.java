/*
 * Sends gold coins from the current user to another user as a red packet. onCreate sets the
 * layout, binds views, then starts two background requests, one for the sender's gold total and
 * one for a blacklist; each reply returns through the shared handler, routed by message code. The
 * send button validates the amount against the displayed total and, when a payment code is stored,
 * shows the password panel. A matching code posts the transfer, and a success reply hands the
 * amount back to the caller and closes the screen.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ValidateActicity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.ClearEditText;
import com.xiaofeng.widget.PasswordView;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivity extends BaseActivity {
	private TextView titleView,goldText;
	private ImageView returnImage;
	private ClearEditText amountInput,messageInput;
	private Button sendButton;
	private RelativeLayout passwordLayout;
	private PasswordView passwordView;
	private String recipientName,recipientId,message;
	/**
	 * goldNum and balance are set on each validated send tap and read later by sendRedPacket and
	 * the success branch.
	 */
	private int goldNum;
	private double balance;
	/**
	 * Entries from every blacklist reply are appended here and checked with contains.
	 */
	private final List<String> blacklist = new ArrayList<>();
	/**
	 * Dispatches each BackgroundWorker reply by msg.what; msg.obj carries the response text.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		  @Override
			public boolean handleMessage(Message msg) {
			  switch (msg.what) {
			  case RequestPortUrl.GOLDNUM_STATUS:			//获取金币总数
				  String string = (String) msg.obj;
				  // A null reply leaves the displayed total unchanged.
				  if(string==null)
				  return false;
				try {
				JSONObject js = new JSONObject(string);
				JSONObject js1=js.getJSONObject("cardlist");
				String type=js1.getString("type");
				// Type "1" shows zero; any other type shows wfjJifenScore, and that text later
				// serves as the balance during validation.
				if("1".equals(type)){
 					goldText.setText("0");	
				  }
				else{
				goldText.setText(js1.getString("wfjJifenScore"));	//wfjJifenScore			
                 }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
				break;
			case RequestPortUrl.SENDGOLD_STATUS: //金币赠送其他人
				string = (String) msg.obj;
				try {
				JSONObject js = new JSONObject(string);
				JSONObject js1=js.getJSONObject("cardlist");
				String type=js1.getString("type");
				if("0".equals(type)){
					// The shown total is reduced locally; with balance 100.0 and goldNum 30 it
					// displays "70.0" because balance is a double.
					goldText.setText(balance-goldNum+"");
					ToastUtils.show("金币赠送成功");
					Intent intent =  new Intent();
					intent.putExtra("account", goldNum);
					// Result code 0 carries the sent amount under "account" for the calling
					// screen.
					setResult(0, intent);
					finish();
				}else if("2".equals(type)){
					// Both failure branches hide the password panel and keep the screen open.
					ToastUtils.show("该用户不能接收红包");
					passwordLayout.setVisibility(View.GONE);	
				}
				else{
					ToastUtils.show("金币赠送失败,请到通讯好友界面重新发送");
					passwordLayout.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.show("金币赠送失败,请到通讯好友界面重新发送");
				passwordLayout.setVisibility(View.GONE);
			}
				break;
			case 2058:
				String response = (String) msg.obj;
				try{
				JSONObject jsonObj = new JSONObject(response);
				// The reply must hold an "hmd" array of strings.
				JSONArray array = jsonObj.getJSONArray("hmd");
				for(int i = 0;i<array.length();i++) {
					blacklist.add(array.getString(i));
				}
				// If the stored user phone is listed, the screen closes before any send.
				if(blacklist.contains(StaticUser.userPhone)){
					ToastUtils.show("您的账号异常，数字地球已暂停您的金币业务");
					finish();
				}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Returns true at the first non-digit character, e.g. "12.5" at '.' and "-5" at '-'; null and
	 * the empty string give false, so callers check emptiness separately.
	 */
	public static boolean containsNonDigit(String string) {
		if (string == null) {
			return false;
		}
		int len = string.length();
	    for (int i =0;i<len;i++) {
	        char m = string.charAt(i);  //返回此字符串指定索引处的char值
            if(!Character.isDigit(m)){
            	return true;
            }
	    }
		return false;
	}
	/**
	 * The reply arrives under GOLDNUM_STATUS.
	 */
	private void loadGoldSum(){	//获取金币总数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sccId", StaticUser.userid));
		BackgroundWorker backgroundWorker=new BackgroundWorker(handler);
		backgroundWorker.params = params;
		backgroundWorker.messageWhat = RequestPortUrl.GOLDNUM_STATUS;
		backgroundWorker.url = "http://www.portal.example/ea/android/sajax_ea_toGoldSum.jspa";
		backgroundWorker.postParams();
	}
	/**
	 * Sends no parameters and uses fetchText rather than postParams; the reply is handled under
	 * code 2058.
	 */
	protected void loadBlacklist(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BackgroundWorker backgroundWorker=new BackgroundWorker(handler);
		backgroundWorker.params = params;
		backgroundWorker.messageWhat = 2058;
		backgroundWorker.url = "http://www.portal.example/ea/android/sajax_ea_getdj.jspa";
		backgroundWorker.fetchText();
	}
	/**
	 * Uses goldNum and message from the last validated tap and recipientId from the launching
	 * intent.
	 */
	protected void sendRedPacket() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sccIdS", StaticUser.userid));
		params.add(new BasicNameValuePair("goldNum",goldNum+""));
		params.add(new BasicNameValuePair("sccIdR", recipientId));
		params.add(new BasicNameValuePair("liuyan", message));
		BackgroundWorker backgroundWorker=new BackgroundWorker(handler);
		backgroundWorker.params = params;
		backgroundWorker.messageWhat = RequestPortUrl.SENDGOLD_STATUS;
		backgroundWorker.url = "http://www.portal.example/ea/android/sajax_ea_redPacketFunction.jspa";
		backgroundWorker.postParams();	
	
	}
	@Override
	protected void initData(Context context) {
		titleView.setText(recipientName);
		returnImage.setOnClickListener(arg0 -> finish());
		titleView.setOnClickListener(arg0 -> {
		});

		sendButton.setOnClickListener( v ->{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			String accountNumber = amountInput.getText().toString();
			// The balance is re-read from the displayed total on every tap; empty text counts as
			// 0.
			balance = goldText.length() == 0 ? 0 : Double.parseDouble(goldText.getText().toString());	//获取金币总数
			message = messageInput.getText().toString();
			String toastContent;
			if (accountNumber.length() == 0) {
				toastContent = "请输入红包金币数";
			} else if(containsNonDigit(accountNumber)) {
				toastContent = "不能输入小数，请重新输入";
			} else { 
				try {
					// Digits-only input can still exceed int, e.g. "99999999999"; that falls to 0
					// and fails the range check below.
					goldNum = Integer.parseInt(accountNumber);
				} catch (NumberFormatException e) {
					goldNum = 0;
				}
				// Amounts must lie between 1 and 20000 and not exceed balance; with balance 500,
				// an amount of 600 passes the range but gets the insufficient-gold message.
				if (goldNum < 1 || goldNum > 20000) {
					toastContent = "请输入范围内的金币数量";
				} else if (goldNum > balance) {
					toastContent = "金币数量不足，请重新输入";
				} else {
					// Without a stored payment code the panel never opens. An empty message gets a
					// default greeting, and returning skips the toast.
					if (StaticUser.paymentCode != null) {
						if (message.length() == 0) {
							message = "恭喜发财，大吉大利";
						}
						passwordLayout.setVisibility(View.VISIBLE);
						return;
					} else {
						toastContent = "您没有设置交易密码，请进入系统设置进行设置";
					}
				}
			}

			ToastUtils.show(toastContent);
		});

		passwordView.setOnFinishInput( () -> {
            // Only an exact match with StaticUser.paymentCode sends the packet; a mismatch leaves
            // the panel open for another try.
            if (passwordView.getStrPassword().equals(StaticUser.paymentCode)) {
                sendRedPacket();
            } else {
                ToastUtils.show("交易密码错误");
            }
        });

		passwordView.getCancelImageView().setOnClickListener(v -> passwordLayout.setVisibility(View.GONE));

		passwordView.getForgetTextView().setOnClickListener( v -> {
			// Sets the shared paystate flag before opening the validation screen with type 1.
			StaticUser.paystate=1;
			Intent intent=new Intent(this, ValidateActicity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		});
	}
	@Override
	protected void initView(Context context) {
		Intent intent = getIntent();
		recipientName = intent.getStringExtra("name");
		intent.getStringExtra("account");
		recipientId = intent.getStringExtra("sccid");	//接收人id
		returnImage = (ImageView) findViewById(R.id.img_return);
		titleView = (TextView) findViewById(R.id.tx2);
		amountInput = (ClearEditText) findViewById(R.id.ed1);
		messageInput = (ClearEditText) findViewById(R.id.ed2);
		sendButton = (Button) findViewById(R.id.bt3);
		goldText = (TextView) findViewById(R.id.tex5);
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
		passwordView = (PasswordView) findViewById(R.id.pwd_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);
		init(this);
		// Each reply is routed to its own handler case by the message code set in these methods.
		loadGoldSum();
		loadBlacklist();
	}
}
