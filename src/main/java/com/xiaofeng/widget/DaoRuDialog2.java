/*
 * Shows a bottom-anchored follow-up sheet for one AutoCallPhoneBean, where the user toggles
 * options, picks SMS templates into a message field and writes a remark. onCreate inflates the
 * layout, and initView binds the views, fills defaults from the bean, wires the template list and
 * sends every clickable row and button to onClick. onClick updates the local checkbox state and
 * reports the clicked view to one OnCloseListener, adding message and remark text for the action
 * buttons. Only the save-and-default branch dismisses the dialog itself. When isPhone is false,
 * setNoPhone hides the SMS parts and the skip button. The public text helpers act on the message
 * field and do nothing until onCreate has run.
 */
package com.xiaofeng.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.AutoCallPhoneBean;

import app.log.Logger2;

import java.util.List;
import java.util.Map;

public class DaoRuDialog2 extends Dialog implements View.OnClickListener{

    private Context mContext;
    private OnCloseListener listener;
    private AutoCallPhoneBean bean;
    private ScollListView clv;
    private TextView tv_pop_name, tv_duanxin_title, tv_pop_number;
    private ImageView iv_close;
    private List<Map<String, String>> mobanList;//短信模板列表
    private LinearLayout ll_chose_wangzhi,ll_duanxin_muban,ll_save_luyin,ll_yixiang_kehu,ll_chengjiao_kehu;//选择网址
    private RTextView rtv_save1,rtv_save2,rtv_save3;//暂存 跳过 拨打
    private EditText et_beizhu;
    private ContactEditText et_message;
    private LinearLayout add_pifa;//新增批发
    /**
     * Only the constructor that takes a boolean sets this. Every other constructor leaves it
     * false, so initView then calls setNoPhone and the SMS parts are hidden.
     */
    private boolean isPhone;
    private CheckBox cb_chose_wangzhi, cb_duanxin_muban,cb_yixiang_kehu,cb_chengjiao_kehu,cb_save_luyin,cb_pifa;//选择网址

