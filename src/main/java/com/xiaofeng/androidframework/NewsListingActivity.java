/*
 * Shows two pull-to-refresh lists of news items, regular news and reprints, inside a two-page
 * ViewPager with tab labels and a sliding underline image. Each list is filled by loadNews, which
 * sends a GET with a page number and news type. onResponse parses the JSON reply into the matching
 * list, using the request flag (0 for news, 1 for reprints) to pick the list, adapter and page
 * count. onResume reloads page 1 of both lists, while the XListView callbacks refresh or append
 * pages after a two-second delay. The cursor values from initCursor must be set before the
 * PageChangeListener is built, because that listener fixes its step width when constructed.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ListPagerAdapter;
import com.xiaofeng.adapter.SwipeNewsAdapter;
import com.xiaofeng.adapter.MovementAdapter;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListingActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private XListView newsListView;
    private XListView reprintListView;
    private MovementAdapter newsAdapter;
    private SwipeNewsAdapter reprintAdapter;
    private TextView newsTab;
    private TextView reprintTab;
    private ViewPager viewPager;
    private ImageView wireImage;
    private ImageView backButton;
    /**
     * Left margin of the underline inside one tab half, in pixels; set by initCursor and also used
     * to size the underline's step between tabs.
     */
    private int cursorOffset = 0;
    /**
     * Pixel width of the underline bitmap, read from the decoded image resource.
     */
    private int lineWidth;
    /**
     * Page whose tab the underline currently sits under; onPageSelected animates from this index
     * to the new one.
     */
    private int currentIndex = 0;
    /**
     * Pages handed to ListPagerAdapter in tab order: the news list at index 0, the reprint list at
     * index 1.
     */
    private final List<ListView> listViews = new ArrayList<>();
    private final List<DataBean> newsList = new ArrayList<>();
    private final List<DataBean> reprintList = new ArrayList<>();
    /**
     * Total pages reported by the server in the last parsed reply of each type; zero until a reply
     * arrives, and while zero, load-more reports that there is nothing more.
     */
    private int newsPageCount, reprintPageCount;
    /**
     * Next page to request on load-more; page 1 comes from onResume or refresh, so both counters
     * restart at 2 whenever a list is reloaded.
     */
    private int newsNextPage = 2;
    private int reprintNextPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_listing);
        initCursor();
        init(this);
        bindListeners();
    }
    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());

        // position 0 is the list header
        newsListView.setOnItemClickListener((parent, view, position, id) -> {
            // A tapped news row opens the manual news detail screen, passing both IDs from the
            // row's DataBean as extras.
            Intent intent = new Intent(NewsListingActivity.this, ManualNewsShowActivity.class);
            intent.putExtra("ppID", newsList.get(position - 1).getPpID());
            intent.putExtra("goodsID", newsList.get(position - 1).getGoodsID());
            startActivity(intent);
        });

        reprintListView.setOnItemClickListener((parent, view, position, id) -> {
            // Reprint rows open a different detail screen but pass the same two IDs, with the same
            // header offset.
            Intent intent = new Intent(NewsListingActivity.this, ReprintShowActivity.class);
            intent.putExtra("ppID", reprintList.get(position - 1).getPpID());
            intent.putExtra("goodsID", reprintList.get(position - 1).getGoodsID());
            startActivity(intent);
        });

        findViewById(R.id.add).setOnClickListener(v -> {
            // The add button follows the visible page: page 0 opens manual news input, and any
            // other page opens the reprint input.
            if (viewPager.getCurrentItem() == 0) {
                startActivity(new Intent(this, ManualInputActivity.class));
            } else {
                startActivity(new Intent(this, IntentReprintActivity.class));
            }
        });

        newsListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The work runs two seconds later on the current thread's looper. The list is
                // cleared and page 1 is requested, so the notify right after shows an empty list
                // until onResponse appends the new rows and notifies again.
                new Handler().postDelayed(() -> {
                    newsListView.stopRefresh();
                    newsList.clear();
                    newsNextPage = 2;
                    loadNews("1", "0", 0);
                    newsAdapter.notifyDataSetChanged();
                    newsAdapter.setData(newsList);
                    ToastUtils.show("刷新成功");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    newsListView.stopLoadMore();
                    String tip;
                    // More pages exist only when the server reported more than one page and the
                    // next page is within range. For a pageCount of 3, pages 2 and 3 load on
                    // successive calls, the counter reaches 4, and the third call reports no more.
                    if (newsPageCount > 1 && newsPageCount >= newsNextPage) {
                        String page = newsNextPage + "";
                        // The counter advances as soon as the request is sent, not when its reply
                        // arrives.
                        loadNews(page, "0", 0);
                        newsNextPage++;
                        tip = "加载完成";
                    } else {
                        tip = "没有更多新闻";
                    }
                    ToastUtils.show(tip);
                    newsAdapter.setData(newsList);
                }, 2000);
            }
        });

        reprintListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(() -> {
                    reprintListView.stopRefresh();
                    reprintList.clear();
                    reprintNextPage = 2;
                    // Reprints use news type "1" with flag 1, so that onResponse fills
                    // reprintList.
                    loadNews("1", "1", 1);
                    reprintAdapter.notifyDataSetChanged();
                    reprintAdapter.setItems(reprintList);
                    ToastUtils.show("刷新成功");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    reprintListView.stopLoadMore();
                    String tip;
                    // Same paging rule as the news list, applied to the reprint counters.
                    if (reprintPageCount > 1 && reprintPageCount >= reprintNextPage) {
                        String page = reprintNextPage + "";
                        loadNews(page, "1", 1);
                        reprintNextPage++;
                        tip = "加载完成";
                    } else {
                        tip = "没有更多新闻";
                    }
                    ToastUtils.show(tip);
                    reprintAdapter.setItems(reprintList);
                }, 2000);
            }
        });
    }


    /**
     * Sends a GET for one page of one news type. The reply comes back to onResponse or
     * onErrorResponse with the same flag, so the flag must match newsType (0 with "0", 1 with "1")
     * for the rows to land in the right list.
     */
    private void loadNews(String pageNumber, String newsType, final int flag) {
        Map<String, String> map = new HashMap<>(3);
        // The account sent is the phone number held in StaticUser.
        map.put("account", StaticUser.userPhone);
        map.put("pageNumber", pageNumber);
        map.put("newsType", newsType);
        VolleyRequestHelper.get("http://www.portal.example/ea/android/mobileNews_findNewsBy.jspa", map, this, flag);
    }

    /**
     * Centers the underline within the left half of the screen by shifting it with an image
     * matrix.
     */
    private void initCursor() {
        wireImage = (ImageView) findViewById(R.id.wire);
        lineWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_04).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Margin that centers the line in half the screen: with a width of 1080 and a 200-pixel
        // line, (540 - 200) / 2 = 170.
        cursorOffset = (screenWidth / 2 - lineWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        wireImage.setImageMatrix(matrix);
    }

    @Override
    protected void initData(Context activity) {
        // The order here sets the page indexes: news is page 0 and reprints page 1, matching the
        // request flags and the tab indexes.
        listViews.add(newsListView);
        listViews.add(reprintListView);
        newsAdapter = new MovementAdapter(this, newsList);
        newsListView.setAdapter(newsAdapter);
        reprintAdapter = new SwipeNewsAdapter(this, reprintList);
        reprintListView.setAdapter(reprintAdapter);
        newsListView.setPullRefreshEnable(true);
        reprintListView.setPullRefreshEnable(true);
        newsListView.setPullLoadEnable(true);
        reprintListView.setPullLoadEnable(true);
        viewPager.setAdapter(new ListPagerAdapter(listViews));
        newsTab.setOnClickListener(new TabClickListener(0));
        reprintTab.setOnClickListener(new TabClickListener(1));
        viewPager.setCurrentItem(0);
        // The listener's step width is fixed from cursorOffset and lineWidth at construction, so
        // the cursor values must already be set when this line runs.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void initView(Context activity) {
        backButton = (ImageView) findViewById(R.id.fanhui);
        newsTab = (TextView) findViewById(R.id.tv_news);
        reprintTab = (TextView) findViewById(R.id.reprint);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The news tab starts highlighted because page 0 is shown first; onPageSelected updates
        // both colors after that.
        newsTab.setTextColor(Color.RED);
        // Both lists are inflated from the same layout without a parent and reach the ViewPager
        // through listViews.
        newsListView = (XListView) View.inflate(activity, R.layout.news_listview, null);
        reprintListView = (XListView) View.inflate(activity, R.layout.news_listview, null);
    }

    @Override
    public void onErrorResponse(VolleyError error, int flag) {
        // Every failed request shows the same toast whatever its flag; lists and page counts stay
        // as they were.
        ToastUtils.show("加载失败");
    }

    @Override
    public <T> void onResponse(T response, int flag) {
        if (response == null)
            return;

        String result;
        JSONObject tempObj = null;
        // The flag chooses the target list. Replies are appended, so a page 1 load depends on the
        // caller clearing the list first. Each reply must hold a "pp" array of items and an
        // integer "pageCount".
        switch (flag) {
            case 0:      // 新闻广播
                result = response.toString();
                try {
                    tempObj = new JSONObject(result);
                    JSONArray jsonArray = tempObj.getJSONArray("pp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        DataBean data = new DataBean();
                        data.setNewtime(obj.getString("newtime"));
                        data.setGoodsID(obj.getString("goodsID"));
                        data.setNewtitle(obj.getString("newtitle"));
                        data.setPpID(obj.getString("ppID"));
                        data.setNewpicpath(obj.getString("newpicpath"));
                        newsList.add(data);
                    }
                    // Read after the items, so if an item fails to parse, the previous page count
                    // is kept while rows read before the failure stay in the list.
                    newsPageCount = tempObj.getInt("pageCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so rows added before the error are still shown.
                newsAdapter.notifyDataSetChanged();
                break;
            case 1:    // 转载
                result = response.toString();
                try {
                    tempObj = new JSONObject(result);
                    JSONArray jsonArray = tempObj.getJSONArray("pp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        DataBean data = new DataBean();
                        data.setNewtime(obj.getString("newtime"));
                        data.setGoodsID(obj.getString("goodsID"));
                        data.setNewtitle(obj.getString("newtitle"));
                        data.setPpID(obj.getString("ppID"));
                        data.setNewpicpath(obj.getString("newpicpath"));
                        reprintList.add(data);
                    }
                    reprintPageCount = tempObj.getInt("pageCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reprintAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen resets both lists and their paging, then fetches page 1 of
        // each type.
        newsList.clear();
        newsNextPage = 2;
        loadNews("1", "0", 0);
        reprintList.clear();
        reprintNextPage = 2;
        loadNews("1", "1", 1);
    }

    private class TabClickListener implements View.OnClickListener {
        private final int tabIndex;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the underline's positions under adjacent tabs: twice the margin plus
         * the line width, which is half the screen. With the numbers from initCursor, 170 * 2 +
         * 200 = 540.
         */
        int startOffset = cursorOffset * 2 + lineWidth;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Animates from the old tab's offset to the new one, for example from 0 to 540 when
            // moving to page 1; fillAfter keeps the line at its end position.
            Animation animation = new TranslateAnimation(startOffset * currentIndex, startOffset * index, 0, 0);
            currentIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            wireImage.startAnimation(animation);
            // The selected tab turns red and the other turns gray.
            if (index == 0) {
                reprintTab.setTextColor(Color.GRAY);
                newsTab.setTextColor(Color.RED);
            } else {
                newsTab.setTextColor(Color.GRAY);
                reprintTab.setTextColor(Color.RED);
            }
        }
    }
}
