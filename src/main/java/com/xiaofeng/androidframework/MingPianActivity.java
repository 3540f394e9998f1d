/*
 * Lists the current user's business cards, stored as a JSON string in preferences under "mingPian"
 * plus the user's phone with field "QuanBuMingPian". loadCards parses that string into beanList,
 * the same list the adapter displays, and shows an empty message when nothing is stored. An item's
 * edit button opens MingPianBianJiActivity with the card, its index and the count, and "添加" opens
 * it with only the count. Both use request code 100, and a result code of 256 reloads the list.
 * findViewCached caches view lookups by id.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.BusinessCardAdapter;
import com.xiaofeng.entity.MingPianBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.PrefsHelper;
import com.xiaofeng.utils.EmptyViewController;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MingPianActivity
 *<p>
 * 我的名片
 */
public final class MingPianActivity extends BaseActivity {

    /**
     * Raw map from view id (boxed int) to View, created on first use.
     */
    private HashMap viewCache;

    /**
     * On a cache miss it calls findViewById and stores the result. A stored null counts as a miss,
     * so the lookup runs again next time.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        final View s = (View) viewCache.get(i);
        if (s == null) {
            View v = this.findViewById(i);
            viewCache.put(i, v);
            return v;
        }
        return s;
    }


    /**
     * The adapter keeps this same list, so clearing or filling it and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    private final ArrayList<MingPianBean> beanList = new ArrayList<>();
    private final BusinessCardAdapter adapter = new BusinessCardAdapter(this, beanList);

    public EmptyViewController emptyViewController;

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public final ArrayList<MingPianBean> getMingPianList() {
        return beanList;
    }

    /**
     * Clears and notifies first so a reload after an edit does not append duplicates to the old
     * rows.
     */
    private final void loadCards() {
        beanList.clear();
        adapter.notifyDataSetChanged();
        String userPhone = StaticUser.userPhone;
        // E.g. a user phone of "123" reads field "QuanBuMingPian" under the name "mingPian123".
        String r = PrefsHelper.Companion.readPrefString(this, "mingPian" + userPhone, "QuanBuMingPian");

        Logger2.logError(r);
        // A null or empty string shows "没有名片数据" instead of the list.
        if (r != null && r.length() != 0) {
            EmptyViewController emptyViewController = this.emptyViewController;
            emptyViewController.restoreView();
            // Expects an object with a "list" array; each entry's eight string fields are copied
            // into a new MingPianBean.
            JSONObject jsonObject = JSON.parseObject(r);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject card = jsonArray.getJSONObject(i);
                MingPianBean mingPianBean = new MingPianBean();
                mingPianBean.setAddress(card.getString("address"));
                mingPianBean.setPhone(card.getString("phone"));
                mingPianBean.setName(card.getString("name"));
                mingPianBean.setHead(card.getString("head"));
                mingPianBean.setEmail(card.getString("email"));
                mingPianBean.setCompany(card.getString("company"));
                mingPianBean.setTitle(card.getString("title"));
                mingPianBean.setAddressInfo(card.getString("addressInfo"));
                beanList.add(mingPianBean);
            }
            // One notify after all entries are added.
            adapter.notifyDataSetChanged();
        } else {
            EmptyViewController emptyViewController = this.emptyViewController;
            emptyViewController.showEmptyTextView("没有名片数据");
        }
    }


    /**
     * 初始化布局
     *
     * @param context
     */
    @Override
    protected void initView(Context context) {
        SwipeRecyclerView recyclerView = (SwipeRecyclerView) findViewCached(R.id.rv_mingpian_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(View view, final int i) {
                android.widget.TextView rTextView = (RTextView) view.findViewById(R.id.rtv_bianji);
                final View itemView = view;
                rTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SwipeRecyclerView list = (SwipeRecyclerView) findViewCached(R.id.rv_mingpian_list);
                        // The index is computed when tapped, minus the header count so it matches
                        // beanList. A result outside the list, such as -1 for a detached view, is
                        // ignored.
                        int pos = list.getChildAdapterPosition(itemView) - list.getHeaderCount();
                        if (pos < 0 || pos >= beanList.size()) {
                            return;
                        }
                        MingPianBean mingPianBean = beanList.get(pos);
                        // The editor gets the card, its index and the current card count; request
                        // code 100 is the one onActivityResult checks.
                        startActivityForResult(new Intent(MingPianActivity.this, MingPianBianJiActivity.class)
                                .putExtra("bean", mingPianBean)
                                .putExtra("pos", pos)
                                .putExtra("allNum", beanList.size()), 100);
                    }
                });
            }
        });

        // The adapter is attached before loadCards so that the filled list is displayed.
        recyclerView = (SwipeRecyclerView) findViewCached(R.id.rv_mingpian_list);
        recyclerView.setAdapter(adapter);
        loadCards();
        RTextView topRText = (RTextView) findViewCached(R.id.rtv_top_right);
        topRText.setText("添加");
        ((TextView) findViewCached(R.id.tv_top_title)).setText("我的名片");
    }

    /**
     * Adding passes only the card count, with no bean or index, unlike the edit path.
     */
    @Override
    protected void initData(Context context) {
        ((RTextView) findViewCached(R.id.rtv_top_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivityForResult(new Intent(MingPianActivity.this, MingPianBianJiActivity.class)
                        .putExtra("allNum", beanList.size()), 100);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_pian);
        // Must exist before loadCards runs, because loadCards calls it without a null check.
        emptyViewController = new EmptyViewController(this, this.findViewById(R.id.empty));
        init(this);

    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Reloads from preferences only for request 100 with result 256; any other result leaves
        // the list as it is.
        if (i == 100 && i2 == 256) {
            this.loadCards();
        }
    }
}
