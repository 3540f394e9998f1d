/*
 * Lists the people of a department or of a search and lets the user tick up to 100 of them, then
 * sends the ticked ones to CreateMeetingActivity. The "from" extra picks the mode. In orgSearch
 * and companySearch a search box appears and the action button switches between searching and
 * adding. In listChange the passed people are shown pre-ticked for editing. Any other value loads
 * the department given by orgId and companyID. Every handler changes peopleItems in place, then
 * recounts and redraws to keep rows, label and select-all box in step.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.OrgPeopleAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.entity.StaticUser;

import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgPeopleActivity extends BaseActivity {

    private ImageView topBackIcon;
    private TextView titleView;
    private RTextView rtvRight;
    private TextView searchAddressView;
    private LinearLayout searchLayout;
    private RelativeLayout titleLayout;
    private ListView peopleListView;
    private LinearLayout searchEditLayout;
    /**
     * 添加参会人/搜索
     */
    private RTextView rtvAddPeople;
    private LinearLayout allChoseLayout;
    private EditText searchEditText;
    private CheckBox choseAllCheckBox;

    /**
     * Backing list shared by reference with OrgPeopleAdapter. It must be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<OrgPeopleBean> peopleItems;
    private OrgPeopleAdapter peopleAdapter;
    /**
     * People ticked on the previous screen, which may be null. In listChange mode they become the
     * rows themselves; in the other modes their staff IDs are used to pre-tick matching people in
     * loaded results.
     */
    private ArrayList<OrgPeopleBean> selectedPeople;//已选择的人

    private String orgId;
    private String companyId;
    /**
     * Mode from the "from" extra. It is null in plain department mode, which falls into the last
     * branch of initData.
     */
    private String fromSource;


    public void backClose(View v) {
        finish();
    }

    /**
     * 设置全选
     */
    private void setAllChose(boolean isAllChose) {

        // Select-all acts only when the list has 1 to 100 rows. With 80 rows every row takes the
        // new state and the list is redrawn. With 101 rows nothing changes and a toast warns of
        // the 100-person limit. An empty list does nothing.
        if (peopleItems != null && peopleItems.size() > 0) {
            if (peopleItems.size() <= 100) {
                for (int i = 0; i < peopleItems.size(); i++) {
                    peopleItems.get(i).setChose(isAllChose);
                }

                if (peopleAdapter != null) {
                    peopleAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show("会议室最多100人");
            }
        }

    }

    /**
     * 更新人数,同时得到选择人的数量
     */
    private int updateSelectedCount() {

        // Counts ticked rows with a full scan; callers use the returned value to enforce the
        // 100-person cap.
        int count = 0;
        for (int j = 0; j < peopleItems.size(); j++) {
            if (peopleItems.get(j).isChose()) {
                count++;
            }
        }

        // In search modes the label doubles as state: the action button's click handler compares
        // its text with "搜索" to choose between searching and adding, so this text must follow the
        // count.
        if("orgSearch".equals(fromSource) || "companySearch".equals(fromSource)){
            rtvAddPeople.setText(count > 0 ?"添加参会人":"搜索");
        }

        // The select-all box follows the rows. An empty list counts as all ticked, since 0 equals
        // 0.
        if (count == peopleItems.size()) {
            choseAllCheckBox.setChecked(true);
        } else {
            choseAllCheckBox.setChecked(false);
        }

        return count;
    }

    /**
     * 加载数据
     */
    public void loadPeople(String parameter) {
//        companyID  公司ID
//        orgId   部门ID
//        sccid  人员ID

        Map<String, String> params = new HashMap<>();
        // companyID and orgId come from the intent and may be null in search modes. parameter is
        // empty for a full department load, or holds the typed name or phone number for a search.
        params.put("companyID", companyId);
        params.put("orgId", orgId);
        params.put("sccid", StaticUser.userid);
        params.put("parameter", parameter);

        VolleyRequestHelper.get("http://www.meeting-server.example/ea/android/video_getPersonList.jspa", params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public <T> void onResponse(T response, int flag) {

                String responseResult = response.toString();
                Logger2.logError(responseResult);
                JSONObject jsonObject = JSON.parseObject(responseResult);
                JSONArray array = jsonObject.getJSONArray("result");
                if (array != null && array.size() > 0) {
                    // the new results replace the old ones; people already ticked stay
                    List<String> keptIds = new ArrayList<>();
                    // Walks backwards so that removing at index k never shifts a row not yet
                    // visited. Unticked rows are dropped; ticked rows stay and their IDs are
                    // remembered. Example: rows A (ticked) and B (unticked) with a reply of A and
                    // C give [A, C], where A is the original object.
                    for (int k = peopleItems.size() - 1; k >= 0; k--) {
                        if (peopleItems.get(k).isChose()) {
                            keptIds.add(peopleItems.get(k).getStaffID());
                        } else {
                            peopleItems.remove(k);
                        }
                    }

                    for (int i = 0; i < array.size(); i++) {
                        OrgPeopleBean bean = new OrgPeopleBean();

                        JSONObject object = array.getJSONObject(i);

                        bean.setStaffName(object.getString("staffName"));
                        String personId = object.getString("staffID");
                        // Skips people already kept, so a ticked person who appears again in the
                        // reply is not listed twice.
                        if (keptIds.contains(personId)) {
                            continue;
                        }
                        bean.setStaffID(personId);
                        bean.setTel(object.getString("tel"));
                        bean.setHeadimage(object.getString("headimage"));


                        //选择的人设置为已选状态
                        if (selectedPeople != null) {
                            for (int j = 0; j < selectedPeople.size(); j++) {
                                if (selectedPeople.get(j).getStaffID().equals(personId)) {
                                    bean.setChose(true);
                                }
                            }
                        }

                        peopleItems.add(bean);
                    }

                    // The count, label and select-all box are refreshed here only when the row
                    // count equals the number of people handed in. Otherwise they keep their last
                    // state until the next tap.
                    if (selectedPeople != null && peopleItems.size() == selectedPeople.size()) {
                        updateSelectedCount();
                    }

                    if (peopleAdapter != null) {
                        peopleAdapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty or missing result array leaves the current rows untouched.
                    ToastUtils.show("该部门没有人员");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int flag) {
                ToastUtils.show("加载人员失败");
            }
        }, 1);

    }


    @Override
    protected void initData(Context context) {

        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        companyId = intent.getStringExtra("companyID");
        selectedPeople = intent.getParcelableArrayListExtra("peopleList");
        fromSource = intent.getStringExtra("from");

        // Created before the mode branches because listChange fills it directly and loadPeople's
        // callback appends to it.
        peopleItems = new ArrayList<>();

        if("orgSearch".equals(fromSource)){
            searchEditLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

            rtvAddPeople.setText("搜索");

            titleView.setText("部门人员搜索");

        }else if("companySearch".equals(fromSource)){
            searchEditLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

            rtvAddPeople.setText("搜索");

            titleView.setText("公司人员搜索");


        }else if("listChange".equals(fromSource)){
            searchEditLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);

            rtvAddPeople.setText("确认");

            titleView.setText("编辑人员");

            // Each passed person is ticked and added as a row, so the edit screen starts with
            // everyone selected and the count and select-all box reflect that.
            if (selectedPeople != null) {
                for (int i = 0; i < selectedPeople.size(); i++) {
                    OrgPeopleBean orgPeopleBean = selectedPeople.get(i);
                    orgPeopleBean.setChose(true);

                    peopleItems.add(orgPeopleBean);
                }

                updateSelectedCount();
            }
        }else{
            searchEditLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);

            titleView.setText("选择人员");

            // The department is loaded only when both IDs are present; otherwise the list stays
            // empty.
            if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(companyId)) {
                loadPeople("");
            }
        }

        // The adapter is set after the branches. loadPeople replies arrive later in the callback,
        // where peopleAdapter is already assigned and gets notified.
        peopleAdapter = new OrgPeopleAdapter(peopleItems, this);

        peopleListView.setAdapter(peopleAdapter);

        peopleListView.setOnItemClickListener((parent, view, position, id) -> {

            // A tap toggles the row and then recounts. If that pushes the total past 100, the
            // toggle is undone and a toast is shown. Example: with 100 ticked, ticking a 101st
            // gives 101, which is reverted back to 100.
            if (peopleItems.size() > 0) {
                OrgPeopleBean orgPeopleBean = (OrgPeopleBean) peopleAdapter.getItem(position);
                orgPeopleBean.setChose(!orgPeopleBean.isChose());
                peopleItems.set(position, orgPeopleBean);

                int selectedPeopleNum = updateSelectedCount();

                if (selectedPeopleNum > 100) {
                    orgPeopleBean.setChose(!orgPeopleBean.isChose());
                    peopleItems.set(position, orgPeopleBean);
                    updateSelectedCount();
                    ToastUtils.show("会议室最多100人");
                }

                peopleAdapter.notifyDataSetChanged();
            }
        });

        rtvAddPeople.setOnClickListener(v -> {

            String tipContent = rtvAddPeople.getText().toString();
            if("orgSearch".equals(fromSource) || "companySearch".equals(fromSource)){
                // The label "搜索" means nothing is ticked yet, so the tap runs a search with the
                // typed text. Any other label sends the ticked rows on.
                if(tipContent.equals("搜索")){

                    String searchTxt = searchEditText.getText().toString();

                    if(TextUtils.isEmpty(searchTxt)){
                        ToastUtils.show("请填写姓名或者手机号码");
                    }else{
                        loadPeople(searchTxt);
                    }

                }else{
                    // Only ticked rows are forwarded, under the same "peopleList" key the other
                    // screens read.
                    ArrayList<OrgPeopleBean> meetingPeople = new ArrayList<>();
                    for (int i = 0; i < peopleItems.size(); i++) {
                        OrgPeopleBean orgPeopleBean = peopleItems.get(i);
                        if (orgPeopleBean.isChose()) {
                            meetingPeople.add(orgPeopleBean);
                        }
                    }

                    Intent meetingIntent = new Intent(OrgPeopleActivity.this, CreateMeetingActivity.class);
                    meetingIntent.putParcelableArrayListExtra("peopleList", meetingPeople);
                    startActivity(meetingIntent);
                }

            }else{
                // Department and edit modes always forward the ticked rows, even when none are
                // ticked.
                ArrayList<OrgPeopleBean> meetingPeople = new ArrayList<>();
                for (int i = 0; i < peopleItems.size(); i++) {
                    OrgPeopleBean orgPeopleBean = peopleItems.get(i);
                    if (orgPeopleBean.isChose()) {
                        meetingPeople.add(orgPeopleBean);
                    }
                }

                Intent meetingIntent = new Intent(OrgPeopleActivity.this, CreateMeetingActivity.class);
                meetingIntent.putParcelableArrayListExtra("peopleList", meetingPeople);
                startActivity(meetingIntent);
            }
        });

        allChoseLayout.setOnClickListener(v -> {

            // The box is flipped first, and its new state then drives setAllChose.
            choseAllCheckBox.setChecked((!choseAllCheckBox.isChecked()));

            if(choseAllCheckBox.isChecked()){
                setAllChose(true);
            }else{
                setAllChose(false);
            }
        });

        searchLayout.setOnClickListener(v -> {
            // The ticked rows go along with the same orgId and companyID, so the orgSearch screen
            // can pre-tick them when they appear in its results.
            ArrayList<OrgPeopleBean> chosenPeople = new ArrayList<>();
            for (int i = 0; i < peopleItems.size(); i++) {
                if (peopleItems.get(i).isChose()) {
                    chosenPeople.add(peopleItems.get(i));
                }
            }
            Intent searchIntent = new Intent(OrgPeopleActivity.this, OrgPeopleActivity.class);
            searchIntent.putExtra("from","orgSearch");
            searchIntent.putExtra("orgId", orgId);
            searchIntent.putExtra("companyID", companyId);
            searchIntent.putParcelableArrayListExtra("peopleList", chosenPeople);
            startActivity(searchIntent);
        });
    }

    @Override
    protected void initView(Context context) {
        // Views are bound here because initData reads and wires all of them.
        topBackIcon = findViewById(R.id.iv_top_back);
        titleView =  findViewById(R.id.tv_title);
        rtvRight =  findViewById(R.id.rtv_created);
        searchAddressView =  findViewById(R.id.tv_search_address);
        searchLayout =  findViewById(R.id.ll_iv_seacher);
        titleLayout =  findViewById(R.id.rl_title);
        peopleListView =  findViewById(R.id.lv_org_people_list);
        rtvAddPeople =  findViewById(R.id.rtv_add_people);
        allChoseLayout =  findViewById(R.id.ll_all_chose);
        choseAllCheckBox =  findViewById(R.id.cb_chose_all_people);
        searchEditText =  findViewById(R.id.et_search_address);
        searchEditLayout =  findViewById(R.id.ll_iv_search_et);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_people);

        init(this);

    }


}
