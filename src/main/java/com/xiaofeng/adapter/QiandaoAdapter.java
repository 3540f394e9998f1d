/*
 * Builds a timeline from QiandaoCricleBean items in ListView rows, reusing rows through a
 * tag-stored holder. A row shows sign text, time, month, location, a device label taken from
 * signtype, name, and an avatar loaded by URL. It also shows a nine-grid of photos that opens
 * ImageShowActivity. A year header and divider line appear only on the first item with that year
 * string. Grouping is therefore clean only when items are ordered by year.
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

import com.xiaofeng.androidframework.ImageShowActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.QiandaoCricleBean;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.widget.NineGridTestLayout;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class QiandaoAdapter extends BaseAdapter {
    Context context;
    List<QiandaoCricleBean> items;

    public QiandaoAdapter( Context context, List<QiandaoCricleBean> items) {
        this.context=context;
        this.items=items;
    }

    // 判断是第一个位置的是否
    private int findYearPosition(String currentYearStr) {
        for (int i = 0; i < getCount(); i++) {
            // Calling equals on the argument lets an item with a null year simply not match.
            if (currentYearStr.equals(items.get(i).getTv_year())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QiandaoViewHolder holder;
        if (convertView == null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.item_qiandao, null);
            holder = new QiandaoViewHolder();
            holder.signView=convertView.findViewById(R.id.tv_context);
            holder.yearView=convertView.findViewById(R.id.tv_year);
            holder.mouthView=convertView.findViewById(R.id.tv_mouth);
            holder.timeView=convertView.findViewById(R.id.tv_time);
            holder.localView=convertView.findViewById(R.id.tv_local);
            holder.typeView=convertView.findViewById(R.id.tv_type);
            holder.nameView=convertView.findViewById(R.id.tv_name);
            holder.imageView=convertView.findViewById(R.id.person_image);
            holder.gridView=convertView.findViewById(R.id.layout_nine_grid);
            holder.lineView=convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (QiandaoViewHolder) convertView.getTag();
        }
        QiandaoCricleBean qiandaoCricleBean=items.get(position);
        holder.signView.setText(qiandaoCricleBean.getSignStr());
        holder.timeView.setText(qiandaoCricleBean.getTimeStr());
        holder.mouthView.setText(qiandaoCricleBean.getMouthStr());
        // Writes this row's time and month to the trace log on every bind.
        Logger2.logTrace(qiandaoCricleBean.getTimeStr()+"-------"+qiandaoCricleBean.getMouthStr());
        holder.localView.setText(qiandaoCricleBean.getLocalStr());
        // Requires a non-null signtype. An empty value gets the fallback text, exactly "00" gets
        // the first device label, and any other value gets the second.
        if (!qiandaoCricleBean.getSigntype().isEmpty()){
            if (qiandaoCricleBean.getSigntype().equals("00")){
                holder.typeView.setText("手机");
            }else {
                holder.typeView.setText("终端机");
            }
        }else {
            holder.typeView.setText("无法显示当前打卡设备");
        }
        holder.nameView.setText(qiandaoCricleBean.getName());
        // The picture path is appended to a fixed server prefix and loaded with LoadImg's shared
        // loader and options.
        LoadImg.getInstance().imageLoader.displayImage("http://www.app-server.example/" + qiandaoCricleBean.getPic(), holder.imageView, LoadImg.getInstance().options);
        // Reads the urlList field directly, so it must be non-null. Visibility is set in both
        // branches because rows are recycled.
        if (qiandaoCricleBean.urlList.size() == 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setUrlList(qiandaoCricleBean.getUrlList());
        }
        // A new anonymous listener is set on every bind; index and list come from the grid.
        holder.gridView.setOnItemMyClick(new NineGridTestLayout.OnItemMyClickListener() {
            @Override
            public void onMyClick(int index, String url, List<String> imageList) {
                Intent intent = new Intent(context, ImageShowActivity.class);
                intent.putExtra("index", index);
                // Requires the grid to pass an ArrayList so that the list can go into the Intent.
                intent.putExtra("imageList", (ArrayList<String>) imageList);
                context.startActivity(intent);
            }
        });

        // Set first, because the next line reads the year back from this TextView.
        holder.yearView.setText(qiandaoCricleBean.getTv_year());
        int yearPostion=findYearPosition(holder.yearView.getText().toString());
        // For year strings X, X, Y, positions 0 and 2 show the header and line, and position 1
        // hides both.
        if (position==yearPostion){
            holder.yearView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);

        }else {
            holder.yearView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder kept in each row's tag, caching its ten child views.
     */
    static final class QiandaoViewHolder {
        TextView yearView;
        TextView mouthView;
        TextView timeView;
        TextView localView;
        TextView typeView;
        TextView nameView;
        TextView signView;
        ImageView imageView;
        NineGridTestLayout gridView;
        View lineView;
    }
}