    public DaoRuDialog2(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    protected DaoRuDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public DaoRuDialog2(Context context, int themeResId, AutoCallPhoneBean bean, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.bean = bean;
        this.listener = listener;
    }

    public DaoRuDialog2(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * This is the only constructor that sets isPhone, and it fixes the bottom-sheet style instead
     * of taking a theme id.
     */
    public DaoRuDialog2(Context context, boolean isPhone, AutoCallPhoneBean bean, List<Map<String, String>> mobanList, OnCloseListener listener) {
        super(context, R.style.BottomDialogStyle);
        mContext = context;
        this.bean = bean;
        this.listener = listener;
        this.mobanList = mobanList;
        this.isPhone = isPhone;
    }

    public DaoRuDialog2(Context context, int themeResId, AutoCallPhoneBean bean, List<Map<String, String>> mobanList, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.bean = bean;
        this.listener = listener;
        this.mobanList = mobanList;
    }

    public DaoRuDialog2(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    private OnlvItemlistener lvlistener;

    /**
     * Receives every click from onClick. smsMuban and beizhu are both null for the toggle rows,
     * both set for the skip and call buttons, and only beizhu is set for the save button and any
     * other view.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, View v, String smsMuban, String beizhu);
    }

    public interface OnlvItemlistener {
        void onItemListener(Dialog dialog, View v, Map<String, String> item);
    }

    /**
     * Runs once from onCreate after setContentView, because every lookup below searches the
     * inflated layout, and setNoPhone and the window settings need those views bound.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        clv = findViewById(R.id.lv_sms_muban);
        tv_pop_name = findViewById(R.id.tv_pop_name);
        tv_duanxin_title = findViewById(R.id.tv_duanxin_title);
        tv_pop_number = findViewById(R.id.tv_pop_number);
        iv_close = findViewById(R.id.iv_close);
        ll_chose_wangzhi = findViewById(R.id.ll_chose_wangzhi);
        ll_duanxin_muban = findViewById(R.id.ll_duanxin_muban);
        ll_yixiang_kehu = findViewById(R.id.ll_yixiang_kehu);
        ll_chengjiao_kehu = findViewById(R.id.ll_chengjiao_kehu);
        ll_save_luyin = findViewById(R.id.ll_save_luyin);
        cb_duanxin_muban = findViewById(R.id.cb_duanxin_muban);
        cb_yixiang_kehu = findViewById(R.id.cb_yixiang_kehu);
        cb_chengjiao_kehu = findViewById(R.id.cb_chengjiao_kehu);
        cb_save_luyin = findViewById(R.id.cb_save_luyin);
        cb_chose_wangzhi = findViewById(R.id.cb_chose_wangzhi);
        cb_pifa = findViewById(R.id.cb_pifa);
        et_message = findViewById(R.id.et_message);
        et_beizhu = findViewById(R.id.et_beizhu);
        rtv_save1 = findViewById(R.id.rtv_save1);
        rtv_save2 = findViewById(R.id.rtv_save2);
        rtv_save3 = findViewById(R.id.rtv_save3);
        add_pifa = findViewById(R.id.add_pifa);

        //默认值
        if (bean!=null){
            tv_pop_name.setText(""+bean.getName());
            tv_pop_number.setText(""+bean.getNumber());

            // A null or empty customer id hides the intent and deal rows and the remark field.
            // Otherwise the stored code chooses which checkbox starts checked.
            if (TextUtils.isEmpty(bean.getCrId())){//无客户
                ll_yixiang_kehu.setVisibility(View.GONE);
                ll_chengjiao_kehu.setVisibility(View.GONE);
                et_beizhu.setVisibility(View.GONE);
            }else {//有客户
                String isIntentCustomer = bean.getIsIntentCustomer();//是否意向客户
                if (!TextUtils.isEmpty(isIntentCustomer)){
                    // "01" pre-checks the intent box and "02" the deal box. Any other value, or an
                    // empty one, leaves both unchecked, which matches the at-most-one rule that
                    // onClick enforces.
                    if (isIntentCustomer.equals("01")){
                        cb_yixiang_kehu.setChecked(true);
                    }else if (isIntentCustomer.equals("02")){
                        cb_chengjiao_kehu.setChecked(true);
                    }
                }
            }
        }

        // This runs after the views are bound, so setNoPhone's null checks pass and the SMS parts
        // really are hidden.
        if (!isPhone){
            setNoPhone();
        }

        if (mobanList!=null){
            // Each row shows the map's "name" value; the "message" key is read only when a row is
            // clicked.
            SimpleAdapter adapter = new SimpleAdapter(mContext,mobanList, R.layout.item_sms_all_moban,new String[] {"name"},new int[] {R.id.item_tv_sms_name});
            clv.setAdapter(adapter);
        }

        // The list starts hidden whatever its content, and a click on the template row toggles it.
        clv.setVisibility(View.GONE);
        // Picking a template relabels the template checkbox, records the name and text on the
        // bean, and appends the text to the message after one space. For example, "Hi" plus "See
        // you" gives "Hi See you"; an empty field just takes the template text.
        clv.setOnItemClickListener((adapterView, view, i, l) -> {
            Map<String, String> item = mobanList.get(i);
            String name = item.get("name");
            cb_duanxin_muban.setText(name);
            bean.setSmsMubanName(name);
            bean.setSmsMuban(item.get("message"));

            String oldText = et_message.getText().toString();

            String newText = oldText;
            if (!TextUtils.isEmpty(oldText)){
                newText = oldText+" "+item.get("message");
            }else {
                newText = item.get("message");
            }
            et_message.setText(newText);
        });
        // The recording checkbox mirrors the bean's flag; without a bean it keeps the layout
        // default.
        if (bean != null) {
            cb_save_luyin.setChecked(bean.getYuYin());
        }
        // Anchors the window at the bottom, 20 px above the edge, at 95% of the screen width. On a
        // 1080 px screen, 1080 * 0.95 = 1026 after the int cast truncates.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = ResHelper.getScreenWidth(mContext);
        lp.width = (int) (screenWidth * 0.95); // 宽度
        lp.y = 20;
        dialogWindow.setAttributes(lp);

        // Every clickable below shares onClick, which tells them apart by view id.
        iv_close.setOnClickListener(this);
        ll_chose_wangzhi.setOnClickListener(this);
        ll_duanxin_muban.setOnClickListener(this);
        rtv_save1.setOnClickListener(this);
        rtv_save2.setOnClickListener(this);
        rtv_save3.setOnClickListener(this);
        ll_yixiang_kehu.setOnClickListener(this);
        ll_save_luyin.setOnClickListener(this);
        ll_chengjiao_kehu.setOnClickListener(this);
        add_pifa.setOnClickListener(this);

    }


    /**
     * 外部执行这个方法，
     */
    public void addETMessage(String text){
        // Before onCreate the field is null and the call is ignored. Text is appended with no
        // separator, so "ab" plus "cd" gives "abcd", and the cursor moves to the end.
        if (et_message != null) {
            String etText = et_message.getText().toString();
            if (!TextUtils.isEmpty(etText)){
                text = etText+text;
            }
            et_message.setText(text);
            et_message.setSelection(text.length());//调整光标
        }
    }


    /**
     * 外部执行这个方法，
     */
    public void addNews(String text,String eid){
        if (et_message != null) {
            int index = et_message.getSelectionStart();//获取光标所在位置
            Editable edit = et_message.getEditableText();//获取EditText的文字
            // With no cursor, or a cursor at the very end, the text is appended followed by two
            // spaces. A cursor inside the text inserts it there with no spaces added. The eid goes
            // to addSpan after either branch.
            if (index < 0 || index >= edit.length()) {
                edit.append(text).append("  ");
                et_message.setSelection(edit.length());
            } else {
                edit.insert(index, text);//光标所在位置插入文字
                // The cursor moves to just after the inserted text. For example, index 5 and a
                // text of length 3 gives 8.
                et_message.setSelection(index + text.length());
            }
            et_message.addSpan(eid);
        }
    }



    /**
     * 外部执行这个方法，获取短信内容
     */
    public String getETMessage(){
        // Returns an empty string instead of null before the view exists, so callers never receive
        // null.
        if (et_message != null) {
            String oldText = et_message.getText().toString();
            return oldText;
        }else {
            return "";
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

            // The toggle rows flip their checkbox and then report the click with a null message
            // and remark. The dialog stays open.
            case R.id.ll_save_luyin:
                if (cb_save_luyin != null) {
                    if (cb_save_luyin.isChecked()) {
                        cb_save_luyin.setChecked(false);
                    } else {
                        cb_save_luyin.setChecked(true);
                    }
                }
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                break;
            // Checking the deal box clears the intent box, and the reverse holds in the next case,
            // so at most one is checked; unchecking leaves both clear.
            case R.id.ll_chengjiao_kehu:
                if (cb_chengjiao_kehu!=null){
                    if (cb_chengjiao_kehu.isChecked()){
                        cb_chengjiao_kehu.setChecked(false);
                    }else {
                        cb_chengjiao_kehu.setChecked(true);
                        if (cb_yixiang_kehu!=null&&cb_yixiang_kehu.isChecked()){
                            cb_yixiang_kehu.setChecked(false);
                        }
                    }
                }
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                break;
            case R.id.ll_yixiang_kehu:
                if (cb_yixiang_kehu!=null){
                    if (cb_yixiang_kehu.isChecked()){
                        cb_yixiang_kehu.setChecked(false);
                    }else {
                        cb_yixiang_kehu.setChecked(true);
                        if (cb_chengjiao_kehu!=null&&cb_chengjiao_kehu.isChecked()){
                            cb_chengjiao_kehu.setChecked(false);
                        }
                    }
                }
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                break;
            case R.id.ll_chose_wangzhi:
                if (cb_chose_wangzhi!=null){
                    if (cb_chose_wangzhi.isChecked()){
                        cb_chose_wangzhi.setChecked(false);
                    }else {
                        cb_chose_wangzhi.setChecked(true);
                    }
                }
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                break;
            // The listener is told before the checkbox flips, so it sees the state from before
            // this click. The list toggles only when at least one template exists; a null or empty
            // list shows a toast instead.
            case R.id.ll_duanxin_muban:
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                if (cb_duanxin_muban!=null){
                    if (cb_duanxin_muban.isChecked()){
                        cb_duanxin_muban.setChecked(false);
                    }else {
                        cb_duanxin_muban.setChecked(true);
                    }
                }
                if (mobanList!=null&&mobanList.size()>0){
                    if (clv.getVisibility() == View.GONE) {
                        clv.setVisibility(View.VISIBLE);
                    } else {
                        clv.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtils.show("\u8bf7\u5148\u53bb\u77ed\u4fe1\u529f\u80fd\u521b\u5efa\u77ed\u4fe1\u6a21\u677f");
                }
                break;
            // Always unchecks this box, whatever its state, before reporting the click.
            case R.id.add_pifa:
                cb_pifa.setChecked(false);
                if (listener!=null){
                    listener.onClick(this,view,null,null);
                }
                break;
            // This case has no break, so the skip button shares the call button's branch and both
            // pass the current message and remark.
            case R.id.rtv_save2://跳过

            case R.id.rtv_save3://拨打
                // The text is passed as typed, without trimming, so a message of only spaces
                // counts as non-empty.
                String trim = et_message.getText().toString();
                String beizhu = et_beizhu.getText().toString();
                if (listener!=null){
                    // With an empty visible message the listener is not called and a toast is shown. This
                    // branch never dismisses, so the caller must.
                    if (!TextUtils.isEmpty(trim) || et_message.getVisibility() == View.GONE){
                        listener.onClick(this,view,trim,beizhu);
                    }else {
                        ToastUtils.show("\u8bf7\u7f16\u5199\u77ed\u4fe1\u5185\u5bb9");
                    }
                }
                break;

            // For save and any unlisted id, the remark is read before dismiss and passed with a
            // null message. The local name shadows the field, hence this.et_beizhu.
            case R.id.rtv_save1://暂存走下面公共方法
            default:

                String et_beizhu = this.et_beizhu.getText().toString();
                dismiss();
                if (listener != null) {
                    listener.onClick(this,view,null, et_beizhu);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating must come before initView, whose lookups and setNoPhone call depend on these
        // views.
        setContentView(R.layout.dialog_daoru2);
        initView();
    }

    /**
     * Replaces any listener given to a constructor and returns this for chaining.
     */
    public DaoRuDialog2 setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public DaoRuDialog2 setLvListener(OnlvItemlistener lvlistener) {
        this.lvlistener = lvlistener;
        return this;
    }

    //是否是点击来的，如果是点击页面出来的，有些POP组件必须得隐藏
    public DaoRuDialog2 setNoPhone(){

        //相关组件设为隐藏
        Logger2.logError((rtv_save3!=null)+"-->rtv_save3");
        // Every view is null before onCreate, so an earlier call changes nothing; initView calls
        // this itself when isPhone is false. It relabels the call button and hides the skip
        // button, SMS title, template row, message field, website row and add row. Because the
        // message field is hidden, the call button passes on even an empty message.
        if (rtv_save3!=null){
            rtv_save3.setText("\u7ee7\u7eed\u62e8\u6253");
        }
        if (rtv_save2!=null){
            rtv_save2.setVisibility(View.GONE);
        }
        if (tv_duanxin_title!=null){
            tv_duanxin_title.setVisibility(View.GONE);
        }
        if (ll_duanxin_muban!=null){
            ll_duanxin_muban.setVisibility(View.GONE);
        }
        if (et_message!=null&&add_pifa!=null){
            et_message.setVisibility(View.GONE);
            ll_chose_wangzhi.setVisibility(View.GONE);
            add_pifa.setVisibility(View.GONE);
        }
        return this;
    }
}
