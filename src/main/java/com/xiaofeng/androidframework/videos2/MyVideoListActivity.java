/*
 * Hosts a PersonalHomeFragment in fl_my_video_list, passing it the staffid, iscare and optional
 * from values read from the intent.
 */
package com.xiaofeng.androidframework.videos2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.fragment.PersonalHomeFragment;

import app.base.BaseActivity;

public class MyVideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
        init(this);
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {
        String staffid = getIntent().getStringExtra("staffid");
        String iscare = getIntent().getStringExtra("iscare");
        String from = getIntent().getStringExtra("from");
        Fragment fragment = new PersonalHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("staffid", staffid);
        bundle.putString("iscare", iscare);
        int id= R.id.fl_my_video_list;
        // from is put in the arguments only when it is non-null and non-empty, so otherwise the
        // fragment finds no from key.
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        fragment.setArguments(bundle);
        // Adds the fragment only while the container is empty, so a fragment the manager already
        // holds there, such as one restored after recreation, is not joined by a second; the new
        // fragment is then discarded.
        if (getSupportFragmentManager().findFragmentById(id) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(id, fragment);
            transaction.show(fragment);
            transaction.commit();
        }
    }
}
