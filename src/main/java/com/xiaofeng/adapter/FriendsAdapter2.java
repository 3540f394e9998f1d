/*
 * Shows phone contacts grouped under letter headers. Each row has a name, a number, an initials
 * avatar and buttons for messaging, calling and texting. Headers come from the SectionIndexer
 * methods: a row shows its sort letter only if it is the first row with that letter. Each tap
 * posts a MessageEvent named "viewHolderClick" on EventBus with a tap name and the contact's
 * number, so the subscribing screen decides what happens. updateData swaps in a new list, treating
 * null as empty, and redraws.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.widget.NameRoundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FriendsAdapter2 extends BaseAdapter implements SectionIndexer {
    private List<SortContact> friends;
    private Context context;

    public FriendsAdapter2(Context context, List<SortContact> friends) {
        this.context = context;
        List<SortContact> list = new ArrayList<SortContact>();
        // A null list becomes an empty one, so getCount and getItem always have a list to read.
        if (friends == null) {
            this.friends = new ArrayList<SortContact>();
        } else
            this.friends = friends;
    }

    /**
     * The new list is kept by reference, not copied, and notifyDataSetChanged makes the list view
     * rebind every visible row.
     */
    public void updateData(List<SortContact> list) {
        if (list == null) {
            this.friends = new ArrayList<SortContact>();
        } else {
            this.friends = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return friends.size();
    }

    public Object getItem(int position) {
        return friends.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views and is stored as the row's tag, so lookups run once per inflated row.
     */
    public static class FriendHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView alphaText;
        public NameRoundView avatarView;
        public TextView messageText;
        ImageView groupImage;
        ImageView firstIcon;
        ImageView secondIcon;
        TextView callWwwText;
        TextView callPhoneText;
        TextView smsGetText;
        TextView smsSendText;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased sort letter has the given character code, or -1.
        // With letters A, B, B, section 'B' (66) gives 1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the sort letter's first character, not upper-cased.
        // An empty sortLetters makes charAt throw.
        return friends.get(position).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {

        final SortContact bean = friends.get(postion);
        FriendHolder holder;
        // A new row inflates the layout and looks up all twelve views; a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            holder = new FriendHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frends_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.frends_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.frends_num);
            holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
            holder.avatarView = (NameRoundView) convertView.findViewById(R.id.frends_phonto);
            holder.messageText = (TextView) convertView.findViewById(R.id.frends_message);
            holder.groupImage = (ImageView) convertView.findViewById(R.id.group_img);
            holder.firstIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.secondIcon = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.callWwwText = convertView.findViewById(R.id.call_phone_www);
            holder.callPhoneText = convertView.findViewById(R.id.call_phone);
            holder.smsGetText = convertView.findViewById(R.id.sms_get);
            holder.smsSendText = convertView.findViewById(R.id.sms_send);
            convertView.setTag(holder);
        } else
            holder = (FriendHolder) convertView.getTag();


        int section = getSectionForPosition(postion);
        // With letters A, B, B, row 2's section 'B' first occurs at row 1, so row 2 hides its
        // header while row 1 shows "B".
        if (postion == getPositionForSection(section)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(bean.sortLetters);
        } else {
            holder.alphaText.setVisibility(View.GONE);
        }

        String name = bean.name;
        // Names over four characters keep their first four and get "...". For example, "ABCDE"
        // becomes "ABCD...", and a four-character name is shown whole.
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }
        // Listeners are replaced on each bind, so a reused row reports the contact it now shows.
        // The message text posts the tap name friendMessage.
        holder.messageText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("friendMessage");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        // Posts callPhoneWWW, the same tap name that the call-www button below posts.
        holder.smsGetText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("callPhoneWWW");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        holder.smsSendText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("smsSend");
            event.setData(bean.number);
            // The SMS event alone also carries the full, untruncated name as its second value.
            event.setData1(bean.name);
            EventBus.getDefault().post(event);
        });
        holder.callPhoneText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("callPhone");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        holder.callWwwText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("callPhoneWWW");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        // The shortened name fills both the name text and the initials avatar. The number is read
        // again from the list at the same position, so it is bean.number.
        holder.nameText.setText(name);
        holder.numberText.setText(friends.get(postion).number);
        holder.avatarView.setText(name);

        return convertView;
    }
}
