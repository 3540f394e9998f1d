/*
 * Lists overtime slips for the current staff and organization and lets the user delete one by
 * long-pressing it. initData sends the list request and binds a LeaveAdapter to three of six
 * parallel lists. listCallback appends one entry per slip to every list, so index i in each list
 * describes the same slip. A delete sends that slip's key and, on a matching result, removes index
 * selectedPosition from all six lists. The back control also opens ConstructActivity unless the
 * screen was started with the loginType extra set to true.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.bean.OverTimeBean;
import com.dorvotro.bean.OvertimeListBean;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.LeaveAdapter;
import app.base.BaseActivity;
import app.constant.DictData;
import app.log.Logger2;
import app.log.PrefUtil;
import app.network.ApiRequester;
import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class OverTimeActivity extends BaseActivity {
    private ImageView backButton;
    private LeaveAdapter adapter;
    /**
     * These are six parallel lists holding one value per slip each. They must keep the same length
     * and order, because the adapter and the delete path both index them by position.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> addTimes = new ArrayList<>();
    private ArrayList<String> reasons = new ArrayList<>();
    private ArrayList<String> sorts = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> staffNames = new ArrayList<>();
    /**
     * Read from the boolean loginType extra in onCreate before init, so the back handler sees the
     * value.
     */
    private boolean fromLoginType;
    private ListView listView;
    private TextView addButton;
    private HashMap<String, Object> params;
    private HashMap<String, Object> deleteParams = new HashMap<>();
    /**
     * Position of the slip whose delete request was last sent; deleteCallback removes this index
     * when the response arrives.
     */
    private int selectedPosition;

    private RequestCallback.ErrorCallback listErrorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {
            LoadingDialog.showToast(OverTimeActivity.this, "加载失败，请稍后重试！");
        }
    };

    private RequestCallback.SuccessCallback<String> listCallback = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String bean) {
            OverTimeBean overTimeBean = new JsonParser().parse(bean, OverTimeBean.class);
            // Rows are appended only when the result equals "data"; otherwise a toast says there
            // are no overtime slips yet. The lists are not cleared here, so each response adds to
            // what is already held.
            if ("data".equals(overTimeBean.getResult())) {
                for (OvertimeListBean item : overTimeBean.getList()) {
                    OverTimeActivity.this.ids.add(item.getId());
                    OverTimeActivity.this.addTimes.add(item.getAddtime());
                    OverTimeActivity.this.reasons.add(item.getOverTimeReason());
                    OverTimeActivity.this.sorts.add(item.getOverTimeSort());
                    OverTimeActivity.this.keys.add(item.getKey());
                    OverTimeActivity.this.staffNames.add(item.getStaffname());
                }
            } else {
                LoadingDialog.showToast(OverTimeActivity.this, "暂无加班单！");
            }
            // The adapter is notified in both branches. It reads the same list objects that were
            // passed to its constructor.
            OverTimeActivity.this.adapter.notifyDataSetChanged();
        }
    };

    private RequestCallback.ErrorCallback deleteErrorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {
        }
    };

    private RequestCallback.SuccessCallback<String> deleteCallback = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String str) {
            // The response is parsed into StringResultBean and its result is compared with a fixed
            // code; only a match removes the row.
            if ("".equals(new JsonParser().parse(str, StringResultBean.class).getResult())) {
                // An int argument selects List.remove(int), so removal is by index. For example,
                // deleting position 2 of five slips leaves four entries in each list, and the old
                // entries 3 and 4 move to 2 and 3.
                OverTimeActivity.this.ids.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.addTimes.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.reasons.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.sorts.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.keys.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.staffNames.remove(OverTimeActivity.this.selectedPosition);
                OverTimeActivity.this.adapter.notifyDataSetChanged();
                LoadingDialog.showToast(OverTimeActivity.this, "");
                return;
            }
            LoadingDialog.showToast(OverTimeActivity.this, "");
        }
    };

    @Override
    protected void initData(Context context) {
        // The request carries a company id from preferences, the organization id from
        // DictData.currentOrgId and the logged-in staff id.
        this.params = new HashMap<>();
        Logger2.logError(DictData.currentOrgId);
        this.params.put("companyid", PrefUtil.get(this, "", ""));
        this.params.put("organizationid", DictData.currentOrgId);
        this.params.put("staffid", PrefUtil.get(this, "erp_staffid", ""));
        ApiRequester.getInstance(this).getListByOvertime(this.params, this.listCallback, this.listErrorListener);
        // The adapter receives the add-time, staff-name and sort lists, and later changes to them
        // show after notifyDataSetChanged.
        this.adapter = new LeaveAdapter(this, this.addTimes, this.staffNames, this.sorts);
        this.listView.setAdapter(this.adapter);
        this.backButton.setOnClickListener(v -> {
            if (!fromLoginType) {
                startActivity(new Intent(OverTimeActivity.this, ConstructActivity.class));
            }
            finish();
        });
        // Because this screen finishes here, leaving AddOverTimeActivity does not return to this
        // instance.
        this.addButton.setOnClickListener(v -> {
            startActivity(new Intent(OverTimeActivity.this, AddOverTimeActivity.class));
            finish();
        });
        this.listView.setOnItemLongClickListener((parent, view, position, id) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(OverTimeActivity.this, R.style.BDAlertDialog);
            builder.setMessage("是否要删除这张加班单！");
            // position is captured when the dialog is built. It is copied to selectedPosition only
            // when the positive button is pressed, so cancelling leaves the earlier value.
            builder.setPositiveButton("", (dialog, which) -> {
                selectedPosition = position;
                // The slip's key identifies it to the server. deleteParams is reused for every
                // delete, so this entry is overwritten each time.
                deleteParams.put("dtMyovertime.key", keys.get(position));
                ApiRequester.getInstance(OverTimeActivity.this).deleteByOvertime(deleteParams, OverTimeActivity.this.deleteCallback, OverTimeActivity.this.deleteErrorListener);
            });
            builder.setNegativeButton("", (dialog, which) -> {
            });
            builder.create().show();
            // Returning false reports the long click as not consumed.
            return false;
        });
    }

    @Override
    protected void initView(Context context) {
        this.listView = (ListView) findViewById(R.id.lv_overtime);
        this.backButton = (ImageView) findViewById(R.id.btn_Back_09);
        this.addButton = (TextView) findViewById(R.id.txAdd_overtime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overtime);
        this.fromLoginType = getIntent().getBooleanExtra("loginType", false);
        init(this);
    }
}
