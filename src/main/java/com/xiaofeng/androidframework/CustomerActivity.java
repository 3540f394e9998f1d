/*
 * Shows the push messages stored in preferences as a list and opens a matching screen or web page
 * when one is tapped. loadMessages parses the JSON array saved under JPushMessage, keeps the
 * entries whose extras are not empty, fills dataList and binds it through a SimpleAdapter. A tap
 * passes that entry's raw extras string to routeMessage, which picks a target from its msgid, or
 * from its body when msgid matches no known value. A refresh MessageEvent on the main thread
 * clears and reloads the list. Each load also resets the stored unread count and the launcher
 * badge. loadMessages uses listView, so onCreate must look the view up before calling it.
 */
package com.xiaofeng.androidframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.AllBadgeUtils;
import com.xiaofeng.utils.BadgeUtils;
import com.xiaofeng.utils.CommonUtil;

import app.log.PrefUtil;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerActivity extends BaseActivity {

    private ListView listView;

    /**
     * Registers the given context with the default EventBus, so that when it is this activity,
     * setListViewDataRefresh receives MessageEvent posts; onDestroy unregisters this activity.
     */
    protected void initView(Context context) {
        EventBus.getDefault().register(context);
    }

    /**
     * Nothing is loaded here; the list is filled by loadMessages, which onCreate calls.
     */
    protected void initData(Context context) {


    }

    /**
     * Used only in onDestroy, where its click listener is dropped.
     */
    private LinearLayout serviceLayout;
    /**
     * Null until the first loadMessages call, and replaced with a new adapter on every call after
     * that.
     */
    private SimpleAdapter adapter;
    /**
     * Created in registerMessageReceiver and unregistered in onDestroy.
     */
    private  JpushMessageReceiver receiver;
    /**
     * Backs the adapter. Each map holds title, type, time and the raw extras JSON, and the item
     * click indexes this list directly by row position.
     */
    private ArrayList<Map<String, String>> dataList;

    /**
     * True for null, empty or whitespace-only text; for example, "  " gives true because trim
     * leaves a length of 0.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }

    /**
     * Reads msgid and body from data, which is expected to be a JSON object. Each known msgid
     * builds an Intent with FLAG_ACTIVITY_NEW_TASK and extras such as title, url, sign, titleshow
     * or isreturn for the target screen. Branches that start their own activity return early; the
     * rest fall through to the single startActivity at the end.
     */
    private void  routeMessage(String data){
        //商品订单管理
        String msgid= JSON.parseObject(data).getString("msgid");
        // body carries the page-specific part: the phone extra for lowerlevelsucceed, the query
        // string appended to the URL for refund and AgentPro, and the fallback route key when
        // msgid matches nothing.
        String id= JSON.parseObject(data).getString("body");
        Intent orderIntent=null;
        //买家订单
        if ("buyerindent".equals(msgid)){
            orderIntent=new Intent(this, ReceiveNoteActivity.class);
            orderIntent.putExtra("title","订单管理");
            // Buyer orders are keyed by StaticUser.userId, while the seller branch below uses
            // StaticUser.companyid.
            orderIntent.putExtra("url","http://www.mall.example/ea/hypb/ea_getcomporder.jspa?staid="+StaticUser.userId);
            orderIntent.putExtra("isreturn","1");
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }//卖家订单
        else if ("sellerindent".equals(msgid)){
          orderIntent=new Intent(this, ReceiveNoteActivity.class);
            orderIntent.putExtra("title","订单管理");
            orderIntent.putExtra("url","http://www.mall.example/ea/ghspb/ea_getcomporder.jspa?staid="+StaticUser.companyid);
            orderIntent.putExtra("isreturn","1");
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }//首页
        else if ("homepage".equals(msgid)){
            orderIntent=new Intent(this, MainActivity.class);
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }//钱包
        else if ("money".equals(msgid)){
            // The wallet page is opened through CommonUtil, so this branch returns without
            // reaching the final startActivity.
            CommonUtil.toCommonWebActivity(this, "电子钱包",  "2",  "1",  "http://www.mall.example/ea/jinbi/ea_gethyjifen.jspa?user="+StaticUser.userPhone+"&sccid="+StaticUser.userid+"&khd=1",Intent.FLAG_ACTIVITY_NEW_TASK);
            return;
        }
        else if ("lowerlevel".equals(msgid)){
        orderIntent=new Intent(this, QiangKeHuActivity.class);
        orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if ("lowerlevelsucceed".equals(msgid)){
            orderIntent=new Intent(this, LowerlevelsucceedActivity.class);
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            orderIntent.putExtra("phone",id);
            startActivity(orderIntent);
            return;
        }else if ("envelope".equals(msgid)){
            orderIntent=new Intent(this, CommonWebActivity.class);
            orderIntent.putExtra("title", "兑换账单");
            orderIntent.putExtra("sign", "1");
            orderIntent.putExtra("titleshow","1");
            orderIntent.putExtra("url", "http://www.mall.example//ea/jinbi/ea_gethyjifenBill.jspa?" + "user=" + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1");
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if ("shareCode".equals(msgid)){//积分
            orderIntent=new Intent(this, CommonWebActivity.class);
            orderIntent.putExtra("title", "积分详情");
            orderIntent.putExtra("sign", "2");
            orderIntent.putExtra("titleshow","0");
            orderIntent.putExtra("url", "http://www.mall.example/ea/bonuspoints/ea_getbpDetail.jspa?sccid=" + StaticUser.userid+"&khd=0");
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if ("refund".equals(msgid)){//退款
            orderIntent=new Intent(this, CommonWebActivity.class);
            orderIntent.putExtra("title", "退款申请");
            orderIntent.putExtra("sign", "1");
            orderIntent.putExtra("titleshow","0");
            orderIntent.putExtra("url", "http://www.mall.example/ea/seller/ea_getReturnOrder.jspa?" + id);
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(orderIntent);
            return;
        }else if ("AgentPro".equals(msgid)){//抢商品
            orderIntent=new Intent(this, CommonWebActivity.class);
            orderIntent.putExtra("title", "抢商品");
            orderIntent.putExtra("sign", "1");
            orderIntent.putExtra("titleshow","0");
            orderIntent.putExtra("url", "http://www.mall.example/ea/productAgent/ea_investmentInfo.jspa?" + id);
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(orderIntent);
            return;
        }else if ("someoneDq".equals(msgid)){
            orderIntent=new Intent(this, CommonWebActivity.class);
            orderIntent.putExtra("title", "联营商城会员抢单");
            orderIntent.putExtra("sign", "2");
            orderIntent.putExtra("titleshow","1");
            orderIntent.putExtra("url", "http://www.mall.example//ea/dserve/ea_detailListBySccid.jspa?" + "staffid="+StaticUser.userId+"&sccId="+ StaticUser.userid+"&tle=0");
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            // For an unknown msgid, an empty body means no navigation at all. Otherwise body is
            // matched as buyerindent or sellerindent, and any other value goes to MainActivity.
            // These fallbacks open CommonWebActivity with sign and titleshow instead of
            // ReceiveNoteActivity with isreturn.
            if (TextUtils.isEmpty(id)) return;
            if("buyerindent".equals(id)){
                orderIntent=new Intent(this, CommonWebActivity.class);
                orderIntent.putExtra("title","订单管理");
                orderIntent.putExtra("url","http://www.mall.example/ea/hypb/ea_getcomporder.jspa?staid="+StaticUser.userId);
                orderIntent.putExtra("sign","1");
                orderIntent.putExtra("titleshow","0");
            }else if("sellerindent".equals(id)){
                orderIntent=new Intent(this, CommonWebActivity.class);
                orderIntent.putExtra("title","订单管理");
                orderIntent.putExtra("url","http://www.mall.example/ea/ghspb/ea_getcomporder.jspa?staid="+StaticUser.companyid);
                orderIntent.putExtra("sign","1");
                orderIntent.putExtra("titleshow","1");
            }else {
                orderIntent=new Intent(this, MainActivity.class);
            }
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Every branch that does not return assigns orderIntent, so it is non-null by the time
        // this line runs.
        startActivity(orderIntent);
    }

    /**
     * Rebuilds dataList from the JSON array string stored under JPushMessage and binds a new
     * SimpleAdapter, so the list shows the preferences as they are at call time. Each element's
     * extras string is parsed again for msgid, title and type. Entries with empty or "{}" extras
     * are skipped, so list positions need not match array indexes. For example, an array of three
     * whose second element has extras "{}" yields two rows, at positions 0 and 1.
     */
    private void loadMessages() {
        // When the xiaoxizhushou flag is set, other subscribers are asked to refresh. The event
        // text refreshMessage is not the refresh value that setListViewDataRefresh checks, so this
        // activity ignores it and no reload loop starts.
        if (PrefUtil.getBoolean(CustomerActivity.this,"xiaoxizhushou",false)){
            EventBus.getDefault().post(new MessageEvent("refreshMessage"));
        }
        String data = PrefUtil.getString(this, "JPushMessage", "");
        dataList = new ArrayList<Map<String, String>>();
        if (!TextUtils.isEmpty(data)) {

            JSONArray array = JSON.parseArray(data);
            for (int i = 0; i < array.size(); ++i) {
                // Each element is expected to be a JSON object with the string fields extras and
                // time.
                JSONObject node = (JSONObject) array.get(i);
                Map<String, String> map = new HashMap<String, String>();
                String extras = node.getString("extras");
                if (TextUtils.isEmpty(extras) || "{}".equals(extras)) {
                    continue;
                }
                JSONObject msgNode = JSON.parseObject(extras);
                String msgid=msgNode.getString("msgid");
                map.put("title", msgNode.getString("title"));
                map.put("type", msgNode.getString("type"));
                // envelope and someoneDq messages get a fixed type label in place of the type
                // stored in extras.
                if ("envelope".equals(msgid)){
                    map.put("type", "微分金到账");
                }else if ("someoneDq".equals(msgid)){
                    map.put("type", "抢单");
                }

                map.put("time", node.getString("time"));
                map.put("extras", extras);
                dataList.add(map);
            }
        }
        // Keys bind to views by position in the two arrays: title goes to tv_message, type to
        // tv_title and time to tv_time.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_customer_list,
                new String[]{"title", "type", "time"},
                new int[]{R.id.tv_message, R.id.tv_title, R.id.tv_time});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Navigation is driven by the stored extras string, not by the displayed fields.
                Map<String, String> map = dataList.get(position);
                routeMessage(map.get("extras"));
            }
        });

        //清除应用角标
        if (PrefUtil.putInt(CustomerActivity.this,"unReader",0)){
            // Runs only when saving unReader as 0 returned true. Each badge helper is tried in
            // turn, and the next one is used only when the previous one returns false, ending with
            // BadgeUtils.
            if(!ShortcutBadger.applyCount(CustomerActivity.this, 0)){
                if(!AllBadgeUtils.setCount(0,CustomerActivity.this)){
                    BadgeUtils.setBadgeCount(CustomerActivity.this,0);
                }
            }
        }
    }

    /**
     * Called once from onCreate and undone in onDestroy, which ties the JPush message-received
     * listener to this activity's lifetime.
     */
    public void registerMessageReceiver() {
        receiver = new JpushMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        registerReceiver(receiver, filter);
    }

    /**
     * The content view is set before init and before the findViewById calls, and loadMessages runs
     * last because it needs listView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        init(this);
        registerMessageReceiver();
        serviceLayout = (LinearLayout) findViewById(R.id.service_ll);
        listView = (ListView) findViewById(R.id.lv_conversation);

        ((ImageView) this.findViewById(R.id.img_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMessages();
    }

    /**
     * The try block keeps a failing cleanup step from throwing out of onDestroy. A failure in
     * unregisterReceiver skips the EventBus unregister and the listener reset that follow it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
            EventBus.getDefault().unregister(this);
            serviceLayout.setOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each posted MessageEvent, and only the text refresh triggers a
     * reload. loadMessages replaces the cleared dataList and sets a new adapter, so the notify
     * call below acts on that new adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setListViewDataRefresh(MessageEvent event) {
        String message = event.getMessage();
        if (!TextUtils.isEmpty(message)) {
            if ("refresh".equals(message)) {
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }
                loadMessages();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * For the JPush message-received action, collects the message and, when it is not blank, the
     * extras into a StringBuilder.
     */
    public class JpushMessageReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!CustomerActivity.isBlank(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
}
