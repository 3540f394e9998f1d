/*
 * Shows pending order entries one at a time on a dialog-style screen, reads each one aloud through
 * BaiduSpeech, and lets the user grab the one on screen. onCreate binds the views, gets the speech
 * instance and requests the list. Every Volley reply lands in onResponse, routed by the request
 * code passed to VolleyRequestHelper.get: 2076 fills orderList and shows the first entry, and 2074
 * reports the grab result. currentIndex and currentDdid track the entry on screen and feed the
 * next button and grabOrder, while the lifecycle callbacks pause, resume and stop the speech along
 * with the activity.
 */
package com.xiaofeng.androidframework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.QiangKeHuBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.BaiduSpeech;
import com.xiaofeng.widget.CommomDialog;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.log.Logger2;
import app.log.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogQiangDanActivity extends AppCompatActivity implements VolleyRequestHelper.ResponseListener {
    private BaiduSpeech speech;
    /**
     * Index into orderList of the entry on screen; it starts at 0, which showOrder(0) displays
     * once the list loads.
     */
    private int currentIndex;
    private List<QiangKeHuBean> orderList = new ArrayList<>();
    /**
     * Order id of the entry on screen, sent by grabOrder; it stays null until the first showOrder
     * succeeds.
     */
    private String currentDdid;
    @BindView(R.id.iv_change) ImageView iv_change;
    @BindView(R.id.tv_titlevalue) TextView tv_titlevalue;
    @BindView(R.id.tv_beizhuvalue) TextView tv_beizhuvalue;
    @BindView(R.id.tv_timevalue) TextView tv_timevalue;
    @BindView(R.id.tv_contactvalue) TextView tv_contactvalue;
    @BindView(R.id.rtv_next) TextView rtv_next;

    /**
     * Fetches the shared speech instance once; the null check keeps a repeated call from replacing
     * it.
     */
    protected void initView(Context context) {
        if (speech == null) {
            speech = BaiduSpeech.getInstance(MyApplication.getAppContext());
        }
    }

    protected void initData(Context context) {
        loadOrders();
    }

    private void loadOrders() {
        // Only the first page is requested; onResponse matches the reply by code 2076.
        Map<String, String> params = new HashMap<>(1);
        params.put("pageNumber", "1");
        VolleyRequestHelper.get("http://www.mall.example/ea/dserve/sajax_ea_zhuceqdList.jspa", params, this, 2076);
    }

    /**
     * Copies the entry at index into the views and starts speaking a sentence built from its
     * title, date, phone and name. An empty list leaves the screen unchanged, while an index out
     * of range or a null field throws inside the try and only shows a toast.
     */
    private void showOrder(int index) {
        if (orderList.size() != 0) {
            try {
                QiangKeHuBean order = orderList.get(index);
                Logger2.logError(order.toString());
                tv_titlevalue.setText(order.getTitle());
                // The phone goes to tv_timevalue and the date to tv_beizhuvalue; this mapping, not
                // the view names, decides which field lands in which view.
                tv_timevalue.setText(order.getPhone());
                tv_contactvalue.setText(order.getName());
                tv_beizhuvalue.setText(order.getDate());
                currentDdid = order.getDdid();
                String message = "抢单服务 发布项目" + order.getTitle() + "注册时间" + order.getDate() + "用户账号" + order.getPhone() + "用户名" + order.getName();
                speech.resume();
                speech.setData(message);
            } catch (Exception e) {
                ToastUtils.show("未知错误");
            }
        }
    }

    /**
     * 抢单
     */
    protected void grabOrder() {
        // Sends the user id and the id of the order on screen; the reply comes back in onResponse
        // as code 2074.
        Map<String, String> params = new HashMap<>();
        params.put("sccid", StaticUser.userid);
        params.put("ddid", currentDdid);
        VolleyRequestHelper.get("http://www.mall.example/ea/dserve/sajax_ea_saveServe.jspa", params, this, 2074);
    }

    @OnClick({R.id.rtv_qiangdan, R.id.iv_change, R.id.rtv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rtv_qiangdan:
                grabOrder();
                break;
            case R.id.iv_change:
                CommomDialog commomDialog = new CommomDialog(DialogQiangDanActivity.this, R.style.dialog, "是否永久关闭抢单弹窗?\n(关闭后可在设置中重新开启)", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The stored flag is the opposite of the answer: confirming stores false
                        // under isShowAd and declining stores true, and the screen closes either
                        // way.
                        boolean isPermission = !confirm;
                        PrefUtil.putBoolean("isShowAd", isPermission);
                        finish();
                    }
                });
                commomDialog.show();
                break;
            case R.id.rtv_next:
                // With three orders the button moves the index from 0 to 1 to 2, then shows the
                // no-more toast at 2. With an empty list, size minus one is -1, so neither branch
                // runs.
                if (currentIndex < orderList.size() - 1) {
                    currentIndex++;
                    // The current announcement is stopped before the next entry is spoken.
                    speech.stop();
                    showOrder(currentIndex);
                } else if (currentIndex == orderList.size() - 1) {
                    ToastUtils.show("暂时没有更多订单");
                }
                break;
        }
    }

    @Override
    public <T> void onResponse(T response, int method) {
        // A null response is treated like a server error and only shown as a toast; the screen
        // stays open.
        if (response == null) {
            ToastUtils.show("服务器开小差了，请稍候");
        } else {
            String json = response.toString();
            switch (method) {
                case 2076:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Each item must carry date, name, phone, title and ddid as strings; a
                        // missing key throws JSONException, which closes the screen.
                        JSONArray qdlist = jsonObject.getJSONArray("qdlist");
                        for (int i = 0; i < qdlist.length(); i++) {
                            JSONObject customer = qdlist.getJSONObject(i);
                            QiangKeHuBean order = new QiangKeHuBean();
                            order.setDate(customer.getString("date"));
                            order.setName(customer.getString("name"));
                            order.setPhone(customer.getString("phone"));
                            order.setTitle(customer.getString("title"));
                            order.setDdid(customer.getString("ddid")); //订单编号
                            // Entries are appended, so each reply with code 2076 adds to orderList
                            // rather than replacing it.
                            orderList.add(order);
                        }
                        // An empty qdlist closes the screen, so this path never calls showOrder on
                        // an empty list.
                        if (orderList == null || orderList.size() == 0) {
                            ToastUtils.show("暂时没有新客户注册");
                            finish();
                            return;
                        }
                        //显示过多订单时才显示下一单
                        if (orderList.size() > 1) {
                            rtv_next.setVisibility(View.VISIBLE);
                        } else {
                            rtv_next.setVisibility(View.GONE);
                        }
                        showOrder(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("服务器开小差了，请稍候");
                        finish();
                    }
                    break;
                case 2074:
                    try {
                        JSONObject jb = new JSONObject(json);
                        String flag = jb.getString("flag");
                        // Success is detected by comparing flag with one exact server string; any
                        // other flag is only shown as a toast, and the member page does not open.
                        if ("操作成功".equals(flag)) {
                            //接单成功 语音播报
                            if (speech != null) {
                                speech.stop();
                                speech.setData("恭喜您，抢单成功");
                            }
                            openMemberPage();
                        }
                        ToastUtils.show(flag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Opens CommonWebActivity with a title, display flags and a URL that carries the user id; this
     * activity itself is not finished here.
     */
    private void openMemberPage() {
        Intent intent = new Intent(DialogQiangDanActivity.this, CommonWebActivity.class);
        intent.putExtra("title", "联营商城会员抢单");
        intent.putExtra("sign", "2");
        intent.putExtra("titleshow", "1");
        intent.putExtra(
                "url",
                "http://www.mall.example/ea/dserve/ea_toPage_demandListBydssccid.jspa?" + "sccid=" + StaticUser.userid
                + "&tle=0");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error, int method) {
        ToastUtils.show("服务器开小差了，请稍候");
        // Only a failed list load closes the screen; a failed grab leaves the entry up so it can
        // be tried again.
        if (method == 2076) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_qiang_dan);
        // Views are bound before initView and initData, because the list reply writes to rtv_next
        // and the text views.
        ButterKnife.bind(this);
        Logger2.logError("onCreate");
        initView(this);
        initData(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.logError("onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.logError("onStart");
    }

    @Override
    protected void onResume() {
        // The speech instance exists only after initView, so each lifecycle hook checks it for
        // null.
        if (speech != null) {
            speech.resume();
        }
        super.onResume();
        Logger2.logError("onResume");
    }

    @Override
    protected void onPause() {
        if (speech != null) {
            speech.pause();
        }
        super.onPause();
        Logger2.logError("onPause");
    }

    @Override
    protected void onStop() {
        if (speech != null) {
            speech.stop();
        }
        super.onStop();
        Logger2.logError("onStop");
    }

    @Override
    protected void onDestroy() {
        if (speech != null) {
            speech.pause();
        }
        super.onDestroy();
        Logger2.logError("onDestroy");
    }

}
