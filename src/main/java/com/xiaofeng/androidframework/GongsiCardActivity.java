/*
 * Displays the current user's card (avatar, name, title and membership label, all taken from
 * StaticUser) and opens one of several screens from its rows. The card is filled in initData and
 * filled again whenever an EventBus MessageEvent with the text "BasicDataRefresh" arrives.
 * Receiving those events depends on the registration made in onCreate and removed in onDestroy.
 * Each company row also gets a TouchHighlightListener that changes its background on press and
 * release without consuming the touch, so the click listener still fires.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.BankardActivity;
import com.xiaofeng.networkresources.PushAddressActivity;
import com.xiaofeng.networkresources.SendAddressActivity;
import com.xiaofeng.networkresources.ShopAdressActivity;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.widget.CircularImageView;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GongsiCardActivity extends BaseActivity implements View.OnClickListener{
    private CircularImageView person_img;
    private TextView person_name,person_title,person_vip;


    /**
     * Delivered on the main thread, so it may update views directly; null events, empty messages
     * and any other text are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void basicDataRefresh(MessageEvent messageEvent)
    {
        if (messageEvent!=null)
        {
            String message=messageEvent.getMessage();
            if (!TextUtils.isEmpty(message))
            {
                if ("BasicDataRefresh".equals(message))
                {
                    refreshCard(StaticUser.userName);
                }
            }
        }
    }

    @Override
    protected void initData(Context context) {
        refreshCard(StaticUser.userName);
    }
    /**
     * Reads all values from StaticUser at call time, so calling it again after that data changes
     * shows the new values.
     */
    private void refreshCard(String username)
    {
        //刷新头像
        LoadImg.getInstance().imageLoader
                .displayImage("" + StaticUser.headImage,
                        person_img, LoadImg.getInstance().options);
        //如果用户没有设置用户名，则title显示默认title,名字显示用户名
        if (TextUtils.isEmpty(username)||username.equals(StaticUser.userPhone))
        {
            person_title.setText("");
        }else {
            person_title.setText(username+"");
            person_name.setText(username);
        }

        //用户 身份名称
        person_vip.setText(StaticUser.cusTypeName);
    }

    @Override
    protected void initView(Context context) {
        // Views looked up here are used by refreshCard, so this must run before initData.
        ImageView start = (ImageView) findViewById(R.id.pre_person);
        person_title= findViewById(R.id.person_title);

        person_img=(CircularImageView) findViewById(R.id.person_img);
        person_name=findViewById(R.id.person_name);
        person_vip=findViewById(R.id.person_vip);
        ImageView person_ma=(ImageView) findViewById(R.id.person_ma);
        LinearLayout comapany_1 =(LinearLayout) this.findViewById(R.id.ll_comapany_1);
        LinearLayout comapany_3 =(LinearLayout) this.findViewById(R.id.ll_comapany_3);
        LinearLayout comapany_4 =(LinearLayout) this.findViewById(R.id.ll_comapany_4);
        LinearLayout comapany_5 =(LinearLayout) this.findViewById(R.id.ll_comapany_5);
        LinearLayout comapany_6 =(LinearLayout) this.findViewById(R.id.ll_comapany_6);
        start.setOnClickListener(this);
        person_ma.setOnClickListener(this);
        comapany_1.setOnClickListener(this);
        comapany_1.setOnTouchListener(new TouchHighlightListener());
        comapany_3.setOnClickListener(this);
        comapany_3.setOnTouchListener(new TouchHighlightListener());
        comapany_4.setOnClickListener(this);
        comapany_4.setOnTouchListener(new TouchHighlightListener());
        comapany_5.setOnClickListener(this);
        comapany_5.setOnTouchListener(new TouchHighlightListener());
        comapany_6.setOnClickListener(this);
        comapany_6.setOnTouchListener(new TouchHighlightListener());
    }

    /**
     * 实现点击接口
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // Each id maps to exactly one target; taps on any other view do nothing.
        if (id == R.id.pre_person) {
            this.finish();
        } else if (id == R.id.person_ma) {
            intent = new Intent(GongsiCardActivity.this, DimensionActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.ll_comapany_1) {
            intent = new Intent(GongsiCardActivity.this, CompanyDataActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.ll_comapany_3) {
            intent = new Intent(GongsiCardActivity.this, ShopAdressActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.ll_comapany_4) {
            intent = new Intent(GongsiCardActivity.this, SendAddressActivity.class);
            startActivity(intent);
        }else if (id == R.id.ll_comapany_5) {
            intent = new Intent(GongsiCardActivity.this, PushAddressActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.ll_comapany_6) {
            intent = new Intent(GongsiCardActivity.this, BankardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongsi_card);
        // Registered before init so a refresh event sent during start-up is not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        init(GongsiCardActivity.this);
    }

    /**
     * Changes the row's background on press and again on release or cancel; other actions leave it
     * unchanged.
     */
    class TouchHighlightListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int tempid;
            if (event.getAction()==MotionEvent.ACTION_DOWN)
            {
                tempid = Color.parseColor("");
            }
            else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)
            {
                tempid = Color.parseColor("");
            }else
            {
                return false;
            }
            v.setBackgroundColor(tempid);
            // Returning false leaves the event unconsumed, so the row's click listener still
            // receives the tap.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and keeps EventBus from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
