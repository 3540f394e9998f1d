/*
 * Shows the company's SMS list for the current organization and supports opening or deleting a
 * message. The list request is sent from initView, and the success callback fills five parallel
 * lists, three of which feed the adapter. A tap copies the row's name, time, content and phone
 * into static DictData fields and opens MessageDetailsActivity, which reads them back. A confirmed
 * long press deletes by message id. When the reply arrives the id's current row is looked up, and
 * deleteSuccessCallback removes that row from every list.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.MessageBean;
import com.dorvotro.bean.MessageListBean;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.MessageAdapter;
import app.constant.DictData;
import app.network.ApiRequester;
import app.base.BaseActivity;
import app.log.PrefUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：信息管理中的短信功能
 */
public class MessageActivity extends BaseActivity {

    //短信列表
    private MessageAdapter adapter;
    /**
     * Replaced with a new map on every confirmed delete, holding only the company id and the
     * message id.
     */
    private HashMap<String,Object> params;
    /**
     * First set to the long-pressed row, then overwritten with the deleted id's current index when
     * the reply arrives; deleteSuccessCallback removes that index.
     */
    private int selectedPosition;
    /**
     * Five parallel lists: entry i in each belongs to the same message, and they are appended and
     * removed together.
     */
    private ArrayList<String> sendTimes = new ArrayList<String>();
    private ArrayList<String> contents = new ArrayList<String>();
    private ArrayList<String> phoneNumbers = new ArrayList<String>();
    private ArrayList<String> messageIds = new ArrayList<String>();
    private ArrayList<String> staffNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        // The layout is set first because initView looks up views by id.
        init(this);
    }


    @Override
    protected void initView(Context ctx) {
        ListView lv = (ListView) findViewById(R.id.lv_message);
        ImageView imgv_reback = (ImageView) findViewById(R.id.reback08);
        Button imgv_send = (Button) findViewById(R.id.btn_message);

        //获取短信列表所需参数
        HashMap<String, Object> listParams = new HashMap<String, Object>();
        // Request filters: organization, company (empty string if no preference is stored), type
        // "1" and orgDetail "office".
        listParams.put("organizationid", DictData.currentOrgId);
        listParams.put("companyid", PrefUtil.getString(ctx, "erp_comId", ""));
        listParams.put("type", "1");
        listParams.put("orgDetail", "office");
        MessageClickListener mClickListener = new MessageClickListener();
        // Sent from initView, not initData, which is empty in this screen.
        ApiRequester.getInstance(this).getTelMessageList(listParams,listSuccessCallback,listErrorCallback);
        imgv_reback.setOnClickListener(mClickListener);
        imgv_send.setOnClickListener(mClickListener);
        // Only times, numbers and contents are displayed; ids and staff names are kept for delete
        // and detail lookups.
        adapter = new MessageAdapter(MessageActivity.this, sendTimes, phoneNumbers, contents);
        lv.setAdapter(adapter);

        //列表点击事件
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The row is handed over through static DictData fields rather than intent extras;
            // MessageDetailsActivity shows whatever these hold when it starts.
            DictData.messageStaffName = staffNames.get(position);
            DictData.messageSendTime = sendTimes.get(position);
            DictData.messageContent = contents.get(position);
            DictData.messagePhone = phoneNumbers.get(position);
            startActivity(new Intent(MessageActivity.this, MessageDetailsActivity.class));
        });

        //列表长点击事件
        lv.setOnItemLongClickListener((parent, view, position, id) -> {
            // Stored at long-press time, but overwritten with the id's current index before any
            // removal.
            selectedPosition = position;
            AlertDialog.Builder builder = new AlertDialog.Builder(MessageActivity.this, R.style.BDAlertDialog);
            builder.setMessage("是否删除！");
            builder.setPositiveButton("确定", (dialog, which) -> {
                params = new HashMap<>();
                params.put("companyid", PrefUtil.getString(ctx, "erp_comId", ""));
                // Uses the captured position. The success callback looks up the current row of
                // this message id, even if another row was long-pressed in between.
                final String deleteId = messageIds.get(position);
                params.put("telMessageid", deleteId);
                ApiRequester.getInstance(this).deleteTelMessage(params,response -> {
                    // Returns -1 if the id is no longer listed; the reply is then dropped without
                    // a toast.
                    selectedPosition = messageIds.indexOf(deleteId);
                    if (selectedPosition >= 0) {
                        deleteSuccessCallback.onResponse(response);
                    }
                },deleteErrorCallback);
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
            });
            builder.create().show();

            // Returns true, so the long press is consumed and the tap handler does not also open
            // the detail screen.
            return true;
        });
    }

    /**
     * Intentionally empty; all loading starts in initView.
     */
    @Override
    protected void initData(Context ctx) {
    }
    //===========网络操作==================================================
    //获取手机短信列表
    private Response.Listener<String> listSuccessCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Gson parser = new Gson();
            MessageBean messageBean = parser.fromJson(response,MessageBean.class);
            // Only "data" adds rows; any other result shows a "no messages" toast. Rows are
            // appended, not replaced.
            if("data".equals(messageBean.getResult())){
                List<MessageListBean> list = messageBean.getList();
                for(MessageListBean item : list){
                    sendTimes.add(item.getSendTime());
                    phoneNumbers.add(item.getTelNum());
                    contents.add(item.getContent());
                    messageIds.add(item.getTelMessageID());
                    staffNames.add(item.getStaffname());
                }
            }else{
               LoadingDialog.showToast(MessageActivity.this, "暂无短信");
            }
            adapter.notifyDataSetChanged();
        }
    };
    private Response.ErrorListener listErrorCallback = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError requestError) {
            LoadingDialog.showToast(MessageActivity.this, "加载失败，请稍后重试！");
        }
    };

    //删除短信
    private Response.ErrorListener deleteErrorCallback = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError requestError) {
            LoadingDialog.showToast(MessageActivity.this, "未删除!");
        }
    };

    private Response.Listener<String> deleteSuccessCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Gson parser = new Gson();
            StringResultBean stringResultBean = parser.fromJson(response,StringResultBean.class);
            // "suc" removes the row at selectedPosition from all five lists; any other result only
            // shows "not deleted".
            if("suc".equals(stringResultBean.getResult())){
                sendTimes.remove(selectedPosition);
                phoneNumbers.remove(selectedPosition);
                contents.remove(selectedPosition);
                messageIds.remove(selectedPosition);
                staffNames.remove(selectedPosition);
                LoadingDialog.showToast(MessageActivity.this,"已删除!");
            }else{
                LoadingDialog.showToast(MessageActivity.this, "未删除!");
            }
            // Redraws on both branches, even when nothing was removed.
            adapter.notifyDataSetChanged();
        }
    };
    //==========操作======================================
    private class MessageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent;
            int id = view.getId();
            // The back image returns to ModuleActivity and the send button opens
            // WriteMessageActivity; both then close this screen.
            if (id == R.id.reback08) {
                intent = new Intent(MessageActivity.this, ModuleActivity.class);
            } else if (id == R.id.btn_message) {
                intent = new Intent(MessageActivity.this, WriteMessageActivity.class);
            } else {
                // Any other view leaves intent null, so nothing starts and the screen stays open.
                intent = null;
            }
            if (intent != null) {
                startActivity(intent);
                finish();
            }
        }

    }


}
