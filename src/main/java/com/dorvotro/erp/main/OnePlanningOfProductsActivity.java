/*
 * Hosts production-planning fragments in the add_fragment container and swaps them when one of the
 * image buttons is tapped. initView finds the buttons and initData makes this activity their click
 * listener, so initView must run first. onCreate shows OutboundFragment at start. Each onClick
 * replaces the container's fragment and puts the transaction on the back stack. The back key
 * finishes the activity outright instead of popping those entries.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.fragment.OutboundFragment;
import app.fragment.ProductionGroupFragment;
import app.fragment.SemiProductInFragment;
import app.fragment.SemiProductStockFragment;
import app.fragment.StaffAssignFragment;

public class OnePlanningOfProductsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView allocationButton;
    private ImageView organizeButton;
    private ImageView productionButton;
    private ImageView finishedGoodsOutButton;
    private ImageView stockInButton;
    private TextView addButton;
    private LinearLayout fragmentContainer;


    @Override
    protected void initData(Context context) {
        this.organizeButton.setOnClickListener(this);
        this.stockInButton.setOnClickListener(this);
        this.finishedGoodsOutButton.setOnClickListener(this);
        this.allocationButton.setOnClickListener(this);
        this.productionButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        this.organizeButton = (ImageView) findViewById(R.id.image_shengchanzuzhuang);
        this.stockInButton = (ImageView) findViewById(R.id.image_shengchanruku);
        this.finishedGoodsOutButton = (ImageView) findViewById(R.id.image_banchengpinchuku);
        this.allocationButton = (ImageView) findViewById(R.id.image_shenchanfenpei);
        this.addButton = (TextView) findViewById(R.id.tianjia);
        this.fragmentContainer = (LinearLayout) findViewById(R.id.add_fragment);
        this.productionButton = (ImageView) findViewById(R.id.image_shengchan);
    }

    @Override
    public void onClick(View v) {
        // Each branch picks a fragment and opens a transaction; the shared tail below replaces the
        // fragment and commits.
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        int id = v.getId();
        if (id == R.id.image_shengchan) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new OutboundFragment();
        } else if (id == R.id.tianjia) {
            startActivity(new Intent(this, ProductAddActivity.class));
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new StaffAssignFragment();
        } else if (id == R.id.image_shenchanfenpei) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new StaffAssignFragment();
        } else if (id == R.id.image_banchengpinchuku) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new SemiProductStockFragment();
        } else if (id == R.id.image_shengchanruku) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new SemiProductInFragment();
        } else if (id != R.id.image_shengchanzuzhuang) {
            return;
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new ProductionGroupFragment();
        }
        // replace removes whatever fragment the container holds and then adds the new one.
        // addToBackStack(null) records the swap without a name.
        fragmentTransaction.replace(R.id.add_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planning);
        init(this);
        // This uses add rather than replace because the container starts empty. This first
        // transaction is also put on the back stack.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.add_fragment, new OutboundFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Finishing here closes the activity in one press, even when fragment transactions are on
        // the back stack.
        finish();
        return true;
    }

}
