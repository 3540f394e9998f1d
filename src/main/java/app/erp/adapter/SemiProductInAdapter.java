package app.erp.adapter;

import com.xiaofeng.entity.DataBean;

import java.util.List;

/** The rows of semi-finished goods taken in (a DataAdapter row each). */
public class SemiProductInAdapter extends DataAdapter {

    public SemiProductInAdapter(List<DataBean> items) {
        super(items);
    }
}
