/*
 * Shows a swipeable list of PersonBean rows, each with a title, a name line and an image loaded
 * from the backend path. A row's delete button closes its swipe layout and posts that item's id in
 * the background. The reply comes back as a message to deleteHandler, which removes the item only
 * when the JSON "ret" is "0". The two share deletePosition, and deleteHandler is rebuilt on every
 * bind, so a delete always reports to the most recently created handler.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.refreshlistview.adapter.ItemAdapter;
import com.xiaofeng.refreshlistview.impl.SwipeLayout;
import com.xiaofeng.refreshlistview.impl.SwipeListenerAdapter;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.WeakHandler;

import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivityListAdapter extends ItemAdapter {

    /**
     * Indexed by position for the count, binding and deletion; a successful delete removes the
     * entry from this same list.
     */
    private List<PersonBean> items;
    /**
     * Replaced on each bindItemView call; it is non-null by the time a delete button can be
     * clicked, because only bound rows have a listener.
     */
    private WeakHandler deleteHandler;
    /**
     * Index of the latest delete request; the handler reads it when the reply arrives, not when
     * the request is made.
     */
    private int deletePosition;
    private Context context;

    public ActivityListAdapter(Context context, List<PersonBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Requests deletion of items[position] under the message code DELET_ARTICLE_STATUS, which is
     * the only code the handler acts on.
     */
    private void deleteActivity(final int position) {
        deletePosition = position;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activitiesID", items.get(position).getId()));
        BackgroundWorker backgroundWorker = new BackgroundWorker(deleteHandler);
        backgroundWorker.params = params;
        backgroundWorker.messageWhat = RequestPortUrl.DELET_ARTICLE_STATUS;
        backgroundWorker.url = "http://www.backend.example/ea/namecard/personal_ajax_delActivities.jspa";
        backgroundWorker.postParams();
    }

    @Override
    public int positionToType(int position) {
        // Every position returns the same id, which createItemView reuses as the view id of the
        // swipe layout.
        return R.id.swipe;
    }

    @Override
    public void bindItemView(final int position, View convertView) {
        final ItemViewHolder vh = (ItemViewHolder) convertView.getTag();
        // Closing first stops a recycled view from staying open from the row it showed before.
        vh.swipeLayout.close();
        vh.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
        });
        vh.deleteButton.setOnClickListener(v -> {
            vh.swipeLayout.close();
            deleteActivity(position);
        });
        PersonBean bean = items.get(position);
        vh.title.setText(bean.getTitle());
        vh.time.setText(bean.getName());
        LoadImg.getInstance().imageLoader.displayImage("http://www.backend.example/" + bean.getFilepath()
                , vh.headImage, LoadImg.getInstance().options);
        // Example: deleting row 3 sets deletePosition to 3, and a reply with "ret" "0" runs
        // items.remove(3) and refreshes; any other "ret" or unparsable JSON only shows the failure
        // toast.
        deleteHandler = new WeakHandler(msg -> {
            if (msg.what == RequestPortUrl.DELET_ARTICLE_STATUS) {
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("ret").equals("0")) {
                        items.remove(deletePosition);
                        notifyDataSetChanged();
                        ToastUtils.show("删除成功");
                    } else {
                        ToastUtils.show("删除失败");
                    }
                } catch (Exception e) {
                    ToastUtils.show("删除失败");
                    e.printStackTrace();
                }
            }
            return false;
        });
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        // The holder is stored as the view's tag, which bindItemView casts back on every bind.
        View convertView = View.inflate(context, R.layout.article_item, null);
        ItemViewHolder vh = new ItemViewHolder();
        vh.headImage = convertView
                .findViewById(R.id.item_head);
        vh.title = convertView
                .findViewById(R.id.tv_title);
        vh.time = convertView
                .findViewById(R.id.tv_time);
        vh.swipeLayout = convertView
                .findViewById(positionToType(position));
        vh.swipeLayout.addSwipeListener(new SwipeListenerAdapter() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                    }
                }
        );
        vh.deleteButton = convertView
                .findViewById(R.id.del);
        convertView.setTag(vh);
        return convertView;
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
        // The id is just the position, so it shifts after a removal.
        return position;
    }

    class ItemViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout deleteButton;
        TextView title, time;
        ImageView headImage;
    }
}
