/*
 * Shows two fragments in a swipeable ViewPager, with two segment buttons acting as its tabs.
 * initView reads the "companyId" extra into a static field and builds the page list: the
 * ProjectScheduleFragment is page 0 and the SignRecordFragment is page 1. It then attaches the
 * nested FragmentAdapter to the pager. initData wires the buttons to jump between pages, and adds
 * a page listener that restyles the buttons after a swipe, so tapping and swiping leave the same
 * highlight. initData dereferences the views assigned in initView, so initView has to run first.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.contacts.ProjectScheduleFragment;
import app.contacts.SignRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录页面
 */

public class QiandaoRecordActivity extends BaseActivity {

    /**
     * Set from the launching intent in each initView. Being public and static, it holds the value
     * from the most recently created instance and is readable without the intent; it is null if
     * the extra is absent.
     */
    public static String companyId;
    private ViewPager viewPager;

    private Button callButton;
    private Button quickCommButton;
    private ImageView newSignImage;
    private ImageView backImage;

    /**
     * List order fixes the page positions: index 0 pairs with quickCommButton and index 1 with
     * callButton.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao_record);
        init(this);
    }

    @Override
    protected void initData(Context context) {

        backImage.setOnClickListener(view -> finish());
        // Selecting page 0 gives this button red text on seg1 and gives callButton white text on
        // seg4; callButton's listener applies the mirror styling.
        quickCommButton.setOnClickListener(view -> {
            quickCommButton.setTextColor(ContextCompat.getColor(this, R.color.red));
            quickCommButton.setBackground(ContextCompat.getDrawable(this, R.drawable.seg1));

            callButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            callButton.setBackground(ContextCompat.getDrawable(this, R.drawable.seg4));
            viewPager.setCurrentItem(0);

        });

        callButton.setOnClickListener(view -> {
            quickCommButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            quickCommButton.setBackground(ContextCompat.getDrawable(this, R.drawable.seg2));

            callButton.setTextColor(ContextCompat.getColor(this, R.color.red));
            callButton.setBackground(ContextCompat.getDrawable(this, R.drawable.seg3));

            viewPager.setCurrentItem(1);
        });

        // Swipes do not pass through the button listeners, so onPageSelected repeats their styling
        // to keep the tabs in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    quickCommButton.setTextColor(ContextCompat.getColor(QiandaoRecordActivity.this, R.color.red));
                    quickCommButton.setBackground(ContextCompat.getDrawable(QiandaoRecordActivity.this, R.drawable.seg1));

                    callButton.setTextColor(ContextCompat.getColor(QiandaoRecordActivity.this, R.color.white));
                    callButton.setBackground(ContextCompat.getDrawable(QiandaoRecordActivity.this, R.drawable.seg4));

                } else {
                    quickCommButton.setTextColor(ContextCompat.getColor(QiandaoRecordActivity.this, R.color.white));
                    quickCommButton.setBackground(ContextCompat.getDrawable(QiandaoRecordActivity.this, R.drawable.seg2));

                    callButton.setTextColor(ContextCompat.getColor(QiandaoRecordActivity.this, R.color.red));
                    callButton.setBackground(ContextCompat.getDrawable(QiandaoRecordActivity.this, R.drawable.seg3));
                }
            }
        });
    }

    @Override
    protected void initView(Context context) {
        companyId = getIntent().getStringExtra("companyId");
        SignRecordFragment recordFragment = new SignRecordFragment();
        ProjectScheduleFragment projectScheduleFragment = new ProjectScheduleFragment();

        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        callButton = (Button) findViewById(R.id.btn_call);
        quickCommButton = (Button) findViewById(R.id.btn_kuaijietongxun);
        newSignImage = (ImageView) findViewById(R.id.iv_newsign);
        backImage = (ImageView) findViewById(R.id.iv_back);

        fragmentList.add(projectScheduleFragment);
        fragmentList.add(recordFragment);
        QiandaoRecordActivity.FragmentAdapter fragmentAdapter = new QiandaoRecordActivity.FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // ViewPager keeps this many pages on each side of the current one; with two pages, a limit
        // of 1 keeps both fragments alive.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Serves pages straight from the list it is given, so the page count tracks the list's size
     * and getItem throws for an index past its end. Being a static nested class, it holds no
     * reference to the activity.
     */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
