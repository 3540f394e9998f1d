/*
 * Full-width bottom menu popup built from company_popup. Its six menu buttons forward their clicks
 * to the caller's listener, which tells them apart by view id. The cancel button dismisses the
 * popup and also forwards its click. A touch that lifts above the company_pop panel dismisses it.
 */
package com.xiaofeng.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.xiaofeng.androidframework.R;

/**
 * 菜单弹窗，点击菜单上方的区域时关闭
 *
 */

public class CompanyPopupWindow extends PopupWindow {
    private Button btn_cancelss, select_cards, select_news, select_huodongs, select_luntans, select_shipin, select_fengge;
    private View mMenuView;

    public CompanyPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.company_popup, null);
        select_cards = (Button) mMenuView.findViewById(R.id.select_cards);
        select_huodongs = (Button) mMenuView.findViewById(R.id.select_huodongs);
        select_news = (Button) mMenuView.findViewById(R.id.select_news);
        select_luntans = (Button) mMenuView.findViewById(R.id.select_luntans);
        select_shipin = (Button) mMenuView.findViewById(R.id.select_shipin);
        select_fengge = (Button) mMenuView.findViewById(R.id.select_fengge);
        btn_cancelss = (Button) mMenuView.findViewById(R.id.select_cancelss);
        btn_cancelss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        select_cards.setOnClickListener(itemsOnClick);
        select_huodongs.setOnClickListener(itemsOnClick);
        select_news.setOnClickListener(itemsOnClick);
        select_luntans.setOnClickListener(itemsOnClick);
        select_shipin.setOnClickListener(itemsOnClick);
        select_fengge.setOnClickListener(itemsOnClick);
        // Cancel dismisses first, then passes its click to the caller's listener when one was
        // given, so the caller can react to cancel as well.
        btn_cancelss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);
        // Translucent dark fill behind the menu content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge, in mMenuView coordinates, is the boundary: with panel top
                // 900 and a lift at y 400, 400 < 900 and the popup closes; lifts on or below the
                // top leave it open.
                int height = mMenuView.findViewById(R.id.company_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });
    }
}
