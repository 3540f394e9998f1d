/*
 * Shows a two-column grid of products loaded page by page from the mall service, and lets the user
 * tick products and return the ticked ids together with a price type. The caller's "pIds" and
 * "pricetype" extras seed the selection and the selected tab. Tab switches, pull-to-refresh,
 * load-more and each search-box edit reset or advance pageNumber and call loadProducts, which
 * parses the reply and appends it to the products list given to the adapter. Tick changes arrive
 * over EventBus in setDataChange and update selectedIds. The finish button rebuilds the ids from
 * the ticked loaded items and returns them with result code 1007.
 */
package com.xiaofeng.androidframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.TabItem;
import com.androidkun.xtablayout.XTabLayout;
import com.ruffian.library.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiaofeng.adapter.ProductChoseAdapter;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.tools.MessageEvent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.log.Logger2;
import app.http.ApiClient;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListActivity extends BaseActivity {
    // 返回
    private ImageView backIcon;
    private TextView titleText;
    private RTextView submitButton;
    //搜索
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private ImageView clearIcon, speechIcon;
    private SwipeRecyclerView productList;
    private ProductChoseAdapter adapter;
    private TabItem pifaTab, lingshouTab;
    private XTabLayout tabLayout;
    /**
     * Passed to the adapter's constructor; every change to it below is followed by
     * notifyDataSetChanged.
     */
    private List<VideosBean> products;
    /**
     * initData replaces this with the "pIds" extra, or with an empty list when the caller passes none.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * pageNumber is the 1-based page sent with each request. priceType holds the selected tab
     * index, and it maps to the request value "2" for index 0 and "1" for any other index.
     */
    private int pageNumber = 1, priceType = 0;
    /**
     * Only onTextChanged increments this. Each request captures the current value, and its
     * callbacks return early if the value has moved on since.
     */
    private int loadGeneration = 0;
    /**
     * The current search text, reused by refresh, load-more and tab changes so those reloads keep
     * the same filter.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        init(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with EventBus.getDefault().register(this) in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initView(Context context) {
        backIcon = findViewById(R.id.iv_top_back);
        titleText = findViewById(R.id.tv_top_title);
        submitButton = findViewById(R.id.btnMakeSure);
        searchEdit = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.srl_load);
        clearIcon = findViewById(R.id.ivClearText);
        speechIcon = findViewById(R.id.iv_speech);
        productList = findViewById(R.id.rv_product_list);
        // Two items per row.
        productList.setLayoutManager(new GridLayoutManager(context, 2));
        productList.setNestedScrollingEnabled(false);
        productList.setItemAnimator(new DefaultItemAnimator());//启用内置Item切换动画
        pifaTab = findViewById(R.id.ti_pifa);
        lingshouTab = findViewById(R.id.ti_lingshou);
        tabLayout = findViewById(R.id.xtl_change);
        // Registration lets setDataChange receive MessageEvents posted to the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Context context) {
        products = new ArrayList<>();
        // getStringArrayListExtra returns null when the extra is absent, hence the fallback below.
        selectedIds = this.getIntent().getStringArrayListExtra("pIds");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        titleText.setText("商品列表");
        submitButton.setText("完成");
        adapter = new ProductChoseAdapter(context, products);
        productList.setOnItemClickListener((itemView, position) -> Logger2.logError("" + position));
        productList.setAdapter(adapter);
        speechIcon.setOnClickListener(v -> {
            Intent intent = new Intent(this, SpeechShowActivity.class);
            // Request code 103 is matched in onActivityResult, which puts the recognized text into
            // the search box.
            startActivityForResult(intent, 103);
        });
        // Does nothing while no products are loaded. Otherwise selectedIds is rebuilt from only
        // the loaded items marked chosen, so an id that came from the caller but whose item is not
        // loaded is dropped. For example, 3 loaded items with 2 ticked return those 2 pids.
        submitButton.setOnClickListener(v -> {
            if (products != null && products.size() > 0) {
                if (selectedIds != null && selectedIds.size() > 0) {
                    selectedIds.clear();
                }
                for (int i = 0; i < products.size(); i++) {
                    VideosBean m = products.get(i);
                    if (m.ispChose()) {
                        selectedIds.add(m.getPid());
                    }
                }
                setResult(1007, new Intent().putStringArrayListExtra("pIds", selectedIds).putExtra("pricetype", priceType));
                finish();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 上拉加载
             *
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFail steps it back, so a retry asks
                // for the same page.
                pageNumber++;
                loadProducts((priceType == 0 ? "2" : "1"), keyword);
            }

            /**
             * 下拉刷新处理
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page 1 with an empty list, so the reply replaces rather than
                // appends.
                if (products != null && products.size() > 0) {
                    products.clear();
                    adapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                loadProducts((priceType == 0 ? "2" : "1"), keyword);
            }
        });
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int index = tabLayout.getSelectedTabPosition();
                Logger2.logError(index + "个");
                // Acts only when the index differs from priceType, so reselecting the current tab
                // does not reload. A real switch clears the list and the ticked ids, then loads
                // page 1 for the new price type. An index other than 0 or 1 would update priceType
                // but load nothing.
                if (priceType != index) {
                    pageNumber = 1;
                    if (products != null && products.size() > 0) {
                        products.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (selectedIds != null && selectedIds.size() > 0) {
                        selectedIds.clear();
                    }
                    priceType = index;

                    if (index == 0) {
                        loadProducts("2", keyword);
                    } else {
                        if (index == 1) {
                            loadProducts("1", keyword);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // priceType is set before the first load and before the tab is selected. The onTabSelected
        // callback then sees priceType equal to the index and skips a second load.
        priceType = getIntent().getIntExtra("pricetype", 0);
        loadProducts((priceType == 0 ? "2" : "1"), "");
        XTabLayout.Tab tabAt = tabLayout.getTabAt(priceType);
        if (tabAt != null) {
            tabAt.select();
        }
        clearIcon.setOnClickListener(v -> {
            // setText("") fires onTextChanged, which reloads page 1 with the empty keyword.
            keyword = "";
            searchEdit.setText("");
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit invalidates replies still in flight from earlier edits, refreshes or
                // page loads, then clears the list and loads page 1 with the new text.
                loadGeneration++;
                pageNumber = 1;
                if (products != null && products.size() > 0) {
                    products.clear();
                    adapter.notifyDataSetChanged();
                }
                keyword = s.toString();
                if (priceType == 0) {
                    loadProducts("2", keyword);
                } else {
                    if (priceType == 1) {
                        loadProducts("1", keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts four form fields: the price type code, the current pageNumber read at call time, the
     * search key and the user id. The reply is parsed into VideosBean items appended to products.
     */
    private void loadProducts(String pricetype, String key) {
        Map<String, String> bodyMap = new HashMap<>(4);
        bodyMap.put("pricetype", pricetype);
        bodyMap.put("pageNumber", pageNumber + "");
        bodyMap.put("parameter", key);
        bodyMap.put("sccId", StaticUser.userid);
        final int generation = loadGeneration;
        ApiClient.getInstance().postRequest("http://www.mall-service.example/ea/dsp/sajax_ea_getdspProducts.jspa", bodyMap, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
                if (generation != loadGeneration) {
                    return;
                }
                // A failed first page ends the refresh animation. A failed later page ends
                // load-more and rolls pageNumber back.
                if (pageNumber == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    pageNumber--;
                    refreshLayout.finishLoadMore(false);
                }
                Toast.makeText(ProductListActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                if (generation != loadGeneration) {
                    return;
                }
                if (pageNumber == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An empty reply adds nothing, but the refresh or load-more indicator has already
                // been finished above.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int allCount = jsonObject.getInteger("pageCount");
                    // Compares the page just requested with the server's page count. For example,
                    // pageNumber 3 of pageCount 3 calls setEnableLoadMore(false); anything else calls setEnableLoadMore(true).
                    if (pageNumber == allCount) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    JSONArray proArray = jsonObject.getJSONArray("prolist");
                    for (int j = 0; j < proArray.size(); j++) {
                        VideosBean p = new VideosBean();
                        JSONObject pObj = proArray.getJSONObject(j);
                        p.setPid(pObj.getString("ppid"));
                        p.setpName(pObj.getString("goodsname"));
                        p.setpImg(pObj.getString("image"));
                        p.setpPrice(pObj.getString("price"));
                        p.setpInfo(pObj.getString("goodsid"));
                        // Marks an item as chosen when its pid is already in selectedIds, so ticks
                        // survive reloads from refresh, search and tab changes.
                        if (selectedIds != null && selectedIds.size() > 0) {
                            for (String pid : selectedIds) {
                                if (pid.equals(p.getPid())) {
                                    p.setpChose(true);
                                    break;
                                }
                            }
                        }
                        products.add(p);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A "choseProduct" event adds the id without checking for duplicates. An "unChoseProduct"
     * event removes the first matching occurrence, if any.
     */
    @Subscribe
    public void setDataChange(MessageEvent messageEvent) {
        if ("choseProduct".equals(messageEvent.getMessage())) {
            selectedIds.add(messageEvent.getData());
            Logger2.logError(messageEvent.getData());
        }
        if ("unChoseProduct".equals(messageEvent.getMessage())) {
            if (selectedIds.contains(messageEvent.getData())) {
                selectedIds.remove(messageEvent.getData());
                Logger2.logError(messageEvent.getData());
            }
        }
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void backClose(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech result is used. A non-empty "message" replaces the search text,
        // and the text watcher then reloads the list for it.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                searchEdit.setText(message);
            }
        }
    }

}
