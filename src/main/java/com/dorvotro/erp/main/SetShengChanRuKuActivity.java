package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

/** Production intake setting page opened from the assembly screen. Its callers pass no extras and expect no result: it shows its title and goes back. */
public class SetShengChanRuKuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_shengchan_ruku);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Context context) {
    }
}
