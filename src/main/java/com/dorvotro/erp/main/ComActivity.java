/*
 * Shows a company screen with thirteen organization tabs across the top and five department labels
 * over five panel rows below. On setup it shows a loading dialog, binds every view to one shared
 * click listener, and requests the company's organizations. The success callback parses the JSON
 * into parallel name and id lists, pads them to thirteen, fills a 13×5 label grid and selects tab
 * 0. Tapping an organization tab stores that organization's name and id in the static DictData
 * fields, highlights the tab, swaps the panel background and shows that grid row. Other buttons
 * open the ERP home screen, a personnel screen or a module screen, and three do nothing.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorvotro.bean.DocumentBean;
import com.dorvotro.bean.OrglistBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;
import app.log.PrefUtil;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

//公司
public class ComActivity extends BaseActivity {

    // 顶部橱窗
    private Drawable selectedTabBg;   // k_01 选中态
    /**
     * Each tab branch gives this drawable to the tapped tab and normalTabBg to the other twelve,
     * so exactly one tab looks selected after any tab click.
     */
    private Drawable normalTabBg;     // k_02 未选中

    // 底部面板背景制式
    private Drawable panelBg01; // bc_01
    /**
     * The panel backgrounds map to tab index 0 through 10 in order: index i uses panelBg(i+1). For
     * example, the tab at index 4 uses panelBg05.
     */
    private Drawable panelBg02; // bc_02
    private Drawable panelBg03; // bc_03
    private Drawable panelBg04; // bc_04
    private Drawable panelBg05; // bc_05
    private Drawable panelBg06; // bc_06
    private Drawable panelBg07; // bc_07
    private Drawable panelBg08; // bc_08
    private Drawable panelBg09; // bc_09
    private Drawable panelBg10; // bc_10
    private Drawable panelBg11; // bc_11
    /**
     * These two load the same resources as panelBg02 and panelBg05 a second time. They give the
     * last two tabs, index 11 and index 12, a background, because there are only eleven distinct
     * panel resources.
     */
    private Drawable panelBgAltA; // bc_02
    private Drawable panelBgAltB; // bc_05

    // 底部面板横排
    private RelativeLayout panelRow01;
    /**
     * The five rows always get the same drawable together, both in refreshViews and in every tab
     * branch, so the whole lower area changes colour as one block.
     */
    private RelativeLayout panelRow02;
    private RelativeLayout panelRow03;
    private RelativeLayout panelRow04;
    private RelativeLayout panelRow05;

    // 部门文本
    private TextView personnelText;   // 人事
    /**
     * These five labels show one row of gridValues, always the row of the selected tab.
     * personnelText matters beyond display: the ln02 branch reads its current text to choose the
     * extra passed to PersonnelActivity.
     */
    private TextView officeText;      // 办公
    private TextView financeText;     // 财务
    private TextView productionText;  // 生产
    private TextView marketingText;   // 营销

    // tab中的文本
    private TextView itemText01, itemText02, itemText03,itemText04,itemText05, itemText06,itemText07,
            itemText08,itemText09,itemText10,itemText11,itemText12,itemText13;

    // 顶部监听
    private LinearLayout tabLayout00, tabLayout01, tabLayout07,tabLayout08,tabLayout09, tabLayout10,tabLayout11,
            tabLayout12,tabLayout13,tabLayout14,tabLayout15,tabLayout16,tabLayout17;

    // 组织名称与组织ID
    private ArrayList<String> organizationNames=new ArrayList<>(),organizationIds=new ArrayList<>();
    /**
     * Holds one row per top tab (13) and one column per department label (personnel, office,
     * finance, production, marketing). buildTable fills it after a successful response only; until
     * then every cell is null. A tab branch at index i copies row i into the five labels.
     */
    private String[][] gridValues = new String[13][5];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView's findViewById calls. Without the layout, those
        // lookups return null, and the later setOnClickListener calls would fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_activity);
        init(ComActivity.this);
    }

    /**
     * Caches every drawable and view reference in fields, attaches one ClickHandler to all
     * clickable views, then starts the network request. The loading dialog shown here stays up
     * until successCallback or errorCallback dismisses it.
     */
    @Override
    protected void initView(Context mContext) {
        // 启动时显示 Loading（无文字）
        LoadingDialog.showLoading(this, "");
        // 顶部橱窗加载
        selectedTabBg   = ContextCompat.getDrawable(this, R.mipmap.k_01);  // 选中态
        // Both tab drawables are loaded once and reused across all thirteen tabs, so a tab branch
        // only swaps references and never reloads resources.
        normalTabBg     = ContextCompat.getDrawable(this, R.mipmap.k_02); // 未选中态

        // 底部面板加载
        panelBg01 = ContextCompat.getDrawable(this, R.mipmap.bc_01);
        panelBg02 = ContextCompat.getDrawable(this, R.mipmap.bc_02);
        panelBg03 = ContextCompat.getDrawable(this, R.mipmap.bc_03);
        panelBg04 = ContextCompat.getDrawable(this, R.mipmap.bc_04);
        panelBg05 = ContextCompat.getDrawable(this, R.mipmap.bc_05);
        panelBg06 = ContextCompat.getDrawable(this, R.mipmap.bc_06);
        panelBg07 = ContextCompat.getDrawable(this, R.mipmap.bc_07);
        panelBg08 = ContextCompat.getDrawable(this, R.mipmap.bc_08);
        panelBg09 = ContextCompat.getDrawable(this, R.mipmap.bc_09);
        panelBg10 = ContextCompat.getDrawable(this, R.mipmap.bc_10);
        panelBg11 = ContextCompat.getDrawable(this, R.mipmap.bc_11);
        panelBgAltA = ContextCompat.getDrawable(this, R.mipmap.bc_02);
        // AltA and AltB are separate getDrawable calls rather than reuses of panelBg02 and
        // panelBg05. Each tab branch still assigns one drawable to all five rows.
        panelBgAltB = ContextCompat.getDrawable(this, R.mipmap.bc_05);
        // 跳转 ERP 主页
        ImageView btn_B01 =  findViewById(R.id.btn_B01);
        // 底部面板横排 01–05
        panelRow01 =  findViewById(R.id.rl_01);
        // The rows are stored in fields because refreshViews and every tab branch restyle them
        // after initView returns.
        panelRow02 =  findViewById(R.id.rl_02);
        panelRow03 =  findViewById(R.id.rl_03);
        panelRow04 =  findViewById(R.id.rl_04);
        panelRow05 =  findViewById(R.id.rl_05);
        // tab中的文字
        itemText01 =  findViewById(R.id.text01);
        // itemText(n) shows organizationNames at index n-1, so itemText01 is the first
        // organization and itemText13 the thirteenth. The tab branches recolour these texts white
        // when selected and black otherwise.
        itemText02 =  findViewById(R.id.text02);
        itemText03 =  findViewById(R.id.text03);
        itemText04 =  findViewById(R.id.text04);
        itemText05 =  findViewById(R.id.text05);
        itemText06 =  findViewById(R.id.text06);
        itemText07 =  findViewById(R.id.text07);
        itemText08 =  findViewById(R.id.text08);
        itemText09 =  findViewById(R.id.text09);
        itemText10 =  findViewById(R.id.text10);
        itemText11 =  findViewById(R.id.text11);
        itemText12 =  findViewById(R.id.text12);
        itemText13 =  findViewById(R.id.text13);

        // 部门文本加载
        personnelText  =  findViewById(R.id.text_renshi);
        officeText     =  findViewById(R.id.text_bangong);
        financeText    =  findViewById(R.id.text_caiwu);
        productionText =  findViewById(R.id.text_shengchan);
        marketingText  =  findViewById(R.id.text_yingxiao);

        // 顶部tab 点击事件
        tabLayout00 =  findViewById(R.id.ln);
        // The thirteen tab layouts in selection order are ln, ln01, then ln07 through ln17. ln
        // maps to index 0, ln01 to index 1, and lnNN to index NN-5 for NN from 07 to 17. For
        // example, ln12 maps to 12-5 = 7.
        tabLayout01 =  findViewById(R.id.ln01);
        tabLayout07 =  findViewById(R.id.ln07);
        tabLayout08 =  findViewById(R.id.ln08);
        tabLayout09 =  findViewById(R.id.ln09);
        tabLayout10 =  findViewById(R.id.ln10);
        tabLayout11 =  findViewById(R.id.ln11);
        tabLayout12 =  findViewById(R.id.ln12);
        tabLayout13 =  findViewById(R.id.ln13);
        tabLayout14 =  findViewById(R.id.ln14);
        tabLayout15 =  findViewById(R.id.ln15);
        tabLayout16 =  findViewById(R.id.ln16);
        tabLayout17 =  findViewById(R.id.ln17);
        // ln02 to ln06 stay local variables because nothing restyles them later. They only need a
        // listener, and ClickHandler tells them apart by view id.
        LinearLayout tabLayout02 =  findViewById(R.id.ln02);
        LinearLayout tabLayout03 =  findViewById(R.id.ln03);
        LinearLayout tabLayout04 =  findViewById(R.id.ln04);
        LinearLayout tabLayout05 =  findViewById(R.id.ln05);
        LinearLayout tabLayout06 =  findViewById(R.id.ln06);

        // 绑定点击事件
        ComActivity.ClickHandler clickHandler = new ComActivity.ClickHandler();
        // A single listener instance serves all nineteen views. onClick dispatches on getId(), so
        // any new clickable view needs both a binding here and a branch there.
        tabLayout00.setOnClickListener(clickHandler);
        tabLayout01.setOnClickListener(clickHandler);
        tabLayout07.setOnClickListener(clickHandler);
        tabLayout08.setOnClickListener(clickHandler);
        tabLayout09.setOnClickListener(clickHandler);
        tabLayout10.setOnClickListener(clickHandler);
        tabLayout11.setOnClickListener(clickHandler);
        tabLayout12.setOnClickListener(clickHandler);
        tabLayout13.setOnClickListener(clickHandler);
        tabLayout14.setOnClickListener(clickHandler);
        tabLayout15.setOnClickListener(clickHandler);
        tabLayout16.setOnClickListener(clickHandler);
        tabLayout17.setOnClickListener(clickHandler);
        tabLayout02.setOnClickListener(clickHandler);
        tabLayout03.setOnClickListener(clickHandler);
        tabLayout04.setOnClickListener(clickHandler);
        tabLayout05.setOnClickListener(clickHandler);
        tabLayout06.setOnClickListener(clickHandler);
        // btn_B01 shares the same handler. Its branch is the only one that calls finish(), which
        // removes this screen from the back stack.
        btn_B01.setOnClickListener(clickHandler); // 给按钮添加点击事件

        // The request body is a one-entry map whose value comes from PrefUtil. getOrgByCompany
        // hands the outcome to one of the two listener fields. Those fields are instance
        // initializers, so they are already assigned by the time initView runs.
        HashMap<String, Object> param = new HashMap<>();
        param.put("",PrefUtil.get(mContext,"",""));
        ApiRequester.getInstance(this).getOrgByCompany(param,successCallback,errorCallback);
    }

    /**
     * Left empty. All data for this screen arrives through the request started at the end of
     * initView.
     */
    @Override
    protected void initData(Context mContext) {

    }
    //接口回调
    private Response.Listener<String> successCallback = new Response.Listener<String>() {
        // Runs when getOrgByCompany succeeds with a raw JSON string. The order matters: the lists
        // are filled and padded first, then the grid and tab texts are derived from them, and only
        // then is the dialog closed and row 0 copied into the labels.
        @Override
        public void onResponse(String result) {
            // Gson maps the response onto DocumentBean. Its organization list supplies both the
            // display name and the id of every entry.
            DocumentBean bean = new Gson().fromJson(result,DocumentBean.class);
            // Names and ids are appended in step, so index i in both lists always refers to the
            // same organization. The tab branches depend on this when they store the name and id
            // together.
            for(OrglistBean b:bean.getOrglist()){
                organizationNames.add(b.getOrganizationName());
                organizationIds.add(b.getOrganizationID());
            }
            // Padding must come before buildTable and refreshViews, which read indexes 0 to 12
            // directly. With three organizations, fillTabs adds ten entries to each list, so
            // get(12) is in range.
            fillTabs();
            buildTable();
            refreshViews();
            // Dismissed only after the views are populated, so the first frame shown without the
            // dialog already has the tab names and the tab-0 styling.
            LoadingDialog.dismissLoading();
            // These five lines repeat what the ln branch does for its labels. The screen therefore
            // opens with the first organization's row showing, matching the tab refreshViews marks
            // as selected.
            personnelText.setText(gridValues[0][0]);
            officeText.setText(gridValues[0][1]);
            financeText.setText(gridValues[0][2]);
            productionText.setText(gridValues[0][3]);
            marketingText.setText(gridValues[0][4]);
        }
    };

    /**
     * On a failed request this only closes the dialog and pads the lists. buildTable and
     * refreshViews are not called, so gridValues stays null and the tab texts keep their layout
     * defaults.
     */
    private Response.ErrorListener errorCallback = error -> {
        LoadingDialog.dismissLoading();
        // Padding here means a later tab tap can read index 0 to 12 from both lists without going
        // out of range, even when the server returned nothing.
        fillTabs();
    };
    // 顶部13个tab：组织不足13个（或请求失败）时，其余tab为空，点击时不越界
    private void fillTabs() {
        // Tops both lists up to exactly thirteen entries with the same filler value. A list that
        // already holds 13 or more is left as is, and only indexes 0 to 12 are ever read. For
        // example, 20 organizations keep all 20 entries, but tabs show only the first 13.
        while (organizationNames.size() < 13) {
            organizationNames.add("");
            organizationIds.add("");
        }
    }
    /**
     * Builds the label grid from the padded name list. Every row puts the same trimmed name into
     * all five columns, so all five department labels show the selected organization's name. Row i
     * always comes from organizationNames at index i.
     */
    private void buildTable(){
//        第1个组织类型
        gridValues[0][0] = organizationNames.get(0).trim()+"";
        gridValues[0][1] = organizationNames.get(0).trim()+"";
        gridValues[0][2] = organizationNames.get(0).trim()+"";
        gridValues[0][3] = organizationNames.get(0).trim()+"";
        gridValues[0][4] = organizationNames.get(0).trim()+"";
//        第2个组织类型
        gridValues[1][0] = organizationNames.get(1).trim()+"";
        gridValues[1][1] = organizationNames.get(1).trim()+"";
        gridValues[1][2] = organizationNames.get(1).trim()+"";
        gridValues[1][3] = organizationNames.get(1).trim()+"";
        gridValues[1][4] = organizationNames.get(1).trim()+"";
//        第3个组织类型
        gridValues[2][0] = organizationNames.get(2).trim()+"";
        gridValues[2][1] = organizationNames.get(2).trim()+"";
        gridValues[2][2] = organizationNames.get(2).trim()+"";
        gridValues[2][3] = organizationNames.get(2).trim()+"";
        gridValues[2][4] = organizationNames.get(2).trim()+"";
//        第4个组织类型
        gridValues[3][0] = organizationNames.get(3).trim()+"";
        gridValues[3][1] = organizationNames.get(3).trim()+"";
        gridValues[3][2] = organizationNames.get(3).trim()+"";
        gridValues[3][3] = organizationNames.get(3).trim()+"";
        gridValues[3][4] = organizationNames.get(3).trim()+"";
//        第5个组织类型
        gridValues[4][0] = organizationNames.get(4).trim()+"";
        gridValues[4][1] = organizationNames.get(4).trim()+"";
        gridValues[4][2] = organizationNames.get(4).trim()+"";
        gridValues[4][3] = organizationNames.get(4).trim()+"";
        gridValues[4][4] = organizationNames.get(4).trim()+"";
//        第6个组织类型
        gridValues[5][0] = organizationNames.get(5).replace("","").replace("","").trim()+"";
        gridValues[5][1] = organizationNames.get(5).replace("","").replace("","").trim()+"";
        gridValues[5][2] = organizationNames.get(5).replace("","").replace("","").trim()+"";
        gridValues[5][3] = organizationNames.get(5).replace("","").replace("","").trim()+"";
        gridValues[5][4] = organizationNames.get(5).replace("","").replace("","").trim()+"";
//        第7个组织类型
        gridValues[6][0] = organizationNames.get(6).replace("","").replace("","").trim()+"";
        gridValues[6][1] = organizationNames.get(6).replace("","").replace("","").trim()+"";
        gridValues[6][2] = organizationNames.get(6).replace("","").replace("","").trim()+"";
        gridValues[6][3] = organizationNames.get(6).replace("","").replace("","").trim()+"";
        gridValues[6][4] = organizationNames.get(6).replace("","").replace("","").trim()+"";
//        第8个组织类型
        gridValues[7][0] = organizationNames.get(7).trim()+"";
        gridValues[7][1] = organizationNames.get(7).trim()+"";
        gridValues[7][2] = organizationNames.get(7).trim()+"";
        gridValues[7][3] = organizationNames.get(7).trim()+"";
        gridValues[7][4] = organizationNames.get(7).trim()+"";
//        第9个组织类型
        gridValues[8][0] = organizationNames.get(8).trim()+"";
        gridValues[8][1] = organizationNames.get(8).trim()+"";
        gridValues[8][2] = organizationNames.get(8).trim()+"";
        gridValues[8][3] = organizationNames.get(8).trim()+"";
        gridValues[8][4] = organizationNames.get(8).trim()+"";
//        第10个组织类型
        gridValues[9][0] = organizationNames.get(9).trim()+"";
        gridValues[9][1] = organizationNames.get(9).trim()+"";
        gridValues[9][2] = organizationNames.get(9).trim()+"";
        gridValues[9][3] = organizationNames.get(9).trim()+"";
        gridValues[9][4] = organizationNames.get(9).trim()+"";
//        第11个组织类型
        gridValues[10][0] = organizationNames.get(10).replace("","").trim()+"";
        gridValues[10][1] = organizationNames.get(10).replace("","").trim()+"";
        gridValues[10][2] = organizationNames.get(10).replace("","").trim()+"";
        gridValues[10][3] = organizationNames.get(10).replace("","").trim()+"";
        gridValues[10][4] = organizationNames.get(10).replace("","").trim()+"";
//        第12个组织类型
        gridValues[11][0] = organizationNames.get(11).trim()+"";
        gridValues[11][1] = organizationNames.get(11).trim()+"";
        gridValues[11][2] = organizationNames.get(11).trim()+"";
        gridValues[11][3] = organizationNames.get(11).trim()+"";
        gridValues[11][4] = organizationNames.get(11).trim()+"";
//        第13个组织类型
        String name13 = organizationNames.get(12).replace("","").replace("","").trim();
        // Keeps at most the first four characters. A six-character name "ABCDEF" gives min(4, 6) =
        // 4, so the result is "ABCD". A two-character name "AB" gives min(4, 2) = 2, so the result
        // is "AB". The Math.min bound keeps substring from throwing on short names.
        gridValues[12][0] = name13.substring(0,Math.min(4,name13.length()))+"";
        gridValues[12][1] = name13.substring(0,Math.min(4,name13.length()))+"";
        gridValues[12][2] = name13.substring(0,Math.min(4,name13.length()))+"";
        gridValues[12][3] = name13.substring(0,Math.min(4,name13.length()))+"";
        gridValues[12][4] = name13.substring(0,Math.min(4,name13.length()))+"";

    }
    /**
     * Sets the initial screen state after a successful load. It writes all thirteen tab names,
     * styles tab 0 as selected, and puts the first panel background on every row.
     */
    private void refreshViews() {
        // 每次打开都默认选中第 0 个 tab 对应的文字和按钮
        DictData.currentOrgId = organizationIds.get(0);
        itemText01.setText(organizationNames.get(0));
        // Only tabLayout00's background is set here. The other twelve tabs keep the background
        // from the layout until a tab branch assigns normalTabBg to them.
        tabLayout00.setBackgroundDrawable(selectedTabBg);
        itemText01.setTextColor(Color.WHITE);
        // Names are shown exactly as stored in the list, untrimmed and uncut. The tab label can
        // therefore differ from the grid cell of the same index, for instance the four-character
        // cut applied to row 12.
        itemText02.setText(organizationNames.get(1));
        itemText02.setTextColor(Color.BLACK);
        itemText03.setText(organizationNames.get(2));
        itemText03.setTextColor(Color.BLACK);
        itemText04.setText(organizationNames.get(3));
        itemText04.setTextColor(Color.BLACK);
        itemText05.setText(organizationNames.get(4));
        itemText05.setTextColor(Color.BLACK);
        itemText06.setText(organizationNames.get(5));
        itemText06.setTextColor(Color.BLACK);
        itemText07.setText(organizationNames.get(6));
        itemText07.setTextColor(Color.BLACK);
        itemText08.setText(organizationNames.get(7));
        itemText08.setTextColor(Color.BLACK);
        itemText09.setText(organizationNames.get(8));
        itemText09.setTextColor(Color.BLACK);
        itemText10.setText(organizationNames.get(9));
        itemText10.setTextColor(Color.BLACK);
        itemText11.setText(organizationNames.get(10));
        itemText11.setTextColor(Color.BLACK);
        itemText12.setText(organizationNames.get(11));
        itemText12.setTextColor(Color.BLACK);
        itemText13.setText(organizationNames.get(12));
        itemText13.setTextColor(Color.BLACK);
        // 同步背景面板为第 0 个主题
        panelRow01.setBackground(panelBg01);
        panelRow02.setBackground(panelBg01);
        panelRow03.setBackground(panelBg01);
        panelRow04.setBackground(panelBg01);
        panelRow05.setBackground(panelBg01);
    }
    /**
     * Routes every click by view id. btn_B01 leaves the screen. ln02 and ln03 build an intent that
     * only reaches the startActivity at the end. ln04 to ln06 do nothing. The thirteen
     * organization tabs restyle the screen and return early without starting anything.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View event) {

            // Identity comparison against R.id constants works because each view was looked up by
            // exactly these ids in initView.
            int eventId = event.getId(); // 获取被点击视图的ID
            // Left unassigned on purpose. Java's definite-assignment rule accepts the final
            // startActivity only because every path reaching it sets intent, and every other
            // branch returns first.
            Intent intent; // 声明 Intent 对象，用于页面跳转或传递数据
            // 使用 if-else 判断被点击的视图 ID，执行相应的逻辑
            if (eventId == R.id.btn_B01) {
                // 跳转到 ERP 主页并关闭当前页面
                intent = new Intent(ComActivity.this, ErpMainActivity.class);
                startActivity(intent);
                // finish() comes after startActivity so the new screen is already launching when
                // this one is removed. Pressing back from ErpMainActivity therefore does not
                // return here.
                finish();
                return;
            } else if (eventId == R.id.ln02) {
                intent = new Intent(); // 创建一个新的 Intent 对象
                // The text read here is the selected tab's grid cell, the trimmed organization
                // name. Which branch matches therefore depends on which top tab was last chosen.
                String itemTextValue = personnelText.getText().toString(); // 获取人事文本内容
                String extraValue; // 声明要传递的额外数据变量 extra

                // 使用 if-else 判断当前的 itemTextValue，设置不同的 extra 值
                if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("".equals(itemTextValue)) {
                    extraValue = "";
                } else if ("服务创收人事".equals(itemTextValue)) { // 是否是 服务创收人事
                    extraValue = "";
                } else {
                    // 未匹配时直接启动未设置目标的 Intent
                    startActivity(intent);
                    return;
                }
                // Reached only when one of the comparisons matched. The intent gets the chosen
                // extra and PersonnelActivity as its class, then falls through to the
                // startActivity at the end of onClick.
                intent.putExtra("extra", extraValue); // 将 extra 数据添加到 Intent
                intent.setClass(ComActivity.this, PersonnelActivity.class); // 设置目标 Activity 为 PersonnelActivity

            } else if (eventId == R.id.ln03) {
                // 如果点击的是 R.id.ln03，创建一个新的 Intent 并跳转到 ModuleActivity
                intent = new Intent(ComActivity.this, ModuleActivity.class);
            } else if (eventId == R.id.ln04 || eventId == R.id.ln05 || eventId == R.id.ln06) {
                // 如果点击的是 R.id.ln04、R.id.ln05 或 R.id.ln06，不执行任何操作
                return;
            } else if (eventId == R.id.ln) {
                // 如果点击的是 R.id.ln，记录第 0 个组织为当前组织，并刷新名字与背景
                DictData.currentOrgId = organizationIds.get(0);
                DictData.currentOrgName = organizationNames.get(0);
                // Panel background 01 belongs to index 0. Each later tab uses the drawable for its
                // own index, so tapping another tab and then ln restores this look.
                panelRow01.setBackground(panelBg01);
                panelRow02.setBackground(panelBg01);
                panelRow03.setBackground(panelBg01);
                panelRow04.setBackground(panelBg01);
                panelRow05.setBackground(panelBg01);
                // 顶部 tab 视觉：ln 选中，其它取消，字色同步
                tabLayout00.setBackground(selectedTabBg);
                itemText01.setTextColor(Color.WHITE);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                // 同步文本为第 0 组
                personnelText.setText(gridValues[0][0]);
                officeText.setText(gridValues[0][1]);
                financeText.setText(gridValues[0][2]);
                productionText.setText(gridValues[0][3]);
                marketingText.setText(gridValues[0][4]);
                // Returning here keeps a tab tap from reaching the startActivity at the end, which
                // needs an intent this branch never builds.
                return;
            } else if (eventId == R.id.ln01) {
                // 如果点击的是 R.id.ln01，记录第 1 个组织为当前组织，并刷新名字与背景
                DictData.currentOrgName = organizationNames.get(1);
                DictData.currentOrgId = organizationIds.get(1);
                panelRow01.setBackground(panelBg02);
                panelRow02.setBackground(panelBg02);
                panelRow03.setBackground(panelBg02);
                panelRow04.setBackground(panelBg02);
                panelRow05.setBackground(panelBg02);
                // All twelve other tabs are reset explicitly instead of tracking the previous
                // selection. This makes each branch correct whichever tab was selected before.
                tabLayout00.setBackground(normalTabBg);      // 取消 ln
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(selectedTabBg);    // 选中 ln01
                itemText02.setTextColor(Color.WHITE);
                tabLayout07.setBackground(normalTabBg);      // 取消其它
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                // 同步文本为第 1 组
                personnelText.setText(gridValues[1][0]);
                officeText.setText(gridValues[1][1]);
                financeText.setText(gridValues[1][2]);
                productionText.setText(gridValues[1][3]);
                marketingText.setText(gridValues[1][4]);
                return;
            } else if (eventId == R.id.ln07) {
                // 索引 2 → bc_03
                DictData.currentOrgName = organizationNames.get(2);
                DictData.currentOrgId = organizationIds.get(2);
                panelRow01.setBackground(panelBg03);
                panelRow02.setBackground(panelBg03);
                panelRow03.setBackground(panelBg03);
                panelRow04.setBackground(panelBg03);
                panelRow05.setBackground(panelBg03);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                // The selected tab gets selectedTabBg with white text. Every other tab gets
                // normalTabBg with black text.
                tabLayout07.setBackground(selectedTabBg);
                itemText03.setTextColor(Color.WHITE);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                // Row 2 of gridValues holds the third organization's trimmed name in all five
                // cells, so all five labels show the same text.
                personnelText.setText(gridValues[2][0]);
                officeText.setText(gridValues[2][1]);
                financeText.setText(gridValues[2][2]);
                productionText.setText(gridValues[2][3]);
                marketingText.setText(gridValues[2][4]);
                return;
            } else if (eventId == R.id.ln08) {
                // 索引 3 → bc_04
                DictData.currentOrgName = organizationNames.get(3);
                DictData.currentOrgId = organizationIds.get(3);
                panelRow01.setBackground(panelBg04);
                panelRow02.setBackground(panelBg04);
                panelRow03.setBackground(panelBg04);
                panelRow04.setBackground(panelBg04);
                panelRow05.setBackground(panelBg04);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(selectedTabBg);
                itemText04.setTextColor(Color.WHITE);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[3][0]);
                officeText.setText(gridValues[3][1]);
                financeText.setText(gridValues[3][2]);
                productionText.setText(gridValues[3][3]);
                marketingText.setText(gridValues[3][4]);
                return;
            } else if (eventId == R.id.ln09) {
                // 索引 4 → bc_05
                DictData.currentOrgName = organizationNames.get(4);
                DictData.currentOrgId = organizationIds.get(4);
                panelRow01.setBackground(panelBg05);
                panelRow02.setBackground(panelBg05);
                panelRow03.setBackground(panelBg05);
                panelRow04.setBackground(panelBg05);
                panelRow05.setBackground(panelBg05);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(selectedTabBg);
                itemText05.setTextColor(Color.WHITE);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[4][0]);
                officeText.setText(gridValues[4][1]);
                financeText.setText(gridValues[4][2]);
                productionText.setText(gridValues[4][3]);
                marketingText.setText(gridValues[4][4]);
                return;
            } else if (eventId == R.id.ln10) {
                // 索引 5 → bc_06
                DictData.currentOrgName = organizationNames.get(5);
                DictData.currentOrgId = organizationIds.get(5);
                panelRow01.setBackground(panelBg06);
                panelRow02.setBackground(panelBg06);
                panelRow03.setBackground(panelBg06);
                panelRow04.setBackground(panelBg06);
                panelRow05.setBackground(panelBg06);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(selectedTabBg);
                itemText06.setTextColor(Color.WHITE);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[5][0]);
                officeText.setText(gridValues[5][1]);
                financeText.setText(gridValues[5][2]);
                productionText.setText(gridValues[5][3]);
                marketingText.setText(gridValues[5][4]);
                return;
            } else if (eventId == R.id.ln11) {
                // 索引 6 → bc_07
                DictData.currentOrgName = organizationNames.get(6);
                DictData.currentOrgId = organizationIds.get(6);
                panelRow01.setBackground(panelBg07);
                panelRow02.setBackground(panelBg07);
                panelRow03.setBackground(panelBg07);
                panelRow04.setBackground(panelBg07);
                panelRow05.setBackground(panelBg07);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(selectedTabBg);
                itemText07.setTextColor(Color.WHITE);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                // In this branch the labels are written before tab17 is reset. The order has no
                // visible effect because these calls touch separate views and all of them finish
                // before the next frame is drawn.
                personnelText.setText(gridValues[6][0]);
                officeText.setText(gridValues[6][1]);
                financeText.setText(gridValues[6][2]);
                productionText.setText(gridValues[6][3]);
                marketingText.setText(gridValues[6][4]);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                return;
            } else if (eventId == R.id.ln12) {
                // 索引 7 → bc_08
                DictData.currentOrgName = organizationNames.get(7);
                DictData.currentOrgId = organizationIds.get(7);
                panelRow01.setBackground(panelBg08);
                panelRow02.setBackground(panelBg08);
                panelRow03.setBackground(panelBg08);
                panelRow04.setBackground(panelBg08);
                panelRow05.setBackground(panelBg08);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(selectedTabBg);
                itemText08.setTextColor(Color.WHITE);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[7][0]);
                officeText.setText(gridValues[7][1]);
                financeText.setText(gridValues[7][2]);
                productionText.setText(gridValues[7][3]);
                marketingText.setText(gridValues[7][4]);
                return;
            } else if (eventId == R.id.ln13) {
                // 索引 8 → bc_09
                DictData.currentOrgName = organizationNames.get(8);
                DictData.currentOrgId = organizationIds.get(8);
                panelRow01.setBackground(panelBg09);
                panelRow02.setBackground(panelBg09);
                panelRow03.setBackground(panelBg09);
                panelRow04.setBackground(panelBg09);
                panelRow05.setBackground(panelBg09);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(selectedTabBg);
                itemText09.setTextColor(Color.WHITE);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[8][0]);
                officeText.setText(gridValues[8][1]);
                financeText.setText(gridValues[8][2]);
                productionText.setText(gridValues[8][3]);
                marketingText.setText(gridValues[8][4]);
                return;
            } else if (eventId == R.id.ln14) {
                // 索引 9 → bc_10
                DictData.currentOrgName = organizationNames.get(9);
                DictData.currentOrgId = organizationIds.get(9);
                panelRow01.setBackground(panelBg10);
                panelRow02.setBackground(panelBg10);
                panelRow03.setBackground(panelBg10);
                panelRow04.setBackground(panelBg10);
                panelRow05.setBackground(panelBg10);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(selectedTabBg);
                itemText10.setTextColor(Color.WHITE);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[9][0]);
                officeText.setText(gridValues[9][1]);
                financeText.setText(gridValues[9][2]);
                productionText.setText(gridValues[9][3]);
                marketingText.setText(gridValues[9][4]);
                return;
            } else if (eventId == R.id.ln15) {
                // 索引 10 → bc_11
                DictData.currentOrgName = organizationNames.get(10);
                DictData.currentOrgId = organizationIds.get(10);
                panelRow01.setBackground(panelBg11);
                panelRow02.setBackground(panelBg11);
                panelRow03.setBackground(panelBg11);
                panelRow04.setBackground(panelBg11);
                panelRow05.setBackground(panelBg11);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(selectedTabBg);
                itemText11.setTextColor(Color.WHITE);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[10][0]);
                officeText.setText(gridValues[10][1]);
                financeText.setText(gridValues[10][2]);
                productionText.setText(gridValues[10][3]);
                marketingText.setText(gridValues[10][4]);
                return;
            } else if (eventId == R.id.ln16) {
                // 索引 11 → bc_02
                DictData.currentOrgName = organizationNames.get(11);
                DictData.currentOrgId = organizationIds.get(11);
                // The panel looks the same as for the ln01 tab, so the selected tab highlight and
                // the labels are what tell these two tabs apart.
                panelRow01.setBackground(panelBgAltA);
                panelRow02.setBackground(panelBgAltA);
                panelRow03.setBackground(panelBgAltA);
                panelRow04.setBackground(panelBgAltA);
                panelRow05.setBackground(panelBgAltA);
                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(selectedTabBg);
                itemText12.setTextColor(Color.WHITE);
                tabLayout17.setBackground(normalTabBg);
                itemText13.setTextColor(Color.BLACK);
                personnelText.setText(gridValues[11][0]);
                officeText.setText(gridValues[11][1]);
                financeText.setText(gridValues[11][2]);
                productionText.setText(gridValues[11][3]);
                marketingText.setText(gridValues[11][4]);
                return;
            } else if (eventId == R.id.ln17) {
                // 索引 12 → bc_05
                DictData.currentOrgName = organizationNames.get(12);
                DictData.currentOrgId = organizationIds.get(12);
                panelRow01.setBackground(panelBgAltB);
                panelRow02.setBackground(panelBgAltB);
                panelRow03.setBackground(panelBgAltB);
                panelRow04.setBackground(panelBgAltB);
                panelRow05.setBackground(panelBgAltB);

                tabLayout00.setBackground(normalTabBg);
                itemText01.setTextColor(Color.BLACK);
                tabLayout01.setBackground(normalTabBg);
                itemText02.setTextColor(Color.BLACK);
                tabLayout07.setBackground(normalTabBg);
                itemText03.setTextColor(Color.BLACK);
                tabLayout08.setBackground(normalTabBg);
                itemText04.setTextColor(Color.BLACK);
                tabLayout09.setBackground(normalTabBg);
                itemText05.setTextColor(Color.BLACK);
                tabLayout10.setBackground(normalTabBg);
                itemText06.setTextColor(Color.BLACK);
                tabLayout11.setBackground(normalTabBg);
                itemText07.setTextColor(Color.BLACK);
                tabLayout12.setBackground(normalTabBg);
                itemText08.setTextColor(Color.BLACK);
                tabLayout13.setBackground(normalTabBg);
                itemText09.setTextColor(Color.BLACK);
                tabLayout14.setBackground(normalTabBg);
                itemText10.setTextColor(Color.BLACK);
                tabLayout15.setBackground(normalTabBg);
                itemText11.setTextColor(Color.BLACK);
                tabLayout16.setBackground(normalTabBg);
                itemText12.setTextColor(Color.BLACK);
                tabLayout17.setBackground(selectedTabBg);
                itemText13.setTextColor(Color.WHITE);

                // Row 12 is the only length-limited row, so all five labels show at most four
                // characters here, while itemText13 shows the full name.
                personnelText.setText(gridValues[12][0]);
                officeText.setText(gridValues[12][1]);
                financeText.setText(gridValues[12][2]);
                productionText.setText(gridValues[12][3]);
                marketingText.setText(gridValues[12][4]);
                return;
            } else {
                // 如果点击的视图 ID 不在上述判断中，不执行任何操作
                return;
            }

            // Only the ln02 branch with a matched label and the ln03 branch get here. Both leave
            // this activity open underneath the new one.
            startActivity(intent); // 执行页面跳转操作，启动 intent 指定的目标 Activity
        }
    }

}
