/*
 * Shows a drill-down menu of administration categories in one ListView, where an int level code
 * picks which fixed label arrays fill the list. loadItems rebuilds the shared mItems list in place
 * and notifies the adapter, the click handler maps a tapped label either to another level or to
 * another screen, and backClose and the back key walk the same parent map upward, finishing the
 * screen from the top. currentLevel is the only navigation state, so any path that changes the
 * list also has to set it, or the back step will go to the wrong parent.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.erp.DocumenActivity;
import com.dorvotro.erp.main.PeopleBangongActivity;
import com.xiaofeng.adapter.WorkUserAdapter;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.utils.ToastUtil;

import app.base.BaseActivity;
import app.constant.DictData;

import java.util.ArrayList;
import java.util.List;

public class XingZhengActivity extends BaseActivity {
    /**
     * Header texts are set only when levels 21, 13 or 4 are entered; stepping back leaves whatever
     * they last showed.
     */
    private TextView tv_1, tv_2, tv_3;

    //层级:
    //第一级, 项目名称分类:
    private final String[] TYPE_CATEGORY_NAME = {"单位管理", "品牌文化", "行政建设", "办公资料", "公共查询"};
    /**
     * Paired by index with TYPE_CATEGORY_NAME (5 entries each); loadItems loops over the name
     * array's length, so this array must be at least as long.
     */
    private final String[] TYPE_DESCRIPTION_ARRAY = {"基本信息 单位证件 资质评定",
            "品牌建设 公共形象 企业精神 企业历程\n员工活动 优秀奖励 员工排行榜",
            "行政文书 商务决策 商务活动 利益文书\n演讲文书 法规文书 会议管理",
            "图片管理 视频管理 PPT管理 Word管理\nExcel管理 设计图",
            "word文档 excel文档 图片管理 视频管理\n设计图"};
    //第二级, 分项:
    //行政建设:
    private final String[] TYPE_CATEGORY_NAME_SUB = {
            "行政文书",
            "商务决策",
            "商务活动",
            "礼仪文书",
            "演讲文书",
            "法规文书",
            "会议管理"};
    /**
     * Paired by index with TYPE_CATEGORY_NAME_SUB, 7 entries each; shown as the second line of
     * each level 13 row.
     */
    private final String[] TYPE_DESCRIPTION_ARRAY_SUB = {
            "办公文书 行政文书 投诉管理 加班管\n请假管理 出差管理 派车管理 奖罚单\n金币折扣单",
            "活动策划 市场调查 可行性报告\n商务计划 招标书 投标书",
            "商务书函 商务法律 仲裁诉讼法律\n索赔理赔法律 授权委托书",
            "欢迎词 欢送词 答谢词 祝贺词\n请谏词 邀请信 答谢信 慰问词\n介绍信 证明信 推荐信",
            "竞聘演讲 就职演讲  即兴演讲 大会发言\n领导发言稿 会议开幕词 会议闭幕词",
            "制度管理 内部纠纷 外部纠纷\n国家法规 行业法规 规则管理",
            "会务机构 准备阶段 正式阶段 闭幕阶段\n会议记录 会议室预约 会议管理 视频管理"
    };

    //行政文书
    private final String[] TYPE_CATEGORY_NAME_SUB_SUB = {
            "办公文书",
            "行政文书",
            "投诉管理",
            "加班管理",
            "请假管理",
            "出差管理",
            "派车管理",
            "奖罚单",
            "金币折扣单",};
    //加班管理:
    private final String[] TYPE_CATEGORY_NAME_SUB_SUB_3_CATEGORIES =
            {"加班申请", "加班待审", "加班已审", "加班汇总"};
    private final String[] TYPE_CATEGORY_NAME_SUB_SUB_4_CATEGORIES =
            {"请假申请", "请假待审", "请假已审", "请假汇总"};
    private final String[] TYPE_CATEGORY_NAME_SUB_SUB_5_CATEGORIES =
            {"出差申请", "出差待审", "出差已审", "出差汇总"};
    private final String[] MENU_CATEGORY_NAME_SUB_SUB = {
            "公文", "合同", "通知", "通报", "请示", "批复", "书函",
            "电子印章", "企业章程"};
    //奖罚单
    private final String[] LA = {
            "奖励单",
            "处罚单"
    };
    /**
     * Paired by index with LA for level 4, so both must keep the same length (2).
     */
    private final String[] LA_description = {
            "",
            ""
    };
    /**
     * Paired by index with TYPE_CATEGORY_NAME_SUB_SUB, 9 entries each, for level 21.
     */
    private final String[] TYPE_DESCRIPTION_ARRAY_SUB_SUB = {
            "公文 合同 通知 通报 请示 批复 书函 电子印章 企业章程",
            "工资级别升降 员工级别变更 人事凋令\n人事通知",
            "投诉拟稿 投诉审批 投诉盖章\n分发 阅读 归档",
            "加班申请 加班待审 加班已审 加班汇总",
            "请假申请 请假待审 请假已审 请假汇总",
            "出差申请 出差待审 出差已审 出差汇总",
            "车辆拍出 收车管理 停车管理",
            "奖励单 处罚单",
            ""};
    private ListView listView;

    /**
     * Takes one of the codes 1, 13, 21, 31, 34, 35, 36 or 4 that loadItems understands; it is 0
     * until initData sets 1, and any code not handled in backClose finishes the screen.
     */
    private int currentLevel = 0; // 当前层级
    /**
     * Null until initData, so loadItems guards each notify call.
     */
    private WorkUserAdapter mAdapter;
    /**
     * The adapter holds this exact list, so loadItems must clear and refill it rather than assign
     * a new list, or the ListView would keep showing the old rows.
     */
    private List<CompanyNameId> mItems = new ArrayList<>();

    /**
     * Replaces the list contents with the rows for one level code and notifies the adapter before
     * and after the refill.
     */
    private void loadItems(int level) {
        if (mItems != null && mItems.size() > 0) {
            mItems.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        CompanyNameId item;
        // A code with no case, such as 0, leaves the list empty.
        switch (level) {
            case 1:
                for (int i = 0; i < TYPE_CATEGORY_NAME.length; i++) {
                    item = new CompanyNameId();
                    item.setCompanyName(TYPE_CATEGORY_NAME[i]);
                    item.setCompanyOther(TYPE_DESCRIPTION_ARRAY[i]);
                    mItems.add(item);
                }
                break;
            // Level 13 lists the sub-items reached by tapping 行政建设.
            case 13:
                for (int i = 0; i < TYPE_CATEGORY_NAME_SUB.length; i++) {
                    item = new CompanyNameId();
                    item.setCompanyName(TYPE_CATEGORY_NAME_SUB[i]);
                    item.setCompanyOther(TYPE_DESCRIPTION_ARRAY_SUB[i]);
                    mItems.add(item);
                }
                break;
            case 21:
                for (int i = 0; i < TYPE_CATEGORY_NAME_SUB_SUB.length; i++) {
                    item = new CompanyNameId();
                    item.setCompanyName(TYPE_CATEGORY_NAME_SUB_SUB[i]);
                    item.setCompanyOther(TYPE_DESCRIPTION_ARRAY_SUB_SUB[i]);
                    mItems.add(item);
                }
                break;
            // Levels 31, 34, 35 and 36 set only the name on each row; the description is never
            // set.
            case 31:
                for (String str : MENU_CATEGORY_NAME_SUB_SUB) {
                    item = new CompanyNameId();
                    item.setCompanyName(str);
                    mItems.add(item);
                }
                break;

            case 34:
                for (String str : TYPE_CATEGORY_NAME_SUB_SUB_3_CATEGORIES) {
                    item = new CompanyNameId();
                    item.setCompanyName(str);
                    mItems.add(item);
                }
                break;
            case 35:
                for (String str : TYPE_CATEGORY_NAME_SUB_SUB_4_CATEGORIES) {
                    item = new CompanyNameId();
                    item.setCompanyName(str);
                    mItems.add(item);
                }
                break;
            case 36:
                for (String str : TYPE_CATEGORY_NAME_SUB_SUB_5_CATEGORIES) {
                    item = new CompanyNameId();
                    item.setCompanyName(str);
                    mItems.add(item);
                }
                break;
            // Level 4 lists the two items of 奖罚单 with their paired descriptions.
            case 4:
                for (int i = 0; i < LA.length; i++) {
                    item = new CompanyNameId();
                    item.setCompanyName(LA[i]);
                    item.setCompanyOther(LA_description[i]);
                    mItems.add(item);
                }
                break;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Steps one level up: 13 goes to 1, 21 goes to 13, and 31, 34, 35, 36 and 4 all go to 21;
     * level 1 or any other code finishes the screen. For example at 34 it sets 21 and reloads the
     * 9 rows of TYPE_CATEGORY_NAME_SUB_SUB. The same map is repeated in onKeyDown, so a change to
     * one must be made in both.
     */
    public void backClose(View v) {
        switch (currentLevel) {
            case 13:
                currentLevel = 1;
                loadItems(currentLevel);
                break;
            case 21:
                currentLevel = 13;
                loadItems(currentLevel);
                break;
            case 34:
            case 35:
            case 36:
            case 31:
            case 4:
                currentLevel = 21;
                loadItems(currentLevel);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingzheng);
        init(this);
    }

    @Override
    protected void initView(Context mContext) {
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        listView = (ListView) findViewById(R.id.xz_lv);
        ((TextView) findViewById(R.id.tiglue)).setText("行政");
    }

    @Override
    protected void initData(Context mContext) {
        // At this point mAdapter is still null, so both notify calls in loadItems are skipped and
        // the adapter is then built over the already filled list.
        loadItems(1);
        currentLevel = 1;
        mAdapter = new WorkUserAdapter(this, mItems);
        listView.setAdapter(mAdapter);
        // Dispatches on the tapped row's label text, not its position or the current level, so a
        // label behaves the same wherever it appears.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A row without a name is ignored.
            if (mAdapter.getItem(position).getCompanyName() != null) {
                String name = mAdapter.getItem(position).getCompanyName();
                int level = 1;
                // 行政文书 is in both the level 13 and the level 21 lists, so tapping it at either
                // level opens level 21.
                if ("行政文书".equals(name)) {
                    level = 21;
                    currentLevel = level;
                    ToastUtil.showToast("行政文书");
                    loadItems(level);
                    tv_1.setText("行政文书");
                    tv_2.setText("行政文书进度");
                    tv_3.setText("行政文书消息");
                    return;
                } else if ("行政建设".equals(name)) {
                    level = 13;
                    currentLevel = level;
                    ToastUtil.showToast("点击了行政建设");
                    loadItems(level);
                    tv_1.setText("行政建设");
                    tv_2.setText("行政建设进度");
                    tv_3.setText("行政建设消息");
                    return;
                } else if ("奖罚单".equals(name)) {
                    // Unlike the two branches above, the list is loaded before currentLevel is
                    // set; the end state is the same.
                    level = 4;
                    ToastUtil.showToast("奖罚单");
                    loadItems(level);
                    currentLevel = level;
                    tv_1.setText("奖罚单");
                    tv_2.setText("奖罚单进度");
                    tv_3.setText("奖罚单消息");
                    return;
                } else if ("加班管理".equals(name)) {
                    level = 34;
                } else if ("请假管理".equals(name)) {
                    level = 35;
                } else if ("出差管理".equals(name)) {
                    level = 36;
                } else if ("加班申请".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "加班申请"));
                    return;
                } else if ("加班汇总".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "加班汇总"));
                    return;
                } else if ("请假申请".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "请假申请"));
                    return;
                } else if ("请假汇总".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "请假汇总"));
                    return;
                } else if ("出差申请".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "出差申请"));
                    return;
                } else if ("出差汇总".equals(name)) {
                    startActivity(new Intent(this, PeopleBangongActivity.class).putExtra("loginAuto", true).putExtra("loginType", "出差汇总"));
                    return;
                } else if ("办公文书".equals(name)) {
                    loadItems(31);
                    currentLevel = 31;
                    return;
                } else if ("公文".equals(name)) {
                    DictData.module = DictData.docKeys[11];
                    startActivity(new Intent(this, DocumenActivity.class));
                    return;
                } else if ("合同".equals(name)) {
                    DictData.module = DictData.docKeys[1];
                    startActivity(new Intent(this, DocumenActivity.class));
                    return;
                } else {
                    return;
                }
                // Reached only from the 加班管理, 请假管理 and 出差管理 branches, with level 34, 35 or 36.
                loadItems(level);
                currentLevel = level;
            }
        });
    }


    /**
     * 按下按键时调用, 返回键用于返回上一层级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // android.view.KeyEvent.KEYCODE_BACK 屏蔽手机系统自带的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//返回上一层级, 已在第一级时关闭界面
            // Only the first back event is handled here, so holding the key moves up one level
            // instead of several.
            switch (currentLevel) {
                case 13:
                    currentLevel = 1;
                    loadItems(1);
                    break;
                case 21:
                    currentLevel = 13;
                    loadItems(13);
                    break;
                case 34:
                case 35:
                case 36:
                case 31:
                case 4:
                    currentLevel = 21;
                    loadItems(21);
                    break;
                default:
                    finish();
                    break;
            }
            // Returning true consumes the back event, so the default handling does not also close
            // the screen.
            return true;
        }
        // Other keys and repeated back events get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
