/*
 * Shows the companies the signed-in user belongs to so that one can be picked. The list is fetched
 * from the server using the user id and shown through an expandable company adapter. The people
 * already chosen arrive in the intent and are passed straight to that adapter, so earlier
 * selections carry forward. Tapping the search bar opens OrgPeopleActivity in company-search mode
 * instead of browsing.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.CompanyExpandAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.entity.StaticUser;

import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingChosePeopleActivity extends BaseActivity {

    private ImageView topBackIcon;
    private TextView titleView;
    private RTextView rtvRight;
    private TextView searchAddressView;
    private LinearLayout searchLayout;
    private RelativeLayout titleLayout;
    private ListView peopleListView;//公司部门列表
    private View divider;

    /**
     * People already picked, read from the "peopleList" extra. It is null when the caller sent
     * none and is handed unchanged to the adapter.
     */
    private ArrayList<OrgPeopleBean> peopleList;


    public void backClose(View v) {
        finish();
    }

    @Override
    protected void initData(Context context) {

        titleView.setText("选择公司部门");

        Intent intent = getIntent();
        peopleList = intent.getParcelableArrayListExtra("peopleList");

        searchLayout.setOnClickListener(v -> {
            Intent searchIntent = new Intent(MeetingChosePeopleActivity.this, OrgPeopleActivity.class);
            // Only the mode is sent, so the search screen gets no orgId, companyID or people list,
            // and those extras read back as null there.
            searchIntent.putExtra("from","companySearch");
            startActivity(searchIntent);
        });

        loadCompanies();

    }

    /**
     * Fetches the company list once. Rows are collected into a local list inside the response
     * callback, and the adapter is built only after every row is parsed, so the ListView gets its
     * adapter in one step.
     */
    private void loadCompanies(){
        List<CompanyNameId> companyList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("sccid", StaticUser.userid);

        VolleyRequestHelper.get("http://www.meeting-server.example/ea/android/video_getCompanyList.jspa", params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public <T> void onResponse(T response, int flag) {

                // An empty response body leaves the ListView without an adapter, so the screen
                // stays blank and no message is shown.
                if (!TextUtils.isEmpty(response.toString())) {
                    JSONObject jsonObject = JSON.parseObject(response.toString());

                    JSONArray array = jsonObject.getJSONArray("result");

                    for(int i=0;i<array.size();i++){
                        JSONObject object = array.getJSONObject(i);

                        CompanyNameId bean = new CompanyNameId();
                        bean.setCompanyId(object.getString("companyID"));
                        bean.setCompanyName(object.getString("companyName"));
                        // The logo value is stored in the bean's companyOther field.
                        bean.setCompanyOther(object.getString("logo"));

                        companyList.add(bean);
                    }

                    CompanyExpandAdapter adapter = new CompanyExpandAdapter(companyList,MeetingChosePeopleActivity.this,peopleList);

                    peopleListView.setAdapter(adapter);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int flag) {
                // On a network or server error only a toast is shown. No retry is made and the
                // list stays empty.
                Toast.makeText(getApplicationContext(), "加载公司列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }, 1);
    }



    @Override
    protected void initView(Context context) {
        // Views are bound here because initData writes to titleView and attaches a listener, so
        // they must exist before it runs.
        topBackIcon = findViewById(R.id.iv_top_back);
        titleView =  findViewById(R.id.tv_title);
        rtvRight =  findViewById(R.id.rtv_created);
        searchAddressView =  findViewById(R.id.tv_search_address);
        searchLayout =  findViewById(R.id.ll_iv_seacher);
        titleLayout =  findViewById(R.id.rl_title);
        divider =  findViewById(R.id.view_1);
        peopleListView =  findViewById(R.id.lv_chose_people);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_chose_people);

        init(this);
    }
}
