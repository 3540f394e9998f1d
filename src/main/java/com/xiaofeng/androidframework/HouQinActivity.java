/*
 * Shows a menu screen of collapsible sections and leaf entries, all handled by one click handler.
 * onCreate sets the activity_houqin layout and calls the base class init. initView then looks up
 * every view by id and reads the companyId extra from the launching Intent, and initData makes
 * this activity the click listener for those views. onClick switches on the clicked view's id:
 * section headers toggle their sub-layouts between GONE and VISIBLE and swap the title color and
 * arrow image, most leaf entries show a toast of their label, and three entries open
 * CommonWebActivity with a URL built from companyId or StaticUser fields. The view fields and
 * companyId are the only shared state, and they stay null until initView has run.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

/**
 * The activity itself is the listener for every registered view, so a clickable view only does
 * something if onClick has a case for its id; any other id falls through the switch without
 * effect.
 */
public class HouQinActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImage;//返回图标
    /**
     * Set once in initView from the "companyId" Intent extra and concatenated into the budget and
     * initial-stock web links. It is null when the extra is absent, and string concatenation then
     * inserts the text "null" into those URLs.
     */
    private String companyId;

    private LinearLayout jdglLayout;//监督管理
    private LinearLayout jdglSubLayout;//监督管理的三级子菜单
    private TextView jdglTitle;//监督管理
    private ImageView jdglArrow;//监督管理的箭头
    private TextView wlgrText;
    private TextView wldwText;
    private TextView jdxxText;//监督信息
    private TextView jdbbText;//监督报表


    private LinearLayout kcglLayout;//库存管理
    private LinearLayout kcglSubLayout;//库存管理的三级子菜单
    private TextView kcglTitle;//库存管理标题
    private TextView sfbzText;
    private TextView kcjlText;//库存记录
    private ImageView kcglArrow;//库存箭头
    /**
     * Header row of the second-level inventory group; onClick handles a click on it and a click on
     * tccglTitle in one shared case.
     */
    private LinearLayout tccglLayout;
    private LinearLayout tccglSubLayout;//第一层子菜单
    private LinearLayout tccglSubLayout2;//第二层子菜单
    private ImageView tccglArrow;//箭头
    /**
     * After initView finishes, this holds hq_tv_tccgl and not hq_tv_tv_kcgl, because initView
     * assigns it twice.
     */
    private TextView tccglTitle;
    private TextView hzText;
    private TextView crclglText;
    private TextView lsjlText;//历史记录
    private TextView ycsjText;
    private TextView sfbz2Text;//剩饭标准
    private TextView cdglText;
    private TextView sbglText;//设备管理


    private LinearLayout aqglLayout;//安全管理
    private LinearLayout aqglSubLayout;//安全管理三级菜单
    private ImageView aqglArrow;//安全管理箭头
    private TextView aqglTitle;//安全管理标题
    private TextView ysglText;
    private TextView aqlbText;
    private TextView aqdjText;

    private LinearLayout sbglLayout;//设备管理
    private LinearLayout sbglSubLayout;//设备管理二级菜单
    private ImageView sbglArrow;//设备管理箭头
    private TextView sbgl2Text;//设备管理
    private TextView cgsbText;//采购设备
    private TextView gcjxText;
    private TextView bgssbText;

    private LinearLayout wlglLayout;//物流管理
    private LinearLayout ysglLayout;//用水管理
    private LinearLayout ydglLayout;//用电管理
    private LinearLayout zbglLayout;//值班管理
    private LinearLayout lhglLayout;//绿化管理
    private LinearLayout jjglLayout;//基建管理
    private LinearLayout stglLayout;//食堂管理

    private LinearLayout zsglLayout;//住宿管理
    private LinearLayout zsglSubLayout;//住宿管理的子选项
    private ImageView zsglArrow;//住宿箭头
    private TextView zsglTitle;//住宿管理
    private TextView dwzsText;//单位住宿
    private TextView dwzsbbText;//单位住宿报表
    private TextView zsfpText;//住宿分配
    private TextView zsfpbbText;//住宿分配报表

    private LinearLayout cyglLayout;//餐厅管理
    private LinearLayout cyglSubLayout;//餐厅二级管理
    private TextView cyglTitle;//餐厅管理
    private ImageView cyglArrow;//餐厅管理箭头
    private TextView czglText;//餐桌管理

    private LinearLayout pwglLayout;//票务管理
    private LinearLayout pwglSubLayout;//票务管理的子选项
    private TextView pwglTitle;//票务管理
    private ImageView pwglArrow;//票务管理箭头
    private TextView pwgl2Text;//票务管理
    private TextView pwbbglText;//票务报表管理


    private LinearLayout zckcglLayout;//资产库存管理
    /**
     * Of the eight group layouts, onClick checks only this first one to decide whether to show or
     * hide all eight together.
     */
    private LinearLayout zckcglSubLayout1;//资产库存管理第一组子选项
    private LinearLayout zckcglSubLayout2;//资产库存管理第二组子选项
    private LinearLayout zckcglSubLayout3;//资产库存管理第三组子选项
    private LinearLayout zckcglSubLayout4;//资产库存管理第四组子选项
    private LinearLayout zckcglSubLayout5;//资产库存管理第五组子选项
    private LinearLayout zckcglSubLayout6;//资产库存管理第六组子选项
    private LinearLayout zckcglSubLayout7;//资产库存管理第七组子选项
    private LinearLayout zckcglSubLayout8;//资产库存管理第八组子选项
    private ImageView zckcglArrow;//资产库存管理箭头
    private TextView zckcglTitle;//资产库存管理标题



    private TextView ysdText;//预算单
    private TextView bjcgText;//报价采购
    private TextView shglText;//审核管理
    private  TextView yhglText;
    private TextView rkglText;//入库管理
    private TextView ckglText;//出库管理
    private TextView cgrkText;//采购入库
    private TextView xsrkText;//销售入库
    private TextView pkText;//盘库
    private TextView kcgl2Text;//库存管理
    private TextView lyrkText;
    private TextView ghrkText;
    private TextView wcText;
    private  TextView tbckText;
    private TextView tbrkText;
    private TextView bsglText;//报损管理
    private TextView chhsText;
    private TextView jxcmxText;//进销存明细
    private TextView jxchzText;//进销存汇总
    private TextView csckText;

    private LinearLayout gylpfscLayout;//供应链批发市场
    private LinearLayout gylpfscSubLayout;//供应链批发市场子选项
    private TextView gylpfscTitle;//供应链批发市场
    private ImageView gylpfscArrow;//供应链批发市场箭头
    private TextView pfscText;//批发市场


    private TextView xjrkText;
    private TextView xjckText;
    private TextView xjcunkText;

    private TextView jbrkText;
    private TextView jbckText;
    private TextView jbcunkText;


    private TextView jfrkText;
    private TextView jfckText;
    private TextView jfcunkText;

    /**
     * Opens the product management web page through CommonWebActivity, not just a toast.
     */
    private TextView kcText;//库存

    /**
     * Attaches this activity as the click listener to each menu view. Every call dereferences a
     * field that initView fills in, so this must run after initView, or the first call throws a
     * NullPointerException.
     */
    @Override
    protected void initData(Context context) {
        backImage.setOnClickListener(this);

        jdglLayout.setOnClickListener(this);
        wlgrText.setOnClickListener(this);
        wldwText.setOnClickListener(this);
        jdxxText.setOnClickListener(this);
        jdbbText.setOnClickListener(this);

        kcglLayout.setOnClickListener(this);
        // The sub-layout is registered too, but onClick has no case for hq_ll_ll_kcgl, so a tap on
        // the sub-layout itself matches nothing and does nothing.
        kcglSubLayout.setOnClickListener(this);
        kcjlText.setOnClickListener(this);
        // By now tccglTitle points to hq_tv_tccgl, so this line registers the inventory group
        // title that shares the toggle case with tccglLayout.
        tccglTitle.setOnClickListener(this);
        // hq_tv_tv_kcgl is looked up again by id because initView overwrites the only field that
        // held it; without this line that title would get no listener and its toast case would
        // never run.
        findViewById(R.id.hq_tv_tv_kcgl).setOnClickListener(this);
        kcglTitle.setOnClickListener(this);
        sfbzText.setOnClickListener(this);
        tccglLayout.setOnClickListener(this);
        hzText.setOnClickListener(this);
        crclglText.setOnClickListener(this);
        lsjlText.setOnClickListener(this);
        ycsjText.setOnClickListener(this);
        sfbz2Text.setOnClickListener(this);
        cdglText.setOnClickListener(this);
        sbglText.setOnClickListener(this);

        aqglLayout.setOnClickListener(this);
        ysglText.setOnClickListener(this);
        aqlbText.setOnClickListener(this);
        aqdjText.setOnClickListener(this);

        sbglLayout.setOnClickListener(this);
        cgsbText.setOnClickListener(this);
        gcjxText.setOnClickListener(this);
        bgssbText.setOnClickListener(this);

        wlglLayout.setOnClickListener(this);
        ysglLayout.setOnClickListener(this);
        ydglLayout.setOnClickListener(this);
        zbglLayout.setOnClickListener(this);
        lhglLayout.setOnClickListener(this);
        jjglLayout.setOnClickListener(this);
        // stglLayout gets a listener, but onClick has no case for hq_ll_stgl, so its clicks do
        // nothing.
        stglLayout.setOnClickListener(this);

        zsglLayout.setOnClickListener(this);
        dwzsText.setOnClickListener(this);
        dwzsbbText.setOnClickListener(this);
        zsfpText.setOnClickListener(this);
        zsfpbbText.setOnClickListener(this);

        cyglLayout.setOnClickListener(this);
        czglText.setOnClickListener(this);

        pwglLayout.setOnClickListener(this);
        pwgl2Text.setOnClickListener(this);
        pwbbglText.setOnClickListener(this);

        // Only the header of the asset section gets a listener; the eight group layouts do not,
        // only the entries inside them below.
        zckcglLayout.setOnClickListener(this);

        ysdText.setOnClickListener(this);
        bjcgText.setOnClickListener(this);
        shglText.setOnClickListener(this);
        yhglText.setOnClickListener(this);
        rkglText.setOnClickListener(this);
        ckglText.setOnClickListener(this);
        cgrkText.setOnClickListener(this);
        xsrkText.setOnClickListener(this);
        pkText.setOnClickListener(this);
        kcgl2Text.setOnClickListener(this);
        lyrkText.setOnClickListener(this);
        ghrkText.setOnClickListener(this);
        wcText.setOnClickListener(this);
        tbckText.setOnClickListener(this);
        tbrkText.setOnClickListener(this);
        bsglText.setOnClickListener(this);
        chhsText.setOnClickListener(this);
        jxcmxText.setOnClickListener(this);
        jxchzText.setOnClickListener(this);
        csckText.setOnClickListener(this);

        xjrkText.setOnClickListener(this);
        xjckText.setOnClickListener(this);
        xjcunkText.setOnClickListener(this);

        jbrkText.setOnClickListener(this);
        jbckText.setOnClickListener(this);
        jbcunkText.setOnClickListener(this);

        jfrkText.setOnClickListener(this);
        jfckText.setOnClickListener(this);
        jfcunkText.setOnClickListener(this);


        // kcText is one of the three entries that start CommonWebActivity rather than only showing
        // a toast.
        kcText.setOnClickListener(this);

        gylpfscLayout.setOnClickListener(this);
        pfscText.setOnClickListener(this);

    }


    /**
     * Fills every view field from the current content view, so onCreate must call setContentView
     * before init. findViewById returns null for an id that is not in the inflated layout, and
     * that null would only fail later in initData or onClick.
     */
    @Override
    protected void initView(Context context) {
        backImage=findViewById(R.id.hq_fanhui);

        jdglLayout=findViewById(R.id.hq_ll_jdgl);
        jdglSubLayout=findViewById(R.id.hq_ll_ll_jdgl);
        jdglTitle=findViewById(R.id.hq_tv_jdgl);
        jdglArrow=findViewById(R.id.hq_iv_jdgl);
        wlgrText=findViewById(R.id.hq_tv_wlgr);
        wldwText=findViewById(R.id.hq_tv_wldw);
        jdxxText=findViewById(R.id.hq_tv_jdxx);
        jdbbText=findViewById(R.id.hq_tv_jdbb);

        kcglLayout=findViewById(R.id.hq_ll_kcgl);
        kcglSubLayout=findViewById(R.id.hq_ll_ll_kcgl);
        kcglTitle=findViewById(R.id.hq_tv_kcgl);
        sfbzText=findViewById(R.id.hq_tv_sfbz);
        // This view is kept only until the reassignment below; initData finds it again by id.
        tccglTitle=findViewById(R.id.hq_tv_tv_kcgl);
        kcjlText=findViewById(R.id.hq_tv_kcjl);
        kcglArrow=findViewById(R.id.hq_iv_kcgl);

        tccglLayout=findViewById(R.id.hq_ll_tccgl);
        tccglSubLayout=findViewById(R.id.hq_ll_ll_tccgl);
        tccglSubLayout2=findViewById(R.id.hq_ll_ll_tccgl2);
        tccglArrow=findViewById(R.id.hq_iv_tccgl);
        //覆盖上面 hq_tv_tv_kcgl 的赋值
        tccglTitle=findViewById(R.id.hq_tv_tccgl);
        hzText=findViewById(R.id.hq_tv_hz);
        crclglText=findViewById(R.id.hq_tv_crclgl);
        lsjlText=findViewById(R.id.hq_tv_lsjl);
        ycsjText=findViewById(R.id.hq_tv_ycsj);
        sfbz2Text=findViewById(R.id.hq_tv_sfbz2);
        cdglText=findViewById(R.id.hq_tv_cdgl);
        sbglText=findViewById(R.id.hq_tv_sbgl);

        aqglLayout=findViewById(R.id.hq_ll_aqgl);
        aqglSubLayout=findViewById(R.id.hq_ll_ll_aqgl);
        aqglArrow=findViewById(R.id.hq_iv_aqgl);
        aqglTitle=findViewById(R.id.hq_tv_aqgl);
        ysglText=findViewById(R.id.hq_tv_ysgl);
        aqlbText=findViewById(R.id.hq_tv_aqlb);
        aqdjText=findViewById(R.id.hq_tv_aqdj);

        sbglLayout=findViewById(R.id.hq_ll_sbgl);
        sbglSubLayout=findViewById(R.id.hq_ll_ll_sbgl);
        sbglArrow=findViewById(R.id.hq_iv_sbgl);
        sbgl2Text=findViewById(R.id.hq_tv_sbgl2);
        cgsbText=findViewById(R.id.hq_tv_cgsb);
        gcjxText=findViewById(R.id.hq_tv_gcjx);
        bgssbText=findViewById(R.id.hq_tv_bgssb);

        wlglLayout=findViewById(R.id.hq_ll_wlgl);
        ysglLayout=findViewById(R.id.hq_ll_ysgl);
        ydglLayout=findViewById(R.id.hq_ll_ydgl);
        zbglLayout=findViewById(R.id.hq_ll_zbgl);
        lhglLayout=findViewById(R.id.hq_ll_lhgl);
        jjglLayout=findViewById(R.id.hq_ll_jjgl);
        stglLayout=findViewById(R.id.hq_ll_stgl);

        zsglLayout=findViewById(R.id.hq_ll_zsgl);
        zsglSubLayout=findViewById(R.id.hq_ll_ll_zsgl);
        zsglArrow=findViewById(R.id.hq_iv_zsgl);
        dwzsText=findViewById(R.id.hq_tv_dwzs);
        dwzsbbText=findViewById(R.id.hq_tv_dwzsbb);
        zsfpText=findViewById(R.id.hq_tv_zsfp);
        zsfpbbText=findViewById(R.id.hq_tv_zsfpbb);
        zsglTitle=findViewById(R.id.hq_tv_zsgl);

        cyglLayout=findViewById(R.id.hq_ll_cygl);
        cyglSubLayout=findViewById(R.id.hq_ll_ll_cygl);
        cyglTitle=findViewById(R.id.hq_tv_cygl);
        czglText=findViewById(R.id.hq_tv_czgl);
        cyglArrow=findViewById(R.id.hq_iv_cygl);

        pwglLayout=findViewById(R.id.hq_ll_pwgl);
        pwglSubLayout=findViewById(R.id.hq_ll_ll_pwgl);
        pwglArrow=findViewById(R.id.hq_iv_pwgl);
        pwglTitle=findViewById(R.id.hq_tv_pwgl);
        pwgl2Text=findViewById(R.id.hq_tv_pwgl2);
        pwbbglText=findViewById(R.id.hq_tv_pwbbgl);

        zckcglLayout=findViewById(R.id.hq_ll_zckcgl);
        // The layout ids here are spelled zkckgl, unlike the zckcgl field names; each lookup must
        // use the id exactly as the layout declares it.
        zckcglSubLayout1=findViewById(R.id.hq_ll_ll_zkckgl1);
        zckcglSubLayout2=findViewById(R.id.hq_ll_ll_zkckgl2);
        zckcglSubLayout3=findViewById(R.id.hq_ll_ll_zkckgl3);
        zckcglSubLayout4=findViewById(R.id.hq_ll_ll_zkckgl4);
        zckcglSubLayout5=findViewById(R.id.hq_ll_ll_zkckgl5);
        zckcglSubLayout6=findViewById(R.id.hq_ll_ll_zkckgl6);
        zckcglSubLayout7=findViewById(R.id.hq_ll_ll_zkckgl7);
        zckcglSubLayout8=findViewById(R.id.hq_ll_ll_zkckgl8);
        zckcglArrow=findViewById(R.id.hq_iv_zckcgl);
        zckcglTitle=findViewById(R.id.hq_tv_zckcgl);

        ysdText=findViewById(R.id.hq_tv_ysd);
        bjcgText=findViewById(R.id.hq_tv_bjcg);
        shglText=findViewById(R.id.hq_tv_shgl);
        yhglText=findViewById(R.id.hq_tv_yhgl);
        rkglText=findViewById(R.id.hq_tv_rkgl);
        ckglText=findViewById(R.id.hq_tv_ckgl);
        cgrkText=findViewById(R.id.hq_tv_cgrk);
        xsrkText=findViewById(R.id.hq_tv_xsrk);
        pkText=findViewById(R.id.hq_tv_pk);
        kcgl2Text=findViewById(R.id.hq_tv_kcgl2);
        lyrkText=findViewById(R.id.hq_tv_lyrk);
        ghrkText=findViewById(R.id.hq_tv_ghrk);
        wcText=findViewById(R.id.hq_tv_wc);
        tbckText=findViewById(R.id.hq_tv_tbck);
        tbrkText=findViewById(R.id.hq_tv_tbrk);
        bsglText=findViewById(R.id.hq_tv_bsgl);
        chhsText=findViewById(R.id.hq_tv_chhs);
        jxcmxText=findViewById(R.id.hq_tv_jxcmx);
        jxchzText=findViewById(R.id.hq_tv_jxchz);
        csckText=findViewById(R.id.hq_tv_csck);

        xjrkText=findViewById(R.id.hq_tv_xjrk);
        xjckText=findViewById(R.id.hq_tv_xjck);
        xjcunkText=findViewById(R.id.hq_tv_xjcunk);

        jbrkText=findViewById(R.id.hq_tv_jbrk);
        jbckText=findViewById(R.id.hq_tv_jbck);
        jbcunkText=findViewById(R.id.hq_tv_jbcunk);

        jfrkText=findViewById(R.id.hq_tv_jfrk);
        jfckText=findViewById(R.id.hq_tv_jfck);
        jfcunkText=findViewById(R.id.hq_tv_jfcunk);


        kcText=findViewById(R.id.hq_tv_kc);

        gylpfscLayout=findViewById(R.id.hq_ll_gylpfsc);
        gylpfscSubLayout=findViewById(R.id.hq_ll_ll_gylpfsc);
        gylpfscTitle=findViewById(R.id.hq_tv_gylpfsc);
        gylpfscArrow=findViewById(R.id.hq_iv_gylpfsc);
        pfscText=findViewById(R.id.hq_tv_pfsc);
        // companyId is read last, from the Intent that started the activity; getStringExtra
        // returns null when the key is missing.
        Intent intent=getIntent();
        companyId=intent.getStringExtra("companyId");
    }

    /**
     * The content view is set before init because the lookups in initView search this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houqin);
        init(this);
    }

    /**
     * Dispatches on the clicked view's id. Sections use two looks: collapsed with text color
     * #353535 and arrow xia_h, and expanded with text color #5D93EA and arrow xia_l. Leaf entries
     * either toast their label, toast a fixed string, or open a web page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hq_fanhui:
                finish();
                break;

            //监督管理
            case R.id.hq_ll_jdgl:
                // Toggle rule shared by the single-level sections: VISIBLE becomes GONE with the
                // collapsed look, GONE becomes VISIBLE with the expanded look. If the layout
                // starts the sub-layout as GONE, the first tap opens it and the second closes it.
                // An INVISIBLE sub-layout matches neither branch, so the tap changes nothing.
                if (jdglSubLayout.getVisibility()==View.VISIBLE){
                    jdglSubLayout.setVisibility(View.GONE);
                    jdglTitle.setTextColor(Color.parseColor("#353535"));
                    jdglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==jdglSubLayout.getVisibility()){
                    jdglSubLayout.setVisibility(View.VISIBLE);
                    jdglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    jdglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;

            case R.id.hq_tv_wlgr:
            case R.id.hq_tv_wldw:
            case R.id.hq_tv_jdxx:
            case R.id.hq_tv_jdbb:
                // The clicked view is cast to TextView, which holds because only the text entries
                // listed above reach this case. The toast shows whatever label the layout gives
                // the entry.
                ToastUtils.show(((TextView)view).getText().toString());
                break;

            //库存管理
            case R.id.hq_ll_kcgl:
                if (kcglSubLayout.getVisibility()==View.VISIBLE){
                    kcglSubLayout.setVisibility(View.GONE);
                    kcglTitle.setTextColor(Color.parseColor("#353535"));
                    kcglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==kcglSubLayout.getVisibility()){
                    kcglSubLayout.setVisibility(View.VISIBLE);
                    kcglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    kcglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;
            // The inventory title's own text view only toasts its label; the header row hq_ll_kcgl
            // does the toggling.
            case R.id.hq_tv_tv_kcgl:
                ToastUtils.show(((TextView)view).getText().toString());
                break;
            // The title and the header row share this case, so tapping either one gives the same
            // toggle.
            case R.id.hq_tv_tccgl:
            case R.id.hq_ll_tccgl:
                //两层子菜单一起展开或收起
                if (tccglSubLayout.getVisibility()==View.VISIBLE){

                    tccglSubLayout.setVisibility(View.GONE);
                    tccglSubLayout2.setVisibility(View.GONE);
                    tccglArrow.setImageResource(R.mipmap.xia_h);
                    tccglTitle.setTextColor(Color.parseColor("#353535"));
                }else if(View.GONE==tccglSubLayout2.getVisibility()){

                    tccglSubLayout.setVisibility(View.VISIBLE);
                    tccglSubLayout2.setVisibility(View.VISIBLE);
                    tccglArrow.setImageResource(R.mipmap.xia_l);
                    tccglTitle.setTextColor(Color.parseColor("#5D93EA"));
                }
                break;

            case R.id.hq_tv_hz:
            case R.id.hq_tv_crclgl:
            case R.id.hq_tv_lsjl:
            case R.id.hq_tv_ycsj:
            case R.id.hq_tv_sfbz2:
            case R.id.hq_tv_cdgl:
            case R.id.hq_tv_sbgl:
            // kcjl and sfbz belong to the first-level inventory section but share this toast case
            // with the entries of the nested group.
            case R.id.hq_tv_kcjl:
            case R.id.hq_tv_sfbz:
                ToastUtils.show(((TextView)view).getText().toString());
                break;

            //安全管理
            case R.id.hq_ll_aqgl:
                if (aqglSubLayout.getVisibility()==View.VISIBLE){
                    aqglSubLayout.setVisibility(View.GONE);
                    aqglTitle.setTextColor(Color.parseColor("#353535"));
                    aqglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==aqglSubLayout.getVisibility()){
                    aqglSubLayout.setVisibility(View.VISIBLE);
                    aqglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    aqglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;

            case R.id.hq_tv_ysgl:
                // Reads the label from the ysglText field instead of the view argument, which
                // gives the same text, since that field is the clicked view. This id, hq_tv_ysgl,
                // is separate from the hq_ll_ysgl row handled further down.
                ToastUtils.show(ysglText.getText().toString());
                break;

            case R.id.hq_tv_aqlb:
            case R.id.hq_tv_aqdj:
                ToastUtils.show(((TextView)view).getText().toString());
                break;

            //设备管理
            case R.id.hq_ll_sbgl:
                // This section colors sbgl2Text (hq_tv_sbgl2) as its title. sbglText (hq_tv_sbgl)
                // is a different view in the nested inventory group and only toasts.
                if (sbglSubLayout.getVisibility()==View.VISIBLE){
                    sbglSubLayout.setVisibility(View.GONE);
                    sbgl2Text.setTextColor(Color.parseColor("#353535"));
                    sbglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==sbglSubLayout.getVisibility()){
                    sbglSubLayout.setVisibility(View.VISIBLE);
                    sbgl2Text.setTextColor(Color.parseColor("#5D93EA"));
                    sbglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;

            case R.id.hq_tv_cgsb:
            case R.id.hq_tv_gcjx:
            case R.id.hq_tv_bgssb:
                ToastUtils.show(((TextView)view).getText().toString());
                break;


            // Top-level rows without sub-menus show fixed strings written here, not text read from
            // their views, so renaming a row in the layout does not change its toast.
            case R.id.hq_ll_wlgl:
                ToastUtils.show("物流管理");
                break;
            case R.id.hq_ll_ydgl:
                ToastUtils.show("用电管理");
                break;
            case R.id.hq_ll_zbgl:
                ToastUtils.show("值班管理");
                break;
            case R.id.hq_ll_lhgl:
                ToastUtils.show("绿化管理");
                break;
            case R.id.hq_ll_jjgl:
                ToastUtils.show("基建管理");
                break;

            // hq_ll_ysgl is the water row, a separate id from the hq_tv_ysgl entry in the safety
            // section.
            case R.id.hq_ll_ysgl:
                ToastUtils.show("用水管理");
                break;

            //住宿管理
            case R.id.hq_ll_zsgl:
                if (zsglSubLayout.getVisibility()==View.VISIBLE){
                    zsglSubLayout.setVisibility(View.GONE);
                    zsglTitle.setTextColor(Color.parseColor("#353535"));
                    zsglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==zsglSubLayout.getVisibility()){
                    zsglSubLayout.setVisibility(View.VISIBLE);
                    zsglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    zsglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;
            // The accommodation entries also toast fixed strings rather than reading their
            // TextView labels.
            case R.id.hq_tv_dwzs:
                ToastUtils.show("单位住宿");
                break;
            case R.id.hq_tv_dwzsbb:
                ToastUtils.show("单位住宿报表");
                break;
            case R.id.hq_tv_zsfp:
                ToastUtils.show("住宿分配");
                break;
            case R.id.hq_tv_zsfpbb:
                ToastUtils.show("住宿分配报表");
                break;


            //餐厅管理
            case R.id.hq_ll_cygl:
                if (cyglSubLayout.getVisibility()==View.VISIBLE){
                    cyglSubLayout.setVisibility(View.GONE);
                    cyglTitle.setTextColor(Color.parseColor("#353535"));
                    cyglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==cyglSubLayout.getVisibility()){
                    cyglSubLayout.setVisibility(View.VISIBLE);
                    cyglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    cyglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;
            // The dining section has a single leaf entry, and it toasts a fixed label.
            case R.id.hq_tv_czgl:
                ToastUtils.show("餐桌管理");
                break;

            //票务管理
            case R.id.hq_ll_pwgl:
                if (pwglSubLayout.getVisibility()==View.VISIBLE){
                    pwglSubLayout.setVisibility(View.GONE);
                    pwglTitle.setTextColor(Color.parseColor("#353535"));
                    pwglArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==pwglSubLayout.getVisibility()){
                    pwglSubLayout.setVisibility(View.VISIBLE);
                    pwglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    pwglArrow.setImageResource(R.mipmap.xia_l);
                }
                break;
            // The ticketing entries toast fixed strings, even though pwgl2Text and pwbbglText are
            // kept as fields.
            case R.id.hq_tv_pwgl2:
                ToastUtils.show("票务管理");
                break;
            case R.id.hq_tv_pwbbgl:
                ToastUtils.show("票务报表管理");
                break;

            //资产库存管理
            case R.id.hq_ll_zckcgl:
                // All eight asset groups follow the first group's visibility. If group 1 is
                // VISIBLE, all eight become GONE. If it is GONE, all eight become VISIBLE. If it
                // is INVISIBLE, nothing changes. The title color and arrow are set before the
                // groups, so both looks stay paired with the same branch.
                if (zckcglSubLayout1.getVisibility()==View.VISIBLE){

                    zckcglTitle.setTextColor(Color.parseColor("#353535"));
                    zckcglArrow.setImageResource(R.mipmap.xia_h);
                    zckcglSubLayout1.setVisibility(View.GONE);
                    zckcglSubLayout2.setVisibility(View.GONE);
                    zckcglSubLayout3.setVisibility(View.GONE);
                    zckcglSubLayout4.setVisibility(View.GONE);
                    zckcglSubLayout5.setVisibility(View.GONE);
                    zckcglSubLayout6.setVisibility(View.GONE);
                    zckcglSubLayout7.setVisibility(View.GONE);
                    zckcglSubLayout8.setVisibility(View.GONE);
                }else if(View.GONE==zckcglSubLayout1.getVisibility()){

                    zckcglTitle.setTextColor(Color.parseColor("#5D93EA"));
                    zckcglArrow.setImageResource(R.mipmap.xia_l);
                    zckcglSubLayout1.setVisibility(View.VISIBLE);
                    zckcglSubLayout2.setVisibility(View.VISIBLE);
                    zckcglSubLayout3.setVisibility(View.VISIBLE);
                    zckcglSubLayout4.setVisibility(View.VISIBLE);
                    zckcglSubLayout5.setVisibility(View.VISIBLE);
                    zckcglSubLayout6.setVisibility(View.VISIBLE);
                    zckcglSubLayout7.setVisibility(View.VISIBLE);
                    zckcglSubLayout8.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.hq_tv_ysd:
                // Opens the budget list page in CommonWebActivity under the "url" extra.
                Intent intent1=new Intent(HouQinActivity.this,CommonWebActivity.class);
                // The link is built by plain concatenation with no encoding. For example,
                // companyId "12" and a userId of 34 give a URL ending in ?companyid=12&staffId=34.
                intent1.putExtra("url","http://www.server.example/ea/scBudget/ea_toPayBudgetList.jspa?companyid="+companyId+"&staffId="+ StaticUser.userId);
                // The "titleshow" flag is put as a String, so it arrives as a String extra and not
                // as an int.
                intent1.putExtra("titleshow","0");
                // This toast joins the two ids with no separator; with the example values it reads
                // "1234".
                ToastUtils.show(companyId+StaticUser.userId);
                // Logs the same URL at error level under the tag "网址", rebuilt with the same
                // concatenation as the extra above.
                Log.e("网址", "onClick: "+"http://www.server.example/ea/scBudget/ea_toPayBudgetList.jspa?companyid="+companyId+"&staffId="+ StaticUser.userId );
                // startActivity only queues the launch, so the label toast after it still runs in
                // this handler.
                startActivity(intent1);
                ToastUtils.show(ysdText.getText().toString());
                break;
            case R.id.hq_tv_bjcg:
                // From here through the jf entries, each case toasts its own field's label and
                // starts nothing.
                ToastUtils.show(bjcgText.getText().toString());
                break;
            case R.id.hq_tv_shgl:

                ToastUtils.show(shglText.getText().toString());
                break;
            case R.id.hq_tv_yhgl:

                ToastUtils.show(yhglText.getText().toString());
                break;
            case R.id.hq_tv_rkgl:

                ToastUtils.show(rkglText.getText().toString());
                break;
            case R.id.hq_tv_ckgl:

                ToastUtils.show(ckglText.getText().toString());
                break;

            case R.id.hq_tv_cgrk:
                ToastUtils.show(cgrkText.getText().toString());
                break;

            case R.id.hq_tv_xsrk:
                ToastUtils.show(xsrkText.getText().toString());
                break;

            case R.id.hq_tv_pk:
                ToastUtils.show(pkText.getText().toString());
                break;

            case R.id.hq_tv_kcgl2:
                ToastUtils.show(kcgl2Text.getText().toString());
                break;

            case R.id.hq_tv_lyrk:
                ToastUtils.show(lyrkText.getText().toString());
                break;

            case R.id.hq_tv_ghrk:
                ToastUtils.show(ghrkText.getText().toString());
                break;

            case R.id.hq_tv_wc:
                ToastUtils.show(wcText.getText().toString());
                break;

            case R.id.hq_tv_tbck:
                ToastUtils.show(tbckText.getText().toString());
                break;

            case R.id.hq_tv_tbrk:
                ToastUtils.show(tbrkText.getText().toString());
                break;

            case R.id.hq_tv_bsgl:
                ToastUtils.show(bsglText.getText().toString());
                break;

            case R.id.hq_tv_chhs:
                ToastUtils.show(chhsText.getText().toString());
                break;

            case R.id.hq_tv_jxcmx:
                ToastUtils.show(jxcmxText.getText().toString());
                break;

            case R.id.hq_tv_jxchz:
                ToastUtils.show(jxchzText.getText().toString());
                break;

            case R.id.hq_tv_csck:
                Intent intent3=new Intent(HouQinActivity.this,CommonWebActivity.class);
                // Opens the initial-stock page. Its query keys are compayid and staffid, not the
                // companyid and staffId used in the budget link, and the URL is sent exactly as
                // built.
                intent3.putExtra("url","http://www.server.example/page/ea/main/finance/invoicing/InitialiaeList.jsp?compayid="+companyId+"&staffid="+StaticUser.userId);
                intent3.putExtra("titleshow","0");
                startActivity(intent3);

                // As with the budget link, the label toast follows the launch call.
                ToastUtils.show(csckText.getText().toString());
                break;

            case R.id.hq_tv_xjrk:
                // The xj, jb and jf groups each have three entries with separate cases; each case
                // toasts its own field's text.
                ToastUtils.show(xjrkText.getText().toString());
                break;

            case R.id.hq_tv_xjck:
                ToastUtils.show(xjckText.getText().toString());
                break;

            case R.id.hq_tv_xjcunk:
                ToastUtils.show(xjcunkText.getText().toString());
                break;

            case R.id.hq_tv_jbrk:
                ToastUtils.show(jbrkText.getText().toString());
                break;

            case R.id.hq_tv_jbck:
                ToastUtils.show(jbckText.getText().toString());
                break;

            case R.id.hq_tv_jbcunk:
                ToastUtils.show(jbcunkText.getText().toString());
                break;

            case R.id.hq_tv_jfrk:
                ToastUtils.show(jfrkText.getText().toString());
                break;

            case R.id.hq_tv_jfck:
                ToastUtils.show(jfckText.getText().toString());
                break;

            case R.id.hq_tv_jfcunk:
                ToastUtils.show(jfcunkText.getText().toString());
                break;

            case R.id.hq_tv_kc:
                Intent intent=new Intent(HouQinActivity.this,CommonWebActivity.class);
                // This link is keyed only by StaticUser.userPhone under the "user" parameter;
                // companyId and userId are not used.
                intent.putExtra("url","http://www.server.example/ea/productslaunch/ea_productsManage.jspa?user="+ StaticUser.userPhone);
                // Same String "0" flag as the other two web links.
                intent.putExtra("titleshow","0");
                startActivity(intent);
                ToastUtils.show(kcText.getText().toString());
                break;

            // The supply chain market section uses the same toggle rule as the other single-level
            // sections; an INVISIBLE sub-layout leaves the tap without effect.
            case R.id.hq_ll_gylpfsc:
                if (gylpfscSubLayout.getVisibility()==View.VISIBLE){

                    gylpfscSubLayout.setVisibility(View.GONE);
                    gylpfscTitle.setTextColor(Color.parseColor("#353535"));
                    gylpfscArrow.setImageResource(R.mipmap.xia_h);
                }else if(View.GONE==gylpfscSubLayout.getVisibility()){

                    gylpfscSubLayout.setVisibility(View.VISIBLE);
                    gylpfscTitle.setTextColor(Color.parseColor("#5D93EA"));
                    gylpfscArrow.setImageResource(R.mipmap.xia_l);
                }
                break;

            case R.id.hq_tv_pfsc:
                // The market's single entry toasts its label and opens nothing.
                ToastUtils.show(pfscText.getText().toString());
                break;

        }
    }
}
