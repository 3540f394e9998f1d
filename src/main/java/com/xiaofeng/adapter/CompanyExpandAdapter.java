/*
 * Lists companies, each row showing a logo, a name and a collapsible list of that company's
 * departments. Tapping a row's company area toggles its check box. Checking it shows the
 * department list and calls loadOrgs, which fetches the departments over HTTP and fills the list
 * when the reply arrives. Tapping a department opens OrgPeopleActivity for that department and
 * passes along the people list given to the constructor. Each bind resets its row to collapsed, so
 * expansion state is not kept when rows scroll and are reused.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos.OrgPeopleActivity;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.MyListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyExpandAdapter extends BaseAdapter {
    private List<CompanyNameId> companies;
    private Context context;
    /**
     * Handed on unchanged to each OrgPeopleActivity start. It may be null, in which case no list
     * extra is added.
     */
    private ArrayList<OrgPeopleBean> people;

    public CompanyExpandAdapter(List<CompanyNameId> companies, Context context, ArrayList<OrgPeopleBean> people) {
        this.companies = companies;
        this.context = context;
        this.people = people;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int i) {
        return companies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CompanyHolder holder;
        // A new row inflates the layout and stores its views in a holder set as the row's tag. A
        // recycled row reads that holder back instead.
        if (view == null) {
            holder = new CompanyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_chose_meeting_people, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_cb_chose_meeting);
            holder.logoImage = (ImageView) view.findViewById(R.id.item_iv_gongsi_pic);
            holder.nameText = (TextView) view.findViewById(R.id.item_tv_gongsi_name);
            holder.companyLayout = (LinearLayout) view.findViewById(R.id.item_ll_qiye);
            holder.orgList = (MyListView) view.findViewById(R.id.item_my_list_bumen);
            view.setTag(holder);
        } else {
            holder = (CompanyHolder) view.getTag();
        }
        final CompanyNameId company = companies.get(i);
        // These three resets clear whatever company the recycled row showed before. A new company
        // therefore starts unchecked, collapsed and without the old department list.
        holder.checkBox.setChecked(false);
        holder.orgList.setVisibility(View.GONE);
        holder.orgList.setAdapter(null);
        // The listener is set on every bind and captures this position's company, replacing the
        // listener for the row's previous company. Each expand starts a new request, while
        // collapsing only hides the list.
        holder.companyLayout.setOnClickListener(v -> {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                holder.orgList.setVisibility(View.GONE);
            } else {
                holder.checkBox.setChecked(true);
                holder.orgList.setVisibility(View.VISIBLE);
                loadOrgs(company.getCompanyId(), holder.orgList, holder.checkBox);
            }
        });
        // The logo address is the server base address followed by the company's other field.
        String photoUrl = "http://www.appserver.example/" + company.getCompanyOther();
        GlideUtils.setRoundImage(context,photoUrl,holder.logoImage, R.mipmap.image_gongsi, R.mipmap.image_gongsi, true);
        holder.nameText.setText(company.getCompanyName());
        return view;
    }

    // Fetches the company's departments and shows them in the expanded list
    private void loadOrgs(String id, MyListView listView, CheckBox checkBox) {
        // Filled in the response callback and read later by the item click listener, so both see
        // the same rows in the same order.
        final List<Map<String, Object>> orgs = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("companyID", id);
        // The request runs asynchronously, so its callbacks fire after loadOrgs returns. They then
        // change the same check box and list that the click handler expanded.
        VolleyRequestHelper.get("http://www.appserver.example/ea/android/video_getOrgList.jspa", params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int object) {
                // On failure the row goes back to collapsed, so the check box matches the hidden
                // list, and a short toast is shown.
                checkBox.setChecked(false);
                listView.setVisibility(View.GONE);
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onResponse(T response, int object) {
                // An empty reply leaves the list visible but with no adapter, so it shows nothing.
                // A non-empty reply must be a JSON object whose result array holds objects with
                // orgID and orgName.
                if (!TextUtils.isEmpty(response.toString())) {
                    JSONArray array = JSON.parseObject(response.toString()).getJSONArray("result");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject org = array.getJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("orgID", org.getString("orgID"));
                        // Six leading spaces indent each department name under its company in the
                        // shared row layout.
                        map.put("orgName", "      " + org.getString("orgName"));
                        orgs.add(map);
                    }
                    // Only orgName is bound, to the single text view of the row layout; orgID
                    // stays in the map for the click handler.
                    SimpleAdapter adapter = new SimpleAdapter(context, orgs,
                            R.layout.item_sms_all_moban, new String[]{"orgName"}
                            , new int[]{R.id.item_tv_sms_name});
                    listView.setAdapter(adapter);

                    // The clicked position indexes orgs directly, because the adapter shows
                    // exactly those maps in the same order.
                    listView.setOnItemClickListener((adapterView, view, i, l) -> {
                        Map<String, Object> map = orgs.get(i);
                        Intent intent = new Intent(context, OrgPeopleActivity.class);
                        intent.putExtra("orgId", (String) map.get("orgID"));
                        intent.putExtra("companyID", id);

                        if (people != null) {
                            intent.putParcelableArrayListExtra("peopleList", people);
                        }
                        context.startActivity(intent);
                    });
                }
            }
        }, 1);
    }

    /**
     * Holds one row's views and is kept as the row's tag, so lookups run once per inflated row.
     */
    private static class CompanyHolder {
        private CheckBox checkBox;
        private ImageView logoImage;
        private TextView nameText;
        private LinearLayout companyLayout;
        private MyListView orgList;
    }
}
