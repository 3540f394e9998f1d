/*
 * Lists imported call records with name, number, duration as minutes:seconds and an estimated cost
 * at 0.1 per started minute, and adds a click listener for the call button.
 */
package com.xiaofeng.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DaoRuBean;

import java.util.List;

/** 导入的信息 */
public final class ImportInfoAdapter extends BaseQuickAdapter<DaoRuBean, BaseViewHolder> {
    public ImportInfoAdapter(List<? extends DaoRuBean> data) {
        // The wildcard list is cast to the concrete element type the base adapter expects.
        super(R.layout.item_improt_info, (List<DaoRuBean>) data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaoRuBean item) {
        // Example: 90000 ms gives 90 s, so m is 1 and s is 30, the cost is 2 × 0.1, and the time
        // shows as "1:30". Seconds are not zero-padded, so 65 s shows as "1:5".
        int second = item.getCallDuration() / 1000;
        int m = second / 60;
        int s = second % 60;
        double cost;
        // 不足一分钟按一分钟计
        if (s != 0) {
            cost = (m + 1) * 0.1;
        } else {
            cost = m * 0.1;
        }
        helper.setText(R.id.import_info_name, item.getName())
                .setText(R.id.import_info_number, item.getPhoneNumber())
                .setText(R.id.import_info_time, m + ":" + s)
                .setText(R.id.import_info_jin_e, "预计费用" + cost + "元")
                .addOnClickListener(R.id.import_info_call);
    }
}
