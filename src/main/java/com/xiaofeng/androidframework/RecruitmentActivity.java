/*
 * Displays the recruitment screen by inflating its layout in onCreate; it holds no state and
 * handles no input.
 */
package com.xiaofeng.androidframework;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RecruitmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment);
    }
}
