package app.erp.adapter;

import com.xiaofeng.entity.DataBean;

import java.util.List;

/** The rows of outbound goods (a DataAdapter row each). */
public class OutboundAdapter extends DataAdapter {

    public OutboundAdapter(List<DataBean> items) {
        super(items);
    }
}
