/*
 * Builds a menu with buyer and seller tabs and three rows: order, receipt and return. roleType
 * records the selected tab, starting at 1 (buyer), and decides which value each row sends to
 * ReceiveNoteActivity. The order row passes the user id or the company id under the "url" key, and
 * the receipt row passes a receipt page address that differs only in its stype parameter. The
 * return row just shows a toast. initView must run before initData, because initData attaches
 * listeners to the views found there.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

public class ComYongJinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 订单
     */
    private RelativeLayout orderLayout;
    /**
     * 收货
     */
    private RelativeLayout receiptLayout;
    /**
     * 退货
     */
    private RelativeLayout returnLayout;
    /**
     * 买家
     */
    private TextView buyerTab;
    /**
     * 卖家
     */
    private TextView sellerTab;

    /**
     * 1 为买家   2为卖家
     */
    private int roleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comyongjin);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.fanhui);
        orderLayout = (RelativeLayout) findViewById(R.id.rl_dingdan);
        receiptLayout = (RelativeLayout) findViewById(R.id.rl_shouhuo);
        returnLayout = (RelativeLayout) findViewById(R.id.rl_tuihuo);
        buyerTab = (TextView) findViewById(R.id.buyer);
        sellerTab = (TextView) findViewById(R.id.seller);

        // Selects the buyer tab by default. No tab colours are applied here, so the layout's
        // initial styling has to match this value.
        roleType = 1;
    }

    @Override
    protected void initData(Context context) {
        backButton.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        receiptLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        buyerTab.setOnClickListener(this);
        sellerTab.setOnClickListener(this);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // One listener serves every clickable view and dispatches on the view id.
        switch (v.getId()) {
            case R.id.fanhui:
                this.finish();
                break;
            case R.id.rl_dingdan:
                //1 为买家   2为卖家
                Intent intent = new Intent(this, ReceiveNoteActivity.class);
                intent.putExtra("title", "");
                if (roleType == 1) {
                    // Concatenating with "" turns the id into a String; the receiving screen gets
                    // the bare user id or company id, not an address.
                    intent.putExtra("url", "" + StaticUser.userId);
                } else {
                    intent.putExtra("url", "" + StaticUser.companyid);
                }
                // Both rows pass isreturn as "1" to the same target screen.
                intent.putExtra("isreturn", "1");
                startActivity(intent);
                break;
            case R.id.rl_shouhuo:
                intent = new Intent(this, ReceiveNoteActivity.class);
                intent.putExtra("title", "");
                String url = "";
                //1 为买家   2为卖家
                if (roleType == 1) {
                    // The buyer and seller addresses differ only in stype; both append the user's
                    // phone as the user parameter.
                    url = "http://www.shop-platform.example/ea/consignee/ea_receipt.jspa?stype=&sta=00&tupn=goods&stype3=&user=" + StaticUser.userPhone;
                } else {
                    url = "http://www.shop-platform.example/ea/consignee/ea_receipt.jspa?stype=seller&sta=00&tupn=goods&stype3=&user=" + StaticUser.userPhone;
                }
                intent.putExtra("url", url);
                intent.putExtra("isreturn", "1");
                startActivity(intent);
                break;
            case R.id.rl_tuihuo:
                ToastUtils.show("暂未开放。。。");
                break;
            case R.id.buyer:
                // Switching tabs swaps the background and text colours and sets roleType. That
                // only changes what the next tap on the order or receipt row sends.
                buyerTab.setBackgroundResource(R.color.color_blues);
                sellerTab.setBackgroundResource(R.color.color_gray);
                buyerTab.setTextColor(getResources().getColor(R.color.color_mian));
                sellerTab.setTextColor(getResources().getColor(R.color.color_brcak));
                roleType = 1;
                break;
            case R.id.seller:
                buyerTab.setTextColor(getResources().getColor(R.color.color_brcak));
                sellerTab.setTextColor(getResources().getColor(R.color.color_mian));
                buyerTab.setBackgroundResource(R.color.color_gray);
                sellerTab.setBackgroundResource(R.color.color_blues);
                roleType = 2;
                break;
            default:
                break;
        }
    }
}
