/*
 * Lets the user type an appended comment and submit it together with the document context that
 * earlier screens left in DictData. initView wires both buttons to one ClickHandler. Submit builds
 * a parameter map and sends it through ApiRequester to one of two endpoints, chosen by
 * DictData.draftFlag. On success the screen opens DraftsActivity and closes. A "fail" result shows
 * a toast and keeps the user here, so the text can be sent again. The back button returns to
 * ChoosePersonActivty.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.BackResult;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.HashMap;

public class AppendCommentActivity extends BaseActivity {
    private ImageView backButton;
    private Button submitButton;
    private EditText commentEdit;
    private ClickHandler clickHandler;
    private HashMap<String, Object> params;

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.btn_Back07);
        submitButton = findViewById(R.id.btn_tijiao);
        commentEdit = findViewById(R.id.Text1);
        clickHandler = new ClickHandler();
        backButton.setOnClickListener(clickHandler);
        submitButton.setOnClickListener(clickHandler);
    }

    /**
     * Network failures show nothing and leave the screen as it is.
     */
    private Response.ErrorListener errorCallback = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
        }

    };
    private Response.Listener<String> successCallback = new Response.Listener<String>() {
        public void onResponse(String str) {
            BackResult backResult = new Gson().fromJson(str, BackResult.class);
            // Only the exact result "fail" counts as failure; any other value, including a missing
            // one, takes the success path.
            if ("fail".equals(backResult.getResult())) {
                ToastUtils.show("");
                return;
            }
            ToastUtils.show("");
            startActivity(new Intent(AppendCommentActivity.this, DraftsActivity.class));
            finish();
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView (R.layout.appendcomment);
        init(this);
    }

    private class ClickHandler implements View.OnClickListener {
        private ClickHandler() {
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_Back07:
                    startActivity(new Intent(AppendCommentActivity.this, ChoosePersonActivty.class));
                    finish();
                    return;
                case R.id.btn_tijiao:
                    // A fresh map is built on each tap, so a repeated submit never carries entries
                    // left over from an earlier attempt.
                    params = new HashMap<>();
                    params.put("docId", DictData.docId);
                    params.put("staffID", PrefUtil.get(AppendCommentActivity.this, "erp_staffid", ""));
                    params.put("checkOrgID", DictData.checkOrgId);
                    params.put("", PrefUtil.get(AppendCommentActivity.this, "", ""));
                    params.put("appendComment", commentEdit.getText().toString());
                    // receiverDeptID and receiverCompanyID come from the values that
                    // ChooseDocActivty and ChooseCompanyActivity stored in DictData when the user
                    // tapped an item.
                    params.put("document.receiverID", DictData.auditorId);
                    params.put("document.receiverDeptID", DictData.receiverDeptId);
                    params.put("document.receiverCompanyID", DictData.receiverCompanyId);
                    // An empty draftFlag sends the map to passDraftDocuments; any other value
                    // creates a new document instead. Both calls share the same two callbacks.
                    if (DictData.draftFlag.equals("")) {
                        ApiRequester.getInstance(AppendCommentActivity.this).passDraftDocuments(params, successCallback, errorCallback);
                    } else {
                        ApiRequester.getInstance(AppendCommentActivity.this).createDocument(params, successCallback, errorCallback);
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
