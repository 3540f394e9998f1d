/*
 * Stateless static helpers for screens: launching activities with extras, copying or
 * de-duplicating lists of AutoCallPhoneBean, wiring a search field to its clear icon, and
 * detaching a view from its parent. None of them keeps state or calls another, so each can be used
 * alone.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.videos2.MyVideoListActivity;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CommonUtil {
    /**
     * A flag of 0 keeps the intent's default flags, and any other value replaces them all through
     * setFlags. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK passed in, because
     * startActivity requires it there.
     */
    public static void toCommonWebActivity(Context context, String title, String sign, String titleshow, String url, int flag) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sign", sign);
        intent.putExtra("titleshow", titleshow);
        intent.putExtra("url", url);
        if (flag != 0) {
            intent.setFlags(flag);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到视频列表页面
     */
    public  static void toMyVideoListActivity(Context context, String staffId, String isCare){
        Intent intent = new Intent(context , MyVideoListActivity.class);
        intent.putExtra("staffid",staffId);
        intent.putExtra("iscare",isCare);
        // staffId must not be null, since equals is called on it; the from extra is added only
        // when the list belongs to the logged-in user.
        if(staffId.equals(StaticUser.userId)){
            intent.putExtra("from", "myCentre");
        }
        context.startActivity(intent);
    }



    /**
     * Builds new beans with the fields copied one by one, so setting a field on a copy leaves the
     * original unchanged; a null or empty input gives an empty list, never null.
     */
    public static List<AutoCallPhoneBean> autoCallPhoneListSet(List<AutoCallPhoneBean> phonelist){
        List<AutoCallPhoneBean> phoneLists = new ArrayList<>();
        if(phonelist != null && phonelist.size() > 0) {
            for (int i = 0; i < phonelist.size(); i++) {
                AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                AutoCallPhoneBean autoCallPhone = phonelist.get(i);
                autoCallPhoneBean.setDuanxin(autoCallPhone.getDuanXin());
                autoCallPhoneBean.setYuYin(autoCallPhone.getYuYin());
                autoCallPhoneBean.setChose(autoCallPhone.isChose());
                autoCallPhoneBean.setSortLetters(autoCallPhone.getSortLetters());
                autoCallPhoneBean.setNumber(autoCallPhone.getNumber());
                autoCallPhoneBean.setName(autoCallPhone.getName());
                autoCallPhoneBean.sortToken = autoCallPhone.sortToken;
                autoCallPhoneBean.sortKey = autoCallPhone.sortKey;
                autoCallPhoneBean.setCrId(autoCallPhone.getCrId());
                autoCallPhoneBean.setGoodsName(autoCallPhone.getGoodsName());
                autoCallPhoneBean.setDate(autoCallPhone.getDate());
                autoCallPhoneBean.setPpid(autoCallPhone.getPpid());
                autoCallPhoneBean.setChose(autoCallPhone.isChose());
                autoCallPhoneBean.setShow(autoCallPhone.isShow());
                autoCallPhoneBean.setSmsMuban(autoCallPhone.getSmsMuban());
                autoCallPhoneBean.setSmsMubanName(autoCallPhone.getSmsMubanName());
                autoCallPhoneBean.setLuyinFileName(autoCallPhone.getLuyinFileName());
                autoCallPhoneBean.setIsIntentCustomer(autoCallPhone.getIsIntentCustomer());
                phoneLists.add(autoCallPhoneBean);
            }
        }
        return phoneLists;
    }

    /**
     * 初始化监听器
     */
    public static void initListener(final EditText etSearch, final ImageView ivClearText) {
        // Clearing the text fires afterTextChanged below, which then hides the icon.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility changes only after an edit, so until then the icon keeps whatever
                // state the layout gave it.
                if ("".equals(etSearch.getText().toString())) {
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static List<AutoCallPhoneBean> removeDuplicteUsers (List<AutoCallPhoneBean> persons){
        // The TreeSet treats beans with equal numbers as one and keeps the first one added, so the
        // result is sorted by number in ascending String order. For numbers 139, 138, 139 the
        // result is 138 and then the first 139. A null persons list or a bean with a null number
        // throws NullPointerException.
        Set<AutoCallPhoneBean> set = new TreeSet<AutoCallPhoneBean>((a, b) -> {
            //字符串则按照asicc码升序排列
            return a.getNumber().compareTo(b.getNumber());
        });
        set.addAll(persons);
        return new ArrayList<AutoCallPhoneBean>(set);
    }

    /**
     * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
     */
    public static void removeSelfFromParent(View view){
        if(view != null){
            ViewParent parent = view.getParent();
            if(parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(view);
            }
        }
    }

}
