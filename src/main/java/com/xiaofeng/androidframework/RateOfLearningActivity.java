/*
 * Switches between four subject fragments in the R.id.class_main container when one of four tab
 * layouts is tapped, and closes on the back image. initData creates all four fragments and adds
 * only the first. A later tap adds a fragment on its first selection and after that just hides and
 * shows it. The tabs array and the fragments list share indices 0 to 3, and currentIndex and
 * selectedIndex are positions in both.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.contacts.SubjectFourFragment;
import app.contacts.SubjectOneFragment;
import app.contacts.SubjectThreeFragment;
import app.contacts.SubjectTwoFragment;

import java.util.ArrayList;

public class RateOfLearningActivity extends BaseActivity implements View.OnClickListener {

    // 各个科目布局
    private LinearLayout class1Tab;
    private LinearLayout class2Tab;
    private LinearLayout class3Tab;
    private LinearLayout class4Tab;

    // 科目集合
    private LinearLayout[] tabs;

    /**
     * Index of the fragment shown now; selectedIndex is the one just tapped, and both start at 0
     * in initData.
     */
    private int currentIndex;
    private int selectedIndex;

    // 科目Fragment
    private SubjectOneFragment firstFragment;
    private SubjectTwoFragment secondFragment;
    private SubjectThreeFragment thirdFragment;
    private SubjectFourFragment fourthFragment;
    /**
     * Fragments in tab order, so fragments.get(i) belongs to tabs[i].
     */
    private ArrayList<Fragment> fragments;

    // 返回按钮
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rateoflearning);
        init(this);
    }

    @Override
    protected void initData(Context ctx) {
        fragments = new ArrayList<>();
        firstFragment = new SubjectOneFragment();
        secondFragment = new SubjectTwoFragment();
        thirdFragment = new SubjectThreeFragment();
        fourthFragment = new SubjectFourFragment();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragments.add(fourthFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the first fragment is added here; the others are added by onClick when first
        // selected.
        ft.add(R.id.class_main, firstFragment);
        ft.show(firstFragment);
        ft.commit();
        selectedIndex = 0;
        currentIndex = 0;
    }

    @Override
    protected void initView(Context ctx) {
        class1Tab = (LinearLayout) findViewById(R.id.class1);
        class2Tab = (LinearLayout) findViewById(R.id.class2);
        class3Tab = (LinearLayout) findViewById(R.id.class3);
        class4Tab = (LinearLayout) findViewById(R.id.class4);
        backButton = (ImageView) findViewById(R.id.fanhuianniu);

        class1Tab.setOnClickListener(this);
        class2Tab.setOnClickListener(this);
        class3Tab.setOnClickListener(this);
        class4Tab.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Built in the same order as fragments, so one index addresses both.
        tabs = new LinearLayout[]{class1Tab, class2Tab, class3Tab, class4Tab};
    }

    @Override
    public void onClick(View v) {
        // 点击返回按钮，关闭当前页面
        switch (v.getId()) {
            case R.id.fanhuianniu:
                finish();
                break;
            case R.id.class1:
                selectedIndex = 0;
                break;
            case R.id.class2:
                selectedIndex = 1;
                break;
            case R.id.class3:
                selectedIndex = 2;
                break;
            case R.id.class4:
                selectedIndex = 3;
                break;
            default:
                break;
        }

        // For example, going from tab 0 to class3 sets selectedIndex to 2. Fragment 0 is hidden,
        // fragment 2 is added if needed and shown, and then currentIndex becomes 2. The back image
        // and unknown ids leave selectedIndex unchanged, so no transaction runs.
        if (currentIndex != selectedIndex) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments.get(currentIndex));
            // The isAdded check keeps a fragment from being added to the container twice when its
            // tab is selected again.
            if (!fragments.get(selectedIndex).isAdded()) {
                ft.add(R.id.class_main, fragments.get(selectedIndex));
            }
            ft.show(fragments.get(selectedIndex));
            ft.commit();
        }

        // Clearing the old tab before marking the new one keeps exactly one tab selected,
        // including when both indices are equal.
        tabs[currentIndex].setSelected(false);
        tabs[selectedIndex].setSelected(true);
        currentIndex = selectedIndex;
    }
}
