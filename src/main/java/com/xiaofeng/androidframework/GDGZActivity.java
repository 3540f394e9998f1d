/*
 * Shows one of three lists, chosen by the "yinyong" intent extra: mode "1" is a fixed menu of
 * seven shortcuts, mode "2" is the user's companies fetched over HTTP, and mode "3" is points of
 * interest around the device, paged in as the list is scrolled to its end. Menu taps open web
 * pages or other screens and append a record of the tapped entry to a list persisted through
 * ListDataSave. HTTP replies all arrive in onResponse and are told apart by the flag sent with
 * each request (3 for the type-count check, 2 for the company list). The nearby search runs
 * startLocation, then searchPoi, then onPoiSearched, and the scroll callbacks request further
 * pages through the shared page, isLoading and coordinate fields.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvozo.activity.ElvozoActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ShortcutAdapter;
import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.YingYongBean;
import com.xiaofeng.utils.ListDataSave;
import com.xiaofeng.utils.LocalUtil;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDGZActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener, PoiSearch.OnPoiSearchListener, AbsListView.OnScrollListener {

    private ListView listView;
    private String mode;
    private TextView tv;
    private ShortcutAdapter adapter;
    /**
     * Read in parallel with itemIcons by index in initData, so both arrays must keep the same
     * length (seven).
     */
    private final String[] itemTitles = new String[]{"", "", "", "", "", "", ""};
    private final int[] itemIcons = new int[]{
            R.mipmap.qdfwmyimg, R.mipmap.elkc, R.mipmap.kcycmyimg, R.mipmap.tcsf, R.mipmap.gssfm,
            R.mipmap.sfmsc, R.mipmap.ckdc,
    };
    /**
     * Persisted record of tapped shortcuts; it may be null after loading, in which case a tap
     * creates it before adding.
     */
    private List<YingYongBean> gyList;
    /**
     * Only appended to in this class; each company response adds its entries to whatever is
     * already here.
     */
    private List<PoiBean> companylst = new ArrayList<>();

    /**
     * Holds every POI page loaded so far; the adapter is bound to this same list on page 0, so
     * later pages appear through notifyDataSetChanged.
     */
    private List<PoiBean> poiList = new ArrayList<>();
    /**
     * Set from the first location fix and reused as the search centre for every page after the
     * first.
     */
    private double longitude;
    private double latitude;
    /**
     * Zero-based page of the nearby search; page 0 is the one that creates the adapter.
     */
    int page=0;
    /**
     * The most recent query; onPoiSearched compares results against it to drop replies to older
     * searches.
     */
    private PoiSearch.Query query;
    /**
     * True while a further page is being fetched, so a second scroll stop cannot start another
     * request.
     */
    boolean isLoading =false;
    /**
     * Despite its name this holds the list's total item count as last reported by onScroll; it
     * starts at 20 until the first scroll callback.
     */
    int visibleItemCount=20;
    @Override
    protected void initView(Context context) {
        // initData uses listView and tv, so these lookups must have run before it.
        listView=this.findViewById(R.id.gdgz_lv);
        tv=findViewById(R.id.hint_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdgz);
        Intent intent = getIntent();
        // A missing or unrecognised value matches no branch in initData, leaving the list empty.
        mode = intent.getStringExtra("yinyong");
        init(this);
        // gyList is only read in click handlers, so loading it after init is early enough.
        gyList = ListDataSave.getObject(
                getApplicationContext(), YingYongBean.class);

    }


    public void backClose(View view) {
        this.finish();
    }

    /**
     * Sends the user id and phone with flag 3; the reply decides in onResponse which screen opens.
     */
    private void loadTypeCount() {
        Map<String,String> map=new HashMap<>();
        map.put("sccid", StaticUser.userid);
        map.put("user", StaticUser.userPhone);
        VolleyRequestHelper.get("http://www.portal.example/ea/dserve/sajax_ea_wtypeCountBySccid.jspa",map,this,3);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Context context) {
        // Mode "1": builds one row map per shortcut from the two parallel arrays.
        if ("1".equals(mode)) {
            List<Map<String, Object>> list = new ArrayList<>();
            tv.setText("");
            for (int i = 0; i < itemTitles.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", itemTitles[i]);
                map.put("theme", itemIcons[i]);
                list.add(map);
            }
            // Key "image" carries the title text into tv_name and key "theme" carries the icon
            // resource into person_image.
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.item_kuaijielistview2, new String[]{"image", "theme"}, new int[]{R.id.tv_name, R.id.person_image});
            listView.setAdapter(simpleAdapter);
            AdapterView.OnItemClickListener onItemClickListener = (AdapterView<?> parent, View view, int position,
                                                       long id1) -> {
                YingYongBean ying;
                // Position 0 needs coarse location; when it is not granted the tap only requests
                // it (code 13) and does not call loadTypeCount.
                if (position == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    13);
                        } else {
                            loadTypeCount();
                        }
                    } else {
                        loadTypeCount();
                    }
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    // Every handled position records a bean whose age is the position as text and
                    // img the position as a number, e.g. position 2 gives "2" and 2.
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("0");
                    ying.setImg(0);


                } else if (position == 1) {
                    Intent data = new Intent(GDGZActivity.this, CommonWebActivity.class);
                    data.putExtra("title", "");
                    data.putExtra("sign", "2");
                    data.putExtra("titleshow","0");
                    data.putExtra("url",
                            "" + StaticUser.userid );
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(data);
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("1");
                    ying.setImg(1);
                } else if (position == 2) {
                    Intent data = new Intent(GDGZActivity.this, CommonWebActivity.class);
                    data.putExtra("title", "");
                    data.putExtra("sign", "2");
                    data.putExtra("titleshow","0");
                    data.putExtra("url", "http://www.portal.example/ea/mappointment/ea_theTestTime.jspa?sccId="+StaticUser.userid);
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(data);
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("2");
                    ying.setImg(2);
                } else if (position == 3) {
                    Intent data = new Intent(GDGZActivity.this, CommonWebActivity.class);
                    data.putExtra("title", "");
                    data.putExtra("sign", "2");
                    data.putExtra("titleshow","0");
                    data.putExtra("url", "http://www.portal.example/ea/mappointment/ea_parkingIsIntroduced.jspa?sccId="+StaticUser.userid);
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(data);
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("3");
                    ying.setImg(3);
                } else if (position == 4) {
                    // Without a company id only a toast is shown, but the tap is still recorded
                    // below.
                    if (StaticUser.companyid == null) {
                        ToastUtils.show("您当前没有公司,无法生成收付码!");
                    } else {
                        Intent data = new Intent(GDGZActivity.this, CommonWebActivity.class);
                        data.putExtra("title", "");
                        data.putExtra("sign", "2");
                        data.putExtra("titleshow","1");
                        data.putExtra("url",
                                "" + StaticUser.companyid + "&falg=2");
                        startActivity(data);
                    }
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("4");
                    ying.setImg(4);
                } else if (position == 5) {
                    Intent data = new Intent(GDGZActivity.this, CommonWebActivity.class);
                    data.putExtra("title", "");
                    data.putExtra("sign", "2");
                    data.putExtra("titleshow","1");
                    data.putExtra("url",
                            "" + StaticUser.userid);
                    startActivity(data);
                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("5");
                    ying.setImg(5);
                } else if (position == 6) {
                    // Position 6 opens ElvozoActivity only when location is granted or the device
                    // is below Android M; otherwise it requests the permission with code 12.
                    Intent data;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    12);
                        } else {
                            data = new Intent(GDGZActivity.this, ElvozoActivity.class);
                            startActivity(data);
                        }
                    } else {
                        data = new Intent(GDGZActivity.this, ElvozoActivity.class);
                        startActivity(data);
                    }


                    if (gyList == null) {
                        gyList = new ArrayList<YingYongBean>();
                    } else {
                        gyList.iterator();
                    }
                    ying = new YingYongBean();
                    ying.setName("");
                    ying.setAge("6");
                    ying.setImg(6);
                } else {
                    // Positions outside 0 to 6 return before anything is saved.
                    return;
                }
                // The whole list is saved on every handled tap, so it grows by one entry per tap,
                // repeats included.
                gyList.add(ying);
                ListDataSave.putObject(getApplicationContext(),gyList);
            };
            listView.setOnItemClickListener(onItemClickListener);
        }
        else if ("2".equals(mode))
        {
            tv.setText("");
            // Mode "2": requests the company list with flag 2; rows are built in onResponse.
            Map<String,String> map=new HashMap<>();
            map.put("sccid", StaticUser.userid);
            VolleyRequestHelper.get("http://www.portal.example/ea/android/sajax_ea_getCompanyList.jspa",map,this,2);
        }
        else if ("3".equals(mode))
        {
            tv.setText("");
            // Mode "3": starts at page 0 and listens for scrolling to fetch later pages.
            startLocation(page);
            listView.setOnScrollListener(this);
        }
    }

    //定位成功后以当前位置搜索周边POI
    private void startLocation(int currentPage) {
        // The callback searches the first page around the reported coordinates, then stores the
        // Location's coordinates for later pages.
        LocalUtil local=new LocalUtil(this);
        local.startLocation();
        local.setOnItemClickListener((lng,lat,location,name,detail)->{
            searchPoi("", lat , lng, currentPage);
            longitude=location.getLongitude();
            latitude=location.getLatitude();
        });
    }

    @Override
    public <T> void onResponse(T response, int flag) {
        // A null response is ignored and the screen keeps its current content.
        if (response!=null)
        {
            String string=response.toString();
            try {
                if (flag==3)
                {
                    JSONObject jsonObject=new JSONObject(string);
                    // Flag 3 reply: "bool" chooses between the QiangDanActivity screen and a web
                    // list page.
                    boolean bool=jsonObject.getBoolean("bool");
                    if (bool)
                    {
                        // The intent is built with the context returned by
                        // MainActivity.getInstance3() rather than this activity.
                        Intent intent=new Intent(MainActivity.getInstance3(),QiangDanActivity.class);
                        ArrayList<String> list=new ArrayList<>();
                        JSONArray jsonArray= jsonObject.getJSONArray("twslist");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            // Each element of "twslist" must be a JSON string for this cast to
                            // succeed.
                            list.add((String) jsonArray.get(i));
                        }
                        intent.putExtra("twlist", list);
                        startActivity(intent);
                    }
                    else {
                        Intent intent=new Intent(GDGZActivity.this,CommonWebActivity.class);
                        intent.putExtra("title","");
                        intent.putExtra("sign","1");
                        intent.putExtra("titleshow","1");
                        intent.putExtra("url","http://www.portal.example/ea/dserve/ea_wtypeListBySccid.jspa?sccid="+StaticUser.userid+"&user="+StaticUser.userPhone);
                        startActivity(intent);
                    }
                }
                else {
                    // Any flag other than 3 is parsed as a company-list reply.
                    JSONObject jsonObject=new JSONObject(string);
                    JSONArray jsonArray=jsonObject.getJSONArray("companyList");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject company=jsonArray.getJSONObject(i);
                        PoiBean comp=new PoiBean();
                        comp.setCcompanyid(company.getString("ccompanyid"));
                        comp.setCompanyid(company.getString("companyid"));
                        comp.setCompanyname(company.getString("companyname"));
                        comp.setLogopath(company.getString("logopath"));
                        comp.setIndustrytype(company.getString("industrytype"));
                        // A company missing one of these keys throws JSONException, caught below;
                        // companies added before it stay in companylst but no adapter is set.
                        companylst.add(comp);
                    }
                    // An empty company array leaves the list without an adapter.
                    if (companylst.size()>0)
                    {
                        ShortcutAdapter adapter=new ShortcutAdapter(this,companylst,1);
                        listView.setAdapter(adapter);
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request errors are ignored; nothing on screen changes.
     */
    @Override
    public void onErrorResponse(VolleyError error, int flag) {

    }


    /*POI搜索*/
    protected void searchPoi(String keyWord,double latitude,double longitude,int currentPage) {
        // A new query object per call, so identity checks in onPoiSearched match only the latest
        // search.
        query = new PoiSearch.Query("", "", keyWord);
        // Up to 100 POIs per page, so one scroll to the end adds at most 100 rows.
        query.setPageSize(100);
        /*
        移动当前页码
         */
        query.setPageNum(currentPage);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        //设置周边搜索的中心点以及半径
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude,longitude), 1000, true));
        // Returns at once; results arrive in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 is processed; any other code is dropped here.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Drops replies whose query is not the latest one sent by searchPoi.
                if (poiResult.getQuery().equals(query)) {
                    List<PoiItem> poiItemList = poiResult.getPois();
                    List<PoiBean> lst = new ArrayList<PoiBean>();//存放当前页的单页poiBean集
                    if (poiItemList != null && poiItemList.size() > 0) {
                        for (int j = 0; j < poiItemList.size(); j++) {
                            PoiItem item=poiItemList.get(j);
                            PoiBean bean=new PoiBean();
                            bean.setTitleName(item.getTitle());
                            bean.setCompanyname(item.getTitle());
                            // Every nearby POI bean is tagged with the companyid "zhoubian".
                            bean.setCompanyid("zhoubian");

                            bean.setCityName(item.getCityName());
                            bean.setAd(item.getAdName());
                            bean.setSnippet(item.getSnippet());
                            bean.setPoint(item.getLatLonPoint());
                            lst.add(bean);
                        }
                        poiList.addAll(lst);
                        // The first page creates the adapter over poiList; later pages were
                        // already added to that list, so only a refresh is needed.
                        if(page == 0){
                            //只有第一页的时候初始化并设置适配器
                            adapter = new ShortcutAdapter(this,poiList,11);
                            listView.setAdapter(adapter);
                        }else{
                            //其他情况，则只需通知适配器更新数据即可
                            adapter.notifyDataSetChanged();
                        }
                        // Clearing the flag lets onScrollStateChanged request the next page.
                        isLoading = false;
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 当页面改变时
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: after 100 rows, onScroll has stored 100; when scrolling stops with row 99 last
        // visible, the flag is set, page becomes 1 and page 1 is fetched around the stored
        // coordinates.
        int lastVisibleIndex = listView.getLastVisiblePosition();//当前屏幕最后一个可见条目的位置
        if(!isLoading){//确保在还没加载完数据的情况下不能继续加载数据
            if(scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == visibleItemCount -1){
                isLoading = true;//在开始加载数据之前，将标志值设置为true,表示正在加载数据
                page++;
                searchPoi("",latitude,longitude,page);
            }
        }
    }

    /**
     * 页面滚动时回调的方法
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The parameter shadows the field of the same name, hence the this. prefix; the total item
        // count is what gets stored.
        this.visibleItemCount = totalItemCount;//记录列表总条数
    }

}
