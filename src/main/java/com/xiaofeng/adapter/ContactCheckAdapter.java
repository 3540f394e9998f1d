/*
 * Shows phone contacts grouped under letter headers, each row with a check icon and buttons that
 * report taps through EventBus. getView uses the SectionIndexer methods together: a row shows its
 * header letter only if it is the first row with that sort letter, so each letter appears once at
 * the top of its group. Each button posts a MessageEvent named "viewHolderClick" carrying a tap
 * name and the contact's number, leaving the action to whichever subscriber handles it. The check
 * icon follows the static checkState, so it is the same for every row.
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

public class ContactCheckAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortContact> friends;
    private Context context;
    /**
     * Static, so one value is shared by every instance. With 0 every row shows unchecked, and with
     * any other value every row shows checked. A change takes effect on the next redraw.
     */
    public static int checkState = 0;
    /**
     * Cleared and reassigned at the start of each getView, so it only ever refers to the row being
     * bound.
     */
    private ContactHolder holder = null;

    public ContactCheckAdapter(Context context, List<SortContact> friends) {
        this.context = context;

        List<SortContact> list = new ArrayList<SortContact>();
        // A null list is replaced with an empty one. The constructor and updateData both guard
        // this way, so getCount never reads a null list.
        if (friends == null) {
            this.friends = new ArrayList<SortContact>();
        } else
            this.friends = friends;
    }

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

    public static class ContactHolder {
        public TextView nameText;
        public ImageView checkBox;
        public TextView numberText;
        public TextView alphaText;
        public NameRoundView avatarView;
        public TextView messageText;
        TextView callPhoneText;
        TextView smsGetText;
        TextView smsSendText;
        public TextView friendsMessagesText;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan for the first row whose sort letter, upper-cased, has the given character
        // code; it returns -1 if none matches. With letters A, A, B, section 'B' (66) gives 2.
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
        // The section is the character code of the first sort letter, not upper-cased. sortLetters
        // must be non-empty, or charAt throws.
        return friends.get(position).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        holder = null;
        final SortContact bean = friends.get(postion);
        if (convertView == null) {
            holder = new ContactHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contactfrends_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.frends_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            holder.numberText = (TextView) convertView.findViewById(R.id.frends_num);
            holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
            holder.avatarView = (NameRoundView) convertView.findViewById(R.id.frends_phonto);
            holder.messageText = (TextView) convertView.findViewById(R.id.frends_message);
            holder.friendsMessagesText = convertView.findViewById(R.id.frends_messages);
            holder.smsGetText = convertView.findViewById(R.id.sms_get);
            holder.smsSendText = convertView.findViewById(R.id.sms_send);
            holder.callPhoneText = convertView.findViewById(R.id.call_phone);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        int section = getSectionForPosition(postion);
        // With letters A, A, B, row 1 has section 'A', whose first row is 0, so its header is
        // hidden. Row 2 is the first B, so it shows its header.
        if (postion == getPositionForSection(section)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(bean.sortLetters);
        } else {
            holder.alphaText.setVisibility(View.GONE);
        }
        String name = bean.name;
        // Over four characters, the first four are kept plus "...": "ABCDE" becomes "ABCD...".
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }
        // Every row gets the same fixed message text, whatever the contact.
        holder.messageText.setText("数字地球，大家共享千万金！!");
        if (checkState == 0) {
            holder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_on);
        }
        holder.nameText.setText(name);
        holder.numberText.setText(friends.get(postion).number);
        // Listeners are set again on each bind, so a recycled row posts the number of the contact
        // it now shows rather than its previous one.
        holder.friendsMessagesText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("friendMessage");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        // Subscribers receive this button's tap under the name callPhoneWWW.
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
            // Only the SMS event carries a second value, the contact's full, untruncated name.
            event.setData1(bean.name);
            EventBus.getDefault().post(event);
        });
        holder.callPhoneText.setOnClickListener(view -> {
            MessageEvent event = new MessageEvent("viewHolderClick");
            event.setTap("callPhone");
            event.setData(bean.number);
            EventBus.getDefault().post(event);
        });
        // If setting the avatar text fails, the error is printed and skipped, so the row is still
        // returned.
        try {
            holder.avatarView.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
