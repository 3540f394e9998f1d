/*
 * A dial-pad screen: fifteen keys edit the number shown in phoneView, and the call key sends an
 * MD5-signed HTTP request through BackgroundWorker carrying the entered number and the user's own
 * number, StaticUser.userPhone. The worker's reply comes back as message 2 on the handler. The
 * handler parses a result code and, unless it is 1, closes the progress dialog that dialNumber
 * opened and shows a busy-line toast. The dialog also closes when the user cancels it or when the
 * activity restarts.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class DialActivity extends BaseActivity {

	/**
	 * Holds the number being typed; the key listener reads and rewrites its whole text on every
	 * press.
	 */
	private TextView phoneView;

	public ProgressDialog dialingDialog;
	/**
	 * Receives the reply to the request posted in dialNumber; msg.what 2 matches
	 * bgWorker.messageWhat, and other codes are ignored.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String result = (String) msg.obj;
                    int resultCode;
                    try {
                        // A code of 1 leaves the progress dialog open; any other code, or a reply
                        // that fails to parse, closes it and reports the line as busy.
                        resultCode = JsonParser.parseConnectCode(result);
                        if (resultCode != 1) {
                            dialingDialog.cancel();
                            ToastUtils.show("线路繁忙!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialingDialog.cancel();
                        ToastUtils.show("线路繁忙!");
                    }
                    break;
                default:
                    break;

            }
			return false;
		}
	});

	@Override
	protected void initView(Context context) {
		phoneView = (TextView) findViewById(R.id.phone_1);
		// All fifteen keys route to DialKeyListener, which tells them apart by view id.
		findViewById(R.id.b1).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b2).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b3).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b4).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b5).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b6).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b7).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b8).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b9).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b10).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b11).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b12).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b13).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b14).setOnClickListener(new DialKeyListener());
		findViewById(R.id.b15).setOnClickListener(new DialKeyListener());
	}

	@Override
	protected void initData(Context context) {

	}

	/**
	 * Appends one character per key, deletes the last one, dials or closes the screen. The ids do
	 * not follow the digits in order: b11 types 0, b10 types * and b12 types #.
	 */
	private class DialKeyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.b1) {
				phoneView.setText(phoneView.getText().toString() + "1");
			} else if (id == R.id.b2) {
				phoneView.setText(phoneView.getText().toString() + "2");
			} else if (id == R.id.b3) {
				phoneView.setText(phoneView.getText().toString() + "3");
			} else if (id == R.id.b4) {
				phoneView.setText(phoneView.getText().toString() + "4");
			} else if (id == R.id.b5) {
				phoneView.setText(phoneView.getText().toString() + "5");
			} else if (id == R.id.b6) {
				phoneView.setText(phoneView.getText().toString() + "6");
			} else if (id == R.id.b7) {
				phoneView.setText(phoneView.getText().toString() + "7");
			} else if (id == R.id.b8) {
				phoneView.setText(phoneView.getText().toString() + "8");
			} else if (id == R.id.b9) {
				phoneView.setText(phoneView.getText().toString() + "9");
			} else if (id == R.id.b11) {
				phoneView.setText(phoneView.getText().toString() + "0");
			} else if (id == R.id.b10) {
				phoneView.setText(phoneView.getText().toString() + "*");
			} else if (id == R.id.b12) {
				phoneView.setText(phoneView.getText().toString() + "#");
			} else if (id == R.id.b13) {
				// b13 closes the screen without dialing.
				finish();
			} else if (id == R.id.b14) {
				dialNumber();
			} else if (id == R.id.b15) {
				// b15 removes the last character, so "123" becomes "12"; on an empty number it
				// does nothing.
				if (phoneView.getText().length() > 0) {
					phoneView.setText(phoneView.getText().toString().substring(0, phoneView.getText().toString().length() - 1));
				}
			}
		}
	}

	/**
	 * Builds the request from the current text of phoneView; an empty number is not rejected here.
	 */
	public void dialNumber() {

		// The signature is the MD5 of the same parameter string as the query, with the sign key
		// appended at the end. It is computed over the raw number, while the query carries the
		// number passed through Uri.encode; for digits and * the two agree, but # is
		// percent-encoded in the query only.
		String sign = MD5Utils
				.encode("&appid=" + "YOUR_APP_ID" + "&callnumber="
						+ phoneView.getText().toString() + "&feetype=" + 1
						+ "&mynumber=" + StaticUser.userPhone
						+ "&return_url=http://www.callback.com" + "YOUR_SIGN_KEY");
		String query = "&appid=" + "YOUR_APP_ID" + "&callnumber="
				+ Uri.encode(phoneView.getText().toString()) + "&feetype=" + 1
				+ "&mynumber=" + StaticUser.userPhone
				+ "&return_url=http://www.callback.com";
		// All parameters travel in the URL itself, so the params list handed to the worker stays
		// empty.
		String url = "http://api.yaloe.com/webapi.php?act=call" + query + "&"
				+ "sign=" + sign;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		BackgroundWorker bgWorker = new BackgroundWorker(handler);
		bgWorker.params = params;
		// Must match case 2 in handler, or the reply is never read.
		bgWorker.messageWhat = 2;
		bgWorker.url = url;

		bgWorker.postParams();
		
		// The dialog opens after the request is posted. It stays up until the handler sees a code
		// other than 1, the user cancels it, or onRestart runs.
		dialingDialog = ProgressDialog.show(DialActivity.this, "电话正在接通", "请稍等 ... ", true);

		dialingDialog.setCancelable(true);
		dialingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialingDialog.cancel();

			}
		});
		
	}

	@Override
	protected void onRestart() {
		// When the activity comes back to the foreground, any dialing dialog left from the last
		// call is closed; the null check covers a restart before any dial.
		if (dialingDialog != null) {
			dialingDialog.cancel();
		}
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial);
		init(this);

	}
}
