package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base, not served): a
 * RecyclerView adapter over a list, one layout per row bound by convert, child-click routing and a
 * load-more footer that asks for the next page when it comes into view.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int FOOTER_VIEW = 0x00000222;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    private List<T> data;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private boolean loadMoreEndGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Shows the given list (kept, not copied) and re-arms load-more. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** recyclerView is the list this adapter serves; the footer it shows triggers the loads. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived; the footer asks for the next one when seen again. */
    public void loadMoreComplete() {
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        if (hasFooter()) notifyItemChanged(data.size());
    }

    /** The page asked for failed; the footer says so and asks for it again when tapped. */
    public void loadMoreFail() {
        loadMoreStatus = LoadMoreView.STATUS_FAIL;
        if (hasFooter()) notifyItemChanged(data.size());
    }

    /** No more pages: the footer says so, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        boolean had = hasFooter();
        loadMoreStatus = LoadMoreView.STATUS_END;
        loadMoreEndGone = gone;
        if (had && gone) {
            notifyItemRemoved(data.size());
        } else if (had) {
            notifyItemChanged(data.size());
        }
    }

    private boolean hasFooter() {
        return loadMoreListener != null && loadMoreView != null && !data.isEmpty()
                && !(loadMoreStatus == LoadMoreView.STATUS_END && loadMoreEndGone);
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? FOOTER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder;
        if (viewType == FOOTER_VIEW) {
            View footer = loadMoreView.createView(parent);
            footer.setOnClickListener(v -> {
                if (loadMoreStatus == LoadMoreView.STATUS_FAIL) loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                requestLoadMore(v);
            });
            holder = (VH) new BaseViewHolder(footer);
        } else {
            holder = createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == FOOTER_VIEW) {
            loadMoreView.convert(holder.itemView, loadMoreStatus);
            requestLoadMore(holder.itemView);
        } else {
            convert(holder, data.get(position));
        }
    }

    // Asks the listener for the next page once; posted, since binding happens inside a layout pass.
    private void requestLoadMore(View footer) {
        if (loadMoreStatus != LoadMoreView.STATUS_DEFAULT || loadMoreListener == null) return;
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        loadMoreView.convert(footer, loadMoreStatus);
        handler.post(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
        });
    }
}
