/*
 * Shows one pending travel request, whose applicant, dates and reason come from static DictData
 * fields, and lets the auditor reject or approve it. init, called from onCreate after the layout
 * is set, finds the views; initData then copies the DictData values into them. A reject or approve
 * click stores its action code in actionType and sends a travel audit request with the staff id
 * from preferences and DictData.travelCheckId. It then returns to NoCheckTravelActivity. The
 * success callback reads actionType to choose its toast, so the code must be set before the
 * request is sent.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;
import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;

import java.util.HashMap;

public class NoCheckTravelDetailsActivity extends BaseActivity {
    private TextView nameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView reasonView;
    /**
     * Action code of the last audit request: "03" for reject and "02" for approve. The click
     * handler writes it and successListener reads it later, when the response arrives.
     */
    private String actionType;

    @Override
    protected void initData(Context context) {
        // These values are read from static DictData fields, so the screen shows whatever was
        // stored there before it started. initView must already have assigned these views.
        this.nameView.setText(DictData.travelApplicant);
        this.startTimeView.setText(DictData.travelStartDate);
        this.endTimeView.setText(DictData.travelEndDate);
        this.reasonView.setText(DictData.travelCause);
    }

    @Override
    protected void initView(Context context) {
        this.nameView = (TextView) findViewById(R.id.name_nocheck);
        this.startTimeView = (TextView) findViewById(R.id.start_time_nocheck);
        this.endTimeView = (TextView) findViewById(R.id.end_time_overtime_nocheck);
        this.reasonView = (TextView) findViewById(R.id.ed_reason_overtime_get);
        ImageView backView = (ImageView) findViewById(R.id.reback05);
        Button rejectButton = (Button) findViewById(R.id.btn_bohui_nocheck);
        Button approveButton = (Button) findViewById(R.id.btn_shenpi_nocheck);
        // One listener serves all three controls and branches on the view id.
        ButtonClickListener listener = new ButtonClickListener();
        backView.setOnClickListener(listener);
        rejectButton.setOnClickListener(listener);
        approveButton.setOnClickListener(listener);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent;
            // The auditor id and check id are shared by both audit actions. The back branch builds
            // them too but does not send them.
            HashMap<String, Object> params = new HashMap<>();
            params.put("auditorid", PrefUtil.get(NoCheckTravelDetailsActivity.this, "erp_staffid", ""));
            params.put("checkids", DictData.travelCheckId);
            int id = view.getId();
            // Back reuses an existing NoCheckTravelActivity. CLEAR_TOP drops the activities above
            // it, and SINGLE_TOP hands it the intent instead of creating a new instance.
            if (id == R.id.reback05) {
                intent = new Intent(NoCheckTravelDetailsActivity.this, NoCheckTravelActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (id == R.id.btn_bohui_nocheck) {
                NoCheckTravelDetailsActivity.this.actionType = "03";
                params.put("type", "03");
                ApiRequester.getInstance(NoCheckTravelDetailsActivity.this).getTravelAudit(params, NoCheckTravelDetailsActivity.this.successListener, NoCheckTravelDetailsActivity.this.errorListener);
                // Navigation happens right after the request is queued, without waiting for the
                // response.
                intent = new Intent(NoCheckTravelDetailsActivity.this, NoCheckTravelActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (id != R.id.btn_shenpi_nocheck) {
                return;
            } else {
                NoCheckTravelDetailsActivity.this.actionType = "02";
                params.put("type", "02");
                ApiRequester.getInstance(NoCheckTravelDetailsActivity.this).getTravelAudit(params, NoCheckTravelDetailsActivity.this.successListener, NoCheckTravelDetailsActivity.this.errorListener);
                intent = new Intent(NoCheckTravelDetailsActivity.this, NoCheckTravelActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            NoCheckTravelDetailsActivity.this.startActivity(intent);
            NoCheckTravelDetailsActivity.this.finish();
        }
    }

    private final RequestCallback.SuccessCallback<String> successListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String bean) {
            // The response is parsed into StringResultBean and its result is compared with a fixed
            // code. On a match, the toast depends on whether the request was a reject, and the
            // screen returns to the list.
            if ("".equals(new JsonParser().parse(bean, StringResultBean.class).getResult())) {
                if ("03".equals(NoCheckTravelDetailsActivity.this.actionType)) {
                    LoadingDialog.showToast(NoCheckTravelDetailsActivity.this, "");
                } else {
                    LoadingDialog.showToast(NoCheckTravelDetailsActivity.this, "");
                }
                Intent intent = new Intent(NoCheckTravelDetailsActivity.this, NoCheckTravelActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NoCheckTravelDetailsActivity.this.startActivity(intent);
                NoCheckTravelDetailsActivity.this.finish();
                return;
            }
            // Without a match, the toast depends on whether the request was an approval, and the
            // screen stays open.
            if ("02".equals(NoCheckTravelDetailsActivity.this.actionType)) {
                LoadingDialog.showToast(NoCheckTravelDetailsActivity.this, "");
            } else {
                LoadingDialog.showToast(NoCheckTravelDetailsActivity.this, "");
            }
        }
    };
    /**
     * Network errors are ignored: no toast and no navigation.
     */
    private final RequestCallback.ErrorCallback errorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so the findViewById calls in initView find their
        // views.
        setContentView(R.layout.no_check_travel_details);
        init(this);
    }
}
