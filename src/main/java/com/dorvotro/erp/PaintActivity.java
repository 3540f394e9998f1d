/*
 * Lets the user draw a signature and saves it as an image. A BrushView filling the root layout
 * serves as the canvas. Show copies its drawing cache to a file on a worker thread, then messages
 * the handler, which opens DraftsDetailsActivity and closes this screen. Erase clears the canvas,
 * and pausing finishes the activity.
 */
package com.dorvotro.erp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

public class PaintActivity extends Activity {

    private Context context;
    LinearLayout rootLayout;
    Button showButton;
    Button eraseButton;
    BrushView brushView;
    private String fileName = "image.jpg";
    /**
     * Created as a field, so it is bound to the main thread's looper; only what 100, the code sent
     * after saving, triggers navigation.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==100){
                Intent intent = new Intent(context, DraftsDetailsActivity.class);
                startActivity(intent);
                finish();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_layout);
        context = this;
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        showButton = (Button) findViewById(R.id.btn_showpic);
        eraseButton = (Button) findViewById(R.id.btn_eraseall);
        brushView = new BrushView(this);
        brushView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Needed so that getDrawingCache below returns a bitmap of what was drawn.
        brushView.setDrawingCacheEnabled(true);
        rootLayout.addView(brushView);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = brushView.getDrawingCache();

                if (bitmap != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // File writing stays off the main thread; every save uses the same
                            // fileName.
                            new ImageSaver().saveBitmap(context,fileName, bitmap);
                            handler.sendEmptyMessage(100);
                        }
                    }).start();
                } else {
                    ToastUtils.show("");
                }
            }
        });

        eraseButton.setOnClickListener(view -> brushView.clear());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in any way discards the drawing, since the activity is finished on
        // pause.
        finish();
    }
}
