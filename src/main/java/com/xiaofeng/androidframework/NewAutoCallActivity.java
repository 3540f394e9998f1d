/*
 * Shows a menu of six buttons, each of which starts another screen with an integer extra "type"
 * set to 100. Views are fetched through findCachedView, which stores findViewById results in a
 * lazily created map so later lookups of the same id reuse the first result. All wiring happens in
 * onCreate, and the initData and initView overrides are empty.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;

import com.ruffian.library.RTextView;

import java.util.HashMap;

public final class NewAutoCallActivity extends BaseActivity {
    /**
     * Creates the cache on first use, then returns the stored view or looks it up and stores it. A
     * null lookup result is stored too, but get then yields null again, so a missing id is
     * searched afresh on every call.
     */
    public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

                View view = (View)this.viewCache.get(id);
                if (view == null) {
                    view = this.findViewById(id);
                    this.viewCache.put(id, view);
                }

                return view;
            }

                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    this.setContentView(R.layout.activity_new_auto_call);
           // Each cast assumes the id exists in activity_new_auto_call; a missing id gives null,
           // and the call after it throws a NullPointerException.
           TextView tvTopTitle = (TextView) findCachedView(R.id.tv_top_title);
        tvTopTitle.setText("拨号记录");

        ((RTextView) findCachedView(R.id.rtv_qiye_phone)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The rtv_qiye_phone, rtv_geren_phone, rtv_bochu_jilu, rtv_duanxin and
                    // rtv_luyin_jilu buttons all open ChoseGsActivity with the same type value of
                    // 100, so the target screen cannot tell them apart by this extra.
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ChoseGsActivity.class)).putExtra("type", 100));
                }
            });
          ((RTextView) findCachedView(R.id.rtv_geren_phone)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ChoseGsActivity.class)).putExtra("type", 100));
                }
            });
          ((RTextView) findCachedView(R.id.rtv_daoru_jilu)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Only rtv_daoru_jilu opens ImportRecordActivity, and it still passes type
                    // 100.
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ImportRecordActivity.class)).putExtra("type", 100));
                }
            });
          ((RTextView) findCachedView(R.id.rtv_bochu_jilu)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ChoseGsActivity.class)).putExtra("type", 100));
                }
            });
          ((RTextView) findCachedView(R.id.rtv_duanxin)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ChoseGsActivity.class)).putExtra("type", 100));
                }
            });
          ((RTextView) findCachedView(R.id.rtv_luyin_jilu)).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NewAutoCallActivity.this.startActivity((new Intent(NewAutoCallActivity.this, ChoseGsActivity.class)).putExtra("type", 100));
                }
            });
        }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {

    }

    /**
     * Created by findCachedView on first use; a raw map from boxed view id to the View found for
     * it.
     */
    private java.util.HashMap viewCache;
    }
