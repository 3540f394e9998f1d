/*
 * Shows six swipeable pages under a row of six tab labels, with a cursor image that slides beneath
 * the selected label. initView builds everything in a fixed order: the cursor first, because
 * PageChangeListener reads cursorOffset and cursorWidth when it is constructed inside
 * initViewPager, then the labels, then the pager, and only then the list setups, which look up
 * their lists inside the inflated page views. A tab tap sets the pager's item, the pager reports
 * the selected page, and the listener animates the cursor from currentPage to the new page and
 * highlights that label. The first page's expandable menu and the sixth page's list open other
 * screens, some after setting DictData.module.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.MenuExpandableAdapter;
import app.constant.DictData;
import app.base.BaseActivity;

import com.dorvotro.erp.DocumenActivity;
import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.List;

public class ConstructActivity extends BaseActivity {
    /**
     * Image strip under the tab labels; it is placed once by an image matrix and afterwards moved
     * only by translate animations.
     */
    private ImageView cursor;// 指针
    private ViewPager viewPager;
    private View pageView1, pageView2, pageView3, pageView4, pageView5,
            pageView6;
    private TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5,
            tabLabel6;// 页卡头标
    private int cursorWidth;// 指针图片宽度
    private int cursorOffset = 0;// 指针偏移量
    /**
     * Index of the page the cursor was last moved to; onPageSelected starts its next animation
     * from this page's slot, so it must stay in step with the pager.
     */
    private int currentPage = 0;
    private ImageView backButton;
    private TextPaint tabPaint1, tabPaint2, tabPaint3, tabPaint4, tabPaint5, tabPaint6;
    /**
     * Text color of the selected tab label, read once in initTabs; every other label is drawn
     * black.
     */
    private int selectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.construct);
        this.init(this);
        // backButton is assigned only in initTabs, reached through initView, so this listener
        // depends on init having built the views before it returns. Back opens ModuleActivity and
        // then closes this screen.
        backButton.setOnClickListener(v -> {
            startActivity(new Intent(ConstructActivity.this, ModuleActivity.class));
            finish();
        });
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        // Order matters: initCursor must precede initViewPager, whose PageChangeListener copies
        // the slot width at construction, and initViewPager must precede the list setups, which
        // search inside pageView1 to pageView6.
        initCursor();
        initTabs();
        initViewPager();
        initExpandableList();
        initListPage2();
        initListPage3();
        initListPage4();
        initListPage5();
        initListPage6();
    }

    /**
     * 初始化指针图片
     */
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor_01);
        // The whole bitmap is decoded only to read its pixel width.
        cursorWidth = BitmapFactory.decodeResource(this.getResources(), R.mipmap.line_04).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab owns a sixth of the screen width and the cursor is centred in it: on a
        // 1080-pixel-wide screen with a 120-pixel image the slot is 180 and the margin is (180 -
        // 120) / 2 = 30. A negative result means the image is wider than a slot.
        this.cursorOffset = (dm.widthPixels / 6 - this.cursorWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix shifts the drawn image by the margin so it sits centred under the first label
        // before any page change.
        matrix.postTranslate(this.cursorOffset, 0);// 将指针移动到初始位置
        cursor.setImageMatrix(matrix);// 设置指针初始位置
    }

    /**
     * 初始化头标按钮
     */
    private void initTabs() {
        selectedColor = getResources().getColor(R.color.color_mian);
        backButton = (ImageView) findViewById(R.id.btn_Back_02);
        this.tabLabel1 = (TextView) findViewById(R.id.text_1);
        this.tabLabel2 = (TextView) findViewById(R.id.text_2);
        this.tabLabel3 = (TextView) findViewById(R.id.text_3);
        this.tabLabel4 = (TextView) findViewById(R.id.text_4);
        this.tabLabel5 = (TextView) findViewById(R.id.text_5);
        this.tabLabel6 = (TextView) findViewById(R.id.text_6);

        tabPaint1 = this.tabLabel1.getPaint();
        tabPaint2 = this.tabLabel2.getPaint();
        tabPaint3 = this.tabLabel3.getPaint();
        tabPaint4 = this.tabLabel4.getPaint();
        tabPaint5 = this.tabLabel5.getPaint();
        tabPaint6 = tabLabel6.getPaint();

        // The first label starts coloured and bold to match page 0, which initViewPager selects;
        // later styling happens only in onPageSelected.
        this.tabPaint1.setFakeBoldText(true);
        this.tabLabel1.setTextColor(selectedColor);
        this.tabLabel2.setTextColor(Color.BLACK);
        this.tabLabel3.setTextColor(Color.BLACK);
        this.tabLabel4.setTextColor(Color.BLACK);
        this.tabLabel5.setTextColor(Color.BLACK);
        this.tabLabel6.setTextColor(Color.BLACK);

        // Each listener carries its label's zero-based page index, so label order must match the
        // order the page views are added to the pager.
        this.tabLabel1.setOnClickListener(new TabClickListener(0));
        this.tabLabel2.setOnClickListener(new TabClickListener(1));
        this.tabLabel3.setOnClickListener(new TabClickListener(2));
        this.tabLabel4.setOnClickListener(new TabClickListener(3));
        this.tabLabel5.setOnClickListener(new TabClickListener(4));
        this.tabLabel6.setOnClickListener(new TabClickListener(5));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.vPager_01);
        ArrayList<View> pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated without a parent because the adapter adds and removes them from the
        // pager itself; the fields are kept so the list setups can find views inside each page.
        this.pageView1 = inflater.inflate(R.layout.lay6, null);

        this.pageView2 = inflater.inflate(R.layout.lay7, null);

        this.pageView3 = inflater.inflate(R.layout.lay8, null);

        this.pageView4 = inflater.inflate(R.layout.lay9, null);
        this.pageView5 = inflater.inflate(R.layout.lay10, null);
        this.pageView6 = inflater.inflate(R.layout.lay11, null);

        // The add order defines page indices 0 to 5, which the tab listeners, onPageSelected and
        // the cursor position all rely on.
        pageViews.add(this.pageView1);
        pageViews.add(this.pageView2);
        pageViews.add(this.pageView3);
        pageViews.add(this.pageView4);
        pageViews.add(this.pageView5);
        pageViews.add(this.pageView6);
        ViewPagerAdapter myViewPagerAdapter = new ViewPagerAdapter(pageViews);
        this.viewPager.setAdapter(myViewPagerAdapter);
        this.viewPager.setCurrentItem(0);
        // Created here, after initCursor has run, because the listener's field initializer copies
        // the slot width from cursorOffset and cursorWidth at construction.
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 初始化PageView5中的ListView
     */
    private void initListPage5() {
        // Pages 2 to 5 each only display a DictData list with no item click handling; this one
        // shows DictData.speechTypesList.
        ListView listView = (ListView) pageView5.findViewById(R.id.lv_10);
        listView.setAdapter(new ArrayAdapter(ConstructActivity.this, R.layout.lv_item_demo, DictData.speechTypesList));
    }


    /**
     * 初始化PageView6，PageView6中是ListView
     */
    private void initListPage6() {
        ListView listView = (ListView) pageView6.findViewById(R.id.lv_11);
        listView.setAdapter(new ArrayAdapter(ConstructActivity.this, R.layout.lv_item_demo, DictData.systemTypesList));
        // Each handled position stores one DictData.docKeys entry in the static DictData.module
        // before starting DocumenActivity; for example position 0 stores docKeys[15] and position
        // 7 stores docKeys[1]. Position 6 and any position above 7 fall to default and return
        // without opening a screen.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent;
            switch (position) {
                case 0:
                    DictData.module = DictData.docKeys[15];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 1:
                    DictData.module = DictData.docKeys[14];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 2:
                    DictData.module = DictData.docKeys[5];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 3:
                    DictData.module = DictData.docKeys[6];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 4:
                    DictData.module = DictData.docKeys[2];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 5:
                    DictData.module = DictData.docKeys[4];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                case 7:
                    DictData.module = DictData.docKeys[1];
                    intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                    break;
                default:
                    return;
            }
            // Reached only when a case has chosen an intent, because default returns first.
            startActivity(intent);
        });
    }

    /**
     * 初始化PageView1中的ExpandableListView
     */
    private void initExpandableList() {
        ExpandableListView eListView = (ExpandableListView) pageView1.findViewById(R.id.expand01);
        eListView.setAdapter(new MenuExpandableAdapter(this));
        // Only group 0 child 0 and group 1 children 2, 3, 4, 8, 9, 10, 12, 13 and 14 open a
        // screen; any other pair returns before starting anything. Group 0 child 0 is the only
        // entry that sets DictData.module, to docKeys[11], before opening DocumenActivity.
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent;
                switch (groupPosition) {
                    case 0:
                        switch (childPosition) {
                            case 0:
                                DictData.module = DictData.docKeys[11];
                                intent = new Intent(ConstructActivity.this, DocumenActivity.class);
                                break;
                            default:
                                return false;
                        }
                        break;
                    case 1:
                        switch (childPosition) {
                            case 2:
                                intent = new Intent(ConstructActivity.this, OverTimeActivity.class);
                                break;
                            case 3:
                                intent = new Intent(ConstructActivity.this, NoCheckOverTimeActivity.class);
                                break;
                            case 4:
                                intent = new Intent(ConstructActivity.this, HasOverTimeActivity.class);
                                break;
                            case 8:
                                intent = new Intent(ConstructActivity.this, LeaveActivity.class);
                                break;
                            case 9:
                                intent = new Intent(ConstructActivity.this, NoCheckLeaveActivity.class);
                                break;
                            case 10:
                                intent = new Intent(ConstructActivity.this, HasCheckedLeaveActivity.class);
                                break;
                            case 12:
                                intent = new Intent(ConstructActivity.this, TravelActivity.class);
                                break;
                            case 13:
                                intent = new Intent(ConstructActivity.this, NoCheckTravelActivity.class);
                                break;
                            case 14:
                                intent = new Intent(ConstructActivity.this, HasTravelActivity.class);
                                break;
                            default:
                                return false;
                        }
                        break;
                    default:
                        return false;
                }
                startActivity(intent);
                // False is returned even after navigating, so the click is never reported as
                // consumed.
                return false;
            }
        });
    }

    /**
     * 初始化PageView2中的ListView
     */
    private void initListPage2() {
        ListView listView = (ListView) pageView2.findViewById(R.id.lv_07);
        listView.setAdapter(new ArrayAdapter(ConstructActivity.this, R.layout.lv_item_demo, DictData.documentTypesList));
    }

    /**
     * 初始化PageView3中的Listiew
     */
    private void initListPage3() {
        ListView listView = (ListView) pageView3.findViewById(R.id.lv_08);
        listView.setAdapter(new ArrayAdapter(ConstructActivity.this, R.layout.lv_item_demo, DictData.legalDocTypesList));
    }

    /**
     * 初始化PageView4中的ListView
     */
    private void initListPage4() {
        ListView listView = (ListView) pageView4.findViewById(R.id.lv_09);
        listView.setAdapter(new ArrayAdapter(ConstructActivity.this, R.layout.lv_item_demo, DictData.letterTypesList));
    }

    /**
     * 头标点击监听
     */
    private class TabClickListener implements View.OnClickListener {
        /**
         * Zero-based page index this label selects.
         */
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Changing the pager's item is what triggers onPageSelected, so cursor and label
            // styling are updated there; tapping the label of the page already shown changes
            // nothing.
            ConstructActivity.this.viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 待ViewPager滑动之后，所触发的事件
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Width of one tab slot in pixels, margin on both sides plus the image: 30 * 2 + 120 = 180
         * in the initCursor example. It is copied when the listener is created, so later changes
         * to cursorOffset or cursorWidth do not reach it.
         */
        int offset = (cursorOffset * 2 + cursorWidth);

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The animation runs from the previous page's slot to the new one; going from page 1
            // to page 3 with a 180-pixel slot moves from 180 to 540. currentPage has to be read
            // here before the next line overwrites it.
            Animation animation = new TranslateAnimation(offset * currentPage, offset * arg0, 0, 0);
            currentPage = arg0;
            // The animation does not move the view itself, so fill-after keeps the cursor drawn at
            // its end position until the next animation, which starts from currentPage's slot.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // Cases 0 to 3 set all six label colours but only the first four paints, then break to
            // the lines after the switch that unbold labels 5 and 6. Case 4 and default set all
            // six paints themselves and return early; default handles page 5.
            switch (arg0) {
                case 0:
                    tabLabel1.setTextColor(selectedColor);
                    tabLabel2.setTextColor(Color.BLACK);
                    tabLabel3.setTextColor(Color.BLACK);
                    tabLabel4.setTextColor(Color.BLACK);
                    tabLabel5.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(Color.BLACK);

                    tabPaint1.setFakeBoldText(true);
                    tabPaint2.setFakeBoldText(false);
                    tabPaint3.setFakeBoldText(false);
                    tabPaint4.setFakeBoldText(false);
                    break;
                case 1:

                    tabLabel1.setTextColor(Color.BLACK);
                    tabLabel2.setTextColor(selectedColor);
                    tabLabel3.setTextColor(Color.BLACK);
                    tabLabel4.setTextColor(Color.BLACK);
                    tabLabel5.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(Color.BLACK);
                    tabPaint1.setFakeBoldText(false);
                    tabPaint2.setFakeBoldText(true);
                    tabPaint3.setFakeBoldText(false);
                    tabPaint4.setFakeBoldText(false);
                    break;
                case 2:
                    tabLabel1.setTextColor(Color.BLACK);
                    tabLabel2.setTextColor(Color.BLACK);
                    tabLabel3.setTextColor(selectedColor);
                    tabLabel4.setTextColor(Color.BLACK);
                    tabLabel5.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(Color.BLACK);
                    tabPaint1.setFakeBoldText(false);
                    tabPaint2.setFakeBoldText(false);
                    tabPaint3.setFakeBoldText(true);
                    tabPaint4.setFakeBoldText(false);
                    break;
                case 3:
                    tabLabel1.setTextColor(Color.BLACK);
                    tabLabel2.setTextColor(Color.BLACK);
                    tabLabel3.setTextColor(Color.BLACK);
                    tabLabel4.setTextColor(selectedColor);
                    tabLabel5.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(Color.BLACK);
                    tabPaint1.setFakeBoldText(false);
                    tabPaint2.setFakeBoldText(false);
                    tabPaint3.setFakeBoldText(false);
                    tabPaint4.setFakeBoldText(true);
                    break;
                case 4:
                    tabLabel1.setTextColor(Color.BLACK);
                    tabLabel2.setTextColor(Color.BLACK);
                    tabLabel3.setTextColor(Color.BLACK);
                    tabLabel4.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(Color.BLACK);
                    tabLabel5.setTextColor(selectedColor);

                    tabPaint1.setFakeBoldText(false);
                    tabPaint2.setFakeBoldText(false);
                    tabPaint3.setFakeBoldText(false);
                    tabPaint4.setFakeBoldText(false);
                    tabPaint6.setFakeBoldText(false);
                    tabPaint5.setFakeBoldText(true);
                    return;
                default:
                    tabLabel1.setTextColor(Color.BLACK);
                    tabLabel2.setTextColor(Color.BLACK);
                    tabLabel3.setTextColor(Color.BLACK);
                    tabLabel4.setTextColor(Color.BLACK);
                    tabLabel5.setTextColor(Color.BLACK);
                    tabLabel6.setTextColor(selectedColor);

                    tabPaint1.setFakeBoldText(false);
                    tabPaint2.setFakeBoldText(false);
                    tabPaint3.setFakeBoldText(false);
                    tabPaint4.setFakeBoldText(false);
                    tabPaint5.setFakeBoldText(false);
                    tabPaint6.setFakeBoldText(true);
                    return;
            }
            // Reached only from cases 0 to 3, which leave the fifth and sixth paints untouched.
            tabPaint5.setFakeBoldText(false);
            tabPaint6.setFakeBoldText(false);
        }

    }

    /**
     * Serves a fixed list of already inflated views; views are never recreated, only detached from
     * and reattached to the pager.
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        private final List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list, so a later instantiateItem for the same position
            // reattaches the same instance with its list state.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Either branch of the conditional yields 0, so the page is inserted as the
            // container's first child; the view itself is returned as the page key.
            container.addView(views.get(position), position == 0 ? position : 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves, so identity comparison is enough.
            return view == object;
        }
    }

}
