/*
 * Bottom-anchored dialog showing a contact's name and number from an AutoCallPhoneBean, option
 * checkboxes and a hidden, expandable list of SMS templates. onCreate sets the layout and then
 * initView binds every view, fills them from the bean and template list, sizes and places the
 * window, and registers the dialog as click handler. Clicks on the option rows, save and close are
 * forwarded to OnCloseListener; the template row also shows or hides the list. Picking a template
 * writes its name and message into the bean and notifies OnlvItemlistener.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.zoom.CustomListView;

import java.util.List;
import java.util.Map;

public class DaoRuDialog extends Dialog implements View.OnClickListener {
    /**
     * Held strongly and used for the template adapter and for the screen width when sizing the
     * window.
     */
    private Context mContext;

    private OnCloseListener listener;
    private OnlvItemlistener lvlistener;

    private TextView mTvPopName;
    private TextView mTvPopNumber;
    private ImageView mIvClose;
    private LinearLayout mRtvCallLuyin;
    private LinearLayout mRtvYixiang;
    private LinearLayout mRtvDuanxin;
    private LinearLayout mRtvDuanxinMuban;
    private RTextView mRtvSave;
    private CustomListView clv;

    /**
     * Each map must hold "name", shown in the list and on the template checkbox, and "message",
     * copied into the bean when picked.
     */
    private List<Map<String, String>> mobanList;
    private CheckBox cb_call_luyin, cb_yixiang, cb_duanxin, cb_duanxin_muban;

    public DaoRuDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public DaoRuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * When null, the name, number and checkboxes keep whatever the layout gives them.
     */
    private AutoCallPhoneBean bean;


    public DaoRuDialog(Context context, int themeResId, AutoCallPhoneBean bean, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.bean = bean;
        this.listener = listener;
    }

    public DaoRuDialog(Context context, int themeResId, AutoCallPhoneBean bean, List<Map<String, String>> mobanList, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.bean = bean;
        this.listener = listener;
        this.mobanList = mobanList;
    }

    public DaoRuDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DaoRuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daoru);
        initView();
    }

    private void initView() {
        mTvPopName = (TextView) findViewById(R.id.tv_pop_name);
        mTvPopNumber = (TextView) findViewById(R.id.tv_pop_number);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRtvCallLuyin = (LinearLayout) findViewById(R.id.rtv_call_luyin);
        mRtvYixiang = (LinearLayout) findViewById(R.id.rtv_yixiang);
        mRtvDuanxin = (LinearLayout) findViewById(R.id.rtv_duanxin);
        mRtvDuanxinMuban = (LinearLayout) findViewById(R.id.rtv_duanxin_muban);
        mRtvSave = (RTextView) findViewById(R.id.rtv_save);
        clv = (CustomListView) findViewById(R.id.lv_sms_muban);
        cb_call_luyin = (CheckBox) findViewById(R.id.cb_call_luyin);
        cb_yixiang = (CheckBox) findViewById(R.id.cb_yixiang);
        cb_duanxin = (CheckBox) findViewById(R.id.cb_duanxin);
        cb_duanxin_muban = (CheckBox) findViewById(R.id.cb_duanxin_muban);

        if (bean != null) {
            mTvPopName.setText(bean.getName() + "");
            mTvPopNumber.setText(bean.getNumber() + "");
            // Both branches set the state explicitly, so the checkbox follows the bean's flag
            // instead of the layout default.
            if (bean.getYuYin()) {
                cb_call_luyin.setChecked(true);
            } else {
                cb_call_luyin.setChecked(false);
            }
            if (bean.getDuanXin()) {
                cb_duanxin.setChecked(true);
            } else {
                cb_duanxin.setChecked(false);
            }
            String smsMubanName = bean.getSmsMubanName();
            // An empty or null template name leaves the checkbox text from the layout.
            if (!TextUtils.isEmpty(smsMubanName)) {
                cb_duanxin_muban.setText(smsMubanName);
            }
        }
        if (mobanList != null) {
            // Only the "name" key is bound, to the item's text view; without a list the view gets
            // no adapter and stays empty.
            SimpleAdapter adapter = new SimpleAdapter(mContext, mobanList, R.layout.item_sms_all_moban,
                    new String[]{"name"}, new int[]{R.id.item_tv_sms_name});
            clv.setAdapter(adapter);
        }
        // Hidden on every creation; only a click on the template row shows it.
        clv.setVisibility(View.GONE);
        clv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mobanList directly, which works because the adapter was
                // built from this same list.
                Map<String, String> map = mobanList.get(position);
                String smsMubanName = map.get("name");
                cb_duanxin_muban.setText(smsMubanName);

                // The choice is stored in the caller's bean, so the caller reads the selected
                // template from the object it passed in.
                DaoRuDialog.this.bean.setSmsMubanName(smsMubanName);
                DaoRuDialog.this.bean.setSmsMuban(map.get("message"));
                if (lvlistener != null) {
                    lvlistener.onItemListener(DaoRuDialog.this, view, map);
                }
            }
        });
        // 设置显示效果
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 95% of the screen width, truncated; a 1080 px screen gives 1026.
        lp.width = (int) (ResHelper.getScreenWidth(mContext) * 0.95); // 宽度
        // With bottom gravity, y shifts the window up from the bottom edge, leaving a 20 px gap.
        lp.y = 20; // 设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);

        // Every view routes to onClick below, which tells them apart by id.
        mIvClose.setOnClickListener(this);
        mRtvCallLuyin.setOnClickListener(this);
        mRtvYixiang.setOnClickListener(this);
        mRtvDuanxin.setOnClickListener(this);
        mRtvDuanxinMuban.setOnClickListener(this);
        mRtvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_call_luyin:
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                break;
            case R.id.rtv_yixiang:
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                break;
            case R.id.rtv_duanxin:
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                break;
            // The listener is told about the click before the list is toggled.
            case R.id.rtv_duanxin_muban:
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                // Flips the list between shown and hidden on each click; a null or empty template
                // list shows a toast asking the user to create templates first.
                if (mobanList != null && mobanList.size() > 0) {
                    clv.setVisibility(clv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtils.show("请先去短信功能创建短信模板");
                }

                break;
            case R.id.rtv_save:
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                break;
            case R.id.iv_close:
                // Dismissed before notifying, so the listener sees a dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(DaoRuDialog.this, v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any listener given to a constructor and returns this so setters can be chained.
     */
    public DaoRuDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns this for chaining; without it, picking a template still updates the bean and
     * checkbox text.
     */
    public DaoRuDialog setLvListener(OnlvItemlistener lvlistener) {
        this.lvlistener = lvlistener;
        return this;
    }


    /**
     * Receives the dialog and the clicked view for the option rows, save and close; handlers tell
     * them apart by view id.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, View v);
    }

    /**
     * Receives the dialog, the clicked row and the chosen template map after it has been written
     * into the bean.
     */
    public interface OnlvItemlistener {
        void onItemListener(Dialog dialog, View v, Map<String, String> map);
    }
}
