/*
 * Hosts a single SettingFragment, which onCreate adds to the setting container and commits in one
 * transaction. The constructor stores each newly created activity in a static field, and
 * getInstance returns that field.
 */
package com.xiaofeng.androidframework;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * 功能描述：联系人主界面 <br>
 */
public class ContactsFrActivity extends FragmentActivity {

    /**
     * This holds the most recently constructed instance, because the constructor overwrites it
     * each time.
     */
    private static ContactsFrActivity instance;

    public ContactsFrActivity() {
        instance = this;
    }

    public static ContactsFrActivity getInstance() {
        if (instance == null) {
            new ContactsFrActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syssetting);
        SettingFragment settingfragment = new SettingFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.setting_container,
                settingfragment);
        fragmentTransaction.show(settingfragment);
        // The add and show are committed together, so the fragment appears on first display.
        fragmentTransaction.commit();

    }


}
