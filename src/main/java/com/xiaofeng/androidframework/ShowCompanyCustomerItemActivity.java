/*
 * Lists consultation records as AutoCallPhoneBean rows in a SwipeRecyclerView, and a tap on a row
 * opens that record's detail page in CommonWebActivity. The intent extra "from" picks the source:
 * "rec" builds one row from the JSON in the "body" extra, and any other value passes the query
 * extras to loadConsultList. loadConsultList fetches the list with VolleyRequestHelper.get and
 * appends one bean per item. consultList is the same list the adapter shows, so rows are added by
 * appending to it and calling notifyDataSetChanged, and a click position indexes it directly.
 * companyId is set only on the query path and is used in the detail URL.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.adapter.AutoCallPhoneAdapter2;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.phoneContracts.AutoCallPhoneComparator;
import com.xiaofeng.utils.StringUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.http.VolleyRequestHelper;
import app.log.Logger2;
import app.base.BaseActivity;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowCompanyCustomerItemActivity extends BaseActivity {
    private TextView titleView;
    private SwipeRecyclerView  recyclerView;
    private AutoCallPhoneAdapter2  adapter;
    /**
     * The adapter is built over this same instance; the code only appends to it and never replaces
     * or clears it.
     */
    List<AutoCallPhoneBean> consultList = new ArrayList<>();
    private String companyId;

    /**
     * Every argument goes into the request map unchanged, including staffId, which initData passes
     * as an empty string; a failed request only shows a toast on the UI thread.
     */
    public void loadConsultList(String startTime, String endTime, String isIntentCustomer, String returnVisit, final String   companyId, String   staffId, String parameter){
        HashMap<String, String> params = new HashMap<>();
        params.put("start", startTime);
        params.put("end", endTime);
        params.put("isIntentCustomer", isIntentCustomer);
        params.put("returnVisit", returnVisit);
        params.put("companyId", companyId);
        params.put("staffId",   staffId);
        params.put("parameter", parameter);
        String urlName = "http://www.platform.example/ea/android/sajax_ea_getConsultList.jspa";
        VolleyRequestHelper.get(urlName, params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int what) {
                ShowCompanyCustomerItemActivity.this.runOnUiThread(()->
                        Toast.makeText(ShowCompanyCustomerItemActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public <T> void onResponse(T response, int what) {
                // The response is read as JSON text, and each object in its "consultList" array
                // becomes one bean; note the lower-case "goodsname" key feeding setGoodsName.
                final String consultStr = response.toString();
                Logger2.logError(consultStr);
                JSONObject body = JSONObject.parseObject(consultStr);
                JSONArray  array= body.getJSONArray("consultList");
                for(int i=0;i<array.size();i++){
                    JSONObject object=array.getJSONObject(i);
                    String name = object.getString("name");
                    String tel = object.getString("tel");
                    String  crId= object.getString("crId");
                    String ppid = object.getString("ppid");
                    String date = object.getString("date");
                    String goodsName = object.getString("goodsname");
                    String isIntentCustomer = object.getString("isIntentCustomer");
                    AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                    autoCallPhoneBean.setName(name);
                    autoCallPhoneBean.setNumber(tel);
                    autoCallPhoneBean.setCrId(crId);
                    autoCallPhoneBean.setGoodsName(goodsName);
                    autoCallPhoneBean.setDate(date);
                    autoCallPhoneBean.setPpid(ppid);
                    autoCallPhoneBean.setIsIntentCustomer(isIntentCustomer);
                    // The sort key comes from StringUtils.getSortLetter on the name; each bean
                    // starts with duanxin and yuYin false and chose true, the same defaults used
                    // on the "rec" path.
                    autoCallPhoneBean.sortKey = StringUtils.getSortLetter(name);
                    autoCallPhoneBean.setDuanxin(false);
                    //设置默认语音
                    autoCallPhoneBean.setYuYin(false);
                    autoCallPhoneBean.setChose(true);
                    consultList.add(autoCallPhoneBean);
                }
                AutoCallPhoneComparator phoneComparator = new AutoCallPhoneComparator();
                // The list is refreshed on the UI thread after every item has been appended; the
                // null check covers a response that arrives before the adapter exists.
                ShowCompanyCustomerItemActivity.this.runOnUiThread(()->{
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        },0);

    }

    public void backClose(View view) {
        finish();
    }

    @Override
    protected void initData(Context that) {
        titleView.setText("咨询详情");
        Intent intent = getIntent();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The position indexes consultList directly, which is correct because the adapter shows
        // that same list.
        recyclerView.setOnItemClickListener((view,position)->{
            AutoCallPhoneBean bean=consultList.get(position);
            Intent detailIntent = new Intent(this, CommonWebActivity.class);
            detailIntent.putExtra("sign", "2");
            detailIntent.putExtra("title", "咨询详情");
            detailIntent.putExtra("titleshow", "1");
            // The detail address joins the bean's ppid with the companyId field, which only the
            // query path sets.
            String urlLast = "http://www.platform.example/ea/industry/ea_informationDetails.jspa?ppId="
                    +bean.getPpid()+"&ccompanyId="+companyId+"&type=time&back=1&miniSystemJudge=03";
            detailIntent.putExtra("url", urlLast);
            startActivity(detailIntent);
        });
        // The adapter is created before any data is loaded, so the refresh in loadConsultList or
        // on the "rec" path finds it.
        adapter = new AutoCallPhoneAdapter2(this, consultList);
        recyclerView.setAdapter(adapter);
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // The "rec" path parses a single record from the "body" extra, using the same keys and
            // defaults as the network path.
            if (!TextUtils.isEmpty(from) && from.equals("rec")) {
                JSONObject body = JSONObject.parseObject(intent.getStringExtra("body"));
                String name = body.getString("name");
                String tel = body.getString("tel");
                String  crId= body.getString("crId");
                String ppid = body.getString("ppid");
                String date = body.getString("date");
                String goodsName = body.getString("goodsname");
                String isIntentCustomer = body.getString("isIntentCustomer");
                AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                autoCallPhoneBean.setName(name);
                autoCallPhoneBean.setNumber(tel);
                autoCallPhoneBean.setCrId(crId);
                autoCallPhoneBean.setGoodsName(goodsName);
                autoCallPhoneBean.setDate(date);
                autoCallPhoneBean.setPpid(ppid);
                autoCallPhoneBean.setIsIntentCustomer(isIntentCustomer);
                autoCallPhoneBean.sortKey = StringUtils.getSortLetter(name);
                autoCallPhoneBean.setDuanxin(false);
                //设置默认语音
                autoCallPhoneBean.setYuYin(false);
                autoCallPhoneBean.setChose(true);
                consultList.add(autoCallPhoneBean);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Extras that are missing become null values in the request map.
                String isIntentCustomer = intent.getStringExtra("isIntentCustomer");
                companyId = intent.getStringExtra("companyId");
                String returnVisit = intent.getStringExtra("returnVisit");
                String start = intent.getStringExtra("start");
                String end = intent.getStringExtra("end");
                String parameter = intent.getStringExtra("parameter");
                loadConsultList(start,end,isIntentCustomer,returnVisit,companyId,"",parameter);
            }
        }
    }

    @Override
    protected void initView(Context that) {
        titleView = (TextView) findViewById(R.id.titlePubTitle);
        recyclerView =  findViewById(R.id.srv_news_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so that initView can find the title and list views.
        setContentView(R.layout.activity_show_company_customer_item);
        init(this);
    }
}
