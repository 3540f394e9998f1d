/*
 * Shows a phone keypad that builds a number in a text view and places a callback call through a
 * web API. Key taps go to KeypadListener, which edits the number, shows or hides the banner and,
 * on the call key, checks the number and calls dialNumber. dialNumber either offers a membership
 * upgrade or signs and sends the call request through BackgroundWorker while showing callDialog.
 * handler's branch for what 2 takes the reply, closes callDialog and reports the outcome.
 * callDialog is shared state: dialNumber creates it and handler cancels it.
 */
package app.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.tools.lunhuanSecond;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class DialFragment extends Fragment {
    private TextView phoneText;
    /**
     * Created by dialNumber and cancelled by handler; it stays null until the first call request,
     * and each new request replaces it.
     */
    public ProgressDialog callDialog;
    /**
     * Receives the call reply that BackgroundWorker is given to post with what 2 (set in
     * dialNumber); the reply text is read from msg.obj as a String.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {  //回拨处理
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String paramString = (String) msg.obj;
                try {
                    // A connect code of 1 counts as success. Any other code, or JSON that fails to
                    // parse, closes the dialog at once and shows a line-busy toast.
                    if (JsonParser.parseConnectCode(paramString) == 1) {
                        // On success the progress dialog stays up for five more seconds, counted
                        // on a separate thread, before the callback notice is shown.
                        Executors.defaultThreadFactory().newThread(() -> {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only logged, so the dialog is still
                                // closed and the notice still shown, just sooner.
                                e.printStackTrace();
                            }
                            android.app.Activity activity = getActivity();
                            // If the fragment was detached during the wait there is no activity to
                            // run on, so the UI update is dropped.
                            if (activity == null) {
                                return;
                            }
                            // Dialog and toast calls must run on the main thread, so the
                            // background thread hands them to the activity.
                            activity.runOnUiThread(() -> {
                                callDialog.cancel();
                                ToastUtils.show("回拨电话已呼出，请注意接听");
                            });
                        }).start();
                    } else {
                        callDialog.cancel();
                        ToastUtils.show("线路繁忙");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callDialog.cancel();
                    ToastUtils.show("线路繁忙");
                }
            }
            return false;
        }
    });
    private lunhuanSecond banner;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_dial,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneText= (TextView) view.findViewById(R.id.phone_1);
        // Each key gets its own KeypadListener, but every instance runs the same switch on the
        // view id, so a new key needs wiring here and a case there.
        view.findViewById(R.id.b1).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b2).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b3).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b4).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b5).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b6).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b7).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b8).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b9).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b10).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b11).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b12).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b13).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b14).setOnClickListener(new DialFragment.KeypadListener());
        view.findViewById(R.id.b15).setOnClickListener(new DialFragment.KeypadListener());
        banner=view.findViewById(R.id.lunbo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The banner spans the full width and a quarter of the screen height, e.g. 480 px tall on
        // a 1920 px tall display.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dm.heightPixels / 4);
        banner.setLayoutParams(bannerParams);
    }
    /**
     * Handles each keypad tap by view id. Twelve keys append a character, b13 posts a page-change
     * event, b14 places the call and b15 deletes.
     */
    private class KeypadListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.b1:
                    phoneText.setText(phoneText.getText().toString() + "1");
                    break;
                case R.id.b2:
                    phoneText.setText(phoneText.getText().toString() + "2");
                    break;
                case R.id.b3:
                    phoneText.setText(phoneText.getText().toString() + "3");
                    break;
                case R.id.b4:
                    phoneText.setText(phoneText.getText().toString() + "4");
                    break;
                case R.id.b5:
                    phoneText.setText(phoneText.getText().toString() + "5");
                    break;
                case R.id.b6:
                    phoneText.setText(phoneText.getText().toString() + "6");
                    break;
                case R.id.b7:
                    phoneText.setText(phoneText.getText().toString() + "7");
                    break;
                case R.id.b8:
                    phoneText.setText(phoneText.getText().toString() + "8");
                    break;
                case R.id.b9:
                    phoneText.setText(phoneText.getText().toString() + "9");
                    break;
                case R.id.b10:
                    phoneText.setText(phoneText.getText().toString() + "*");
                    break;
                case R.id.b11:
                    phoneText.setText(phoneText.getText().toString() + "0");
                    break;
                case R.id.b12:
                    phoneText.setText(phoneText.getText().toString() + "#");
                    break;
                case R.id.b13:
                    // Posted on the default EventBus; whatever subscribes to MessageEvent decides
                    // what the viewPageChange0 text does.
                    EventBus.getDefault().post(new MessageEvent("viewPageChange0"));
                    break;
                case R.id.b14:
                    // The call goes ahead only if MobileCheckUtil.isMobile accepts the text and it
                    // differs from the user's own number in StaticUser.userPhone. Each failed
                    // check shows its own toast instead.
                    if (MobileCheckUtil.isMobile(phoneText.getText().toString())) {
                        if (!phoneText.getText().toString().equals(StaticUser.userPhone)) {
                            //根据是否是会员确定拨号方式
                            dialNumber();
                        } else {
                            ToastUtils.show("您拨打的号码为本机号码，请重新输入");
                        }
                    } else {
                        ToastUtils.show("请输入正确的手机号码");
                    }
                    break;
                case R.id.b15:

                    // Acts as backspace, so "138" becomes "13". On an already empty number it
                    // shows the banner again instead.
                    if (phoneText.getText().length() > 0) {
                        phoneText.setText(phoneText.getText().toString().substring(0, phoneText.getText().toString().length() - 1));
                    } else {
                        banner.setVisibility(View.VISIBLE);
                    }
                    break;
                // Unhandled ids return here so they skip the banner-hiding step below.
                default:
                    return;
            }
            // Only the character keys hide the banner; the call, delete and page-change keys leave
            // its visibility as the switch set it.
            if (v.getId() != R.id.b15 && v.getId() != R.id.b13 && v.getId() != R.id.b14) {
                banner.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 电话拨号
     */
    public void dialNumber() {
        // A user whose StaticUser.huiyuan holds the not-activated status gets an upgrade prompt,
        // and no call is placed.
        if ("会员未激活".equals(StaticUser.huiyuan)) {
            new CommomDialog(getActivity()).setTitle("确认").
                    setMessage("您当前不是会员，无法使用免费电话功能，" +
                            "建议您升级为会员！！\n        (代理商以上级别永久免费)").
                    setNegativeButton("取消").setTitle("温馨提示").
                    setPositiveButton("确认").setListener((dialog, confirm) -> {
                // Confirming opens CommonWebActivity on the upgrade page with the user's phone
                // number in the URL query; cancelling only dismisses the dialog.
                if (confirm) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title", "会员升级");
                    intent.putExtra("sign", "1");
                    intent.putExtra("titleshow", "1");
                    intent.putExtra("url", "http://www.portal.example/ea/wfjshop/ea_getpk.jspa?ccompanyId=YOUR_COMPANY_ID" +
                            "&user=" + StaticUser.userPhone);
                    getActivity().startActivity(intent);
                }
            }).show();
        } else {
            // The signature is MD5Utils.encode over the same query text as url with a key appended
            // directly after return_url. Any parameter added, removed or reordered in url must be
            // changed here too.
            String md5 = MD5Utils.encode("&appid=YOUR_APP_ID&" + "callnumber=" + phoneText.getText().toString() +
                    "&feetype=1&mynumber=" + StaticUser.userPhone + "&return_url=http://www.callback.comYOUR_API_KEY");
            String url ="&appid=YOUR_APP_ID&callnumber="+phoneText.getText().toString() +"&feetype=1&mynumber=" + StaticUser.userPhone +
                    "&return_url=http://www.callback.com";
            String urls ="http://api.yaloe.com/webapi.php?act=call"+url+"&sign="+md5;
            // The parameter list stays empty because the whole request, signature included, goes
            // in the URL query.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            BackgroundWorker mycallBackgroundWorker = new BackgroundWorker(handler);
            mycallBackgroundWorker.params = params;
            // messageWhat 2 ties the reply to the what == 2 branch of handler.
            mycallBackgroundWorker.messageWhat = 2;
            mycallBackgroundWorker.url = urls;
            mycallBackgroundWorker.postParams();
            // The indeterminate progress dialog is kept in callDialog so handler can close it when
            // the reply is handled; the user may also cancel it by hand.
            callDialog = ProgressDialog.show(getActivity(), "电话正在接通", "请稍等 ... ", true);
            callDialog.setCancelable(true);
            callDialog.setOnCancelListener(dialog -> callDialog.cancel());
        }
    }
}
