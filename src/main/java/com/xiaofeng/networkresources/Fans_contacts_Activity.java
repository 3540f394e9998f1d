/*
 * Shows the signed-in user's contact categories as a row of tabs, each tab switching a fragment
 * inside R.id.append. On create the views are looked up, a fragment list is built from
 * StaticUser.cusType, and a count request keyed by the user id goes out through
 * VolleyRequestHelper. onResponse rebuilds the list, turns each returned countlist row into a tab
 * title and shows the first fragment. Tab index i maps to fragments.get(i), so the order chosen in
 * initFragments must match the order of rows the server returns. Clicks on the category rows,
 * search, back and platform buttons all route through onClick, and a result code of 21 reruns
 * setup and the count request.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.ChangeLevelActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.widget.ColorFlipPagerTitleView;

import app.http.VolleyRequestHelper;
import app.base.BaseActivity;
import app.contacts.ConnectionListFragment;
import app.contacts.ContactListFragment;
import app.contacts.ContactListFragment2;
import app.contacts.ContactsFragment;
import app.contacts.FansFragment;
import app.contacts.FriendListFragment;
import app.contacts.VipContactFragment;
import app.contacts.VipListFragment;
import app.contacts.VipListFragment2;
import app.log.Logger2;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the contact tabs; it is its own click listener and its own Volley response
 * listener, so the count reply lands in onResponse, which does not look at the request id.
 */
