/*
 * Builds a project work-log screen. It sets the title, shows the current time as the check-in
 * time, looks up the header, time and switch views, and sets up a four-column photo grid backed by
 * photoRecycleList. A two-image switch is drawn by kaiguan, which flips kg_status and swaps which
 * of the two switch images is visible; initData calls it once.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ruffian.library.RTextView;
import com.xiaofeng.widget.NewPhotoAdapter;

import app.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XMGZRZActivity extends BaseActivity{


    private ImageView imageView_top_bakcground ;
    private TextView textView_top_title;
    private RTextView textView_top_rightbutton;

    private ImageView imageView_time,imageView_kg_open,imageView_kg_close;
    private TextView textView_start,textView_end,textView_qd_time;

    private ImageView imageView_open, imageView_close;
    /**
     * Starts true, so the first kaiguan call shows the open image and leaves the flag false.
     */
    private boolean kg_status = true ;

    //照片相关
    private NewPhotoAdapter photoAdapter;
    /**
     * Starts empty; this is the list handed to NewPhotoAdapter for the grid.
     */
    private ArrayList<Photo> photoRecycleList = new ArrayList<>();
    private List<File> photoFiles = new ArrayList<>();
    /**
     * Column count passed to the adapter. The GridLayoutManager below uses the literal 4, so the
     * two agree only while this stays 4.
     */
    private int spanCount = 4 ;


    /**
     * Toggles the switch. When the flag is true it shows open, hides close and stores false; when
     * it is false it stores true, shows close and hides open, so each call reverses the previous
     * one. It dereferences imageView_open and imageView_close, which are only assigned in
     * initView, so initView must have run first.
     */
    public void kaiguan()
    {
        if (kg_status)
        {
            imageView_open.setVisibility(View.VISIBLE);
            imageView_close.setVisibility(View.INVISIBLE);
            kg_status = false ;
        }else
        {
            kg_status = true ;
            imageView_open.setVisibility(View.INVISIBLE);
            imageView_close.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmgzrz);

        init(XMGZRZActivity.this);
    }

    @Override
    protected void initData(Context context) {
        kaiguan();
    }

    @Override
    protected void initView(Context context) {
        TextView titleTxv = (TextView) findViewById(R.id.tx_middle);
        titleTxv.setText("项目工作日志");

        imageView_open = findViewById(R.id.iv_switch_open_notification);
        imageView_close = findViewById(R.id.iv_switch_close_notification);

        //当前时间
        SimpleDateFormat dtFormat = new SimpleDateFormat("HH:mm");
        // Formats the current time with "HH:mm", so 9:05 in the evening becomes "21:05" and the
        // label reads "签到时间:21:05". The time is taken once, when the view is built, and is not
        // refreshed.
        Date curDate = new Date(System.currentTimeMillis());
        String dt = dtFormat.format(curDate) ;
        textView_qd_time = findViewById(R.id.tv_qdtime);
        textView_qd_time.setText("签到时间:"+dt);

        //上标题栏
        imageView_top_bakcground = findViewById(R.id.iv_top_back);
        textView_top_title = findViewById(R.id.tx_middle);
        textView_top_rightbutton = findViewById(R.id.text_right);

        imageView_time = findViewById(R.id.iv_time);
        // These look up the same ids as imageView_open and imageView_close, so both pairs point at
        // the same switch views.
        imageView_kg_open = findViewById(R.id.iv_switch_open_notification);
        imageView_kg_close = findViewById(R.id.iv_switch_close_notification);

        textView_start = findViewById(R.id.tv_start);
        textView_end = findViewById(R.id.tv_end);
        textView_qd_time = findViewById(R.id.tv_qdtime);


        //照片的
        RecyclerView recyclerView =findViewById(R.id.recyclerView);
        photoAdapter = new NewPhotoAdapter(XMGZRZActivity.this, photoRecycleList, spanCount);
        recyclerView.setLayoutManager(new GridLayoutManager(XMGZRZActivity.this, 4));
        // Tells RecyclerView that adapter changes do not alter the grid's own size, so it can skip
        // a full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);

    }



}
