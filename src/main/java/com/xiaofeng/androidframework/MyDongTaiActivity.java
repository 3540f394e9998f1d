/*
 * Shows the current user's shared posts as a paged list. Requests go out through BackgroundWorker
 * with message code 2077 and come back to the handler. The handler appends the parsed items, shows
 * them, and records the total page count and the current page number. Pull-to-refresh clears the
 * list and reloads page 1. Scrolling to the exact bottom loads the next page until the page number
 * reaches the total. Tapping a post opens its share page in CommonWebActivity.
 */
package com.xiaofeng.androidframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.NewsAdapter2;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDongTaiActivity extends Activity {

    private ListView listView;
    private List<DataBean> dataList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set from each parsed reply; both stay 0 until a reply is read, which keeps scroll paging
     * off.
     */
    private int totalPages;
    private int pageNumber;
    private NewsAdapter2 adapter;
    /**
     * Page of the most recent request; it is rolled back when a later page comes back empty.
     */
    private int page = 1;
    /**
     * Set when a scroll starts loading a page and cleared when the reply message is handled, so
     * repeated onScroll calls do not send duplicate requests.
     */
    private boolean loading;
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2077:
                    // Cleared before parsing, so a bad reply does not block later page loads.
                    loading = false;

                    String result = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        List<DataBean> list = JsonParser.parseGoodsList(result);
                        if (list != null && list.size() > 0) {
                            refreshLayout.setLongClickable(false);

                            //判断是否是初始页
                            if (page == 1) {

                                // Page 1 builds a fresh adapter over dataList; later pages only
                                // append and notify.
                                dataList.addAll(list);
                                adapter = new NewsAdapter2(dataList,MyDongTaiActivity.this);
                                listView.setAdapter(adapter);
                            } else {
                                dataList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            // An empty later page moves page back by one, so the same page number
                            // is requested on the next bottom scroll. An empty first page shows a
                            // toast instead.
                            if (page > 1) {
                                page--;
                            } else {
                                ToastUtils.show("没有更多了");
                            }
                        }
                        if (page > 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // If either count is missing, the JSONException shows an error toast and
                        // the counts keep their previous values.
                        totalPages = jsonObject.getInt("pageCount");
                        pageNumber = jsonObject.getInt("pageNumber");
                    } catch (JSONException e) {
                        ToastUtils.show("报错了");
                        e.printStackTrace();
                    }

                    break;


            }

            return false;
        }
    });

    protected void setListeners() {
        //刷新数据
        refreshLayout.setOnRefreshListener(() -> {
            if (dataList != null) {
                if (dataList.size() > 0) {
                    dataList.clear();
                }
            } else {
                dataList = new ArrayList<>();
            }
            page = 1;
            loadPage(1);
            refreshLayout.setRefreshing(false);
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //滚动到底部了
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    View v = listView.getChildAt(listView.getChildCount() - 1);
                    if (v == null) return;
                    int bottom = v.getBottom();
                    int height = listView.getHeight();
                    if (bottom == height) {
                        // Both counts are non-zero only after at least one reply has been parsed.
                        if (totalPages != 0 && pageNumber != 0) {


                            // On the last page it shows a toast and pins page to the total instead
                            // of requesting more.
                            if (totalPages == pageNumber) {

                                ToastUtils.show("暂无数据");
                                page = totalPages;
                            } else if (!loading) {
                                loading = true;
                                page += 1;
                                //请求网络
                                loadPage(page);
                            }


                        }
                    }
                }
            }
        });


        //---点击一条动态
        listView.setOnItemClickListener((parent, view, position, id) -> {


            // Ignores taps before any data is shown.
            if (adapter != null && dataList.size() > 0) {

                DataBean item = adapter.getItem(position);

                Intent intent = new Intent(MyDongTaiActivity.this, CommonWebActivity.class);
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "0");
                // The page address carries the tapped item's ppID and goodsID as query values.
                intent.putExtra("url", "http://www.appserver.example/ea/qrshare/ea_qrshareDetail.jspa?productPackaging.ppID=" + item.getPpID() + "&productPackaging.goodsID=" + item.getGoodsID() + "&miniSystemJudge=03");
                startActivity(intent);
            }
        });


    }


    /**
     * Posts the page number and the user's sccId. The reply is delivered to handler as a message
     * whose what is 2077, which is the only case the handler processes.
     */
    public void loadPage(int pageNum) {
        List<NameValuePair> parmasList = new ArrayList<>();
        parmasList.add(new BasicNameValuePair("pageNumber", pageNum + ""));
        parmasList.add(new BasicNameValuePair("sccId", StaticUser.userid));
        BackgroundWorker w = new BackgroundWorker(handler);
        w.params = (parmasList);
        w.messageWhat = (2077);
        w.url = ("http://www.appserver.example/ea/android/sajax_ea_memberShare.jspa");
        w.postParams();


    }

    protected void initViews() {
        listView = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.sw);
        TextView title = findViewById(R.id.tv_top_title);
        title.setText("我的动态");
        findViewById(R.id.iv_top_back).setOnClickListener(view -> finish());


        // Requests the first page as soon as the views are found, before the listeners are
        // attached.
        loadPage(page);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydongtai);
        // Must exist before initViews, since the request sent there fills this list when its reply
        // is handled.
        dataList = new ArrayList<>();

        initViews();
        setListeners();

    }
}
