/*
 * Shows WuPinBean entries in a list: each row's title is the bean's vocation name, its second line
 * the product name, and its image is loaded through GlideUtils. Rows are inflated from wupin_item
 * only when no recycled view is offered, and their views are found once and kept in a ViewHolder
 * stored as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotro.bean.WuPinBean;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

public class WuPinAdapter extends BaseAdapter {
    private final List<WuPinBean> items;

    /**
     * Used only for the image load; row inflation uses the application-wide context instead.
     */
    private Context context;

    public WuPinAdapter(List<WuPinBean> items, Context context) {
        this.items = items;

        this.context = context;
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
        if(convertView == null){
            convertView = View.inflate(MyApplication.appContext, R.layout.wupin_item,null);
            ViewHolder holder = new ViewHolder();
            holder.titleView =(TextView) convertView.findViewById(R.id.tv_title);
            holder.nameView =(TextView) convertView.findViewById(R.id.tv_name);
            holder.headView =(ImageView) convertView.findViewById(R.id.item_head);
            convertView.setTag(holder);
        }
        // Read from the tag on every call, covering both a row built just above and a recycled
        // one, so the binding below runs the same way for both.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        WuPinBean  item = items.get(position);
        holder.titleView.setText(item.getVocationName());
        holder.nameView.setText(item.getProductName());
        // The image path is a fixed prefix joined with StaticUser.headImage, not taken from the
        // item, so every row requests the same image whatever its position.
        GlideUtils.setUserImageNoCache(context,"http://www.appserver.example/" + StaticUser.headImage,holder.headView);
        return convertView;


    }
    /**
     * One holder per inflated row; its three views are set once in getView and reused on
     * recycling.
     */
    class ViewHolder{
        TextView titleView;
        TextView nameView;
        ImageView headView;

    }

}
