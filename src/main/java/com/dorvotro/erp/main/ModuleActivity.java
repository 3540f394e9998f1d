/*
 * Main menu with five swipeable pages, each a ListView whose rows come from a DictData array, and
 * tab labels above a sliding cursor image. initView runs the setup in order. initCursor computes
 * the cursor's offset and width first, initTabs assigns the tab views and paints, InitViewPager
 * inflates the pages and creates the page listener, and the list setups then search the inflated
 * pages. Swiping or tapping a tab ends in onPageSelected, which slides the cursor and restyles the
 * tabs. Only a few rows navigate: administration row 2 and info row 0.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.constant.DictData;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：模块划分
 */
public class ModuleActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Left margin that centers the cursor inside one fifth of the screen width; set in initCursor.
     */
    private int cursorOffset = 0;
    /**
     * Page the cursor currently rests on, used as the start point of the next slide.
     */
    private int currentPage = 0;
    /**
     * Paint objects of the five tab labels, used to switch fake bold on and off.
     */
    private TextPaint tp1, tp2, tp3, tp4, tp5;
    private int selectedColor;
    private ImageView cursor;
    private TextView txtV_1, txtV_2, txtV_3, txtV_4, txtV_5;
    private ImageView back;
    /**
     * Pixel width of the cursor bitmap; used with cursorOffset to space the tabs.
     */
    private int cursorWidth;
    //界面
    private View view1, view2, view3, view4, view5;

    /**
     * ViewPager适配器
     */
    public static class TabPagerAdapter extends PagerAdapter {

        /**
         * Fixed page list; the adapter never adds or removes entries.
         */
        private List<View> pageList;

        public TabPagerAdapter(List<View> pageList) {
            this.pageList = pageList;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the page view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so it can be attached
            // again later.
            container.removeView(pageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key that isViewFromObject matches.
            container.addView(pageList.get(position), 0);
            return pageList.get(position);
        }
    }

    /**
     * 初始化 ViewPager
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);

        List<View> pageList = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; the pager attaches each page when it is instantiated.
        view1 = inflater.inflate(R.layout.lay1, null);
        view2 = inflater.inflate(R.layout.lay2, null);
        view3 = inflater.inflate(R.layout.lay3, null);
        view4 = inflater.inflate(R.layout.lay4, null);
        view5 = inflater.inflate(R.layout.lay5, null);

        pageList.add(view1);
        pageList.add(view2);
        pageList.add(view3);
        pageList.add(view4);
        pageList.add(view5);

        viewPager.setAdapter(new TabPagerAdapter(pageList));
        viewPager.setCurrentItem(0);
        // The new listener reads cursorOffset and cursorWidth when it is constructed, so
        // initCursor must already have run.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 初始化游标
     */
    @SuppressWarnings("deprecation")
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor_01);
        Bitmap cursorBmp = BitmapFactory.decodeResource(getResources(),
                R.mipmap.line_04);
        // The bitmap is decoded only to read its width.
        cursorWidth = cursorBmp.getWidth();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Integer math: with a 1080 px screen and a 100 px cursor, 1080/5 = 216, and (216-100)/2 =
        // 58. A cursor wider than a fifth would make this negative.
        cursorOffset = (screenWidth / 5 - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        // Shifts the drawn cursor right by the offset, under the first tab.
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);

    }

    /**
     * 初始化各Tab，以及设置各Tab的点击监听事件
     */
    private void initTabs() {
        selectedColor = getResources().getColor(R.color.color_mian);
        txtV_1 = (TextView) findViewById(R.id.text1);
        txtV_2 = (TextView) findViewById(com.necer.R.id.text2);
        txtV_3 = (TextView) findViewById(R.id.text3);
        txtV_4 = (TextView) findViewById(R.id.text4);
        txtV_5 = (TextView) findViewById(R.id.text5);
        // The first tab starts highlighted and bold to match the pager's initial page 0.
        txtV_1.setTextColor(selectedColor);
        tp1 = txtV_1.getPaint();
        tp1.setFakeBoldText(true);
        txtV_2.setTextColor(Color.BLACK);
        txtV_3.setTextColor(Color.BLACK);
        txtV_4.setTextColor(Color.BLACK);
        txtV_5.setTextColor(Color.BLACK);
        back = (ImageView) findViewById(R.id.btn_Back_01);

        txtV_1.setOnClickListener(new TabClickListener(0));
        txtV_2.setOnClickListener(new TabClickListener(1));
        txtV_3.setOnClickListener(new TabClickListener(2));
        txtV_4.setOnClickListener(new TabClickListener(3));
        txtV_5.setOnClickListener(new TabClickListener(4));

        // getPaint returns each label's own paint, so toggling fake bold on it changes how the
        // label is drawn.
        tp2 = txtV_2.getPaint();
        tp3 = txtV_3.getPaint();
        tp4 = txtV_4.getPaint();
        tp5 = txtV_5.getPaint();
    }

    // 计划模块
    private void initPlanList() {
        ListView lv = (ListView) view1.findViewById(R.id.lv_plan);
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.lv_item_demo, DictData.planTypes));
        // Plan rows only show a toast with the tapped index.
        lv.setOnItemClickListener((parent, view, position, id) -> LoadingDialog.showToast(ModuleActivity.this,"你选择的是："+position));
    }

    // 行政模块
    private void initAdministrationList() {
        ListView lv = (ListView) view2.findViewById(R.id.lv_administration);
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.lv_item_demo, DictData.unitTypes));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Only row 2 opens a screen (ConstructActivity); the other rows are ignored.
            switch (position) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    startActivity(new Intent(ModuleActivity.this, ConstructActivity.class));
                    break;
                default:
                    break;
            }
        });
    }

    // 信息模块
    private void initInfoList() {
        ListView lv = (ListView) view3.findViewById(R.id.lv_info);
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.lv_item_demo, DictData.networkTypes));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // Row 0 opens the SMS list; the other rows do nothing.
                    startActivity(new Intent(ModuleActivity.this, MessageActivity.class));
                    break;
                default:
                    break;
            }
        });
    }

    // 服务模块
    private void initServersList() {
        ListView lv_fwgl = (ListView) view4.findViewById(R.id.lv_servers);
        // No click listener is set, so these rows and the system page rows do nothing when tapped.
        lv_fwgl.setAdapter(new ArrayAdapter<>(this, R.layout.lv_item_demo, DictData.adminTypes));
    }

    // 系统模块
    private void initCheckList() {
        ListView lv = (ListView) view5.findViewById(R.id.lv_check);
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.lv_item_demo, DictData.supervisionTypes));
    }

    /**
     * Empty; all setup happens in initView.
     */
    @Override
    protected void initData(Context ctx) {
    }

    @Override
    protected void initView(Context ctx) {
        // Order matters: cursor metrics before the pager listener, and page inflation before the
        // list setups that search view1 to view5.
        initCursor();
        initTabs();
        InitViewPager();
        initPlanList();
        initAdministrationList();
        initInfoList();
        initServersList();
        initCheckList();
    }

    //=========点击事件=============================================
    // 页卡切换监听
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between adjacent cursor positions, one tab width. With the numbers above,
         * 58*2+100 = 216. Computed once, when the listener is created.
         */
        int one = cursorOffset * 2 + cursorWidth;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides from the old page's x to the new one's. Going from page 1 to page 3 with one
            // = 216 moves from 216 to 648.
            Animation animation = new TranslateAnimation(one * currentPage, one
                    * arg0, 0, 0);
            // Updated only after the animation is built, so the start coordinate uses the previous
            // page.
            currentPage = arg0;
            // Keeps the cursor drawn at its end position after the animation. The view itself does
            // not move, which is why each slide gives an explicit start point.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            // 页卡切换时,改变Tab字体的形式以及颜色
            switch (arg0) {
                case 0:
                    txtV_1.setTextColor(selectedColor);
                    txtV_2.setTextColor(Color.BLACK);
                    txtV_3.setTextColor(Color.BLACK);
                    txtV_4.setTextColor(Color.BLACK);
                    txtV_5.setTextColor(Color.BLACK);
                    tp1.setFakeBoldText(true);
                    tp2.setFakeBoldText(false);
                    tp3.setFakeBoldText(false);
                    tp4.setFakeBoldText(false);
                    tp5.setFakeBoldText(false);
                    break;
                case 1:
                    txtV_1.setTextColor(Color.BLACK);
                    txtV_2.setTextColor(selectedColor);
                    txtV_3.setTextColor(Color.BLACK);
                    txtV_4.setTextColor(Color.BLACK);
                    txtV_5.setTextColor(Color.BLACK);
                    tp1.setFakeBoldText(false);
                    tp2.setFakeBoldText(true);
                    tp3.setFakeBoldText(false);
                    tp4.setFakeBoldText(false);
                    tp5.setFakeBoldText(false);
                    break;
                case 2:
                    txtV_1.setTextColor(Color.BLACK);
                    txtV_2.setTextColor(Color.BLACK);
                    txtV_3.setTextColor(selectedColor);
                    txtV_4.setTextColor(Color.BLACK);
                    txtV_5.setTextColor(Color.BLACK);
                    tp1.setFakeBoldText(false);
                    tp2.setFakeBoldText(false);
                    tp3.setFakeBoldText(true);
                    tp4.setFakeBoldText(false);
                    tp5.setFakeBoldText(false);
                    break;
                case 3:
                    txtV_1.setTextColor(Color.BLACK);
                    txtV_2.setTextColor(Color.BLACK);
                    txtV_3.setTextColor(Color.BLACK);
                    txtV_4.setTextColor(selectedColor);
                    txtV_5.setTextColor(Color.BLACK);
                    tp1.setFakeBoldText(false);
                    tp2.setFakeBoldText(false);
                    tp3.setFakeBoldText(false);
                    tp4.setFakeBoldText(true);
                    tp5.setFakeBoldText(false);
                    break;
                // Covers page 4, the last of the five pages.
                default:
                    txtV_1.setTextColor(Color.BLACK);
                    txtV_2.setTextColor(Color.BLACK);
                    txtV_3.setTextColor(Color.BLACK);
                    txtV_4.setTextColor(Color.BLACK);
                    txtV_5.setTextColor(selectedColor);
                    tp1.setFakeBoldText(false);
                    tp2.setFakeBoldText(false);
                    tp3.setFakeBoldText(false);
                    tp4.setFakeBoldText(false);
                    tp5.setFakeBoldText(true);
                    break;
            }

        }
    }


    //===================操作==============================

    /**
     * Tab点击监听
     */
    private class TabClickListener implements View.OnClickListener {

        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the page makes the pager call onPageSelected, which moves the cursor and
            // restyles the tabs.
            viewPager.setCurrentItem(index);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module);
        init(this);
        // back is only assigned in initTabs, so the listener is attached after init. This screen
        // is not finished when ComActivity opens.
        back.setOnClickListener(v->startActivity(new Intent(ModuleActivity.this, ComActivity.class)));
    }

}
