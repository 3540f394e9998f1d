/*
 * Collects codes from a laser scanner into a text field. onCreate starts ScanService and registers
 * ScanReceiver for "com.qs.scancode" broadcasts before init wires the views. The open button arms
 * the scanner, and each broadcast's "code" extra is appended to the field. onDestroy unregisters
 * the receiver.
 */
package com.xiaofeng.androidframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xiaofeng.service.ScanService;

import app.base.BaseActivity;

public class LaserScanActivity extends BaseActivity {
    private Button openButton;
    private EditText inputEditText;
    private ScanReceiver scanReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_scan);
        // Failures in starting the service or registering the receiver are printed and skipped, so
        // the screen still opens.
        try {
            Intent intent = new Intent(LaserScanActivity.this, ScanService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            scanReceiver = new ScanReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qs.scancode");
            registerReceiver(scanReceiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        init(this);
    }

    @Override
    protected void initData(Context context) {
       // Pressing the button only arms the scanner; the scanned value arrives later as a
       // broadcast.
       openButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ScanService.armScanner();
           }
       });
    }

    @Override
    protected void initView(Context context) {
        inputEditText = (EditText)findViewById(R.id.et_num);
        openButton = (Button)findViewById(R.id.bt_open);
    }

    // Appends each scanned code as a new line and moves the cursor to the end
    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getExtras().getString("code");
            // Trimming the old text drops trailing blank lines before appending. For example, "A"
            // plus scan "B" gives "A\nB", and the first scan into an empty field starts with a
            // newline.
            String old = inputEditText.getText().toString().trim();
            inputEditText.setText(old + "\n" + result);
            Editable text = inputEditText.getText();
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }
}
