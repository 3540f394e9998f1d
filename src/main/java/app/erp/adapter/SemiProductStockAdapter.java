package app.erp.adapter;

import com.xiaofeng.entity.DataBean;

import java.util.List;

/** The rows of semi-finished goods in stock (a DataAdapter row each). */
public class SemiProductStockAdapter extends DataAdapter {

    public SemiProductStockAdapter(List<DataBean> items) {
        super(items);
    }
}
