/*
 * Logs a user in with a company identifier, user name and password, then opens the next screen.
 * initView fills the fields from saved preferences when remembering is on. If the screen was
 * started with the loginAuto extra and all three saved values are non-empty, it also logs in at
 * once. Result "0" stores the account details in DictData and preferences and picks the next
 * activity from the loginType string extra. Results 1 to 5 and any other result each show a toast,
 * and both callbacks dismiss the loading dialog that the login methods show.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.ErpLoginBeanList;
import com.dorvotro.erp.ChooseDocActivty;
import com.dorvotro.erp.DocumenActivity;
import com.dorvotro.util.DateUtil;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.myApplication.MyApplication;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.Logger2;
import app.log.PrefUtil;
import app.network.ApiRequester;
import lib.http.core.RequestCallback;
import app.json.JsonParser;

import java.util.HashMap;

/**
 * 人事/办公管理登录页
 */
public class PeopleBangongActivity extends BaseActivity implements View.OnClickListener {
    private EditText companyIdEdit;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheck;
    private Button loginButton;
    /**
     * Rebuilt on each login call; it holds exactly the three request parameters.
     */
    private HashMap<String, String> loginParams;
    private ImageView backButton;

    /**
     * An error only hides the loading dialog and shows the user nothing.
     */
    private final RequestCallback.ErrorCallback loginErrorListener = error -> LoadingDialog.dismissLoading();

    private final RequestCallback.SuccessCallback<String> loginCallback = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String str) {
            Logger2.logError(str);
            Intent intent = new Intent();
            ErpLoginBeanList loginBeanList = new JsonParser().parse(str, ErpLoginBeanList.class);
            // Result "0" is the only path that saves credentials and leaves the screen.
            if ("0".equals(loginBeanList.getResult())) {
                DictData.staffName = loginBeanList.getAccount().getStaffName();
                DictData.companyName = loginBeanList.getAccount().getCompanyName();
                // The saved values are read, untrimmed, from the edit fields when the response
                // arrives, while loginWithInputs sends the trimmed text.
                PrefUtil.put("username_erp", userNameEdit.getText().toString());
                PrefUtil.put("password_erp", passwordEdit.getText().toString());
                PrefUtil.put("inputcid_erp", companyIdEdit.getText().toString());
                PrefUtil.put("erp_staffid", loginBeanList.getAccount().getStaffID());
                PrefUtil.put("", loginBeanList.getAccount().getCompanyID());
                DictData.accountId = loginBeanList.getAccount().getAccountID();
                // The remember flag is taken from the checkbox. initView reads it on the next
                // launch to decide whether to prefill the fields.
                PrefUtil.put(MyApplication.getInstance().getApplicationContext(), "remberpassword", rememberCheck.isChecked());
                // A null or empty loginType opens ErpMainActivity. Any other value opens
                // ChooseDocActivty and is passed on as the loginType extra.
                String loginType = getIntent().getStringExtra("loginType");
                if (TextUtils.isEmpty(loginType)) {
                    intent.setClass(PeopleBangongActivity.this, ErpMainActivity.class);
                } else if (!"".equals(loginType)) {
                    intent.setClass(PeopleBangongActivity.this, ChooseDocActivty.class);
                    intent.putExtra("loginType", loginType);
                    intent.putExtra("", PrefUtil.get(MyApplication.getInstance().getApplicationContext(), "", ""));
                } else {
                    DictData.module = DictData.docKeys[1];
                    intent.setClass(PeopleBangongActivity.this, DocumenActivity.class);
                }
                startActivity(intent);
                finish();
            } else if ("1".equals(loginBeanList.getResult())) {
                ToastUtils.show("登录企业不存在！");
            } else if ("2".equals(loginBeanList.getResult()) || "4".equals(loginBeanList.getResult()) || "3".equals(loginBeanList.getResult())) {
                ToastUtils.show("账号错误或不存在！");
            } else if ("5".equals(loginBeanList.getResult())) {
                ToastUtils.show("");
            } else {
                ToastUtils.show("服务器无响应！");
            }
            // This runs for every result, including after the success branch has started the next
            // activity.
            LoadingDialog.dismissLoading();
        }
    };

    /**
     * Used for auto-login with the saved values, which are sent as given without trimming. It also
     * ticks the remember box.
     */
    protected void loginWithCredentials(String companyId, String userName, String password) {
        this.rememberCheck.setChecked(true);
        this.loginParams = new HashMap<>(3);
        this.loginParams.put("companyIdentifier", companyId);
        this.loginParams.put("user", userName);
        this.loginParams.put("password", password);
        LoadingDialog.showLoading(this, "");
        ApiRequester.getInstance(this).login(this.loginParams, this.loginCallback, this.loginErrorListener);
    }

    /**
     * Sends the trimmed field contents; onClick calls it only after checking that no field is
     * blank.
     */
    protected void loginWithInputs() {
        this.rememberCheck.setChecked(true);
        this.loginParams = new HashMap<>(3);
        this.loginParams.put("companyIdentifier", this.companyIdEdit.getText().toString().trim());
        this.loginParams.put("user", this.userNameEdit.getText().toString().trim());
        this.loginParams.put("password", this.passwordEdit.getText().toString().trim());
        LoadingDialog.showLoading(this, "");
        ApiRequester.getInstance(this).login(this.loginParams, this.loginCallback, this.loginErrorListener);
    }

    @Override
    protected void initData(Context context) {
        DateUtil.refreshDates();
        this.loginButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        this.companyIdEdit = (EditText) findViewById(R.id.inputcompanyId);
        this.userNameEdit = (EditText) findViewById(R.id.inputuser_name);
        this.passwordEdit = (EditText) findViewById(R.id.inputpassword_name);
        this.rememberCheck = (CheckBox) findViewById(R.id.rember_password);
        this.backButton = (ImageView) findViewById(R.id.pp_fanhui);
        this.loginButton = (Button) findViewById(R.id.user_login);
        String savedUserName = PrefUtil.get(context, "username_erp", "");
        String savedPassword = PrefUtil.get(context, "password_erp", "");
        String savedCompanyId = PrefUtil.get(context, "inputcid_erp", "");
        // Auto-login needs the loginAuto extra and all three saved values. It is started before
        // the fields are prefilled below, and only the request is queued here.
        if (getIntent().getBooleanExtra("loginAuto", false) && !TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword) && !TextUtils.isEmpty(savedCompanyId)) {
            loginWithCredentials(savedCompanyId, savedUserName, savedPassword);
        }
        // Prefilling depends on the remember flag saved at the last successful login; when it was
        // never saved, it defaults to false.
        if (PrefUtil.get(context, "remberpassword", false)) {
            this.userNameEdit.setText(savedUserName);
            this.passwordEdit.setText(savedPassword);
            this.companyIdEdit.setText(savedCompanyId);
        }
        // The box is ticked whenever the screen opens, so the next successful login saves
        // remembering as on unless the user clears it.
        this.rememberCheck.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.pp_fanhui == id) {
            finish();
        } else if (R.id.user_login == id) {
            // Blank or whitespace-only fields show a toast instead of sending a request.
            if ("".equals(this.companyIdEdit.getText().toString().trim()) || "".equals(this.userNameEdit.getText().toString().trim()) || "".equals(this.passwordEdit.getText().toString().trim())) {
                ToastUtils.show("");
            } else {
                loginWithInputs();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peoplebangong);
        init(this);
    }
}
