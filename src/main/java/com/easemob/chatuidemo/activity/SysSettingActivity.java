/*
 * Offers a logout button that signs out of chat through the shared helper. When logout succeeds,
 * the screen opens the login screen and closes itself. That step is posted to the UI thread, so it
 * runs there whatever thread the callback arrives on.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easemob.applib.controller.HXSDKHelper;
import com.hyphenate.EMCallBack;
import com.xiaofeng.androidframework.LoginActivity;
import com.xiaofeng.androidframework.R;

/** Settings of the user centre: logging out of chat, which returns to the login screen. */
public class SysSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_sys_setting);
        // The true flag is passed straight to the helper's logout, which decides its meaning.
        findViewById(R.id.btn_chat_logout).setOnClickListener(v ->
                HXSDKHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Starting an activity and finishing this one must both happen on the main
                        // thread.
                        runOnUiThread(() -> {
                            startActivity(new Intent(SysSettingActivity.this, LoginActivity.class));
                            finish();
                        });
                    }

                    // A failed logout leaves the user on this screen with no message.
                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                }));
    }
}
