/*
 * Fetches a list of pending customer orders, shows them one at a time on screen, and hands each to
 * the speech object as text. Requests go through VolleyRequestHelper with this activity as
 * listener, and the integer tag picks the branch in onResponse: 2076 fills orders, and 2074
 * answers a grab. State is shared across these steps: showOrder records the displayed order's ddid
 * in orderId, and grabOrder sends that id. The iv_change click advances currentIndex through
 * orders. The lifecycle callbacks stop, resume and destroy the speech object.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.QiangKeHuBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.BaiduSpeech;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import app.log.Logger2;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiangKeHuActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    /**
     * Index into orders of the order on screen; it only moves forward.
     */
    private int currentIndex = 0;

    private List<QiangKeHuBean> orders = new ArrayList<>();
    /**
     * Stays null until showOrder succeeds, which keeps grabOrder from sending a request before any
     * order is shown.
     */
    private String orderId;
    private BaiduSpeech speech;

    @BindView(R.id.btn_qiangdan)
    TextView btn_qiangdan;

    @BindView(R.id.iv_change)
    ImageView iv_change;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.tv_titlevalue)
    TextView tv_titlevalue;

    @BindView(R.id.tv_beizhuvalue)
    TextView tv_beizhuvalue;

    @BindView(R.id.tv_timevalue)
    TextView tv_timevalue;

    @BindView(R.id.tv_contactvalue)
    TextView tv_contactvalue;

    @BindView(R.id.rl_qiangdan)
    RelativeLayout rl_qiangdan;

    private TextView recordText;

    /**
     * Any exception here, such as an index past the end of orders, is caught and shown as a
     * generic toast.
     */
    private void showOrder(int index) {
        if (orders.size() == 0) {
            return;
        }
        try {
            QiangKeHuBean order = orders.get(index);
            Logger2.logError(order.toString());
            tv_titlevalue.setText(order.getTitle());
            tv_timevalue.setText(order.getPhone());
            tv_contactvalue.setText(order.getName());
            tv_beizhuvalue.setText(order.getDate());
            orderId = order.getDdid();
            // The spoken text joins fixed labels with the order's title, date, phone and name.
            String sb = "抢单服务 " +
                    "发布项目" +
                    order.getTitle() +
                    "注册时间" +
                    order.getDate() +
                    "用户账号" +
                    order.getPhone() +
                    "用户名" +
                    order.getName();
            // The speech object is resumed before setData, since the iv_change branch of onClick
            // stops it before calling this method.
            speech.resume();
            speech.setData(sb);
        } catch (Exception e) {
            ToastUtils.show("未知错误");
        }

    }

    private void loadOrderList() {
        Map<String, String> params = new HashMap<>(1);
        // Only page "1" is requested, so the list holds only what the server returns for the first
        // page.
        params.put("pageNumber", "1");
        VolleyRequestHelper.get("http://www.mall.example/ea/dserve/sajax_ea_zhuceqdList.jspa", params, this, 2076);
    }

    private void openCommonWeb() {
        Intent i = new Intent(QiangKeHuActivity.this, CommonWebActivity.class);
        i.putExtra("title", "联营商城会员抢单");
        i.putExtra("sign", "2");
        i.putExtra("titleshow", "1");
        i.putExtra("url", "http://www.mall.example/ea/dserve/ea_toPage_demandListBydssccid.jspa?sccid="
                + StaticUser.userid + "&tle=0");
        // NEW_TASK is set on the intent, so the web activity is started with that flag rather than
        // as a plain child of this activity's task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiang_ke_hu);
        ButterKnife.bind(this);
        init(this);

        recordText = (TextView) findViewById(R.id.text_record);
        recordText.setOnClickListener(view -> openCommonWeb());
    }

    @Override
    protected void initData(Context ctx) {
        loadOrderList();
    }

    @Override
    protected void initView(Context ctx) {
        speech = BaiduSpeech.getInstance(this);
    }

    @OnClick({R.id.rl_qiangdan, R.id.iv_change, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_qiangdan:
                grabOrder();
                break;

            case R.id.iv_change:
                // For example, with 3 orders and currentIndex at 2 the toast is shown. With an
                // empty list, currentIndex 0 is neither below -1 nor equal to it, so nothing
                // happens.
                if (currentIndex < orders.size() - 1) {
                    currentIndex++;
                    // The current reading is stopped first, so the next order's text does not
                    // overlap it.
                    speech.stop();
                    showOrder(currentIndex);
                } else {
                    if (currentIndex == orders.size() - 1) {
                        ToastUtils.show("暂时没有更多订单");
                    }
                }
                break;

            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * If no order has been shown, nothing is sent. Tag 2074 routes the answer to the grab
     * branch.
     */
    protected void grabOrder() {
        if (orderId == null) {
            return;
        }
        // The grab request carries the current user id as sccid and the displayed order's id as
        // ddid.
        Map<String, String> params = new HashMap<>(2);
        params.put("sccid", StaticUser.userid);
        params.put("ddid", orderId);
        VolleyRequestHelper.get("http://www.mall.example/ea/dserve/sajax_ea_saveServe.jspa", params, this, 2074);
    }

    @Override
    public void onErrorResponse(VolleyError error, int tag) {
        ToastUtils.show("服务器开小差了，请稍候");
    }

    @Override
    public <T> void onResponse(T t, int tag) {
        // Only a null result gets a message here. onErrorResponse shows the same message for
        // request errors.
        if (t == null) {
            ToastUtils.show("服务器开小差了，请稍候");
            return;
        }
        // Both branches below parse the result as a JSON object; a parse failure only prints a
        // stack trace.
        String result = t.toString();

        switch (tag) {

            case 2076:
                // 获取抢单列表请求返回
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each array entry must hold all five keys. getString throws on a missing key,
                    // which ends the loop with the earlier orders kept, and then neither the empty
                    // check nor showOrder runs.
                    JSONArray jsonOrders = jsonObject.getJSONArray("qdlist");
                    for (int i = 0; i < jsonOrders.length(); i++) {
                        JSONObject json = jsonOrders.getJSONObject(i);
                        QiangKeHuBean order = new QiangKeHuBean();
                        order.setDate(json.getString("date"));
                        order.setName(json.getString("name"));
                        order.setPhone(json.getString("phone"));
                        order.setTitle(json.getString("title"));
                        order.setDdid(json.getString("ddid"));
                        // Orders are appended to the existing list, not replacing it.
                        orders.add(order);
                    }
                    if (orders == null || orders.size() == 0) {
                        ToastUtils.show("暂时没有新客户注册");
                        // An empty list closes the screen at once, since there is nothing to show
                        // or grab.
                        finish();
                    } else {
                        showOrder(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2074:
                //抢单请求返回
                try {
                    JSONObject json = new JSONObject(result);
                    String flag = json.getString("flag");
                    // Only this exact flag text counts as success: it replaces the spoken text and
                    // opens the web page. Whatever the flag, it is also shown as a toast below.
                    if ("操作成功".equals(flag)) {
                        if (speech != null) {
                            speech.stop();
                            speech.setData("恭喜您，抢单成功");
                        }
                        openCommonWeb();
                    }
                    if (flag == null)
                        return;
                    ToastUtils.show(flag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onStop() {
        // speech is set in initView, so these lifecycle callbacks check it for null before use.
        if (speech != null) {
            speech.stop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (speech != null) {
            speech.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (speech != null) {
            speech.destroy();
        }
        super.onDestroy();
    }
}
