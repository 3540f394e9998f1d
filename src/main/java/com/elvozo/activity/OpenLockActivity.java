package com.elvozo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaofeng.androidframework.R;

/** Shown after a scanned bike has been unlocked; the back button closes it. */
public class OpenLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lock);
        findViewById(R.id.open_lock_back).setOnClickListener(v -> finish());
    }
}
