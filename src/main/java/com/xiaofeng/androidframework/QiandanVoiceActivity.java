/*
 * Fetches open service orders for the requested work types, shows them one at a time with the
 * distance from the user, reads each aloud through BaiduSpeech, and lets the user grab the shown
 * order. onCreate reads the position and the work types and sends the order request (tag 2072). A
 * non-empty reply fills orders and calls init. After that, initView creates the speech engine, the
 * countdown and the click listeners, and initData shows order 0. Grabbing sends orderId (tag
 * 2074), and on the "操作成功" flag opens a member web page. A 121-second countdown disables the grab
 * button when it runs out, and moving to the next order restarts it.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.QiangdanBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.BaiduSpeech;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;
import app.common.crash.report.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiandanVoiceActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    /**
     * Created only in initView, after the order list arrives, so the lifecycle methods check it
     * for null.
     */
    private BaiduSpeech speech;
    private CountdownColorTimer countTimer; // 计时器
    /**
     * Index into orders of the order on screen; it only moves forward.
     */
    private int currentIndex = 0;
    /**
     * Set by showOrder and sent by grabOrder, so a grab always targets the order last shown.
     */
    private String orderId;
    private RelativeLayout qiangdanLayout;
    /**
     * The "twlist" extra, sent as "wts" to filter orders by work type.
     */
    private String workTypeList;
    private List<QiangdanBean> orders = new ArrayList<QiangdanBean>();
    /**
     * Stay 0 when StaticUser has no current coordinates.
     */
    private double userLatitude;
    private double userLongitude;

    public QiandanVoiceActivity()
    {
        new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandan_voice);
        Intent intent = getIntent();
        try {
            // The user's coordinates are read only when StaticUser has both values, and those
            // values serve as defaults when the intent lacks the extras. A parse error is reported
            // and leaves both coordinates at 0.
            if (!TextUtils.isEmpty(StaticUser.currentlongitude) && !TextUtils.isEmpty(StaticUser.currentlatitude))
            {
                userLatitude = intent.getDoubleExtra("latitude", Double.parseDouble(StaticUser.currentlatitude));
                userLongitude = intent.getDoubleExtra("longitude", Double.parseDouble(StaticUser.currentlongitude));
            }
        } catch (Exception e) {
            ErrorReporter.report("intent.getDoubleExtra", e.getMessage());
        }

        workTypeList = intent.getStringExtra("twlist");
        // The views are set up only after this request answers, in onResponse.
        requestOrders();

    }

    /**
     * Applies the haversine formula with radius 6378137 m, then converts metres to kilometres. For
     * points one degree of latitude apart on one meridian, s is 0.0174533 rad, giving 111319.4908
     * m; round(1113194908) / 1e7 yields "距离目的地111.3194908公里".
     */
    private String calculateDistance(double uselat, double userlng, double endlat, double endlng)
    {
        String distanceMsg = "";
        double Lat1 = rad(uselat);
        double Lat2 = rad(endlat);
        double a = Lat1 - Lat2;
        double b = rad(userlng - endlng);
        double s = 2
                * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;
        s = Math.round(s * 10000) / 10000000.0;
        distanceMsg = "距离目的地" + s + "公里";
        return distanceMsg;
    }

    /**
     * Converts degrees to radians.
     */
    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }

    private void showOrder(int index)
    {
        // Returns when no orders are loaded; otherwise index must be below orders.size().
        if (orders.size() == 0)
        {
            return;
        }
        QiangdanBean qiangdanBean = orders.get(index);
        Log.e("--Main--", qiangdanBean.toString());
        // 客户项目
        TextView titlevalue = (TextView) this.findViewById(R.id.tv_titlevalue);
        // 期望时间
        TextView timevalue = (TextView) this.findViewById(R.id.tv_timevalue);
        // 预期价格
        TextView moneyvalue = (TextView) this.findViewById(R.id.tv_moneyvalue);
        // 联系人
        TextView contactvalue = (TextView) this.findViewById(R.id.tv_contactvalue);
        // 联系电话
        TextView phonevalue = (TextView) this.findViewById(R.id.tv_phonevalue);
        // 项目说明
        TextView beizhuvalue = (TextView) this.findViewById(R.id.tv_beizhuvalue);
        // 工作地点
        TextView qiangdanlocal = (TextView) this.findViewById(R.id.tv_qiangdanlocal);
        // 距离目的地
        TextView distanceTextView = (TextView) this.findViewById(R.id.tv_distance);
        // 相关工单内容
        TextView contentView = (TextView) this.findViewById(R.id.tv_content);
        titlevalue.setText(qiangdanBean.getDdtitle());
        timevalue.setText(qiangdanBean.getDdexdate());
        contactvalue.setText(qiangdanBean.getDdcontactname());
        phonevalue.setText(qiangdanBean.getDdcontactphone());
        beizhuvalue.setText(qiangdanBean.getDdremark());
        qiangdanlocal.setText(qiangdanBean.getDdaddress());
        moneyvalue.setText(qiangdanBean.getDdexpectprice());
        contentView.setText(qiangdanBean.getDdtitle() + ":" + qiangdanBean.getDdexdate());
        String endlatitude = null;
        String endlongitude = null;
        double endlat = 0;
        double endlng = 0;
        // 计算两点间距离
        try
        {
            // The coordinate is expected as "lat,lng". When it is missing or fails to parse, the
            // values not yet assigned stay 0, and the distance is measured to that point.
            if (!TextUtils.isEmpty(qiangdanBean.getCoordinate()))
            {
                endlatitude = qiangdanBean.getCoordinate().split(",")[0];
                endlat = Double.parseDouble(endlatitude);
                endlongitude = qiangdanBean.getCoordinate().split(",")[1];
                endlng = Double.parseDouble(endlongitude);
            }

        } catch (Exception e)
        {
            ErrorReporter.report("Double.parseDouble", e.getMessage());
        }
        distanceTextView.setText(calculateDistance(userLatitude, userLongitude, endlat, endlng));

        orderId = qiangdanBean.getDdid();
        // The spoken text joins the distance with each labelled field of the order.
        String text = calculateDistance(userLatitude, userLongitude, endlat, endlng)
                + "发布地址" + qiangdanBean.getDdaddress()
                + "客户项目" + qiangdanBean.getDdtitle()
                + "项目说明" + qiangdanBean.getDdremark()
                + "期望时间" + qiangdanBean.getDdexdate()
                + "期望价格" + qiangdanBean.getDdexpectprice()
                + "元联系人" + qiangdanBean.getDdcontactname()
                + "联系电话" + qiangdanBean.getDdcontactphone();
        speech.resume();
        speech.setData(text);
    }

    /**
     * Asks for up to 20 orders. Tag 2072 routes the reply to the list branch of onResponse and
     * onErrorResponse.
     */
    private void requestOrders()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "20");
        params.put("wts", workTypeList);
        VolleyRequestHelper.get("http://www.mall-service.example/ea/dserve/sajax_ea_detailListByDate.jspa", params, this, 2072);
    }

    /**
     * 打开会员界面
     */
    private void openMemberPage()
    {
        // FLAG_ACTIVITY_NEW_TASK starts the page in a new task; the URL carries the user id.
        Intent intent = new Intent(QiandanVoiceActivity.this, CommonWebActivity.class);
        intent.putExtra("title", "联营商城会员抢单");
        intent.putExtra("sign", "2");
        intent.putExtra("titleshow", "1");
        intent.putExtra("url", "http://www.mall-service.example/ea/dserve/ea_toPage_demandListBydssccid.jspa?sccid=" + StaticUser.userid + "&tle=0");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 抢单
     */
    protected void grabOrder()
    {
        // Tag 2074 routes the reply to the grab branch of onResponse.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sccid", StaticUser.userid);
        params.put("ddid", orderId);
        VolleyRequestHelper.get("http://www.mall-service.example/ea/dserve/sajax_ea_saveServe.jspa", params, this, 2074);
    }

    @Override
    protected void initView(Context context)
    {
        speech = BaiduSpeech.getInstance(this);
        // The speech engine is initialised here with the text "开工了", before the first order is
        // shown.
        speech.setData("开工了");
        ImageView backicon = (ImageView) this.findViewById(R.id.back);
        backicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        qiangdanLayout = (RelativeLayout) this.findViewById(R.id.rl_qiangdan);
        TextView btn_jishi = (TextView) findViewById(R.id.btn_jishi);
        // 倒计时
        countTimer = new CountdownColorTimer(btn_jishi, 0xFFF30008, 0xFF969696);
        countTimer.start();
        qiangdanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Grabs the order currently on screen. CountdownColorTimer.onFinish disables this
                // layout when time runs out.
                grabOrder();
            }
        });
        ImageView changeView = (ImageView) this.findViewById(R.id.iv_change);
        changeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Before the last order, it stops the current speech, shows the next order,
                // restarts the countdown and re-enables the grab button. On the last order it only
                // shows a toast.
                if (currentIndex < (orders.size() - 1))
                {
                    currentIndex++;
                    speech.stop();
                    showOrder(currentIndex);
                    if (countTimer != null)
                    {
                        countTimer.start();
                        qiangdanLayout.setEnabled(true);
                        qiangdanLayout.setBackground(getResources().getDrawable(R.drawable.button_bg_shapecricle));
                    }
                } else if (currentIndex == (orders.size() - 1))
                {
                    ToastUtils.show("暂时没有更多订单");
                }
            }
        });
    }

    @Override
    protected void initData(Context context)
    {
        // Runs only after onResponse has found at least one order.
        showOrder(0);
    }

    @Override
    protected void onResume()
    {
        if (speech != null)
        {
            // speech is null until initView has run.
            speech.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        if (speech != null)
        {
            speech.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (speech != null)
        {
            speech.destroy();
        }
        if (countTimer != null)
        {
            // Cancelled so no tick or finish callback touches the views after destroy.
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public <T> void onResponse(T object, int tag) {
        // A null reply only shows a toast; the activity stays open.
        if (object == null)
        {
            ToastUtils.show("服务器开小差了，请稍候");
        }
        else
        {
            String repStr = object.toString();
            switch (tag)
            {
                case 2072:
                    // A missing key makes getString throw. The catch then closes the activity,
                    // even if some orders were already added.
                    try {
                        JSONObject jsonObject = new JSONObject(repStr);
                        JSONArray dlArray = jsonObject.getJSONArray("detailList");
                        for (int i = 0; i < dlArray.length(); i++)
                        {
                            JSONObject dObject = dlArray.getJSONObject(i);
                            QiangdanBean qiangdanBean = new QiangdanBean();
                            qiangdanBean.setDdtitle(dObject.getString("ddtitle"));
                            qiangdanBean.setDdcontactname(dObject.getString("ddcontactname"));
                            qiangdanBean.setDdcontactphone(dObject.getString("ddcontactphone"));
                            qiangdanBean.setDdexdate(dObject.getString("ddexdate"));
                            qiangdanBean.setDdaddress(dObject.getString("ddaddress"));
                            qiangdanBean.setDdremark(dObject.getString("ddremark"));
                            qiangdanBean.setDdid(dObject.getString("ddid"));
                            qiangdanBean.setCoordinate(dObject.getString("coordinate"));
                            qiangdanBean.setDdexpectprice(dObject.getString("ddexpectprice"));
                            orders.add(qiangdanBean);
                        }
                        // orders is never null here. An empty list closes the activity; otherwise
                        // init builds the screen for the first order.
                        if (orders == null || orders.size() == 0)
                        {
                            ToastUtils.show("暂时没有相关工种的抢单信息");
                            finish();
                        } else
                        {
                            // 初始化界面
                            init(QiandanVoiceActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("服务器开小差了，请稍候");
                        finish();
                    }
                    break;
                case 2074:
                    try
                    {
                        JSONObject jsonObject = new JSONObject(repStr);
                        String result = jsonObject.getString("flag");
                        if ("操作成功".equals(result))
                        {
                            if (speech != null)
                            {
                                speech.stop();
                                speech.setData("恭喜您，抢单成功");
                            }
                            openMemberPage();
                        }
                        if (result != null)
                        {
                            ToastUtils.show(result);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int tag) {
        ToastUtils.show("服务器开小差了，请稍候");
        // A failed order-list request closes the activity, since there is nothing to show. A
        // failed grab only shows the toast.
        if (tag == 2072)
        {
            finish();
        }
    }

    /**
     * Counts down 121000 ms in 1000 ms ticks, showing whole seconds left; for example, 120999 ms
     * shows "120s". As an inner class it reaches qiangdanLayout, and onFinish disables it.
     */
    class CountdownColorTimer extends CountDownTimer
    {
        private TextView textView;
        private int tickTextColor;
        private int finishTextColor;

        public CountdownColorTimer(TextView textView)
        {
            super(121000, 1000);
            this.textView = textView;
        }

        public CountdownColorTimer(TextView textView, int finishTextColor, int tickTextColor)
        {
            this(textView);
            this.finishTextColor = finishTextColor;
            this.tickTextColor = tickTextColor;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (textView != null)
            {
                // A colour of 0 means not set, as with the one-argument constructor, so the text
                // keeps its current colour.
                if (tickTextColor != 0)
                {
                    textView.setTextColor(tickTextColor);
                }
                textView.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish()
        {
            if (textView != null)
            {
                if (finishTextColor != 0)
                {
                    textView.setTextColor(finishTextColor);
                }
                textView.setText("");
                qiangdanLayout.setEnabled(false);
                qiangdanLayout.setBackground(getResources().getDrawable(R.drawable.button_bg_shapecriclefinish));
            }
        }
    }

}
