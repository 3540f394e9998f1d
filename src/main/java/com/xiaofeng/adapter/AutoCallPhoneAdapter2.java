/*
 * Feeds a RecyclerView with call-record rows. The adapter looks up the AutoCallPhoneBean at each
 * position and hands it to the holder, which fills five text views. Views are found once per
 * holder in its constructor and reused on every later bind. So bind must set every view each time,
 * or a row would show text left over from an earlier row.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.AutoCallPhoneBean;

import java.util.List;

public class AutoCallPhoneAdapter2 extends BaseRecyclerAdapter<AutoCallPhoneAdapter2.AutoCallViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so a
     * caller that changes the list must notify the adapter itself.
     */
    private List<AutoCallPhoneBean> phones;

    public AutoCallPhoneAdapter2(Context context, List<AutoCallPhoneBean> phones) {
        super(context);
        this.phones = phones;
    }

    @Override
    public void onBindViewHolder(AutoCallViewHolder holder, int position) {
        holder.bind(phones.get(position));
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    @Override
    public AutoCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the item view itself. Passing
        // the parent still lets the layout's root parameters apply.
        return new AutoCallViewHolder(getInflater().inflate(R.layout.item_company_customer_info,
                parent, false));
    }

    static class AutoCallViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        RTextView nameView;
        RTextView numberView;
        RTextView goodsNameView;
        RTextView dateView;
        RTextView intentView;

        public AutoCallViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
             nameView = itemView.findViewById(R.id.rtv_name);
             numberView = itemView.findViewById(R.id.rtv_number);
            goodsNameView = itemView.findViewById(R.id.rtv_news_name);
            dateView = itemView.findViewById(R.id.rtv_news_time);
            intentView = itemView.findViewById(R.id.rtv_news_type);
        }

        public void bind(AutoCallPhoneBean phone) {
            nameView.setText(phone.getName());
            numberView.setText(phone.getNumber());
            goodsNameView.setText(phone.getGoodsName());
             dateView.setText(phone.getDate());
            // Maps the intent code to a label. The codes "00", "01" and "02" each get their own
            // label. Any other code, as well as null or an empty string, falls back to the same
            // default label, so the view is always overwritten.
            String str = phone.getIsIntentCustomer();
            if (!TextUtils.isEmpty(str)) {
                if ("00".equals(str)) {
                    intentView.setText("不感兴趣");
                } else if ("01".equals(str)) {
                    intentView.setText("意向客户");
                } else if ("02".equals(str)) {
                    intentView.setText("成交客户");
                } else {
                    intentView.setText("暂无");
                }
            } else {//没有意向客户标记
                intentView.setText("暂无");
            }
        }
    }
}