@SuppressLint("ResourceAsColor")
public class Fans_contacts_Activity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
    private TextView huikaNumber, nameText;
    private View divider0, divider1, divider2, divider3, divider4, divider5, divider6;
    private TextView[] numberViews;//各个类型的人数
    private TextView[] vipViews;//各个类型的vip人数
    private ImageView backButton;
    private TextView companyName;
    private CircularImageView avatarImage;
    private ImageView searchImage;
    private Button changePlatformButton;
    private LinearLayout surroundingLayout;
    private MagicIndicator magicIndicator;
    /**
     * Clickable category rows; a click on any of them in onClick colors that row's count and VIP
     * labels red and the rest black, then replaces the container with a fresh fragment.
     */
    private LinearLayout companyLayout/*店 */, partnerLayout/*同事 */, differentialLayout/*差额 */, agentLayout/*代理 */, clientLayout/*客户 */,
            fansLayout/*粉丝 */, ydFansLayout/*移动用户 */, xtFansLayout/*開通用户 */,
            addVipCardLayout;//会员卡会员
    /**
     * VIP labels recolored by onClick together with the number labels below; after any category
     * click exactly one number and VIP pair is red.
     */
    private TextView companyVip/*vip店 */, partnerVip/*vip同事 */, differentialVip/*vip差额 */, agentVip/*vip代理 */,
            clientVip/*vip客户 */, fansVip/*vip粉丝 */, fansYd/*vip移动用户 */, fansXt/*vip開通用户 */,
            huiyuankaVip;//会员卡会员
    private TextView companyNumber/*店 */, partnerNumber/*同事 */, differentialNumber/*差额 */, agentNumber/*代理 */,
            clientNumber/*客户 */, fansNumber/*粉丝 */, ydFansNumber/*移动用户 */, xtFansNumber/*開通用户 */;
    /**
     * Fragments for the tabs in tab order; filled and cleared only by initFragments and indexed by
     * the tab position passed to showFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();//装载的fragment
    /**
     * Keeps the MagicIndicator's selected tab in step with the fragment shown; onResponse attaches
     * it after setting a new navigator.
     */
    private FragmentContainerHelper navigatorHelper = new FragmentContainerHelper();

    /**
     * Show fragment.
     */
    private void showFragment(int index) {
        // One transaction hides every other added fragment and shows or adds the target, so only
        // the chosen tab is visible in R.id.append. Example: with four fragments and index 2,
        // fragments 0, 1 and 3 are hidden if added, and fragment 2 is shown, or added the first
        // time it is picked.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int i = 0, size = fragments.size();
        for (; i < size; ++i) {
            int position = i;
            if (position != index) {
                Fragment fragment = fragments.get(position);
                // A fragment that was never picked has not been added yet, so there is nothing to
                // hide.
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // index must lie within fragments or get throws IndexOutOfBoundsException; callers pass a
        // tab index, and tabs are only created for positions below fragments.size().
        Fragment showFrag = fragments.get(index);
        if (showFrag.isAdded()) {
            fragmentTransaction.show(showFrag);
        } else {
            fragmentTransaction.add(R.id.append, showFrag);
        }
        // commitAllowingStateLoss does not throw the IllegalStateException a plain commit raises
        // once the activity has saved its state; the change may then be lost if that state is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Request fans count.
     */
    private void requestFansCount() {
        // Asks for the per-category counts of the current user, keyed by sccId set to
        // StaticUser.userid; the reply is handled asynchronously in onResponse.
        Map<String, String> params = new HashMap<>();
        params.put("sccId", StaticUser.userid);
        VolleyRequestHelper.get("http://www.contacts-portal.example/ea/android/sajax_ea_findVipNum.jspa", params, this, RequestPortUrl.WFJ_VIP_FANS_STATUS);
    }

    /**
     * Rebuilds the tab fragments for StaticUser.cusType. Old fragments are removed from the
     * manager before the list is cleared, since otherwise they would stay attached in R.id.append
     * with no list entry left to hide them by.
     */
    public void initFragments() {
        if (!fragments.isEmpty()) {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment old : fragments) {
                if (old.isAdded()) {
                    removeTransaction.remove(old);
                }
            }
            removeTransaction.commitAllowingStateLoss();
            fragments.clear();
        }
        // Each listed type drops the first fragment of the type before it: type 0 has nine, 2 has
        // eight, 3 seven, 4 six, 5 five, 6 and 7 four, all ending with ContactListFragment2. An
        // empty cusType or any other value leaves the list empty, and onResponse then makes no
        // tabs and shows nothing.
        if (!TextUtils.isEmpty(StaticUser.cusType)) {
            if ("0".equals(StaticUser.cusType)) {
                // Same class order as the nine category rows handled in onClick, from the company
                // row down to the member-card row.
                fragments.add(new FansFragment());
                fragments.add(new VipContactFragment());
                fragments.add(new VipListFragment2());
                fragments.add(new ContactListFragment());
                fragments.add(new ContactsFragment());
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
            } else if ("2".equals(StaticUser.cusType)) {
                fragments.add(new VipContactFragment());
                fragments.add(new VipListFragment2());
                fragments.add(new ContactListFragment());
                fragments.add(new ContactsFragment());
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
            } else if ("3".equals(StaticUser.cusType)) {
                fragments.add(new VipListFragment2());
                fragments.add(new ContactListFragment());
                fragments.add(new ContactsFragment());
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
            } else if ("4".equals(StaticUser.cusType)) {
                fragments.add(new ContactListFragment());
                fragments.add(new ContactsFragment());
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
                numberViews = new TextView[]{agentNumber, clientNumber, fansNumber, ydFansNumber, xtFansNumber, huikaNumber};
                vipViews = new TextView[]{agentVip, clientVip, fansVip, fansYd, fansXt, huiyuankaVip};
            } else if ("5".equals(StaticUser.cusType)) {
                fragments.add(new ContactsFragment());
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
            } else if ("6".equals(StaticUser.cusType) || "7".equals(StaticUser.cusType)) {
                fragments.add(new ConnectionListFragment());
                fragments.add(new VipListFragment());
                fragments.add(new FriendListFragment());
                fragments.add(new ContactListFragment2());
            }
        }
    }

    /**
     * Fills the header texts from StaticUser and points every category row and button at onClick;
     * the method reference used for the surrounding row resolves to the same onClick.
     */
    @Override
    protected void initData(Context ctx) {
        companyName.setText(StaticUser.cusTypeName);
        nameText.setText(StaticUser.userName);
        companyLayout.setOnClickListener(this);
        partnerLayout.setOnClickListener(this);
        clientLayout.setOnClickListener(this);
        differentialLayout.setOnClickListener(this);
        agentLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        ydFansLayout.setOnClickListener(this);
        xtFansLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        addVipCardLayout.setOnClickListener(this);
        changePlatformButton.setOnClickListener(this);
        surroundingLayout.setOnClickListener(this::onClick);
    }

    /**
     * Looks up every view by id; the fields set here are read by initData, initFragments and
     * onClick, which use them without null checks.
     */
    @Override
    protected void initView(Context ctx) {
        companyName = findViewById(R.id.company_name);//顶部公司名
        backButton = findViewById(R.id.fanhui);//返回键
        companyLayout = findViewById(R.id.ll_company);//店
        partnerLayout = findViewById(R.id.ll_partner);//同事
        differentialLayout = findViewById(R.id.ll_differential);//差额
        agentLayout = findViewById(R.id.ll_agent);//代理
        clientLayout = findViewById(R.id.ll_client);//客户
        fansLayout = findViewById(R.id.ll_fans);//粉丝
        ydFansLayout = findViewById(R.id.ll_ydfans);//移动用户
        xtFansLayout = findViewById(R.id.ll_xtfans);//開通用户
        addVipCardLayout = findViewById(R.id.add_vip_card);//會員卡會員
        searchImage = findViewById(R.id.image_search);//搜索
        avatarImage = findViewById(R.id.image_fans_contacts);//顯示頭像
        changePlatformButton = findViewById(R.id.btn_chang_pingtai);//切换平台按钮
        // The avatar is fetched from the portal host joined with StaticUser.headImage using the
        // shared loader and its display options; a null headImage is appended as the text null.
        LoadImg.getInstance().imageLoader.displayImage("http://www.contacts-portal.example/" + StaticUser.headImage, avatarImage, LoadImg.getInstance().options);
        //联系人个数
        companyNumber = findViewById(R.id.text_company_number);//店
        partnerNumber = findViewById(R.id.text_partner_number);//同事
        differentialNumber = findViewById(R.id.text_differential_number);//差额
        agentNumber = findViewById(R.id.text_agent_number);//代理
        clientNumber = findViewById(R.id.text_client_number);//客户
        fansNumber = findViewById(R.id.text_fans_number);//粉丝
        ydFansNumber = findViewById(R.id.text_ydfans_number);//移动用户
        xtFansNumber = findViewById(R.id.text_xtfans_number);//開通用户
        huikaNumber = findViewById(R.id.text_huika_number);
        //联系人能看到的VIP
        companyVip = findViewById(R.id.text_company_vip);//店
        partnerVip = findViewById(R.id.text_partner_vip);//同事
        differentialVip = findViewById(R.id.text_differential_vip);//差额
        agentVip = findViewById(R.id.text_agent_vip);//代理
        clientVip = findViewById(R.id.text_client_vip);//客户
        fansVip = findViewById(R.id.text_fans_vip);//粉丝
        fansYd = findViewById(R.id.text_fans_yd);//移动用户
        fansXt = findViewById(R.id.text_fans_xt);//開通
        huiyuankaVip = findViewById(R.id.text_huiyuanka_vip);//会员卡用户
        nameText = findViewById(R.id.tv_name);//底部名字
        //分割线
        divider0 = findViewById(R.id.view0);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        divider4 = findViewById(R.id.view4);
        divider5 = findViewById(R.id.view5);
        divider6 = findViewById(R.id.view6);
        surroundingLayout = findViewById(R.id.ll_surrounding);
        magicIndicator = findViewById(R.id.magic_indicator);
        // Builds the fragment list early; onResponse rebuilds it again before making tabs.
        initFragments();
    }

    /**
     * Checks the result code, not the request code, so any activity started from here that returns
     * 21 triggers the refresh; the platform button starts ChangeLevelActivity for a result.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == 21) {
            // Rerunning init, the fragment list and the count request refreshes the header, tabs
            // and counts for the switched user type; onResponse calls initFragments once more when
            // the counts arrive.
            init(this);
            initFragments();
            requestFansCount();
        }
    }

    /**
     * Dispatches on view id. Each of the nine category branches marks its own number and VIP
     * labels red and all others black, then replaces whatever is in R.id.append, including
     * fragments added by showFragment, with a new instance and records the step on the back stack.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        int id = v.getId();
        if (id == R.id.fanhui) {//返回
            finish();
        } else if (id == R.id.ll_company) {//店
            //字体颜色
            companyNumber.setTextColor(Color.RED);
            companyVip.setTextColor(Color.RED);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            // Uses commit, which, unlike the commitAllowingStateLoss in showFragment, throws
            // IllegalStateException if called after the activity has saved its state.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A new fragment on each click, separate from the instances held in fragments, so
            // these rows and the tabs never share a fragment object.
            fragment = new FansFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_partner) {//同事
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.RED);
            partnerVip.setTextColor(Color.RED);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new VipContactFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_differential) {//差额
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.RED);
            differentialVip.setTextColor(Color.RED);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new VipListFragment2();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_agent) {//代理
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.RED);
            agentVip.setTextColor(Color.RED);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new ContactListFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_client) {//客户
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.RED);
            clientVip.setTextColor(Color.RED);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new ContactsFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_fans) {//粉丝
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.RED);
            fansVip.setTextColor(Color.RED);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new ConnectionListFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_ydfans) {//移动用户
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.RED);
            fansYd.setTextColor(Color.RED);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new VipListFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.ll_xtfans) {//開通用户
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.RED);
            fansXt.setTextColor(Color.RED);
            huikaNumber.setTextColor(Color.BLACK);
            huiyuankaVip.setTextColor(Color.BLACK);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new FriendListFragment();
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.add_vip_card) {//會員卡會員
            companyNumber.setTextColor(Color.BLACK);
            companyVip.setTextColor(Color.BLACK);
            partnerNumber.setTextColor(Color.BLACK);
            partnerVip.setTextColor(Color.BLACK);
            differentialNumber.setTextColor(Color.BLACK);
            differentialVip.setTextColor(Color.BLACK);
            agentNumber.setTextColor(Color.BLACK);
            agentVip.setTextColor(Color.BLACK);
            clientNumber.setTextColor(Color.BLACK);
            clientVip.setTextColor(Color.BLACK);
            fansNumber.setTextColor(Color.BLACK);
            fansVip.setTextColor(Color.BLACK);
            ydFansNumber.setTextColor(Color.BLACK);
            fansYd.setTextColor(Color.BLACK);
            xtFansNumber.setTextColor(Color.BLACK);
            fansXt.setTextColor(Color.BLACK);
            huikaNumber.setTextColor(Color.RED);
            huiyuankaVip.setTextColor(Color.RED);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new ContactListFragment2();//会员卡用户
            fragmentTransaction.replace(R.id.append, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.btn_chang_pingtai) {//切换平台
            Intent intent = new Intent(this, ChangeLevelActivity.class);
            // onActivityResult acts on result code 21 from whatever returns, independent of this
            // request code.
            startActivityForResult(intent, 21);
        } else if (id == R.id.image_search) {//搜索，打开后关闭本页
            // The page is finished after launching search, so leaving search does not come back
            // here.
            startActivity(new Intent(this, SerchFansActivity.class));
            finish();
        } else if (id == R.id.ll_surrounding) {
            // Same web page and arguments as the tab whose title contains 周边粉丝 in onResponse; the
            // user id is appended to the query string as is.
            CommonUtil.toCommonWebActivity(this, "周边粉丝", "2", "1", "http://www.contacts-portal.example/ea/qyrz/ea_getCompleteBus.jspa?sccId=" + StaticUser.userid, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before init so that lookups by id against R.layout.fans_contacts
        // can find their views; the count request goes out last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_contacts);
        init(this);
        requestFansCount();
    }

    @Override
    public void onErrorResponse(VolleyError error, int id) {
    }

    /**
     * Returning true consumes the key without calling super, so the finish here takes effect for
     * every key code, volume keys included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //任意按键都关闭本页
        finish();
        return true;
    }

    /**
     * Builds the tab bar from the count reply. The body is parsed as an object whose countlist
     * array holds rows of name and count; row i gets a title only while i is below
     * fragments.size(), so extra rows are dropped and tab i lines up with fragments.get(i).
     */
    @Override
    public <T> void onResponse(T response, int id) {
        // A null response is ignored and leaves the current tabs and fragments as they are.
        if (response == null) return;
        String resultStr = response.toString();
        Logger2.logError(resultStr);
        // Rebuilt before reading rows so the size check below uses the list for the current
        // cusType; this also removes the fragments shown before.
        initFragments();
        final ArrayList<String> titles = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(resultStr).getJSONArray("countlist");
            for (int i = 0; i < array.length(); i++) {
                // getJSONArray and get throw JSONException when a row is not an array or has fewer
                // than two entries, which abandons the whole tab build after the old fragments
                // were already removed.
                JSONArray row = array.getJSONArray(i);
                if (i < fragments.size()) {
                    String name = row.get(0).toString();
                    // Example: a row holding 粉丝 and 12 gives the title 粉丝, a line break, then 12人.
                    String count = row.get(1).toString() + "人";
                    titles.add(name + "\n" + count);
                }
            }
            CommonNavigator commonNavigator = new CommonNavigator(this);
            // The adapter reads titles, which is final so the anonymous class and the click
            // lambdas can capture it; its size is the tab count.
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // MODE_EXACTLY keeps the underline at the fixed 10dp width instead of the
                    // title's width; it is 6dp tall with 3dp rounded ends, and the two
                    // interpolators shape its slide between tabs.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 6.0));
                    indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.parseColor("#e74c3c"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                    final String title = titles.get(index);
                    colorFlipPagerTitleView.setText(title);
                    colorFlipPagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                    colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#e74c3c"));
                    // A title containing 周边粉丝 opens the web page rather than a fragment, so that
                    // tab is never selected; every other title selects its index and shows the
                    // fragment at the same index.
                    colorFlipPagerTitleView.setOnClickListener(v -> {
                        if (title.contains("周边粉丝")) {
                            CommonUtil.toCommonWebActivity(Fans_contacts_Activity.this, "周边粉丝", "2", "1", "http://www.contacts-portal.example/ea/qyrz/ea_getCompleteBus.jspa?sccId=" + StaticUser.userid, 0);
                        } else {
                            navigatorHelper.handlePageSelected(index);
                            showFragment(index);
                        }
                    });
                    return colorFlipPagerTitleView;
                }
            });
            // The helper is attached after the navigator is set so its page-selection calls reach
            // the new navigator.
            magicIndicator.setNavigator(commonNavigator);
            navigatorHelper.attachMagicIndicator(magicIndicator);
            // With no fragments for the user type there is nothing to show, so the empty tab bar
            // is left as is.
            if (fragments.isEmpty()) return;
            // Selecting tab 0 without a smooth scroll and showing fragment 0 puts every successful
            // reply back on the first tab, even when another tab was picked before.
            navigatorHelper.handlePageSelected(0, false);
            showFragment(0);
        } catch (
                JSONException e) {
            // Parse errors are only printed; the indicator then keeps its previous navigator while
            // the fragment list already holds the new, not yet added instances.
            e.printStackTrace();
        }
    }
}
