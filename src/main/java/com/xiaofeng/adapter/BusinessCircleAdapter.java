/*
 * Binds a list of BusinessCircleBean posts to ListView-style rows and reuses row views through a
 * holder stored in each row's tag. Each row shows name, time, content, two counts, a fixed avatar
 * image, and a nine-grid of pictures parsed from the bean's picture string. Tapping a picture
 * opens ImageShowActivity at that index with the grid's image list. Tapping anywhere else on the
 * row opens BusinessCircleInfoActivity with the bean as an extra. The list is kept by reference,
 * so a caller that changes it must call notifyDataSetChanged itself.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.BusinessCircleInfoActivity;
import com.xiaofeng.androidframework.ImageShowActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.BusinessCircleBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleAdapter extends BaseAdapter {
    /**
     * The caller's list, stored as given and not copied; a null list would make getCount throw.
     */
    private List<BusinessCircleBean> beans;
    private Context context;

    public BusinessCircleAdapter(Context context, List<BusinessCircleBean> beans) {
        this.context = context;
        this.beans = beans;
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BusinessCircleViewHolder holder;
        // Only a freshly inflated row runs the findViewById lookups; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new BusinessCircleViewHolder();
            // Inflating with a null parent means the item root's layout_* attributes are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_circle, null);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.contentView = convertView.findViewById(R.id.content);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.goodsView = convertView.findViewById(R.id.goods);
            holder.messageView = convertView.findViewById(R.id.messages);
            holder.nineGridView = convertView.findViewById(R.id.layout_nine_grid);
            convertView.setTag(holder);
        } else {
            holder = (BusinessCircleViewHolder) convertView.getTag();
        }
        BusinessCircleBean bean = beans.get(position);
        holder.nameView.setText(bean.getName());
        holder.timeView.setText(bean.getTime());
        holder.contentView.setText(bean.getContent());

        // String.valueOf makes setText take the count as text rather than as a string resource id.
        holder.goodsView.setText(String.valueOf(bean.getGoodNubmer()));
        holder.messageView.setText(String.valueOf(bean.getMessageNubmer()));

        List<String> list = StringUtils.toList(beans.get(position).getPicture());
        // Visibility is set in both branches because a recycled row may still show an earlier
        // post's pictures.
        if (list == null || list.size() == 0) {
            holder.nineGridView.setVisibility(View.GONE);
        } else {
            holder.nineGridView.setVisibility(View.VISIBLE);
            holder.nineGridView.setUrlList(list);
        }
        // The listener is reset on every bind; index and list come from the grid itself, so
        // nothing from this position is captured.
        holder.nineGridView.setOnItemMyClick((index, url, imageList) -> {
            Intent intent = new Intent(context, ImageShowActivity.class);
            intent.putExtra("index", index);
            // The cast requires the grid to hand over an ArrayList, so that the list goes into the
            // Intent as a serializable extra.
            intent.putExtra("imageList", (ArrayList<String>) imageList);
            context.startActivity(intent);
        });
        // The same mipmap serves as image, placeholder and error image, so every row shows the
        // same avatar.
        GlideUtils.setRoundImage(context, R.mipmap.icon_touxiangda, holder.iconView, R.mipmap.icon_touxiangda, R.mipmap.icon_touxiangda);

        // The lambda captures this bind's bean, and resetting it on each bind keeps a recycled row
        // opening the post it now shows.
        convertView.setOnClickListener(l -> {
            Intent intent = new Intent(context, BusinessCircleInfoActivity.class);
            intent.putExtra("bean", bean);
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row and lives in that row's tag.
     */
    class BusinessCircleViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView iconView;
        private RTextView goodsView;
        private RTextView messageView;
        private NineGridTestLayout nineGridView;
    }
}
