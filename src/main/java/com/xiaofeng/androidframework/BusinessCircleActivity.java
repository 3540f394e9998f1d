/*
 * Shows a feed of posts under a three-tab title bar. The tab that is currently selected is marked
 * by being disabled: initView disables the first tab, and each tab's click handler disables itself
 * and re-enables the other two. initData builds twenty local sample posts, shows them in an
 * XListView, and opens BusinessCircleInfoActivity with the tapped post as the "bean" extra.
 * Pull-to-refresh and load-more are enabled but stop straight away, because no data is fetched.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.BusinessCircleAdapter;
import com.xiaofeng.entity.BusinessCircleBean;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleActivity extends BaseActivity {
    private ImageView backIcon;
    private RTextView firstTitle, secondTitle, thirdTitle;
    private RelativeLayout titleLayout;
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        backIcon = (ImageView) findViewById(R.id.back);
        firstTitle = (RTextView) findViewById(R.id.title1);
        secondTitle = (RTextView) findViewById(R.id.title2);
        thirdTitle = (RTextView) findViewById(R.id.title3);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        listView = (XListView) findViewById(R.id.listview);
        // A disabled tab means the selected one, so the first tab starts out selected.
        firstTitle.setEnabled(false);
    }

    @Override
    protected void initData(Context context) {
        // Each handler changes state only when its own tab is still enabled; for example, tapping
        // the second tab leaves the first and third enabled and the second disabled.
        firstTitle.setOnClickListener(view -> {
            if (firstTitle.isEnabled()) {
                firstTitle.setEnabled(false);
                secondTitle.setEnabled(true);
                thirdTitle.setEnabled(true);
            }
        });
        secondTitle.setOnClickListener(view -> {
            if (secondTitle.isEnabled()) {
                firstTitle.setEnabled(true);
                secondTitle.setEnabled(false);
                thirdTitle.setEnabled(true);
            }
        });
        thirdTitle.setOnClickListener(view -> {
            if (thirdTitle.isEnabled()) {
                firstTitle.setEnabled(true);
                secondTitle.setEnabled(true);
                thirdTitle.setEnabled(false);
            }
        });
        backIcon.setOnClickListener(view -> {
            finish();
        });
        // Twenty sample posts indexed 0 to 19, each with like and comment counts equal to its
        // index and with the index also placed in the name, content and time text.
        List<BusinessCircleBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            BusinessCircleBean businessCircleBean = new BusinessCircleBean();
            businessCircleBean.setName("用户" + i);
            businessCircleBean.setContent("随意拿了一本书，漫不经心地翻了一下，里面的文字便像绳子一般把我从万丈深渊拉了起来。" + i);
            businessCircleBean.setGoodNubmer(i);
            businessCircleBean.setMessageNubmer(i);
            businessCircleBean.setTime("2019-4-" + i + " 09:00:00");
            // The index modulo 5 picks the picture string, a comma-separated list of upload paths;
            // for example, i=7 gives 7%5=2, which selects two paths. Cases 0, 3 and 4 give seven,
            // three and four paths.
            switch (i % 5) {
                case 0:
                    businessCircleBean.setPicture("upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/c87ea58f-03a6-453e-9db4-67de2cdb1d77.jpg,upload_files/android/webimg/5bac503f-84f1-4c47-8307-890437e2dcb6.jpg,upload_files/android/webimg/0783db18-cab4-401e-a54a-561553a07e21.jpg,upload_files/android/webimg/a2d5d3ca-3706-4f81-854f-be018c3234a0.jpg,upload_files/android/webimg/43875123-e3b6-4d5e-9b0d-59d1fb70de0d.jpeg");
                    break;
                case 1:
                    businessCircleBean.setPicture("http://");
                    break;
                case 2:
                    businessCircleBean.setPicture("upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg");
                    break;
                case 3:
                    businessCircleBean.setPicture("upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/c87ea58f-03a6-453e-9db4-67de2cdb1d77.jpg");
                    break;
                case 4:
                    businessCircleBean.setPicture("upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/75f8d267-cf97-4cb1-92fc-b56e2c902f8e.jpg,upload_files/android/webimg/c87ea58f-03a6-453e-9db4-67de2cdb1d77.jpg,upload_files/android/webimg/5bac503f-84f1-4c47-8307-890437e2dcb6.jpg");
                    break;
            }
            // The id equals the loop index, so ids run from 0 to 19 in list order.
            businessCircleBean.setId(i);
            list.add(businessCircleBean);
        }
        BusinessCircleAdapter adapter = new BusinessCircleAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BusinessCircleBean clickBean = list.get(position);
            Intent intent = new Intent(BusinessCircleActivity.this, BusinessCircleInfoActivity.class);
            // The bean goes into the intent as a Parcelable, and BusinessCircleInfoActivity reads
            // it back with getParcelableExtra under the same "bean" key.
            intent.putExtra("bean", clickBean);
            startActivity(intent);
        });
        // Both callbacks end the refresh or load indicator at once, so the spinner never stays
        // visible; the list content is left unchanged.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
            }
        });
        // Turns on the load-more footer that triggers onLoadMore.
        listView.setPullLoadEnable(true);
    }
}
