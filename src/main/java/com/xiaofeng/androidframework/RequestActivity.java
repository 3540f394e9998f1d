/*
 * Lets a user enter an inviter's phone number, check it with a server request, and only then open
 * RegisterActivity with that number. The check button posts the number through BackgroundWorker,
 * and the reply comes back to handler under WFJ_IS_REGISTER_STATUS, where it sets flag from the
 * parsed result. Any edit to the number clears flag. The next button therefore continues only with
 * a number checked since its last change, or with an empty number once the user confirms in a
 * dialog.
 */
package com.xiaofeng.androidframework;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/*
 * 填写并校验邀请人手机号，通过后进入注册
 */
public class RequestActivity extends BaseActivity {
	private EditText inviter;// 邀请人手机号
	private ProgressDialog pd;
	/**
	 * Shared by the handler, the text watcher and the next button. It is set true only on a
	 * positive reply, and reset on an edit, a rejection or a reply that cannot be parsed.
	 */
	private boolean flag = false;// 校验是否通过
	WeakHandler handler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages with any other code are ignored and only return false.
			if (msg.what == RequestPortUrl.WFJ_IS_REGISTER_STATUS) {
				String json = (String) msg.obj;
				Log.w("校正", json);
				// The check click creates pd before it sends the request, so pd already exists
				// when the reply arrives.
				pd.cancel();
				try {
					
					boolean flag2=JsonParser.parseReturnFlag(json);
					if (flag2) {
						getInstance().dialog("校验正确，请点击下一步");
						flag = true;
					} else {
						getInstance().dialog("该账户的会员级别不能作为您的上级！");
						flag = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					flag = false;
					getInstance().dialog("校验失败，请稍后重试");
				}

			}
			// Returning false leaves the message unconsumed by this callback.
			return false;
		}
	});

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void initView(final Context context) {
		inviter = (EditText) findViewById(R.id.reg_et_inviter);// 邀请人电话号码
		Button check = (Button) findViewById(R.id.reg_check);// 校验按钮
		Button btnSure = (Button) findViewById(R.id.reg_btn_sure);// 下一步按钮
		ImageView back = (ImageView) findViewById(R.id.reg_return);
		// 返回按钮
		back.setOnClickListener((v) -> finish());
		inviter.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 号码改动后需重新校验
				flag = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		check.setOnClickListener((v) -> {
			// The indeterminate dialog stays up until the handler cancels it when the reply comes
			// in.
			pd = ProgressDialog.show(RequestActivity.this, "请稍等", "正在验证 ... ", true);
			Log.w("点击", "点击");
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("abphone", inviter.getText().toString()));// 请求参数
			// The worker hands its result to handler tagged with messageWhat, which handleMessage
			// matches.
			BackgroundWorker worker = new BackgroundWorker(handler);
			worker.params = params;
			worker.messageWhat = RequestPortUrl.WFJ_IS_REGISTER_STATUS;
			worker.url = "http://www.mall-service.example/ea/android/sajax_ea_isExistab.jspa";
			worker.postParams();// 调用工具类发送请求数据
		});

		btnSure.setOnClickListener((v) -> {
			// Three cases: a checked number goes straight on, an unchecked one is refused with a
			// prompt, and an empty field asks whether to continue without an inviter.
			if (inviter.getText().length() > 0) {
				if (flag) {
					Intent intent = new Intent(this, RegisterActivity.class);
					intent.putExtra("phone", inviter.getText().toString());
					startActivity(intent);
					finish();
				} else {
					getInstance().dialog("请点击校验邀请人");
				}

			} else if (inviter.getText().length() <= 0) {
				new AlertDialog.Builder(this, R.style.BDAlertDialog)
						.setTitle("系统提示")
						.setMessage("请填写邀请人的手机号码，如果没有邀请人请点击下一步")
						.setNegativeButton("返回", (dialog, which) -> dialog.dismiss())
						.setPositiveButton("下一步", (dialog, which) -> {
				Intent intent = new Intent(this,
						RegisterActivity.class);
				// The field is empty on this path, so the extra carries an empty string.
				intent.putExtra("phone", inviter.getText().toString());
				startActivity(intent);
				finish();
				finish();
			}).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);
		super.init(this);
	}

}
