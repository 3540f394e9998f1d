/*
 * Shows a project-items screen as an expandable list whose groups come from groupNames and whose
 * children come from the matching row of childNames. initView sets the title, finds the list and
 * wires the back arrow; initData then attaches the adapter and click handlers and opens every
 * group. Tapping the child labelled "商品管理" opens CommonWebActivity with a product-management URL
 * carrying the static company and user ids; any other child just shows its label as a toast.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.easemob.chatuidemo.adapter.MyExtendableListViewAdapter;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

public class XMWPActivity extends BaseActivity {


    /**
     * Group labels indexed by group position. Entry i pairs with childNames[i], so both arrays
     * must keep the same length and order (14 each).
     */
    public String groupNames[] = {"人事项目", "办公项目", "财务项目", "生产项目", "项目流程", "项目管理", "营销项目", "市场调查", "商品管理", "团队管理", "客户交易", "客户收集", "推广管理", "售后服务"};
    /**
     * childNames[g][c] is the label for child c of group g, the same indexing onChildClick uses.
     * Rows differ in length, e.g. rows 3 and 6 have one entry each.
     */
    public String childNames[][] = {{"组织系统", "招聘管理", "在职管理", "离职管理", "社会人力"}, {"规划管理", "行政管理", "信息管理", "督查管理"}, {"项目预算", "资金申请", "凭据管理", "凭证管理", "科目管理", "明细账本", "总账账本", "盈亏管控"},
            {"生产"}, {"项目设计", "项目立项", "项目跟踪", "项目检测", "合格成果"}, {"行业分类", "项目分类", "产品分类", "商品分类"}, {"营销"},
            {"地域调查", "入口调查", "同行调查", "项目调查", "商品调查"}, {"商品库存", "商品发布", "批发商城", "零售商场", "商品推广", "商品管理"}, {"行业团队", "公司团队", "职业团队", "经理", "主管", "业务员", "VIP客户"},
            {"交易管理", "注册粉丝"}, {"咨询粉丝", "移动粉丝", "系统粉丝", "系统流量", "收集粉丝"}, {"线上推广", "线下推广"},
            {"激活客户", "客户意见", "项目实施", "维修服务"}};

    private ExpandableListView expandableList;


    /**
     * Requires expandableList to be assigned already, which only initView does, because it is
     * dereferenced here.
     */
    private void setupExpandableList() {
        expandableList.setAdapter(new MyExtendableListViewAdapter(this, groupNames, childNames));

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //多个列表元素点击事件
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list performs its default
                // expand/collapse toggle for the group.
                return false;
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Matches by label, not position. The only child labelled "商品管理" is
                // childNames[8][5], so only that tap opens the web page, even though group 8 has
                // the same label.
                if (childNames[groupPosition][childPosition].equals("商品管理"))
                {
                    Intent intent = new Intent(XMWPActivity.this, CommonWebActivity.class);
                    intent.putExtra("sign", "2");
                    intent.putExtra("titleshow", "0");
                    // Company and user ids are read from StaticUser at tap time and appended as
                    // query parameters.
                    String url = "http://www.portal.example/page/WFJClient/ProductsLaunch/ProductManage.jsp?companyID="+ StaticUser.companyid + "&staffID=" + StaticUser.userId;
                    intent.putExtra("url",url);
                    startActivity(intent);
                }else {
                    ToastUtils.show(childNames[groupPosition][childPosition]);
                }

                // Returning true marks every child tap as consumed, whichever branch ran.
                return true;
            }
        });

        //默认展开所有分组
        int count = expandableList.getCount();
        // The count is read once before the loop, and each index from 0 up to it is expanded by
        // group position.
        for (int i = 0; i < count; i++) {
            expandableList.expandGroup(i);
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmwp);
        init(XMWPActivity.this);
    }

    @Override
    protected void initData(Context context) {

        setupExpandableList();
    }

    @Override
    protected void initView(Context context) {

        TextView titleTxv = (TextView) findViewById(R.id.tx_middle);
        titleTxv.setText("项目物品");

        expandableList = (ExpandableListView) findViewById(R.id.xmwp_elv);

        View back = findViewById(R.id.iv_top_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes this screen, returning to the previous one.
                XMWPActivity.this.finish();
            }
        });
    }
}
