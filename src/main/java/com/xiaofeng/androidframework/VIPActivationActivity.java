/*
 * Activates a VIP card from a card number and card password the user types in. Pressing the
 * activate button shows a blocking progress dialog and posts staffId, kahao and kami to the
 * activation endpoint through BackgroundWorker. The handler maps the numeric result code to a
 * toast. On success it marks StaticUser.huiyuan as activated and closes the screen.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class VIPActivationActivity extends BaseActivity {


    private ImageView backButton;
    private EditText cardNumberInput, passwordInput;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        Button call = (Button) findViewById(R.id.help_bt);
        Button purchase = (Button) findViewById(R.id.get_vip_card_bt);
        backButton = (ImageView) findViewById(R.id.fanhui);
        backButton.setOnClickListener(v -> finish());

        call.setOnClickListener(v -> {
            BaseActivity.getInstance().dialog("数字地球vip会员卡伴随您的事业一路畅通无阻,想了解更多点解确定。");
        });

        purchase.setOnClickListener(v -> {
        });
        cardNumberInput = (EditText) findViewById(R.id.vip_num);
        passwordInput = (EditText) findViewById(R.id.vip_pwd);
        Button vip = (Button) findViewById(R.id.vip_bt);

        // Each press starts a new request and a new progress dialog; the fields are sent as typed,
        // without local checks.
        vip.setOnClickListener(arg0 -> {
            progressDialog = ProgressDialog.show(this, "请稍等", "正在激活中 ... ", true);

            String url = "http://www.platform.example//ea/android/huiyuan_ajax_jihuoCard.jspa";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("staffId", StaticUser.userId));
            params.add(new BasicNameValuePair("kahao", cardNumberInput.getText().toString()));
            params.add(new BasicNameValuePair("kami", passwordInput.getText().toString()));
            BackgroundWorker bw = new BackgroundWorker(handler);
            bw.params = params;
            // This message code is the one the handler matches to close the dialog and read the
            // result.
            bw.messageWhat = RequestPortUrl.WFJ_ACTIVIATION_VIP_STATUS;
            bw.url = url;
            bw.postParams();
        });
    }

    @Override
    protected void initData(Context context) {

    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == RequestPortUrl.WFJ_ACTIVIATION_VIP_STATUS) { //vip激活反馈
                // The dialog opened by the button press is closed first, so it goes away even when
                // parsing then fails.
                progressDialog.cancel();
                String ret = (String) message.obj;
                try {
                    String toastMsg;
                    // JsonParser extracts the numeric code from the reply; a JSONException skips
                    // every toast, with the dialog already closed.
                    int errorCode = JsonParser.parseResultCode(ret);
                    // Labels match by value whatever their order, so 8 and 9 still get their own
                    // messages even though they follow default. Codes 6, 7 and any unlisted code
                    // show the generic failure.
                    switch (errorCode) {
                        case 0:
                            BaseActivity.getInstance().toast("激活成功");
                            // This string is the one the contacts screen checks before allowing
                            // free calls.
                            StaticUser.huiyuan = "会员已激活";
                            finish();
                            break;
                        case 1:
                            toastMsg = "用户id不能为空";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 2:
                            toastMsg = "卡号错误";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 3:
                        case 4:
                            toastMsg = "卡密错误";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 5:
                            toastMsg = "卡已被使用";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 6:
                        case 7:
                        default:
                            toastMsg = "激活失败";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 8:
                            toastMsg = "系统错误";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                        case 9:
                            toastMsg = "卡不存在";
                            BaseActivity.getInstance().toast(toastMsg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });
}
