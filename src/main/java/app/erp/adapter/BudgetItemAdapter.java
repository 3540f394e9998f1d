package app.erp.adapter;

import com.xiaofeng.entity.DataBean;

import java.util.List;

/** The rows of budget items (a DataAdapter row each). */
public class BudgetItemAdapter extends DataAdapter {

    public BudgetItemAdapter(List<DataBean> items) {
        super(items);
    }
}
