/*
 * Shows level names from a string array as a single-choice list and pre-checks the entry whose
 * type equals StaticUser.cusType. A tap stores that entry's type and name in StaticUser, sets
 * result 21 and closes the screen. The names and types arrays are matched by index, so they must
 * list the same levels in the same order.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

/**
 * Picks the level (cusType) the contact screens show. The pick is kept in StaticUser and the
 * screen closes with result 21, on which Fans_contacts_Activity rebuilds its tabs.
 */
public class ChangeLevelActivity extends BaseActivity {
    private ListView levelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_level);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        levelList = findViewById(R.id.lv_levels);
    }

    @Override
    protected void initData(Context context) {
        String[] names = getResources().getStringArray(R.array.change_level_names);
        String[] types = getResources().getStringArray(R.array.change_level_types);
        // The platform's single-choice row draws the check mark that setItemChecked and the choice
        // mode below control.
        levelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        levelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With no match nothing is checked; if several types matched, single-choice mode would
        // keep only the last.
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(StaticUser.cusType)) {
                levelList.setItemChecked(i, true);
            }
        }
        levelList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes both arrays, so types must be at least as long as names or this
            // throws.
            StaticUser.cusType = types[position];
            StaticUser.cusTypeName = names[position];
            setResult(21);
            finish();
        });
    }
}
