/*
 * Builds a user-center screen whose rows open web pages or other activities, with a touch listener
 * tinting each row while it is pressed. On activity creation it requests a coin-reward list over
 * the network. handler1 receives the JSON, parses it into list and, when at least three entries
 * exist and the view is still present, fills three AutoTextView rows. A Runnable posted on handler
 * then moves the shown window every five seconds, using the static count as its start index, until
 * onDestroyView removes it.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.activity.SysSettingActivity;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.SwitcherBean;
import com.xiaofeng.network.ThreadData;
import com.xiaofeng.network.analyzeJson;
import com.xiaofeng.tools.AutoTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 *
 * user中心
 */
public class Fragment4 extends Fragment{

    /**
     * Taken from the fragment's view in onActivityCreated and used to build every Intent below.
     */
    private Context context;

    private RelativeLayout bt3;
    private RelativeLayout bt4;
    private RelativeLayout bt6;
    private RelativeLayout bt7;
    private RelativeLayout bt11;

    private AutoTextView switcher;
    private AutoTextView switcher3;
    private AutoTextView switcher4;

    /**
     * Schedules runnable; onDestroyView clears it so no tick runs against a destroyed view.
     */
    final Handler handler = new Handler();
    /**
     * Null until handler1 parses a response; the ticker reads it by index, so it must hold at
     * least three entries before initswicher runs.
     */
    private List<SwitcherBean> list;
    private List<String> str = new ArrayList<String>();

    /**
     * The request is sent before the rows are wired; its reply is handled later in handler1, which
     * checks getView() itself.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getView().getContext();
        jsonPersonData();
        initView();
        initData();
    }

    private void initView(){
        bt3 = (RelativeLayout) getView().findViewById(R.id.bt_1_3);
        bt3.setOnTouchListener(new ontouch());
        bt4 = (RelativeLayout) getView().findViewById(R.id.bt_1_4);
        bt4.setOnTouchListener(new ontouch());
        // Hidden row, so the click listener set below cannot be reached from the screen while it
        // stays gone.
        bt4.setVisibility(View.GONE);
        bt6 = (RelativeLayout) getView().findViewById(R.id.bt_1_6);
        bt6.setOnTouchListener(new ontouch());
        bt7 = (RelativeLayout) getView().findViewById(R.id.bt_1_7);
        bt7.setOnTouchListener(new ontouch());
        bt11 = (RelativeLayout) getView().findViewById(R.id.bt_1_12);
        bt11.setOnTouchListener(new ontouch());
        //1.3移动办公
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(context, CommonWebActivity.class);
				/* 不用BUNDLE传递数据   */
                mIntent.putExtra("title", "移动办公");
                mIntent.putExtra("sign", "2");
                mIntent.putExtra("titleshow", "0");//是否显示标题栏
                mIntent.putExtra("url", "http://www.shop.example/mobile/office/mobileoffice_toMobileLogin.jspa");
				/* 配置标记，在新的Task中启动该Activity  */

                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        //1.4抢客户
        bt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(context, CommonWebActivity.class);
				/* 不用BUNDLE传递数据   */
                mIntent.putExtra("title", "抢客户");
                mIntent.putExtra("sign", "2");
                mIntent.putExtra("titleshow", "0");//是否显示标题栏
                // The page identifies the current user through the sccid query parameter, taken
                // from StaticUser.userid.
                mIntent.putExtra("url", "http://www.shop.example/ea/vipcenter/ea_robWfjUser.jspa?sccid=" + StaticUser.userid);
				/* 配置标记，在新的Task中启动该Activity  */

                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        //1.6会员列表
        bt6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, VipPersonsActivity.class);
                startActivity(intent);
            }
        });
        //1.7关于我们
        bt7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentabout = new Intent(context, SettingAboutActivity.class);
                startActivity(intentabout);
            }
        });
        //1.12设置
        bt11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context,SysSettingActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void initswicher(){
        // Starting count at the list size makes the first tick pass the bound and reset to 0, so
        // the first redraw shows entries 0 to 2 again.
        count =  list.size();//设置计数器值
        switcher = (AutoTextView) getView().findViewById(R.id.switcher02);
        switcher3 = (AutoTextView) getView().findViewById(R.id.switcher03);
        switcher4 = (AutoTextView) getView().findViewById(R.id.switcher04);
        switcher.setText("●恭喜" + list.get(0).getName() + "获得" + list.get(0).getNum() + "金币");
        switcher3.setText("●恭喜" + list.get(1).getName() + "获得" + list.get(1).getNum() + "金币");
        switcher4.setText("●恭喜" + list.get(2).getName() + "获得" + list.get(2).getNum() + "金币");
        // The first advance comes five seconds after the three starting entries are set.
        handler.postDelayed(runnable, 5000);//5秒后执行runnable
    }

    /**
     * 轮播计数器，超出范围后回到第一条
     */
    private static int count = 0;
    /**
     * Each tick shows three consecutive entries starting at count, which is static and so shared
     * by every instance. Example with 5 entries: count becomes 1, then 2, then 3 reaches 5-2 and
     * resets to 0, giving windows 1-3, 2-4, 0-2. With exactly 3 entries, count always resets to 0.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            switcher.next();
            count++;
            // Resetting at size-2 keeps count+2 a valid index, since the third row reads
            // list.get(count + 2).
            if(count >= list.size()-2){
                count = 0;
            }
            switcher.setText("●恭喜" + list.get(count % list.size()).getName() + "获得" + list.get(count % list.size()).getNum() + "金币");
            switcher3.setText("●恭喜" + list.get((count % list.size() + 1)).getName() + "获得" + list.get((count % list.size() + 1)).getNum() + "金币");
            switcher4.setText("●恭喜" + list.get((count % list.size() + 2)).getName() + "获得" + list.get((count % list.size() + 2)).getNum() + "金币");
            // Reschedules itself, so the rotation continues until onDestroyView removes it.
            if(list.size() > 1){
                handler.postDelayed(this, 5000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment4, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    //金币获奖json数据
    public void jsonPersonData(){
        // The reward-list request sends no parameters.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        ThreadData getdata =new ThreadData(handler1);
        getdata.nvps = nvps;
        // Tags the reply; handler1 acts only on messages whose what is 1026.
        getdata.message = 1026;
        getdata.url = "http://www.shop.example/ea/wfjshop/sajax_ea_getjinbi.jspa";
        getdata.getJsons();
    }

    Handler handler1 = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1026:
                    String jsons = (String)msg.obj;
                    try {
                        // On a parse failure, list keeps its previous value, possibly null, which
                        // the check below handles.
                        list = analyzeJson.analyzenSwitcherStatus(jsons);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Guards against a reply that arrives after the view is gone, and against
                    // lists too short for the three rows that initswicher fills.
                    if(getView() != null && list != null && list.size() > 2){
                        initswicher();
                    }

            }
        };
    };


    private void initData(){

    }

    //btn按下变色
    class ontouch implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressed rows turn green; releasing or cancelling the gesture restores the light grey
            // background.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                v.setBackgroundColor(Color.parseColor("#3dbd9a"));
            }else if((event.getAction()==MotionEvent.ACTION_UP)){
                v.setBackgroundColor(Color.parseColor("#f3f3f1"));
            }else if((event.getAction()==MotionEvent.ACTION_CANCEL)){
                v.setBackgroundColor(Color.parseColor("#f3f3f1"));
            }
            // Returning false leaves the event unconsumed, so the view still handles it and the
            // row's click listener fires.
            return false;
        }
    }
}
