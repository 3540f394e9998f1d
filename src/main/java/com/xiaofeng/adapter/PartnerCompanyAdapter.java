/*
 * Lists partner connections as rows with an avatar, name, staff post, a customer-type label and a
 * VIP badge. getView reuses rows through a tag holder and maps the bean's cusType code string to a
 * label. It loads the avatar through GlideUtils when a picture path exists, and shows the badge
 * only for code "6". setConnections swaps the backing list and triggers a redraw.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;

import java.util.ArrayList;

public class PartnerCompanyAdapter extends BaseAdapter {
    Context context;
    private ArrayList<ConnectionBean> connections;

    public PartnerCompanyAdapter(ArrayList<ConnectionBean> connectionList,
                                 Context context) {
        this.connections = connectionList;
        this.context = context;
    }

    /**
     * Replaces the list reference, so later reads see the new list. notifyDataSetChanged makes the
     * ListView rebind its visible rows.
     */
    public void setConnections(ArrayList<ConnectionBean> connections) {
        this.connections = connections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return connections.size();
    }

    @Override
    public Object getItem(int position) {
        return connections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartnerViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_parnter_company, null);
            holder = new PartnerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gradeView = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.staffPostView = (TextView) convertView.findViewById(R.id.tv_staffpost);
            holder.avatarImage = (CircularImageView) convertView.findViewById(R.id.person_image);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.vip_image);

            convertView.setTag(holder);
        } else {
            holder = (PartnerViewHolder) convertView.getTag();
        }

        ConnectionBean connection = connections.get(position);

        holder.nameView.setText(connection.getName());
        holder.staffPostView.setText(connection.getStaffpost());

        // cusType must be non-null, because a switch on a null String throws NullPointerException.
        // Codes are matched as exact strings, so "0.5" is its own case and a value like "6.0"
        // matches nothing.
        String cusType = connection.getCusType();
        String type = null;
        switch (cusType) {
            case "0":
                type = "星汇平台";
                break;
            case "1":
                type = "地税";
                break;
            case "0.5":
                type = "国税";
                break;
            case "2":
                type = "公司会员商城业主";
                break;
            case "3":
                type = "合伙创业商城业主会员";
                break;
            case "4":
                type = "微分金商城业主会员";
                break;
            case "5":
                type = "代理商商城业主会员";
                break;
            case "6":
                type = "VIP客户";
                break;
            //7客户，8粉丝
            case "7":
                type = "客户";
                break;
            case "8":
                type = "粉丝";
                break;
            // Any other code leaves type null. A TextView shows setText(null) as empty text, so a
            // reused row does not keep its old grade label.
            default:
                break;

        }
        holder.gradeView.setText(type);

        String url = "http://www.parkhub.example/" + connection.getPicpath();
        // The path counts as absent when it is null, empty or the literal text (null). In those
        // cases the image is cleared, so a recycled row shows no stale avatar.
        if (connection.getPicpath() != null && !connection.getPicpath().equals("")
                && !connection.getPicpath().equals("(null)")) {
            GlideUtils.setUserImageNoCache(context
                    , url, holder.avatarImage);
        } else {
            holder.avatarImage.setImageDrawable(null);
        }
        //VIP 客户显示标识
        if (connection.getCusType().equals("6")){
            // The badge uses the same code as the VIP case in the switch. GONE rather than
            // INVISIBLE also removes the badge's space from the row when it is hidden.
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class PartnerViewHolder {
        TextView nameView;
        TextView gradeView;
        TextView staffPostView;
        ImageView vipImage;
        CircularImageView avatarImage;
    }
}
