/*
 * Shows OrgPeopleBean entries as an avatar plus a name, with a delete badge on each real person.
 * An entry whose tel is the sentinel "gengduo" is drawn as a "more" tile instead, with a fixed
 * icon and no badge. Rows cache their child views in a ViewHolder kept in the view's tag.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

public class MeetingPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<OrgPeopleBean> people;

    public MeetingPeopleAdapter(List<OrgPeopleBean> people, Context context){
        this.people = people;
        this.context = context;
    }

    /**
     * The field is the list passed to the constructor, so this empties the caller's own list too
     * before the view refreshes.
     */
    public void clear(){
        people.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater applies no layout params from a
            // parent to the item's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_chose_people, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatarLayout = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            holder.deleteBadge = (ImageView) convertView.findViewById(R.id.badge_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        OrgPeopleBean bean = people.get(position);
        // getTel must not return null. Each branch sets the text, the badge visibility and the
        // image, so a recycled row carries nothing over from its previous entry.
        if(bean.getTel().equals("gengduo")){
            holder.nameView.setText("更多");
            holder.deleteBadge.setVisibility(View.GONE);
            holder.avatarView.setImageResource(R.mipmap.icon_f2more);
        }else{
            holder.nameView.setText(bean.getStaffName());
            holder.deleteBadge.setVisibility(View.VISIBLE);
            String image_path = bean.getHeadimage();
            // An empty or null head-image path loads the default avatar resource instead of a URL,
            // through the same GlideUtils call.
            if(TextUtils.isEmpty(image_path)){
                GlideUtils.setRoundImage(context, R.mipmap.default_avatar, holder.avatarView, R.mipmap.default_avatar, R.mipmap.default_avatar, true);
            }else{
                GlideUtils.setRoundImage(context, image_path, holder.avatarView, R.mipmap.default_avatar, R.mipmap.default_avatar, true);
            }
        }
        return convertView;
    }

    private static class ViewHolder{
        private ImageView avatarView;
        private TextView nameView;
        private LinearLayout avatarLayout;
        private ImageView deleteBadge;
    }
}
