/*
 * Lists news items in swipeable rows whose hidden delete panel posts a delete request, with the
 * item's ppID and goodsID, through a BackgroundWorker. The worker replies to a WeakHandler with
 * LIST_DEL_NEWS_STATUS. The handler removes the item at deletePos and refreshes only when the
 * reply is the text "null"; any other reply shows a failure toast. deletePos holds a single index,
 * that of the most recent delete. The handler field is rebuilt on every bind.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.refreshlistview.adapter.ItemAdapter;
import com.xiaofeng.refreshlistview.impl.SwipeLayout;
import com.xiaofeng.refreshlistview.impl.SwipeListenerAdapter;
import com.xiaofeng.utils.WeakHandler;

import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SwipeNewsAdapter extends ItemAdapter {
    private Context context;
    private List<DataBean> items;
    private WeakHandler handler;
    private int deletePos;

    public SwipeNewsAdapter(Context context, List<DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Records pos before sending, so the asynchronous reply knows which row to remove. The handler
     * must already exist, which holds once any row has been bound.
     */
    private void deleteNews(int pos) {
        deletePos = pos;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ppID", items.get(pos).getPpID()));
        params.add(new BasicNameValuePair("goodsID", items.get(pos).getGoodsID()));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.LIST_DEL_NEWS_STATUS;
        worker.url = "http://www.server.example/ea/android/mobileNews_delNewsBy.jspa";
        worker.postParams();
    }

    @Override
    public int positionToType(int position) {
        // Every position reports the same type, R.id.swipe, which createItemView also uses as the
        // view id for finding the SwipeLayout.
        return R.id.swipe;
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        View view = View.inflate(context, R.layout.reprint_new_item, null);
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
        holder.swipeLayout = (SwipeLayout) view.findViewById(positionToType(position));
        holder.deleteView = (LinearLayout) view.findViewById(R.id.del);
        holder.swipeLayout.addSwipeListener(new SwipeListenerAdapter() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindItemView(final int position, View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Closing on bind stops a recycled row from still showing the open delete panel of the
        // item it held before.
        holder.swipeLayout.close();
        holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {

        });
        holder.deleteView.setOnClickListener(v -> {
            holder.swipeLayout.close();
            deleteNews(position);
        });
        final DataBean bean = items.get(position);
        holder.titleView.setText(bean.getNewtitle());
        holder.timeView.setText(bean.getNewtime());
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == RequestPortUrl.LIST_DEL_NEWS_STATUS) {
                    String res = (String) msg.obj;
                    String s;
                    // Success is signalled by the literal string "null" in the reply. msg.obj must
                    // be a non-null String.
                    if(res.equals("null")) {
                        items.remove(deletePos);
                        notifyDataSetChanged();
                        s = "删除成功";
                    }else {
                        s = "删除失败";
                    }
                    ToastUtils.show(s);
                }
                return false;
            }
        });
    }

    /**
     * Replaces the list reference and redraws. A pending delete reply then removes deletePos from
     * whichever list is current when it arrives.
     */
    public void setItems(List<DataBean> items){
        this.items = items;
        notifyDataSetChanged();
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

    class ViewHolder{
        TextView titleView;
        TextView timeView;
        SwipeLayout swipeLayout;
        LinearLayout deleteView;
    }
}
