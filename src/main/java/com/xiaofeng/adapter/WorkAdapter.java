/*
 * Shows a grid or list of VideosBean items. Each row shows a cover image from getHeadimage, a like
 * count passed through StringUtils.numberFilter, and a top marker whose visibility depends on the
 * item id.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;

import app.adapter2.BaseAdapter2;
import app.adapter2.BaseViewHolder2;

import java.util.List;

public class WorkAdapter extends BaseAdapter2<VideosBean, WorkAdapter.WorkViewHolder> {

    public WorkAdapter(Context context, List<VideosBean> videos) {
        super(context, videos);
    }

    @Override
    protected void bindItem(WorkViewHolder holder, VideosBean videos, int position) {
        // The cover image is taken from the item's head image URL.
        GlideUtils.setHaveCaCheGlide(context, videos.getHeadimage(), holder.ivCover);
        String praisev = videos.getPraisev();
        // An empty or null praisev counts as 0; any other value must parse as an int or
        // Integer.parseInt throws.
        if (TextUtils.isEmpty(praisev)) {
            holder.tvLikeCount.setText(StringUtils.numberFilter(0));
        } else {
            holder.tvLikeCount.setText(StringUtils.numberFilter(Integer.parseInt(praisev)));
        }
        // The marker is shown only when the id is exactly "01" and is hidden otherwise, so
        // recycled rows do not keep it.
        if ("01".equals(videos.getId())) {
            holder.iv_top.setVisibility(View.VISIBLE);
        } else {
            holder.iv_top.setVisibility(View.GONE);
        }
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_video_list, parent, false);
        return new WorkViewHolder(view);
    }

    /**
     * Fields are injected through the annotations by the generated ViewBinder.
     */
    public static class WorkViewHolder extends BaseViewHolder2 {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_top)
        ImageView iv_top;
        @BindView(R.id.tv_likecount)
        TextView tvLikeCount;
        public WorkViewHolder(View view) {
            super(view);
        }
    }
}
