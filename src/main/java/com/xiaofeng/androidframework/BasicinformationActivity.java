/*
 * Lets the user fill in basic profile details on one screen. onCreate inflates the layout into
 * rootView, initView looks up the views and builds a reusable full-width bottom sheet from the
 * nanxiu layout with three choice buttons, and initData makes the activity the click listener for
 * all of them. onClick sends each click by view id: the back icon finishes the activity, the date
 * fields open a DatePickerDialog seeded with today, the topop icon opens a small fixed-size popup,
 * and the xingbie field slides in the bottom sheet. Picking a choice in the sheet writes fixed
 * text into xingbie and dismisses the sheet.
 */
package com.xiaofeng.androidframework;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import java.util.Calendar;

/**
 * initView must run before initData, because initData registers listeners on the fields that
 * initView assigns.
 */
public class BasicinformationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView fanhui;
    private TextView textView;
    private ImageView topop;
    /**
     * Small popup, rebuilt from jx_popup on every tap of topop, so each tap replaces the previous
     * instance in this field.
     */
    private PopupWindow popupWindow;
    /**
     * Bottom sheet built once in initView and reused each time the xingbie field is tapped.
     */
    private PopupWindow pupWindow=null;
    private RelativeLayout parent;
    private Button item_popupwindows_zaizhi,item_popupwindows_lizhi,item_popupwindows_qita;
    private View rootView;
    private LinearLayout ll_popup;
	private TextView xingbie;
    private LinearLayout ll_jiandangriqi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The root view is kept in rootView because the bottom sheet uses it as the parent for
        // showAtLocation.
        rootView = getLayoutInflater().inflate(R.layout.basicinformation, null);
        setContentView(rootView);
        init(this);
		
	}
    @Override
    protected void initView(Context context) {
        // The sheet content comes from a separate layout, so its buttons and containers are looked
        // up on this inflated view rather than through the activity's findViewById.
        View inflate = getLayoutInflater().inflate(R.layout.nanxiu, null);
        ll_popup = (LinearLayout) inflate.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) inflate.findViewById(R.id.parent);
        // Unlike its neighbours, this view belongs to the activity layout and is looked up on the
        // activity.
        ll_jiandangriqi = (LinearLayout) findViewById(R.id.ll_jiandangriqi);
        item_popupwindows_zaizhi = (Button) inflate.findViewById(R.id.item_popupwindows_zaizhi);
        item_popupwindows_lizhi = (Button) inflate.findViewById(R.id.item_popupwindows_lizhi);
        item_popupwindows_qita = (Button) inflate.findViewById(R.id.item_popupwindows_qita);
        pupWindow = new PopupWindow(this);
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and be only
        // as tall as its buttons.
        pupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with focusable and outside-touchable lets the sheet close
        // when the user taps outside it or presses back.
        pupWindow.setBackgroundDrawable(new BitmapDrawable());
        pupWindow.setFocusable(true);
        pupWindow.setOutsideTouchable(true);

        pupWindow.setContentView(inflate);


        fanhui = (ImageView) findViewById(R.id.fanhui);
        textView = (TextView) findViewById(R.id.textView);
        topop = (ImageView) findViewById(R.id.topop);
        xingbie = (TextView) findViewById(R.id.xingbie);
    }

    /**
	 * 显示popupwindow
	 */

	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.jx_popup, null);

		// Width 120 and height 260 are fixed pixel sizes, not wrap-content, so the content is
		// clipped to this box.
		popupWindow = new PopupWindow(contentView,
				120, 260);
		
		// 设置好参数之后再show
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup to the left of the anchor and 100 px below its top; for example, an
		// anchor at screen x=600, y=200 gives popup x=600-120=480 and y=300, because getWidth
		// returns the 120 given to the constructor.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,location[0] - popupWindow.getWidth(), location[1] +100);
	}

    /**
     * Every clickable view, including the three sheet buttons and the sheet's parent container,
     * uses this activity as its listener, so all clicks go through the switch in onClick.
     */
    protected void initData(Context context) {
        fanhui.setOnClickListener(this);
        textView.setOnClickListener(this);
        topop.setOnClickListener(this);
        xingbie.setOnClickListener(this);
        item_popupwindows_zaizhi.setOnClickListener(this);
        item_popupwindows_lizhi.setOnClickListener(this);
        item_popupwindows_qita.setOnClickListener(this);
        parent.setOnClickListener(this);
        ll_jiandangriqi.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();

                break;
            case R.id.textView:
                // The calendar is final so the anonymous listener can capture it; it supplies
                // today's year, month and day as the dialog's starting date, with a zero-based
                // month.
                final Calendar c=Calendar.getInstance();
                DatePickerDialog dialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Overwrites only the date fields of the captured calendar, then formats
                        // it for display.
                        c.set(year, monthOfYear, dayOfMonth);
                        textView.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.ll_jiandangriqi:
                final Calendar c1=Calendar.getInstance();
                DatePickerDialog dialog1 =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        c1.set(year, monthOfYear, dayOfMonth);
                        textView.setText(DateFormat.format("yyy-MM-dd", c1));
                    }
                }, c1.get(Calendar.YEAR),c1.get(Calendar.MONTH),c1.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;
            case R.id.topop:
                // The popup is anchored to the stu_basic view, not to the tapped icon.
                showPopupWindow(findViewById(R.id.stu_basic));
                break;
            case R.id.xingbie:
                // The slide-in animation runs on the sheet's inner container, while the window
                // itself appears at the bottom of the activity's root view.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
                ll_popup.startAnimation(animation);
                pupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.item_popupwindows_zaizhi:
                // Each of the three sheet buttons writes its own fixed label, stops the slide
                // animation and closes the sheet.
                xingbie.setText("男");
                ll_popup.clearAnimation();
                pupWindow.dismiss();
                break;
            case R.id.item_popupwindows_lizhi:
                xingbie.setText("女");
                ll_popup.clearAnimation();
                pupWindow.dismiss();
                break;
            case R.id.item_popupwindows_qita:
                xingbie.setText("其他");
                ll_popup.clearAnimation();
                pupWindow.dismiss();
                break;
        }
    }

}
